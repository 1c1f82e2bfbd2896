/*
 * Plays one ringtone at a time from a sound URI string, and finds a sound's URI by numeric id in a
 * nested map. The map comes from AlertSettings.getRingtones through a Kotlin lazy value and is
 * built on the first getSoundUri call. playSound stops the current ringtone before replacing it.
 */
package com.vellenex.visonicalerts.settings;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.jetbrains.annotations.NotNull;

import java.util.Iterator;
import java.util.Map;

public final class SoundPlayer {
    private final Lazy systemSounds;
    private final Context context;
    private Ringtone ringtone;

    @NotNull
    public final Context getContext() {
        return this.context;
    }

    private final Map<String, Map<String, String>> getSystemSounds() {
        return (Map)this.systemSounds.getValue();
    }

    @NotNull
    public final String getSoundUri(int soundId) {
        // Searches every inner map in iteration order and returns the first value whose key equals
        // the id's decimal text, ignoring case; e.g. 7 matches key "7". Returns "0" when no key
        // matches.
        Iterator<Map.Entry<String, Map<String, String>>> iterator = this.getSystemSounds().entrySet().iterator();

        while(iterator.hasNext()) {
            for (Map.Entry<String, String> entry : iterator.next().getValue().entrySet()) {
                if(String.valueOf(soundId).equalsIgnoreCase(entry.getKey())) {
                    return entry.getValue();
                }
            }
        }

        return "0";
    }

    public final void playSound(@NotNull String uriValue) {
        // The input first passes through SoundUris.resolveSoundUri, and its result is parsed as a
        // Uri.
        String uriString = SoundUris.resolveSoundUri(uriValue);

        try {
            // Once the field points at the new ringtone, the old one can no longer be reached to
            // stop it.
            this.stopSound();
            this.ringtone = RingtoneManager.getRingtone(this.context, Uri.parse(uriString));
            Ringtone current = this.ringtone;
            // getRingtone can return null, in which case nothing plays.
            if(current != null) {
                current.play();
            }

        } catch (Exception e) {

            // Any failure is logged under the class's simple name, with an empty message when the
            // exception has none.
            String tag = SoundPlayer.class.getSimpleName();
            String msg = e.getMessage();
            Log.e(tag, msg != null ? msg : "");
        }
    }

    public final void stopSound() {
        Ringtone current = this.ringtone;
        if(current != null) {
            current.stop();
        }
    }

    public SoundPlayer(@NotNull Context context) {
        this.context = context;
        // The sound map is not loaded here; it is read through systemSounds, built from a
        // SoundUrisInitializer.
        this.systemSounds = LazyKt.lazy(new SoundUrisInitializer(this));
    }
}
