// Stand-in for RxCamera's request builder (com.ragnarok.rxcamera.request.RxCameraRequestBuilder):
// not served, and the camera is a device with no sensor here, so preview frames are made from the
// image file that the system property "camera.frames.image" names (a PNG or JPG, read again when the
// property changes): it is decoded with BitmapFactory, fitted to the preview size as the screen shows
// it, turned back by the display orientation into sensor orientation, and its luminance written as
// the Y plane of an NV21 frame (chroma left neutral). Without the property or a readable file the
// camera sees no frames.
package com.ragnarok.rxcamera.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;

import com.ragnarok.rxcamera.RxCamera;
import com.ragnarok.rxcamera.RxCameraData;

import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import rx.Observable;

public final class RxCameraRequestBuilder {
    public static final String FRAMES_IMAGE_PROPERTY = "camera.frames.image";

    private final RxCamera rxCamera;
    private String framesPath;
    private byte[] framesData;

    public RxCameraRequestBuilder(RxCamera rxCamera) {
        this.rxCamera = rxCamera;
    }

    /** A preview frame every period milliseconds while the camera is open and sees one. */
    public Observable<RxCameraData> periodicDataRequest(long periodMillis) {
        // Frames here come from a timer on RxJava's computation scheduler, not from the camera's
        // preview callback as in RxCamera, so they arrive every period while the camera is open,
        // whether or not startPreview was called.
        return Observable.interval(periodMillis, TimeUnit.MILLISECONDS)
                .filter(tick -> rxCamera.isOpenCamera())
                .map(tick -> previewFrame())
                .filter(Objects::nonNull)
                .map(RxCameraData::new);
    }

    /** The preview frame the camera sees now, or null. */
    private synchronized byte[] previewFrame() {
        String path = System.getProperty(FRAMES_IMAGE_PROPERTY);
        if (path != null && !path.equals(framesPath)) {
            framesPath = path;
            Bitmap image = BitmapFactory.decodeFile(path);
            framesData = image == null ? null : toNv21(image);
        }
        return path == null ? null : framesData;
    }

    private byte[] toNv21(Bitmap image) {
        Camera.Size size = rxCamera.getNativeCamera().getParameters().getPreviewSize();
        int w = size.width;
        int h = size.height;
        int turns = rxCamera.getConfig().displayOrientation / 90;
        // Size of the scene as the screen shows it: the buffer turned by the display orientation.
        int sw = turns % 2 == 1 ? h : w;
        int sh = turns % 2 == 1 ? w : h;
        int iw = image.getWidth();
        int ih = image.getHeight();
        int[] pixels = new int[iw * ih];
        image.getPixels(pixels, 0, iw, 0, 0, iw, ih);
        byte[] nv21 = new byte[w * h * 3 / 2];
        Arrays.fill(nv21, w * h, nv21.length, (byte) 128);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int sx = turns == 1 ? sw - 1 - y : turns == 2 ? sw - 1 - x : turns == 3 ? y : x;
                int sy = turns == 1 ? x : turns == 2 ? sh - 1 - y : turns == 3 ? sh - 1 - x : y;
                int c = pixels[(sy * ih / sh) * iw + sx * iw / sw];
                nv21[y * w + x] = (byte) ((77 * Color.red(c) + 150 * Color.green(c) + 29 * Color.blue(c)) >> 8);
            }
        }
        return nv21;
    }
}
