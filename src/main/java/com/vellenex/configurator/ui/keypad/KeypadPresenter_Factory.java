package com.vellenex.configurator.ui.keypad;

import com.vellenex.configurator.ui.navigation.KeypadNavigator;
import com.vellenex.configurator.state.ConnectionState;
import com.vellenex.configurator.wifi.WifiLauncher;

import d.a.b_2;

public final class KeypadPresenter_Factory implements b_2<KeypadPresenter> {

    /**
     * The constructor is package-private, so this passes the four arguments through unchanged and
     * in the same order.
     */
    public static KeypadPresenter create(KeypadView keypadView, KeypadNavigator navigator, WifiLauncher messageHandler, ConnectionState settings) {
        return new KeypadPresenter(keypadView,
                navigator,
                messageHandler,
                settings);
    }
}
