package com.vellenex.configurator.ui.keypad;

import com.vellenex.configurator.ui.ViewLifecycle;

import rx.functions.Action0;

/**
 * Contract for the keypad screen: the ViewLifecycle calls plus connection, sound and message
 * calls.
 */
public interface KeypadView extends ViewLifecycle {

    void showAbout();

    void connect();

    void disconnect();

    boolean isConnected();

    void setConnecting(boolean connecting);

    void setWifiCallback(Action0 callback);

    void setSoundEnabled(boolean enabled);

    void setCloseCallback(Action0 callback);

}
