// Stand-in for RxCamera's config chooser (com.ragnarok.rxcamera.config.RxCameraConfigChooser): not
// served; builds an RxCameraConfig.
package com.ragnarok.rxcamera.config;

import android.graphics.Point;
import android.hardware.Camera;

public final class RxCameraConfigChooser {
    private final RxCameraConfig config = new RxCameraConfig();

    private RxCameraConfigChooser() {
    }

    /** A new chooser. */
    public static RxCameraConfigChooser obtain() {
        return new RxCameraConfigChooser();
    }

    /** Use the back camera. */
    public RxCameraConfigChooser useBackCamera() {
        config.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        return this;
    }

    /** The supported preview size nearest in area to this one is used; square sizes only if accepted. */
    public RxCameraConfigChooser setPreferPreviewSize(Point size, boolean acceptSquare) {
        config.preferPreviewSize = size;
        config.acceptSquarePreview = acceptSquare;
        return this;
    }

    /** Auto focus mode when the camera supports it. */
    public RxCameraConfigChooser setAutoFocus(boolean autoFocus) {
        config.autoFocus = autoFocus;
        return this;
    }

    public RxCameraConfig get() {
        return config;
    }
}
