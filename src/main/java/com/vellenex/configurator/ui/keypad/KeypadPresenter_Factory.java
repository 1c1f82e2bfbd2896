/*
 * Builds a KeypadPresenter from its four collaborators. The argument order (view, navigator,
 * wifiLauncher, connectionState) must match the constructor's parameter order.
 */
package com.vellenex.configurator.ui.keypad;

import com.vellenex.configurator.ui.navigation.KeypadNavigator;
import com.vellenex.configurator.state.ConnectionState;
import com.vellenex.configurator.wifi.WifiLauncher;

public final class KeypadPresenter_Factory {

    public static KeypadPresenter create(KeypadView keypadView, KeypadNavigator navigator, WifiLauncher wifiLauncher, ConnectionState connectionState) {
        return new KeypadPresenter(keypadView,
                navigator,
                wifiLauncher,
                connectionState);
    }
}
