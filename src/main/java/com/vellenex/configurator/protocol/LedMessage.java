/*
 * Holds the LED values copied from an LED TLV; accept passes the message itself to
 * ServerCallbacks.showLeds, which can read them back through getLeds.
 */
package com.vellenex.configurator.protocol;

import com.vellenex.configurator.display.ServerCallbacks;

import java.util.Arrays;

public class LedMessage implements ProtocolElement {

    private int[] leds;

    public LedMessage(int[] leds) {
        this.leds = leds;
    }

    public Object getLeds() {
        return leds;
    }

    @Override
    public void accept(ServerCallbacks serverCallbacks) {
        serverCallbacks.showLeds(this);

    }

    @Override
    public String toString() {
        return "LedObject - " + Arrays.toString(leds);
    }
}
