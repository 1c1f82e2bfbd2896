package com.vellenex.visonicalerts.settings;

import org.jetbrains.annotations.NotNull;

public final class SoundUris {

    // Maps the built-in sound values "0", "1" and "2" to bundled raw resources
    @NotNull
    public static final String resolveSoundUri(@NotNull String uriValue){

        // Any other value, such as a full content URI, is returned unchanged.
        String itemUri = uriValue;

        if ("0".equalsIgnoreCase(uriValue)) {
            itemUri = "android.resource://com.vellenex.configurator.alarm_in/2131689472";
        } else {
            if ("1".equalsIgnoreCase(uriValue)) {
                itemUri = "android.resource://com.vellenex.configurator.alarm_in/2131689474";
            } else {
                if ("2".equalsIgnoreCase(uriValue)) {
                    itemUri = "android.resource://com.vellenex.configurator.alarm_in/2131689473";
                }
            }
        }

        return itemUri;
    }
}
