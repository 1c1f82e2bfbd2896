// Stand-in for RxCamera's camera config (com.ragnarok.rxcamera.config.RxCameraConfig): not served.
// Built by RxCameraConfigChooser; the two orientation fields are filled in when the camera opens.
package com.ragnarok.rxcamera.config;

import android.graphics.Point;

public final class RxCameraConfig {
    /** Sensor orientation of the opened camera, in degrees. */
    public int cameraOrien;
    /** Display orientation set on the opened camera, in degrees. */
    public int displayOrientation;

    /** Camera.CameraInfo facing to open; -1 opens the first camera. */
    public int facing = -1;
    public Point preferPreviewSize;
    public boolean acceptSquarePreview;
    public boolean autoFocus;
}
