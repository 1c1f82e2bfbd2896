/*
 * Converts a stored sound setting into a URI string that points at one of the package's bundled
 * raw sounds when the setting names one.
 */
package com.vellenex.visonicalerts.settings;

import com.vellenex.configurator.alarm_in.R;

import org.jetbrains.annotations.NotNull;

public final class SoundUris {

    // Maps the built-in sound values "0", "1" and "2" to bundled raw resources
    @NotNull
    public static final String resolveSoundUri(@NotNull String uriValue){

        // Any other value, such as a full content URI, is returned unchanged.
        String itemUri = uriValue;

        // For "1" the result is the android.resource prefix followed by R.raw.sound_1's integer
        // id. The match is exact apart from case, so "01" or " 1" come back unchanged.
        if ("0".equalsIgnoreCase(uriValue)) {
            itemUri = "android.resource://com.vellenex.configurator.alarm_in/" + R.raw.sound_0;
        } else {
            if ("1".equalsIgnoreCase(uriValue)) {
                itemUri = "android.resource://com.vellenex.configurator.alarm_in/" + R.raw.sound_1;
            } else {
                if ("2".equalsIgnoreCase(uriValue)) {
                    itemUri = "android.resource://com.vellenex.configurator.alarm_in/" + R.raw.sound_2;
                }
            }
        }

        return itemUri;
    }
}
