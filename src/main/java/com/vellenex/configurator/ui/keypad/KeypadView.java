package com.vellenex.configurator.ui.keypad;

import com.vellenex.configurator.ui.ViewLifecycle;

import k.c.a_2;

/**
 * Contract for the keypad screen: the ViewLifecycle calls plus connection, loading and message
 * calls.
 */
public interface KeypadView extends ViewLifecycle {

    void onConnected();

    void connect();

    void disconnect();

    boolean isConnected();

    void setConnecting(boolean b);

    void sendMessage(a_2 sendMessage);

    void setLoading(boolean loading);

    void showMessage(a_2 action);

}
