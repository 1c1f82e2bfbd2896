/*
 * Blinks one LED image between full and quarter alpha once a second on a background thread until
 * stop is called. Each alpha change is posted through the host view so that it runs on the UI
 * thread.
 */
package com.vellenex.configurator.ui.indicator;

import android.view.View;
import android.widget.ImageView;

import com.vellenex.configurator.util.FileLogger;

public class LedBlinkTask extends android.os.AsyncTask {
    public ImageView ledView;
    /**
     * Volatile so that a stop call from another thread ends the loop.
     */
    private volatile boolean running;

    public LedBlinkTask(View root, ImageView ledView) {
        this.running = true;
        hostView = root;
        this.ledView = ledView;
    }


    private void setLedAlpha(final float alpha) {
        hostView.post(new Runnable() {
            @Override
            public void run() {
                ledView.setAlpha(alpha);

            }
        });
    }

    /**
     * Set in the constructor and used only to post alpha changes to the UI thread.
     */
    private final View hostView;

    public void stop(){
        FileLogger.debug("LedBlinker", ledView.getContentDescription() + " Close");
        running = false;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        boolean stat = true;
        // Starts at full alpha. After stop, the loop exits within one second, but an alpha change
        // already posted may still be applied.
        while (running) {
            setLedAlpha( stat ? 1.0f : 0.25f);
            stat = !stat;
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
        return null;
    }


}
