/*
 * Static helpers for the Robolectric keypad tests. setUpHost and tearDownHost bracket each test,
 * and reportWifi feeds Robolectric's Wi-Fi and connectivity shadows a connected network and
 * broadcasts it. await drives the main looper while other threads work. awaitCodeSheet, enterCode
 * and lcd build on these to log in and read the display.
 */
package com.vellenex.configurator;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;

import com.vellenex.configurator.alarm_in.R;
import com.vellenex.configurator.callback.TcpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import rx.plugins.RxJavaPlugins;

/** What the keypad tests and the start share: the host's settings, Wi-Fi reports, waiting and screenshots. */
public final class KeypadHarness {
    private KeypadHarness() {
    }

    /** The host side: the panel on this machine, and media the shadow player accepts. */
    public static void setUpHost() {
        // Loopback, the address KeypadJobsTest's AlarmPanel listens on.
        System.setProperty("panel.address", "127.0.0.1");
        // Every data source gets a 100 ms duration and no preparation delay, so any sound the app
        // plays has media info registered.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /** Process-wide state that outlives one test in Robolectric's sandbox. */
    public static void tearDownHost() {
        // The TcpServer singleton is closed and RxJava's global hooks are reset so that neither
        // carries over into the next test.
        TcpServer.getInstance().close(null);
        RxJavaPlugins.getInstance().reset();
    }

    /** Wi-Fi connected to "panel" with the given gateway, as the system broadcasts it. */
    public static void reportWifi(Context context, String gateway) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("panel");
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = ipv4(gateway);
        dhcp.ipAddress = ipv4("127.0.0.2");
        shadowOf(wifi).setDhcpInfo(dhcp);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast only queues receivers on the main looper; idling runs them before this
        // method returns.
        shadowOf(getMainLooper()).idle();
    }

    private static int ipv4(String address) {
        String[] p = address.split("\\.");
        return Integer.parseInt(p[0]) | Integer.parseInt(p[1]) << 8 | Integer.parseInt(p[2]) << 16 | Integer.parseInt(p[3]) << 24;
    }

    /** Runs the main looper (and its clock) until the condition holds, for at most ten seconds. */
    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        // The condition is tested before any idling, so one that already holds returns at once.
        // The ten-second limit is wall-clock time, not looper time, and fail throws
        // AssertionError, which ends the loop.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            // idleFor moves Robolectric's clock 20 ms so that delayed main-thread work falls due,
            // and the real sleep gives socket and USB threads time to run.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The code sheet shown for login, once it is on screen. */
    public static Dialog awaitCodeSheet() {
        // Requiring the bottom_sheet_fab view keeps other dialogs, such as the about box, from
        // counting as the code sheet.
        await("the code sheet", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_fab) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Types the code into the sheet's digit keys and confirms it. */
    public static void enterCode(Dialog sheet, String code) {
        int[] digits = {R.id.bottom_sheet_btn0, R.id.bottom_sheet_btn1,
                R.id.bottom_sheet_btn2, R.id.bottom_sheet_btn3,
                R.id.bottom_sheet_btn4, R.id.bottom_sheet_btn5,
                R.id.bottom_sheet_btn6, R.id.bottom_sheet_btn7,
                R.id.bottom_sheet_btn8, R.id.bottom_sheet_btn9};
        for (char c : code.toCharArray()) {
            // c - '0' turns '7' into index 7; any character other than 0 to 9 indexes outside the
            // array and throws ArrayIndexOutOfBoundsException.
            sheet.findViewById(digits[c - '0']).performClick();
        }
        // Idling between the digits and the confirm click lets the main-thread work from the digit
        // clicks finish first.
        shadowOf(getMainLooper()).idle();
        sheet.findViewById(R.id.bottom_sheet_fab).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Writes what the view shows to target/screens/name.png. */
    public static void screenshot(View view, String name) throws Exception {
        View root = view.getRootView();
        // Bitmap.createBitmap rejects a zero width or height, so a view that has not been laid out
        // yet still gives a 1 by 1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File dir = new File("target/screens");
        // mkdirs returns false when the folder already exists, and the result is not needed.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The LCD's text without the left-to-right marks that LineMessage puts before each character. */
    public static String lcd(Activity keypad) {
        return ((android.widget.TextView) keypad.findViewById(R.id.fragment_keypad_lcd)).getText().toString().replace("\u200E", "");
    }

    public static View content(Activity activity) {
        // android.R.id.content is the frame that holds the activity's own layout, a convenient
        // root to hand to screenshot.
        return activity.findViewById(android.R.id.content);
    }
}
