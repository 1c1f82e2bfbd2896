// Stand-in for RxCamera's preview data (com.ragnarok.rxcamera.RxCameraData): not served; one preview
// frame, NV21.
package com.ragnarok.rxcamera;

public final class RxCameraData {
    /** The frame's NV21 bytes at the camera's preview size. */
    public final byte[] cameraData;

    public RxCameraData(byte[] cameraData) {
        this.cameraData = cameraData;
    }
}
