// Stand-in for RxCamera's camera utilities (com.ragnarok.rxcamera.config.CameraUtil): not served.
package com.ragnarok.rxcamera.config;

import android.graphics.Point;
import android.graphics.Rect;

public final class CameraUtil {
    private CameraUtil() {
    }

    /**
     * A size x size camera area (coordinates -1000..1000) centred on a point of a view of the given
     * size, moved inside the bounds where it would cross them.
     */
    public static Rect transferCameraAreaFromOuterSize(Point center, Point outerSize, int size) {
        int left = clamp((int) (center.x * 2000f / outerSize.x) - 1000 - size / 2, size);
        int top = clamp((int) (center.y * 2000f / outerSize.y) - 1000 - size / 2, size);
        return new Rect(left, top, left + size, top + size);
    }

    private static int clamp(int start, int size) {
        return Math.max(-1000, Math.min(1000 - size, start));
    }
}
