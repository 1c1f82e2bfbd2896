/*
 * Plays the buzz tone again and again, with no pause between calls, as long as the owner's
 * buzzLoopActive flag stays true; an IOException is logged and the loop goes on.
 */
package com.vellenex.configurator.sound;

import com.vellenex.configurator.util.FileLogger;

import java.io.IOException;

class BuzzLoopTask implements Runnable {
    final SoundManager owner;

    BuzzLoopTask(SoundManager soundManager) {
        this.owner = soundManager;
    }

    @Override
    public void run() {
        while (owner.buzzLoopActive) {
            try {
                owner.playBuzz();
            } catch (IOException e1) {
                e1.printStackTrace();
                FileLogger.critical("SoundManager", "buzz beep is missing");
            }
        }
    }
}
