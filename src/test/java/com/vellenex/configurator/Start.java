/*
 * Runs the app end to end under Robolectric. It starts an AlarmPanel listening on the loopback
 * address and builds MainActivity. It then sends runDirectMode over the method channel and builds
 * the KeypadActivity from the intent MainActivity started. Finally it enters the code and arms
 * away, waiting on visible state between steps. The panel sits in try-with-resources so it closes
 * even when an await or assertion throws.
 */
package com.vellenex.configurator;

import static com.vellenex.configurator.KeypadHarness.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.vellenex.configurator.alarm_in.R;
import com.vellenex.visonicalerts.MainActivity;

import io.flutter.plugin.common.MethodChannel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import panel.AlarmPanel;

/**
 * Starts the app in its host as Android does: the Application, MainActivity with the Flutter
 * stand-in, then, as Dart would, runDirectMode, which opens KeypadActivity against the panel
 * stand-in on this machine. Writes a PNG of each screen under target/screens/.
 * Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @After
    public void tearDown() {
        // Because @After runs even when the test fails, every setUpHost in this class is paired
        // with a tearDownHost.
        tearDownHost();
    }

    @Test
    public void start() throws Exception {
        setUpHost();
        // The code given to AlarmPanel is the same one typed into the code sheet below, and the
        // port is the one the keypad reaches through the address passed to reportWifi.
        try (AlarmPanel panel = new AlarmPanel("1234").listen("127.0.0.1", 1941)) {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            screenshot(content(main), "1-main");

            // Both the arguments and the result handler are null, so nothing comes back from the
            // call. The only evidence that it worked is the intent MainActivity records as
            // started.
            new MethodChannel(main.getFlutterEngine().getDartExecutor().getDartMessenger(), "direct_mode_connection")
                    .invokeMethod("runDirectMode", null, null);
            // Robolectric records started activities instead of launching them, so the test builds
            // KeypadActivity itself from that same intent.
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(KeypadActivity.class.getName(), intent.getComponent().getClassName());
            KeypadActivity keypad = Robolectric.buildActivity(KeypadActivity.class, intent).setup().get();
            screenshot(content(keypad), "2-keypad-connecting");

            reportWifi(keypad, "127.0.0.1");
            android.app.Dialog sheet = awaitCodeSheet();
            screenshot(sheet.getWindow().getDecorView(), "3-keypad-code");
            enterCode(sheet, "1234");
            View pad = keypad.findViewById(R.id.fragmant_keypad_pad_layout);
            // Pressing arm away is only meaningful once the pad layout is visible, so the test
            // polls for that instead of sleeping a fixed time.
            await("the keypad", () -> pad.getVisibility() == View.VISIBLE);
            keypad.findViewById(R.id.fragmant_keypad_btn_arm_away).performClick();
            // The LCD text reaches "ARMED AWAY" only after the panel has replied, which is why the
            // last screenshot is taken after this wait.
            await("the panel's answer", () -> lcd(keypad).equals("ARMED AWAY"));
            screenshot(content(keypad), "4-keypad");
        }
    }
}
