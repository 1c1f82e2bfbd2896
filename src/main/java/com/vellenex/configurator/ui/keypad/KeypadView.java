package com.vellenex.configurator.ui.keypad;

import com.vellenex.configurator.ui.ViewLifecycle;

import rx.functions.Action0;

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

    void setWifiCallback(Action0 callback);

    void setLoading(boolean loading);

    void setCloseCallback(Action0 callback);

}
