package com.vellenex.visonicalerts.settings;

import java.util.Map;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Supplies the sound map for a SoundPlayer. The player's context is read each time invoke() runs,
 * not at construction.
 */
final class SoundUrisInitializer extends Lambda<Map<String, ? extends Map<String, ? extends String>>>
        implements Function0<Map<String, ? extends Map<String, ? extends String>>> {
    final SoundPlayer player;

    SoundUrisInitializer(SoundPlayer player) {
        super(0);
        this.player = player;
    }

    @Override
    public final Map<String, Map<String, String>> invoke() {
        return AlertSettings.getRingtones(this.player.getContext());
    }
}
