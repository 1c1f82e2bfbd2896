/*
 * Relays login events from the login message handler to MainActivity: a login stores the panel id
 * in the activity's user session, while logout and the reply are ignored.
 */
package com.vellenex.visonicalerts;

import com.vellenex.visonicalerts.login.LoginMessageHandler;

import io.flutter.plugin.common.BasicMessageChannel;

class ChannelEventListener implements LoginMessageHandler.OnLoginListener {
    final MainActivity activity;

    ChannelEventListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onLogin(String panelId, BasicMessageChannel.Reply<Object> reply) {
        activity.userSession.setPanelId(panelId);
    }
}
