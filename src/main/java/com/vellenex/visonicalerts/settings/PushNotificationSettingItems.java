/*
 * Immutable pair of a list of PushNotificationSetting values and a nested map of sound URIs, keyed
 * by an outer string and then an inner string. Equality and hashing delegate to the list and the
 * map, so they rest on each setting's own equals and hashCode.
 */
package com.vellenex.visonicalerts.settings;

import com.vellenex.visonicalerts.util.Equality;

import org.jetbrains.annotations.NotNull;

import java.util.List;
import java.util.Map;

final class PushNotificationSettingItems {
    @NotNull
    private final List<PushNotificationSetting> pushNotificationSetting;
    @NotNull
    private final Map<String, Map<String, String>> soundUris;


    public PushNotificationSettingItems(@NotNull List<PushNotificationSetting> pushNotificationSetting, @NotNull Map<String, ? extends Map<String, String>> soundUris) {
        this.pushNotificationSetting = pushNotificationSetting;
        // A raw cast narrows the wildcard map type; the constructor keeps the given references as
        // they are.
        this.soundUris = (Map) soundUris;
    }

    @Override
    public boolean equals(Object o) {
        if(this != o) {
            if(o instanceof PushNotificationSettingItems) {
                PushNotificationSettingItems other = (PushNotificationSettingItems)o;
                if(Equality.areEqual(this.pushNotificationSetting, other.pushNotificationSetting) && Equality.areEqual(this.soundUris, other.soundUris)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        List<PushNotificationSetting> settings = this.pushNotificationSetting;
        int urisHash = 0;
        int settingsHash;
        if(settings != null) {
            settingsHash = settings.hashCode();
        } else {
            settingsHash = 0;
        }

        Map<String, Map<String, String>> uris = this.soundUris;
        if(uris != null) {
            urisHash = uris.hashCode();
        }

        // The list hash depends on element order, while the map hash does not; e.g. an empty list
        // (hash 1) with an empty map (hash 0) gives 31.
        return settingsHash * 31 + urisHash;
    }

    @Override
    public String toString() {
        return "PushNotificationSettingItems(pushNotificationSetting=" + this.pushNotificationSetting + ", soundUris=" + this.soundUris + ")";
    }
}
