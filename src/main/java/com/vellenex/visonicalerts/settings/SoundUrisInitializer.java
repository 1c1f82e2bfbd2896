package com.vellenex.visonicalerts.settings;

import java.util.Map;

/**
 * Supplies the sound map for a SoundPlayer. The player's context is read each time b() runs, not
 * at construction.
 */
final class SoundUrisInitializer extends h.e.b.j_2<Map<String, ? extends Map<String, ? extends String>>>
        implements h.e.a.a_2<Map<String, ? extends Map<String, ? extends String>>> {
    final SoundPlayer $receiver;

    SoundUrisInitializer(SoundPlayer player) {
        super(0);
        this.$receiver = player;
    }

    @Override
    public final Map<String, Map<String, String>> b() {
        return AlertSettings.getRingtones(this.$receiver.getContext());
    }
}
