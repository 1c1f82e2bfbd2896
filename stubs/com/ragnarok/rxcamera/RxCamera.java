// Stand-in for RxCamera's camera session (com.ragnarok.rxcamera.RxCamera): the library is not served
// and the camera is a device. It opens android.hardware.Camera (Robolectric shadows it), binds the
// preview to a TextureView and starts it; RxCameraActionBuilder applies focus, metering and torch
// requests to the camera's parameters, and RxCameraRequestBuilder makes the preview frames.
package com.ragnarok.rxcamera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.TextureView;
import android.view.WindowManager;

import com.ragnarok.rxcamera.action.RxCameraActionBuilder;
import com.ragnarok.rxcamera.config.RxCameraConfig;
import com.ragnarok.rxcamera.request.RxCameraRequestBuilder;

import java.io.IOException;
import java.io.UncheckedIOException;

import rx.Observable;

public final class RxCamera {
    private final Camera camera;
    private final RxCameraConfig config;
    private volatile boolean open = true;

    private RxCamera(Camera camera, RxCameraConfig config) {
        this.camera = camera;
        this.config = config;
    }

    /** Opens the camera the config asks for, with its preview size, focus mode and orientation. */
    public static Observable<RxCamera> open(Context context, RxCameraConfig config) {
        return Observable.fromCallable(() -> {
            Camera.CameraInfo info = new Camera.CameraInfo();
            int id = -1;
            for (int i = 0; i < Camera.getNumberOfCameras() && id < 0; i++) {
                Camera.getCameraInfo(i, info);
                if (config.facing < 0 || info.facing == config.facing) {
                    id = i;
                }
            }
            if (id < 0) {
                throw new IllegalStateException("No camera facing " + config.facing);
            }
            Camera camera = Camera.open(id);
            Camera.Parameters parameters = camera.getParameters();
            int wanted = config.preferPreviewSize.x * config.preferPreviewSize.y;
            Camera.Size best = null;
            for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
                if ((config.acceptSquarePreview || size.width != size.height) && (best == null
                        || Math.abs(size.width * size.height - wanted) < Math.abs(best.width * best.height - wanted))) {
                    best = size;
                }
            }
            if (best != null) {
                parameters.setPreviewSize(best.width, best.height);
            }
            parameters.setPreviewFormat(ImageFormat.NV21);
            if (config.autoFocus && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            camera.setParameters(parameters);
            int degrees = 90 * ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
            config.cameraOrien = info.orientation;
            config.displayOrientation = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                    ? (360 - (info.orientation + degrees) % 360) % 360
                    : (info.orientation - degrees + 360) % 360;
            camera.setDisplayOrientation(config.displayOrientation);
            return new RxCamera(camera, config);
        });
    }

    /** Shows the preview on the view, now or when its surface becomes available. */
    public Observable<RxCamera> bindTexture(TextureView textureView) {
        return Observable.fromCallable(() -> {
            if (textureView.isAvailable()) {
                camera.setPreviewTexture(textureView.getSurfaceTexture());
            } else {
                textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                    @Override
                    public void onSurfaceTextureAvailable(android.graphics.SurfaceTexture surface, int width, int height) {
                        try {
                            if (open) {
                                camera.setPreviewTexture(surface);
                            }
                        } catch (IOException e) {
                            throw new UncheckedIOException(e);
                        }
                    }

                    @Override
                    public void onSurfaceTextureSizeChanged(android.graphics.SurfaceTexture surface, int width, int height) {
                    }

                    @Override
                    public boolean onSurfaceTextureDestroyed(android.graphics.SurfaceTexture surface) {
                        return true;
                    }

                    @Override
                    public void onSurfaceTextureUpdated(android.graphics.SurfaceTexture surface) {
                    }
                });
            }
            return this;
        });
    }

    /** Starts the preview. */
    public Observable<RxCamera> startPreview() {
        return Observable.fromCallable(() -> {
            camera.startPreview();
            return this;
        });
    }

    /** Stops the preview and releases the camera. */
    public void closeCamera() {
        if (open) {
            open = false;
            camera.stopPreview();
            camera.release();
        }
    }

    public RxCameraConfig getConfig() {
        return config;
    }

    public Camera getNativeCamera() {
        return camera;
    }

    /** Whether the camera is open. */
    public boolean isOpenCamera() {
        return open;
    }

    public RxCameraActionBuilder action() {
        return new RxCameraActionBuilder(this);
    }

    public RxCameraRequestBuilder request() {
        return new RxCameraRequestBuilder(this);
    }
}
