// Stand-in for the camera library's config chooser (c.e.a.b.c_2): not served; builds a b_2.
package c.e.a.b;

import android.graphics.Point;
import android.hardware.Camera;

public final class c_2 {
    private final b_2 config = new b_2();

    private c_2() {
    }

    /** A new chooser. */
    public static c_2 b() {
        return new c_2();
    }

    /** Use the back camera. */
    public c_2 c() {
        config.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        return this;
    }

    /** The supported preview size nearest in area to this one is used; square sizes only if accepted. */
    public c_2 a(Point size, boolean acceptSquare) {
        config.preferPreviewSize = size;
        config.acceptSquarePreview = acceptSquare;
        return this;
    }

    /** Auto focus mode when the camera supports it. */
    public c_2 a(boolean autoFocus) {
        config.autoFocus = autoFocus;
        return this;
    }

    public b_2 a() {
        return config;
    }
}
