/*
 * Filters the ids once in the constructor and keeps the result as its only state.
 */
package com.vellenex.configurator.protocol;

import android.util.Log;

import com.vellenex.configurator.display.ServerCallbacks;
import com.vellenex.configurator.sound.BeepIdSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Panel element carrying voice ids. accept hands it to playVoice, and getIds serves the same
 * filtered ids as a beep source.
 */
public class VoiceObject implements ProtocolElement, BeepIdSource {
    private int[] ids;

    /**
     * A null array fails at passedIds.length, after the first log call has run.
     */
    public VoiceObject(int[] passedIds) {
        this.ids = filterIds(passedIds);
    }

    // Keeps only ids below 160.
    private int[] filterIds(int[] passedIds) {
        Log.d("test1", "original " + Arrays.toString(passedIds));
        List<Integer> list = new ArrayList<>();
        // Order is kept and negative ids pass: {5, 200, 159, 160, -1} gives {5, 159, -1}, and an
        // empty input gives an empty array.
        for (int i = 0; i < passedIds.length; i++) {
            if (passedIds[i] < 160) {
                list.add(passedIds[i]);
            }
        }
        int[] result = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            result[i] = list.get(i).intValue();
        }
        Log.d("test1", "end  " + Arrays.toString(result));
        return result;
    }

    @Override
    public void accept(ServerCallbacks serverCallbacks) {
        serverCallbacks.playVoice(this);
    }

    @Override
    public int[] getIds() {
        // The stored array itself is returned, so a caller that changes it changes this object's
        // ids.
        return this.ids;
    }

    @Override
    public String toString() {
        return "VoiceObject - " + Arrays.toString(this.ids);
    }
}
