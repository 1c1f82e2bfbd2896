/*
 * One parsed message; accept makes the matching ServerCallbacks call for it.
 */
package com.vellenex.configurator.protocol;

import com.vellenex.configurator.display.ServerCallbacks;

public interface ProtocolElement {

    void accept(ServerCallbacks serverCallbacks);
}
