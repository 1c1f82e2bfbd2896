package com.vellenex.configurator.callback;

import com.vellenex.configurator.protocol.ProtocolElement;

/**
 * Receives parser output as raw text or as parsed elements, and can be reset.
 */
public interface ProtocolCallback {
    void reset();
    void handleText(String text);
    void handle(ProtocolElement object);
}
