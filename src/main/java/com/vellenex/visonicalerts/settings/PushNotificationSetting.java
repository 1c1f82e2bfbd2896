/*
 * Immutable value holding one push notification setting: an id, enabled text, visual type, sound,
 * vibration type and sound duration. equals, hashCode and toString all cover the same six fields.
 * Two instances built from the same values are therefore interchangeable in lists and hash-based
 * collections.
 */
package com.vellenex.visonicalerts.settings;

import com.vellenex.visonicalerts.util.Equality;

import org.jetbrains.annotations.NotNull;

final class PushNotificationSetting {
    @NotNull
    private final String id;
    /**
     * enabled and visualType carry no null annotation; equals and hashCode handle them being null.
     */
    private final String enabled;
    private final String visualType;
    @NotNull
    private final String sound;
    @NotNull
    private final String vibrationType;
    private final int soundDuration;


    public PushNotificationSetting(@NotNull String id, String enabled, String visualType, @NotNull String sound, @NotNull String vibrationType, int soundDuration) {
        this.id = id;
        this.enabled = enabled;
        this.visualType = visualType;
        this.sound = sound;
        this.vibrationType = vibrationType;
        this.soundDuration = soundDuration;
    }

    @Override
    public boolean equals(Object o) {
        if(this != o) {
            if(o instanceof PushNotificationSetting) {
                PushNotificationSetting other = (PushNotificationSetting)o;
                // Strings are compared through Equality.areEqual, so two nulls count as equal;
                // soundDuration is compared directly.
                if(Equality.areEqual(this.id, other.id) && Equality.areEqual(this.enabled, other.enabled) && Equality.areEqual(this.visualType, other.visualType) && Equality.areEqual(this.sound, other.sound) && Equality.areEqual(this.vibrationType, other.vibrationType) && this.soundDuration == other.soundDuration) {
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
        // Null strings contribute 0, which agrees with equals, where null only equals null.
        String value = this.id;
        int vibrationTypeHash = 0;
        int idHash;
        if(value != null) {
            idHash = value.hashCode();
        } else {
            idHash = 0;
        }

        value = this.enabled;
        int enabledHash;
        if(value != null) {
            enabledHash = value.hashCode();
        } else {
            enabledHash = 0;
        }

        value = this.visualType;
        int visualTypeHash;
        if(value != null) {
            visualTypeHash = value.hashCode();
        } else {
            visualTypeHash = 0;
        }

        value = this.sound;
        int soundHash;
        if(value != null) {
            soundHash = value.hashCode();
        } else {
            soundHash = 0;
        }

        value = this.vibrationType;
        if(value != null) {
            vibrationTypeHash = value.hashCode();
        }

        // Folds the six hashes in field order, id first, multiplying by 31 at each step, with int
        // overflow wrapping; e.g. all strings null and soundDuration 5 gives 5.
        return ((((enabledHash + idHash * 31) * 31 + visualTypeHash) * 31 + soundHash) * 31 + vibrationTypeHash) * 31 + this.soundDuration;
    }

    @Override
    public String toString() {
        return "PushNotificationSetting(id=" + this.id + ", enabled=" + this.enabled + ", visualType=" + this.visualType + ", sound=" + this.sound + ", vibrationType=" + this.vibrationType + ", soundDuration=" + this.soundDuration + ")";
    }
}
