/*
 * Presenter for the keypad screen that wires the view to the navigator, Wi-Fi launcher and
 * connection state. On resume it shows the connecting state, installs close and Wi-Fi callbacks
 * and starts the view's connection; on pause it removes both callbacks. Back presses are consumed
 * only while the view reports a connection, which is then dropped.
 */
package com.vellenex.configurator.ui.keypad;

import com.vellenex.configurator.ui.navigation.KeypadNavigator;
import com.vellenex.configurator.state.ConnectionState;
import com.vellenex.configurator.wifi.WifiLauncher;
import com.vellenex.configurator.ui.BasePresenter;

public class KeypadPresenter extends BasePresenter<KeypadView> {
    private final KeypadNavigator navigator;
    private final ConnectionState connectionState;
    private final WifiLauncher wifiLauncher;

    KeypadPresenter(KeypadView keypadView,
                    KeypadNavigator navigator,
                    WifiLauncher wifiLauncher,
                    ConnectionState connectionState) {
        super(keypadView);
        this.navigator = navigator;
        this.connectionState = connectionState;
        this.wifiLauncher = wifiLauncher;
    }

    @Override
    protected void loadData() {

    }

    public void showAbout() {
        this.view.showAbout();
    }

    public void setSoundEnabled(boolean enabled) {
        view.setSoundEnabled(enabled);
    }

    @Override
    protected void onPauseSubscriptions() {
        // Clearing both callbacks on pause means a paused view no longer holds the navigator or
        // Wi-Fi launcher through them; onResumeActions reinstalls them.
        view.setCloseCallback(null);
        view.setWifiCallback(null);
    }

    @Override
    protected void onResumeActions() {
        // Shows the connecting state whenever sending is not possible; for example, canSend false
        // gives setConnecting(true).
        view.setConnecting(!connectionState.canSend());
        view.setCloseCallback(()->navigator.getCurrentKeypadFragment().getActivity().onBackPressed());
        view.setWifiCallback(wifiLauncher::open);
        // connect runs last, after both callbacks are in place.
        view.connect();
    }

    @Override
    public boolean canHandleBack() {
        // A connected view consumes back by disconnecting. Otherwise false is returned whichever
        // way canSend answers.
        if (view.isConnected()){
            view.disconnect();
            return true;
        }
        if (connectionState.canSend())
            return false;
        return false;
    }
}
