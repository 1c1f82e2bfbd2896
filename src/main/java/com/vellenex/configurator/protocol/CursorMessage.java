package com.vellenex.configurator.protocol;

import com.vellenex.configurator.display.ServerCallbacks;

/**
 * Cursor from a cursor TLV, passed on as the two setCursor arguments.
 */
public class CursorMessage implements ProtocolElement {
    private final int[] cursor;

    public CursorMessage(int x, int y) {
        cursor = new int[]{x, y};
    }

    @Override
    public void accept(ServerCallbacks serverCallbacks) {
        serverCallbacks.setCursor(cursor[0], cursor[1]);
    }
}
