/*
 * Drives six keypad LED images from a status array. update posts work to the UI thread and maps
 * selected array slots to the LEDs. updateLed applies each state code: dim, lit, blinking through
 * an LedBlinkTask, hidden, flipped from the last state, or left as it is. The controller keeps
 * each LED's blink task and last code between calls.
 */
package com.vellenex.configurator.ui.indicator;

import android.view.View;
import android.widget.ImageView;

import com.vellenex.configurator.alarm_in.R;

public class KeypadLedController {
    private final View rootView;
    private ImageView troubleLed;
    private ImageView powerLed;
    private ImageView wifiLed;
    private ImageView armLed;
    private ImageView networkLed;
    private ImageView cloudLed;

    /**
     * The codes from the previous update, read by state 3. All of them start at 0.
     */
    private int lastTroubleState;
    private int lastPowerState;
    private int lastWifiState;
    private int lastArmState;
    private int lastNetworkState;
    private int lastCloudState;

    /**
     * Non-null while that LED's blink task is running. updateLed returns the task to keep, so
     * these fields stay in step with it.
     */
    private LedBlinkTask troubleBlinker;
    private LedBlinkTask powerBlinker;
    private LedBlinkTask wifiBlinker;
    private LedBlinkTask armBlinker;
    private LedBlinkTask networkBlinker;
    private LedBlinkTask cloudBlinker;


    public KeypadLedController(View rootView) {
        this.rootView = rootView;

        troubleLed = (ImageView) rootView.findViewById(R.id.fragmant_keypad_led_trouble);
        powerLed = (ImageView) rootView.findViewById(R.id.fragmant_keypad_led_power);
        wifiLed = (ImageView) rootView.findViewById(R.id.fragmant_keypad_led_wifi);
        armLed = (ImageView) rootView.findViewById(R.id.fragmant_keypad_led_arm);
        networkLed = (ImageView) rootView.findViewById(R.id.fragmant_keypad_led_network);
        cloudLed = (ImageView) rootView.findViewById(R.id.fragmant_keypad_led_cloud);
    }

    private LedBlinkTask updateLed(ImageView led, int state, LedBlinkTask blinker, int lastState) {
        // Any code other than 2 (blink) or 4 (no change) stops a running blinker. For example,
        // going from 2 to 1 stops the task, then sets full alpha.
        if( (state != 2) && (blinker != null)&& (state != 4)){
            blinker.stop();
            blinker = null;
        }
        // A hidden LED becomes visible again for every code except 255 (hide) and 4.
        if( (state != 255)&&(state != 4)&& (led.getVisibility()== View.INVISIBLE)){
            led.setVisibility(View.VISIBLE);
        }
        switch(state){
            case 0:
                led.setAlpha(0.25f);
                break;
            case 1:
                led.setAlpha(1.0f);
                break;
            case 2:
                // A repeated 2 while the LED is already blinking keeps the existing task instead
                // of starting a second one.
                if(blinker == null){
                    blinker = new LedBlinkTask(rootView, led);
                    // Each blinker runs until stopped, so it gets a pool thread: on the serial
                    // executor one blinking LED would hold back every other blink task.
                    blinker.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
                }
                break;
            case 255:
                led.setVisibility(View.INVISIBLE);
                break;
            // If the last code was 1 the LED dims to 0.25; if it was 0 the LED goes to full. Any
            // other last code, such as 2 or 255, changes nothing. update then records 3 as the
            // last code, so a second 3 in a row does nothing. Control falls through into case 4,
            // which does nothing more.
            case 3:
                // show the opposite of the last on/off state
                if(lastState == 1){
                    updateLed(led, 0, blinker, lastState);
                }
                if(lastState == 0){
                    updateLed(led, 1, blinker, lastState);
                }
            case 4:
            default:
        }
        return blinker;
    }

    /**
     * ledStat needs at least 12 entries; only indexes 0, 2, 3, 8, 10 and 11 are read. The array is
     * read when the posted runnable runs on the UI thread, not when update is called.
     */
    public void update(final int[] ledStat){
        rootView.post(new Runnable() {
            @Override
            public void run() {
                troubleBlinker = updateLed(troubleLed, ledStat[0], troubleBlinker, lastTroubleState);
                powerBlinker = updateLed(powerLed, ledStat[3], powerBlinker, lastPowerState);
                wifiBlinker = updateLed(wifiLed, ledStat[10], wifiBlinker, lastWifiState);
                armBlinker = updateLed(armLed, ledStat[2], armBlinker, lastArmState);
                networkBlinker = updateLed(networkLed, ledStat[8], networkBlinker, lastNetworkState);
                cloudBlinker = updateLed(cloudLed, ledStat[11], cloudBlinker, lastCloudState);

                // The last codes are stored only after every LED is updated, so each updateLed
                // call above sees the previous call's codes.
                lastTroubleState = ledStat[0];
                lastPowerState = ledStat[3];
                lastWifiState = ledStat[10];
                lastArmState = ledStat[2];
                lastNetworkState = ledStat[8];
                lastCloudState = ledStat[11];
            }
        });
    }

}
