/*
 * Plays the special tone once a second while the owner's specialLoopActive flag is true. The flag
 * is checked once per pass, so after it is cleared the thread can finish one more sleep before
 * ending. Play errors and interrupts are logged and the loop continues.
 */
package com.vellenex.configurator.sound;

import com.vellenex.configurator.util.FileLogger;

import java.io.IOException;

class SpecialBeepLoopTask implements Runnable {
    final SoundManager owner;

    SpecialBeepLoopTask(SoundManager soundManager) {
        this.owner = soundManager;
    }

    @Override
    public void run() {
        while (owner.specialLoopActive) {
            try {
                owner.playSpecial();
            } catch (IOException e1) {
                e1.printStackTrace();
                FileLogger.critical("SoundManager", "Special beep is missing");
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
        }
    }
}
