package com.vellenex.configurator.protocol;

import com.vellenex.configurator.display.ServerCallbacks;

/**
 * Produced for a ping frame; it only triggers acknowledge.
 */
public class FlushMessage implements ProtocolElement {

    @Override
    public void accept(ServerCallbacks serverCallbacks) {
        serverCallbacks.acknowledge();
    }
}
