/*
 * Completion listener that does nothing; playSound starts with it and keeps it only for sound
 * types other than 0 and 1.
 */
package com.vellenex.configurator.sound;

import android.media.MediaPlayer;

class SilentCompletionListener implements MediaPlayer.OnCompletionListener {
        final SoundManager owner;

        SilentCompletionListener(SoundManager soundManager) {
            this.owner = soundManager;
        }
        public void onCompletion(MediaPlayer mediaPlayer) {
        }
    }
