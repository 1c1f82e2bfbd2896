/*
 * Returned for a handshake frame; its accept makes no callback.
 */
package com.vellenex.configurator.protocol;

import com.vellenex.configurator.display.ServerCallbacks;

public class EmptyMessage implements ProtocolElement {
    @Override
    public void accept(ServerCallbacks serverCallbacks) {

    }
}
