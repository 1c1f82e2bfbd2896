package com.vellenex.configurator;

import static android.os.Looper.getMainLooper;
import static com.vellenex.configurator.KeypadHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.vellenex.configurator.alarm_in.R;
import com.vellenex.configurator.callback.ServerApi;
import com.vellenex.configurator.callback.TcpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import panel.AlarmPanel;

/** One test a keypad job (NOTES.md 1-6), each against the panel stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = KeypadJobsTest.PanelUsbConnection.class)
public class KeypadJobsTest {
    /**
     * The six LED ImageViews, in the order the first test checks them.
     */
    private static final int[] LEDS = {R.id.fragmant_keypad_led_trouble, R.id.fragmant_keypad_led_power,
            R.id.fragmant_keypad_led_wifi, R.id.fragmant_keypad_led_arm, R.id.fragmant_keypad_led_network, R.id.fragmant_keypad_led_cloud};
    private AlarmPanel panel;
    private ActivityController<KeypadActivity> controller;
    private KeypadActivity keypad;

    @Before
    public void setUp() throws Exception {
        setUpHost();
        // Port 1941 on loopback; tests that restart the panel reuse the same address and port.
        panel = new AlarmPanel("1234").listen("127.0.0.1", 1941);
    }

    @After
    public void tearDown() throws Exception {
        // controller is null when a test never opened the keypad or destroyed it itself, as
        // aDestroyedKeypadStopsDialing does.
        if (controller != null) controller.pause().stop().destroy();
        panel.close();
        tearDownHost();
    }

    private void open() {
        // setup() creates, starts and resumes the activity and makes it visible, so the first
        // layout has already run.
        controller = Robolectric.buildActivity(KeypadActivity.class).setup();
        keypad = controller.get();
    }

    private boolean shown(int id) {
        // Only VISIBLE counts; INVISIBLE and GONE both read as not shown.
        return keypad.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void logIn() {
        open();
        reportWifi(keypad, "127.0.0.1");
        enterCode(awaitCodeSheet(), "1234");
        // Wi-Fi is reported first because the code sheet appears only once the link is up. Login
        // counts as done only when the pad layout shows and the LCD reads READY.
        await("the ready screen", () -> shown(R.id.fragmant_keypad_pad_layout) && lcd(keypad).equals("READY"));
    }

    private void click(int id) {
        keypad.findViewById(id).performClick();
        // Idling after the click runs the main-thread work the click posted before the caller
        // checks anything.
        shadowOf(getMainLooper()).idle();
    }

    private static int buttons(View v) {
        // A Button counts as one and ends the search down that branch; groups add up their
        // children, so nested buttons are each counted once.
        if (v instanceof Button) return 1;
        int n = 0;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) n += buttons(((ViewGroup) v).getChildAt(i));
        return n;
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // Depth first, the view itself before its children; returns the first match in child
        // order, or null.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void keypadScreenWithMenuAndAbout() {
        open();
        assertNotNull(keypad.getSupportActionBar());
        assertNotNull(keypad.findViewById(R.id.fragment_keypad_lcd));
        for (int led : LEDS) assertTrue(keypad.findViewById(led) instanceof ImageView);
        // 24 Button leaves under the pad layout, however deeply they are nested.
        assertEquals(24, buttons(keypad.findViewById(R.id.fragmant_keypad_pad_layout)));
        // Before any Wi-Fi report only the connecting layout is visible, and the lock and pad stay
        // hidden.
        assertTrue(shown(R.id.fragment_keypad_connecting_layout));
        assertFalse(shown(R.id.fragmant_keypad_lock_layout));
        assertFalse(shown(R.id.fragmant_keypad_pad_layout));

        Menu menu = shadowOf(keypad).getOptionsMenu();
        assertTrue(menu.findItem(R.id.action_sound_off).isVisible());
        assertFalse(menu.findItem(R.id.action_sound_on).isVisible());
        // clickMenuItem returns true when the item was handled. Sound off should then hide itself
        // and show sound on, and storage should record sound as off.
        assertTrue(shadowOf(keypad).clickMenuItem(R.id.action_sound_off));
        shadowOf(getMainLooper()).idle();
        // Called by hand so the menu item visibility is worked out again after the click.
        keypad.onPrepareOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.action_sound_off).isVisible());
        assertTrue(menu.findItem(R.id.action_sound_on).isVisible());
        assertFalse(keypad.storage.isSound());

        // About goes straight to the fragment with a RoboMenuItem, since KeypadFragment removes
        // the About item whenever canSend was true when the menu was built.
        keypad.navigation.getCurrentKeypadFragment().onOptionsItemSelected(new RoboMenuItem(R.id.action_about));
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) about.findViewById(R.id.dialog_about_version)).getText().toString().contains("2.4.0+245"));
        about.findViewById(R.id.dialog_about_terms_of_use).performClick();
        shadowOf(getMainLooper()).idle();
        // Terms of use opens a new dialog whose WebView, found anywhere in its decor view, must
        // have loaded the bundled eula.html asset.
        WebView eula = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class);
        assertEquals("file:///android_asset/eula.html", shadowOf(eula).getLastLoadedUrl());

        // a key that is gone leaves the keys after it measured and in their cells
        ViewGroup pad = keypad.findViewById(R.id.fragmant_keypad_pad_layout);
        // With the first child GONE, the pad is measured and laid out at 300 by 400. The test
        // treats children three apart as one column, so the fourth-from-last key sits directly
        // above the last. Equal width, an equal right edge and a lower top show that the remaining
        // cells kept their places.
        pad.getChildAt(0).setVisibility(View.GONE);
        pad.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        pad.layout(0, 0, 300, 400);
        View last = pad.getChildAt(pad.getChildCount() - 1);
        View above = pad.getChildAt(pad.getChildCount() - 4);
        assertEquals(above.getMeasuredWidth(), last.getMeasuredWidth());
        assertEquals(above.getRight(), last.getRight());
        assertTrue(last.getTop() > above.getTop());
    }

    @Test
    public void tcpOnlyWhenWifiReportsThePanelsGateway() throws Exception {
        open();
        reportWifi(keypad, "127.0.0.9");
        Thread.sleep(1000);
        shadowOf(getMainLooper()).idle();
        assertFalse(TcpServer.getInstance().isConnected());
        reportWifi(keypad, "127.0.0.1");
        // The code sheet appears only after the link is up, so waiting for it also waits for the
        // connection.
        awaitCodeSheet();
        assertTrue(TcpServer.getInstance().isConnected());
        // the panel hangs up: the keypad shows it is connecting and dials again
        panel.close();
        // After the panel closes, the link must read as down and the connecting layout must
        // return. A new panel then comes up on the same port, and the keypad must dial it by
        // itself.
        await("the link lost", () -> !TcpServer.getInstance().isConnected() && shown(R.id.fragment_keypad_connecting_layout));
        panel = new AlarmPanel("1234").listen("127.0.0.1", 1941);
        await("the link again", () -> TcpServer.getInstance().isConnected());
    }

    @Test
    public void usbOnAttachAndPermission() throws Exception {
        // Fresh pipes and a cleared closed flag are set before the panel thread reads them, since
        // the shadow's fields are static and survive earlier tests.
        PanelUsbConnection.reset();
        Thread device = new Thread(() -> {
            try {
                // The panel reads what the app writes from toPanel and answers into toApp, the
                // queue that bulkTransfer reads back.
                panel.serve(PanelUsbConnection.toPanel.in, PanelUsbConnection.toApp.out);
            } catch (Exception ignored) {
            }
        });
        // A daemon thread, so a serve call still blocked on take() cannot keep the JVM alive after
        // the test.
        device.setDaemon(true);
        device.start();
        open();
        UsbDevice usb = panelDevice();
        // The second argument grants permission for the device, and the attach broadcast then
        // tells the app it is there.
        shadowOf((UsbManager) keypad.getSystemService(UsbManager.class)).addOrUpdateUsbDevice(usb, true);
        keypad.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, usb));
        // The permission reply is broadcast by hand with EXTRA_PERMISSION_GRANTED set to true; its
        // action string must be the one the app listens for.
        keypad.sendBroadcast(new Intent("com.android.example.USB_PERMISSION").putExtra(UsbManager.EXTRA_DEVICE, usb)
                .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
        shadowOf(getMainLooper()).idle();
        enterCode(awaitCodeSheet(), "1234");
        await("the ready screen over USB", () -> shown(R.id.fragmant_keypad_pad_layout) && lcd(keypad).equals("READY"));
        click(R.id.fragmant_keypad_btn_disarm);
        await("the answer to a key over USB", () -> lcd(keypad).equals("DISARMED"));
        // No Wi-Fi was reported, so the answer to the key must have come over USB while TCP stayed
        // down.
        assertFalse(TcpServer.getInstance().isConnected());
        keypad.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, usb));
        // After the detach broadcast the keypad must fall back to the connecting layout, and the
        // app must have closed the connection, which PanelUsbConnection.close records.
        await("the connecting screen after detach", () -> shown(R.id.fragment_keypad_connecting_layout) && !shown(R.id.fragmant_keypad_pad_layout));
        assertTrue(PanelUsbConnection.closed);
    }

    private static UsbDevice panelDevice() {
        // Data interface of class 10 with two 64-byte bulk endpoints (attribute 2). Address 0x01
        // has the USB IN bit clear and 0x81 has it set, and bulkTransfer tells them apart by that
        // direction.
        UsbInterface data = new UsbInterface(1, 0, "data", 10, 0, 0);
        data.setEndpoints(new Parcelable[]{new UsbEndpoint(0x01, 2, 64, 0), new UsbEndpoint(0x81, 2, 64, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "panel", 0, 0);
        // The control interface comes first and has no endpoints, so the data endpoints sit on the
        // second interface.
        UsbInterface control = new UsbInterface(0, 0, "control", 2, 0, 0);
        control.setEndpoints(new Parcelable[0]);
        configuration.setInterfaces(new Parcelable[]{control, data});
        return new UsbDevice.Builder("/dev/bus/usb/001/002", 1317, 1, 0, 0, 0, "maker", "panel", "1.0",
                new UsbConfiguration[]{configuration}, "1", false, false, false, false, false).build(new IUsbSerialReader.Stub() {
            // The serial reader answers "1" for any package.
            public String getSerial(String packageName) {
                return "1";
            }
        });
    }

    @Test
    public void wrongCodeAgainThenAccepted() {
        open();
        reportWifi(keypad, "127.0.0.1");
        Dialog first = awaitCodeSheet();
        enterCode(first, "9999");
        // The retry shows as a new dialog that is showing; the check is that the first sheet
        // object is no longer the latest.
        await("the sheet again", () -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing());
        // The wrong code is reported with the error_wrong_code toast, and the pad stays hidden.
        assertEquals(keypad.getString(R.string.error_wrong_code), ShadowToast.getTextOfLatestToast());
        assertFalse(shown(R.id.fragmant_keypad_pad_layout));
        enterCode(ShadowDialog.getLatestDialog(), "1234");
        await("the keypad", () -> shown(R.id.fragmant_keypad_pad_layout));
    }

    @Test
    public void thirdWrongCodeLocksKeptAcrossPauseAndRestore() {
        open();
        reportWifi(keypad, "127.0.0.1");
        for (int attempt = 1; attempt <= 3; attempt++) {
            Dialog sheet = awaitCodeSheet();
            enterCode(sheet, "9999");
            // Only the first two wrong codes bring a new sheet; the third leads to the lock
            // instead, so no new sheet is awaited after it.
            if (attempt < 3) await("the sheet again", () -> ShadowDialog.getLatestDialog() != sheet);
        }
        await("the lock", () -> shown(R.id.fragmant_keypad_lock_layout));
        // The lock text must mention 30, and a value must be stored under the key "panel".
        assertTrue(((TextView) keypad.findViewById(R.id.fragment_keypad_lock_text)).getText().toString().contains("30"));
        assertNotNull(keypad.storage.getKeypadValue("panel"));

        // The activity is paused, stopped and recreated, then Wi-Fi is reported again. The lock
        // must show without any new dialog, so the latest dialog stays the one from before.
        controller.pause().stop();
        controller.recreate();
        keypad = controller.get();
        Dialog before = ShadowDialog.getLatestDialog();
        reportWifi(keypad, "127.0.0.1");
        await("the lock again", () -> shown(R.id.fragmant_keypad_lock_layout));
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void lockRules_anExpiredLockAndTwoWrongCodesLeaveCodeEntryOpen() {
        open();
        // A stored value 31 000 ms before now, which the test expects to read as an expired lock.
        keypad.storage.setKeypadValue("panel", System.currentTimeMillis() - 31_000);
        reportWifi(keypad, "127.0.0.1");
        // Two wrong codes after that value must each bring a new sheet with no lock shown, and a
        // third sheet must still open with the lock hidden.
        for (int attempt = 1; attempt <= 2; attempt++) {
            Dialog sheet = awaitCodeSheet();
            assertFalse(shown(R.id.fragmant_keypad_lock_layout));
            enterCode(sheet, "9999");
            await("the sheet again", () -> ShadowDialog.getLatestDialog() != sheet);
        }
        awaitCodeSheet();
        assertFalse(shown(R.id.fragmant_keypad_lock_layout));
    }

    @Test
    public void keysSendTheirFramesAndAlarmsNeedALongPress() {
        logIn();
        int[] keys = {R.id.fragmant_keypad_btn_1, R.id.fragmant_keypad_btn_arm_away, R.id.fragmant_keypad_btn_off, R.id.fragmant_keypad_btn_hash};
        // Four short clicks must each send one frame, counted by panel.keys.
        for (int key : keys) click(key);
        await("four keys", () -> panel.keys.get() == 4);
        click(R.id.fragmant_keypad_btn_panic);
        // A short click on panic brings the need_long_click toast and does not raise the count;
        // fire is sent through a long click and makes the fifth key.
        assertEquals(keypad.getString(R.string.need_long_click), ShadowToast.getTextOfLatestToast());
        keypad.findViewById(R.id.fragmant_keypad_btn_fire).performLongClick();
        await("the fire key", () -> panel.keys.get() == 5);
        List<Integer> sent = new ArrayList<>();
        // Key frames are picked out as 15-byte frames whose byte 3 is 0x4C, and byte 10 of each is
        // taken as the key's code.
        for (byte[] f : panel.received) if (f.length == 15 && f[3] == 0x4C) sent.add((int) f[10]);
        // each send has its own thread, so the frames may reach the panel in any order
        sent.sort(null);
        // After sorting, the five codes must be exactly these, whichever key sent which.
        assertEquals(List.of(1, 10, 14, 20, 34), sent);
    }

    @Test
    public void showsWhatThePanelSends() throws Exception {
        logIn();
        // LEDs from the ready screen: trouble blinking, power and wifi lit, arm dim, cloud hidden
        ImageView trouble = keypad.findViewById(R.id.fragmant_keypad_led_trouble);
        ImageView arm = keypad.findViewById(R.id.fragmant_keypad_led_arm);
        // Lit LEDs have alpha 1 and dim ones 0.25, and the trouble LED must pass through both.
        assertEquals(1f, ((ImageView) keypad.findViewById(R.id.fragmant_keypad_led_power)).getAlpha(), 0f);
        assertEquals(0.25f, arm.getAlpha(), 0f);
        assertEquals(View.INVISIBLE, keypad.findViewById(R.id.fragmant_keypad_led_cloud).getVisibility());
        await("the trouble LED blinking", () -> trouble.getAlpha() == 0.25f);
        await("the trouble LED blinking back", () -> trouble.getAlpha() == 1f);
        // the EEPROM reply's user code goes into the session frame, and each reply is acked
        byte[] session = ServerApi.buildSession();
        // Bytes 5 and 6 of the session frame must be 0x12 and 0x34, matching the panel's 1234 two
        // digits to a byte.
        assertArrayEquals(new byte[]{0x12, 0x34}, new byte[]{session[5], session[6]});
        await("acks", () -> panel.acks.get() >= 2);
        // Acks are counted from a snapshot, so the ping must add exactly one more.
        int acks = panel.acks.get();
        panel.ping();
        await("the ping's ack", () -> panel.acks.get() == acks + 1);

        // a steady cursor stays on its character
        panel.send(lineWithCursor("KEY", 1, 14));
        // Mode 14 must hold still: 600 ms later, with the looper idled, the cursor must still be
        // at 1.
        await("a steady cursor", () -> cursor() == 1);
        Thread.sleep(600);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, cursor());

        click(R.id.fragmant_keypad_btn_arm_home);
        // Arm home must change both the LCD text and the arm LED, which goes to full alpha.
        await("armed", () -> lcd(keypad).equals("ARMED HOME") && arm.getAlpha() == 1f);
        click(R.id.fragmant_keypad_btn_7);
        await("a blinking cursor", () -> lcd(keypad).equals("CODE 7") && cursor() >= 0);
        // A blinking cursor must appear and later go away by itself.
        await("the cursor off", () -> cursor() < 0);

        // blink, off, then blink again at one position: the cursor blinks again
        panel.send(lineWithCursor("CODE 12345", 5, 13));
        await("a blinking cursor at 5", () -> cursor() == 5);
        // Mode 12 turns the cursor off, and it must stay off through 600 ms. Sending mode 13 again
        // at the same position must restart the blinking.
        panel.send(lineWithCursor("CODE 12345", 5, 12));
        await("the cursor off", () -> cursor() < 0);
        Thread.sleep(600);
        shadowOf(getMainLooper()).idle();
        assertEquals(-1, cursor());
        panel.send(lineWithCursor("CODE 12345", 5, 13));
        await("the cursor blinking again", () -> cursor() == 5);
    }

    /** A display frame: one LCD line and a cursor TLV (6) with its position and mode (12 off, 13 blink, 14 steady). */
    private static byte[] lineWithCursor(String text, int position, int mode) {
        // For "KEY" the text is 6 bytes in UTF-16LE, so the payload is 5 + 2 + 6 + 4 = 17 bytes.
        // These are five zero bytes, then tag 3 and length 6 at indexes 5 and 6, the text at 7 to
        // 12, and 6, 2, position, mode at 13 to 16.
        byte[] line = text.getBytes(StandardCharsets.UTF_16LE);
        byte[] payload = new byte[5 + 2 + line.length + 4];
        payload[5] = 3;
        payload[6] = (byte) line.length;
        System.arraycopy(line, 0, payload, 7, line.length);
        System.arraycopy(new byte[]{6, 2, (byte) position, (byte) mode}, 0, payload, 7 + line.length, 4);
        return AlarmPanel.frame(0x4C, payload);
    }

    /** Where the LCD's cursor is drawn, or -1. */
    private int cursor() {
        CharSequence text = ((TextView) keypad.findViewById(R.id.fragment_keypad_lcd)).getText();
        // Plain text with no spans means no cursor.
        if (!(text instanceof Spanned)) return -1;
        BackgroundColorSpan[] spans = ((Spanned) text).getSpans(0, text.length(), BackgroundColorSpan.class);
        // Exactly one BackgroundColorSpan is read as the cursor, with its start as the position;
        // none or several give -1.
        return spans.length == 1 ? ((Spanned) text).getSpanStart(spans[0]) : -1;
    }

    @Test
    public void backAsksToCloseAndWifiButtonOpensSettings() {
        logIn();
        click(R.id.fragment_keypad_open_wifi);
        // The Wi-Fi button must start the system Wi-Fi settings screen.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(keypad).getNextStartedActivity().getAction());

        keypad.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(keypad.getString(R.string.dialog_message_close_keypad),
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // Back on its own only brings up the close-keypad dialog; the activity finishes only after
        // the positive button.
        assertFalse(keypad.isFinishing());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(keypad.isFinishing());
        // Closing must take the TCP link down, and the panel must have received some frame whose
        // byte 3 is 0x79.
        await("the link closed", () -> !TcpServer.getInstance().isConnected() && panel.received.stream().anyMatch(f -> f.length > 3 && f[3] == 0x79));
    }

    @Test
    public void aDestroyedKeypadStopsDialing() throws Exception {
        // The panel is closed before the keypad opens, so the keypad can only keep dialing. After
        // destroy a new panel comes up, and 1.5 s later no link may exist.
        panel.close();
        open();
        reportWifi(keypad, "127.0.0.1");
        controller.pause().stop().destroy();
        controller = null;
        panel = new AlarmPanel("1234").listen("127.0.0.1", 1941);
        Thread.sleep(1500);
        assertFalse(TcpServer.getInstance().isConnected());
    }

    /** Robolectric's USB connection, joined to the panel stand-in by two byte queues. */
    @Implements(UsbDeviceConnection.class)
    public static class PanelUsbConnection {
        /**
         * Static because Robolectric creates the shadow instances itself; the test reaches the
         * pipes and the flag only through the class.
         */
        static Pipe toPanel;
        static Pipe toApp;
        /**
         * volatile since close may run on an app thread while the test thread reads the flag.
         */
        static volatile boolean closed;

        static void reset() {
            toPanel = new Pipe();
            toApp = new Pipe();
            closed = false;
        }

        @Implementation
        protected boolean claimInterface(UsbInterface usbInterface, boolean force) {
            // Claiming any interface always succeeds.
            return true;
        }

        @Implementation
        protected void close() {
            closed = true;
        }

        @Implementation
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) throws InterruptedException {
            // OUT transfers queue every byte up to length as a value from 0 to 255 and report them
            // all as sent. IN transfers wait up to timeout for the first byte and return -1 if
            // none comes, then take what is already queued without waiting. For example, with 3
            // bytes queued and length 64 the result is 3.
            if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                for (int i = 0; i < length; i++) toPanel.bytes.add(buffer[i] & 0xFF);
                return length;
            }
            Integer b = toApp.bytes.poll(timeout, TimeUnit.MILLISECONDS);
            if (b == null) return -1;
            int n = 0;
            do {
                buffer[n++] = (byte) (int) b;
            } while (n < length && (b = toApp.bytes.poll()) != null);
            return n;
        }
    }

    static class Pipe {
        /**
         * Each element is one byte held as an int from 0 to 255, so read never returns a negative
         * value for data.
         */
        final LinkedBlockingQueue<Integer> bytes = new LinkedBlockingQueue<>();
        final InputStream in = new InputStream() {
            public int read() {
                try {
                    // take blocks until the other side writes; an interrupt ends the stream with
                    // -1.
                    return bytes.take();
                } catch (InterruptedException e) {
                    return -1;
                }
            }
        };
        final OutputStream out = new OutputStream() {
            public void write(int b) {
                // Masking keeps negative byte values out of the queue, so -1 stays reserved for
                // end of stream.
                bytes.add(b & 0xFF);
            }
        };
    }
}
