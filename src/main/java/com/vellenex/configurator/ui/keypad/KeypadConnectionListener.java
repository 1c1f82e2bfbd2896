/*
 * Receives connection events and protocol elements for the keypad screen and applies them to
 * KeypadViewImpl, reading and writing its fields directly. UI changes are posted to the view
 * through postToView, so they run after the callback returns, not inside it.
 */
package com.vellenex.configurator.ui.keypad;

import android.util.Log;

import com.vellenex.configurator.callback.ProtocolCallback;
import com.vellenex.configurator.callback.ServerApi;
import com.vellenex.configurator.protocol.EmptyMessage;
import com.vellenex.configurator.protocol.FlushMessage;
import com.vellenex.configurator.protocol.ProtocolElement;
import com.vellenex.configurator.protocol.RegisterMessage;

class KeypadConnectionListener implements ProtocolCallback {
    final KeypadViewImpl keypadView;

    KeypadConnectionListener(KeypadViewImpl keypadViewImpl) {
        this.keypadView = keypadViewImpl;
    }

    @Override
    public void onConnected() {
        Log.d("MainScreen", "Connection with WIFI Established. Already connected: " + keypadView.isConnected);
        keypadView.postToView(() -> {

            keypadView.setFlags(false, true);
            keypadView.setVisible(true);
            Log.d("MainScreen", "Connection complete. Waite For Connect: " + keypadView.pendingReconnect);
            // Only a pending reconnect sends the status request and hello. The flag is cleared
            // right after, so a later onConnected does not send them again.
            if (keypadView.pendingReconnect) {
                ServerApi.sendStatusRequest();
                ServerApi.sendHello();
            }
            keypadView.hide();
            keypadView.pendingReconnect = false;
            // Stores the network name that was current when the connection came up.
            keypadView.savedNetworkName = keypadView.networkMonitor.getSsid();
        });
    }

    @Override
    public void handle(ProtocolElement element) {
        if (element == null)
            return;

        // While not connected, only flush, register and empty messages are dispatched. Any other
        // element is dropped and a session message is sent instead.
        if (!keypadView.isConnected && !(element instanceof FlushMessage) && !(element instanceof RegisterMessage) && !(element instanceof EmptyMessage)) {
            Log.d("MainScreen", "close connection because not connected");
            ServerApi.sendSession();
        } else {
            // The element dispatches itself to the matching method of the view.
            element.accept(keypadView);

        }
    }

    @Override
    public void handleError(String error) {
        Log.w("MainScreen", "Connection closed " + error);
        // Errors are ignored when the USB session is ready, because that session is still
        // available.
        if (!keypadView.usbSession.isReady()) {
            keypadView.postToView(() -> {
                keypadView.setFlags(false, false);
                // Both conditions are checked again when the runnable runs before frame 5 is
                // shown.
                if (keypadView.pendingReconnect||keypadView.usbSession.isReady()) {
                    Log.d("MainScreen", "Suppress connection error");
                } else {
                    keypadView.closeConnection(5);
                }
            });
        }

    }
}
