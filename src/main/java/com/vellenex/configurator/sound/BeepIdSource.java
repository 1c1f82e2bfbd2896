/*
 * A source of sound ids that SoundQueue plays in array order.
 */
package com.vellenex.configurator.sound;

public interface BeepIdSource {
    int[] getIds();
}
