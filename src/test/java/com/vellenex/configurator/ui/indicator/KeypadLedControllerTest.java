/*
 * Drives KeypadLedController against the real inflated keypad layout and checks what each LED
 * shows after each status update. The update helper builds the status array, hands it to the
 * controller and idles the main looper; the looks helper reads back each LED's visibility and
 * alpha. The three updates in the test depend on one another: inverting (3) and keeping (4) act on
 * whatever the previous update left, including a blink caught at its dim phase. armAndCloudAt is
 * polled through KeypadHarness.await so a running blinker can be seen in both phases.
 */
package com.vellenex.configurator.ui.indicator;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import com.vellenex.configurator.KeypadHarness;
import com.vellenex.configurator.alarm_in.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeypadLedControllerTest {
    /**
     * Inflated inside the test before any helper runs; update and looks both read LEDs from it.
     */
    private View root;

    @After
    public void tearDown() {
        KeypadHarness.tearDownHost();
    }

    /** States by LED, in the order trouble, power, wifi, arm, network, cloud, at their status indices. */
    private void update(KeypadLedController leds, int... s) {
        // Slots not listed in at stay 0. For example, s = 0,255,0,2,1,2 gives status[0]=0,
        // status[3]=255, status[10]=0, status[2]=2, status[8]=1 and status[11]=2.
        int[] status = new int[12];
        int[] at = {0, 3, 10, 2, 8, 11};
        for (int i = 0; i < 6; i++) status[at[i]] = s[i];
        leds.update(status);
        // Runs any work the controller posted to the main looper, so looks sees the result of this
        // update.
        shadowOf(getMainLooper()).idle();
    }

    /** Each LED's look in the same order: "-" hidden, else its alpha. */
    private String looks() {
        int[] ids = {R.id.fragmant_keypad_led_trouble, R.id.fragmant_keypad_led_power, R.id.fragmant_keypad_led_wifi,
                R.id.fragmant_keypad_led_arm, R.id.fragmant_keypad_led_network, R.id.fragmant_keypad_led_cloud};
        StringBuilder out = new StringBuilder();
        for (int id : ids) {
            View led = root.findViewById(id);
            // A visible LED reports its alpha, so a dim LED and a lit one differ here (0.25
            // against 1.0).
            out.append(led.getVisibility() == View.VISIBLE ? String.valueOf(led.getAlpha()) : "-").append(' ');
        }
        return out.toString().trim();
    }

    private boolean armAndCloudAt(float alpha) {
        // Exact float equality holds because 0.25 and 1.0 are both exactly representable.
        return root.findViewById(R.id.fragmant_keypad_led_arm).getAlpha() == alpha
                && root.findViewById(R.id.fragmant_keypad_led_cloud).getAlpha() == alpha;
    }

    @Test
    public void statesDimLightBlinkInvertKeepAndHide() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = LayoutInflater.from(new ContextThemeWrapper(activity, R.style.AppTheme)).inflate(R.layout.fragment_keypad, null);
        activity.setContentView(root);
        KeypadLedController leds = new KeypadLedController(root);

        update(leds, 0, 255, 0, 2, 1, 2);
        // Traced per LED: 0 dims to 0.25, 255 hides, 1 lights to 1.0, and 2 starts a blink in its
        // lit phase.
        assertEquals("0.25 - 0.25 1.0 1.0 1.0", looks());
        // both blinking LEDs blink
        KeypadHarness.await("the arm and cloud LEDs to blink off", () -> armAndCloudAt(0.25f));
        // 3 inverts the last state, a hidden LED shows again, 4 keeps the look and the blinker
        update(leds, 3, 0, 255, 4, 3, 4);
        // Trouble was 0.25 and inverts to 1.0; power shows dim again; wifi hides. Arm and cloud
        // keep the 0.25 they were caught at, and network inverts from 1.0 to 0.25.
        assertEquals("1.0 0.25 - 0.25 0.25 0.25", looks());
        KeypadHarness.await("the arm and cloud LEDs to blink on", () -> armAndCloudAt(1.0f));
        // a second 3 changes nothing; a new state stops the blinker
        update(leds, 3, 4, 4, 0, 3, 1);
        // Real time passes so that a blinker still running would have moved arm or cloud before
        // the looks are read.
        Thread.sleep(1500);
        shadowOf(getMainLooper()).idle();
        // Arm (0) and cloud (1) now hold steady values. Network's repeated 3 stays at 0.25, and
        // power and wifi keep their looks.
        assertEquals("1.0 0.25 - 0.25 0.25 1.0", looks());
    }
}
