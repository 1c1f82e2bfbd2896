/*
 * Blinks a text cursor on a display label by rebuilding it every 500 ms on a background thread,
 * alternating frames with and without one highlighted character at cursorPosition, until stop is
 * called. Each frame is built by buildCursorText, which can also be called on its own to draw a
 * single frame.
 */
package com.vellenex.configurator.ui.indicator;

import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;

import com.vellenex.configurator.display.ServerCallbacks;
import com.vellenex.configurator.util.FileLogger;

public class CursorBlinkTask extends AsyncTask {
    private final ServerCallbacks display;
    /**
     * Read again on every tick of the loop, so changing it moves the cursor on a later frame.
     */
    public int cursorPosition;
    /**
     * Volatile so that a stop call made on another thread is seen by the loop in doInBackground.
     */
    private volatile boolean running;

    public CursorBlinkTask(ServerCallbacks display, int cursorPosition) {
        this.running = true;
        this.display = display;
        this.cursorPosition = cursorPosition;
    }

    public static Spanned buildCursorText(String label, final int cursorPosition, boolean cursorVisible) {
        SpannableString spannableString = new SpannableString(label);
        if(cursorVisible){
            BackgroundColorSpan backgroundSpan = new BackgroundColorSpan(0xff73ad4e);
            // The span covers one character, so cursorPosition must be less than the label length
            // or setSpan throws.
            spannableString.setSpan(backgroundSpan, cursorPosition, cursorPosition+1, 0);
            ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(0xff000000);
            spannableString.setSpan(foregroundSpan, cursorPosition, cursorPosition+1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spannableString;
    }

    public void stop(){
        FileLogger.debug("Text Cursor", "Close");
        running = false;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        boolean stat = true;
        // Frames start visible and then alternate: shown for 500 ms, hidden for 500 ms. After
        // stop, the loop ends within one sleep.
        while (running) {
            Spanned spanned = buildCursorText(display.getLabel(), cursorPosition, stat);
            stat = !stat;
            display.showMessage(spanned);
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                // An interrupt only prints the stack trace; the loop keeps going while running is
                // true.
                e.printStackTrace();
            }
        }
        return null;
    }


}
