/*
 * Carries the beep ids from a beep TLV; accept hands the message to ServerCallbacks.playBeep, and
 * through BeepIdSource a SoundQueue plays the ids in order.
 */
package com.vellenex.configurator.protocol;

import com.vellenex.configurator.display.ServerCallbacks;
import com.vellenex.configurator.sound.BeepIdSource;

import java.util.Arrays;

public class BeepMessage implements ProtocolElement, BeepIdSource {
    private final int[] ids;

    public BeepMessage(int[] ids) {
        this.ids = ids;
    }

    @Override
    public void accept(ServerCallbacks serverCallbacks) {
        serverCallbacks.playBeep(this);
    }

    /**
     * Both getters return the stored array itself, not a copy.
     */
    public int[] getBeepIds() {
        return ids;
    }

    @Override
    public int[] getIds() {
        return ids;
    }

    @Override
    public String toString() {
        return "BeepObject - " + Arrays.toString(ids);
    }
}
