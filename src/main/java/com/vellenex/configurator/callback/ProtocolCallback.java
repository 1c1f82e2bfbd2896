package com.vellenex.configurator.callback;

import com.vellenex.configurator.protocol.ProtocolElement;

/**
 * Receives the elements parsed from the TCP link, a notice when the connection is made, and the
 * error message when connecting fails or the connection is lost.
 */
public interface ProtocolCallback {
    void onConnected();
    void handleError(String error);
    void handle(ProtocolElement object);
}
