/*
 * Drives the enrollment id scan under Robolectric with native graphics, so showCamera draws real
 * text pixels and saves them as a PNG whose path goes in the "camera.frames.image" property, which
 * RxCameraRequestBuilder reads as what the camera sees. setUp registers one back camera with
 * ShadowCamera, and tearDown clears the property again. The channel test calls scanId through
 * MainActivity twice, answering the permission request with a grant and then a denial. The other
 * tests run CameraIdRecognizer on a bare activity through scan and take the first id it emits.
 */
package com.vellenex.visonicalerts.enrollment_id_scanner;

import static com.vellenex.configurator.KeypadHarness.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vellenex.visonicalerts.MainActivity;

import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

import rx.android.schedulers.AndroidSchedulers;

/** The enrollment id scan through the channel, then CameraIdRecognizer's id pattern and character fixes on read text. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EnrollmentIdScannerTest {
    @Before
    public void setUp() {
        setUpHost();
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // With the display at its default rotation 0, the RxCamera stub sets a display orientation
        // of (90 - 0 + 360) % 360 = 90, so RxCameraRequestBuilder turns the drawn page one quarter
        // back into sensor orientation.
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
    }

    @After
    public void tearDown() {
        tearDownHost();
        // RxCameraRequestBuilder gives no frames while the property is unset, so a later test's
        // camera sees nothing until that test calls showCamera.
        System.clearProperty("camera.frames.image");
    }

    /** Shows the camera a 480x640 page with these lines, large, bold and centred ("" leaves a gap). */
    private static void showCamera(float size, String... lines) throws Exception {
        Bitmap page = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(page);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextSize(size);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < lines.length; i++) {
            // Baselines sit 1.3 sizes apart around y = 320 plus a 0.35 size shift; for scan's
            // three lines at size 48 they fall at 274.4, 336.8 and 399.2, and one line at 80 falls
            // at 348.
            canvas.drawText(lines[i], 240, 320 + size * 0.35f + (i - (lines.length - 1) / 2f) * size * 1.3f, paint);
        }
        // Each call makes a new file, so the property's path changes; RxCameraRequestBuilder
        // decodes a page again only when that path changes, so a reused path would keep the old
        // frames.
        File file = File.createTempFile("page", ".png");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            page.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty("camera.frames.image", file.getPath());
    }

    private static MethodChannel.Result into(List<String> answers) {
        return new MethodChannel.Result() {
            public void success(Object id) { answers.add("success " + id); }
            public void error(String code, String message, Object details) { answers.add("error " + code); }
            public void notImplemented() { answers.add("notImplemented"); }
        };
    }

    @Test
    public void scanIdAsksForTheCameraThenAnswersTheIdItReads() throws Exception {
        showCamera(80, "123-4567");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MethodChannel channel = new MethodChannel(main.getFlutterEngine().getDartExecutor().getDartMessenger(), "enrollment_id_scanner");
        List<String> answers = new ArrayList<>();
        // The first pass grants the camera and the second denies it; answers keeps growing, so the
        // await waits for one entry, then two.
        for (int grant : new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}) {
            channel.invokeMethod("scanId", null, into(answers));
            // The user answers the system's permission dialog.
            Intent dialog = shadowOf(main).getNextStartedActivityForResult().intent;
            assertEquals(Arrays.asList(Manifest.permission.CAMERA), Arrays.asList(dialog.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)));
            shadowOf(main).receiveResult(dialog, Activity.RESULT_OK, new Intent(dialog).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{grant}));
            await("the answer", () -> answers.size() == (grant == PackageManager.PERMISSION_GRANTED ? 1 : 2));
        }
        assertEquals(Arrays.asList("success 123-4567", "error camera_permission_denied"), answers);
        // The scan's preview and crosshair are gone once it answers.
        assertEquals(0, ((ViewGroup) content(main)).getChildCount());
    }

    /** The first id the recognizer reads on a camera showing these lines above a last "999-9999". */
    private static String scan(String... lines) throws Exception {
        // Arrays.copyOf leaves the two new slots null until they are set below: a blank line, then
        // a guard id, so a page whose own lines give no id still ends the scan with 999-9999 for
        // the test to assert.
        String[] page = Arrays.copyOf(lines, lines.length + 2);
        page[lines.length] = "";
        page[lines.length + 1] = "999-9999";
        showCamera(48, page);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        List<String> ids = new ArrayList<>();
        // observeOn delivers the id on the main thread, where Robolectric runs the test, and
        // first() stops after one id.
        new CameraIdRecognizer(container).scanForId(480, 640, 480, 640)
                .observeOn(AndroidSchedulers.mainThread()).first().subscribe(ids::add);
        await("an id", () -> !ids.isEmpty());
        return ids.get(0);
    }

    @Test
    public void lettersReadForDigitsAreFixed() throws Exception {
        // B is 8 and b is 6 (B is fixed before lowercasing); o is 0; i, l and L are 1.
        assertEquals("804-1169", scan("Bo4-Lib9"));
    }

    @Test
    public void idIsThreeDigitsHyphenFourDigitsOnOneLine() throws Exception {
        // Other characters drop out and the first ddd-dddd run inside longer digits counts.
        assertEquals("123-4567", scan("ID: 4123 - 45678"));
        // Neither part gives an id: only two digits stand before the hyphen and 1234567 has no
        // hyphen, so the guard line's id is read.
        assertEquals("999-9999", scan("12-3456 1234567"));
        // Joined, these would read 987-6543, but the second line alone has one digit before its
        // hyphen, so the guard line's id wins.
        assertEquals("999-9999", scan("98", "7-6543"));
    }
}
