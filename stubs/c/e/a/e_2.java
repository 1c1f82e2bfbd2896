// Stand-in for the camera library's camera session (c.e.a.e_2): the library is not served and the
// camera is a device. It opens android.hardware.Camera (Robolectric shadows it), binds the preview
// to a TextureView, starts it, and applies focus, metering and torch requests to the camera's
// parameters. There is no sensor, so preview frames are made from the image file that the system
// property "camera.frames.image" names (a PNG or JPG, read again when the property changes): it is
// decoded with BitmapFactory, fitted to the preview size as the screen shows it, turned back by the
// display orientation into sensor orientation, and its luminance written as the Y plane of an NV21
// frame (chroma left neutral). Without the property or a readable file the camera sees no frames.
package c.e.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.TextureView;
import android.view.WindowManager;

import c.e.a.b.b_2;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;

public final class e_2 {
    public static final String FRAMES_IMAGE_PROPERTY = "camera.frames.image";

    private final Camera camera;
    private final b_2 config;
    private volatile boolean open = true;
    private String framesPath;
    private byte[] framesData;

    private e_2(Camera camera, b_2 config) {
        this.camera = camera;
        this.config = config;
    }

    /** Opens the camera the config asks for, with its preview size, focus mode and orientation. */
    public static Observable<e_2> a(Context context, b_2 config) {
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
            config.i = info.orientation;
            config.m = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                    ? (360 - (info.orientation + degrees) % 360) % 360
                    : (info.orientation - degrees + 360) % 360;
            camera.setDisplayOrientation(config.m);
            return new e_2(camera, config);
        });
    }

    /** Shows the preview on the view, now or when its surface becomes available. */
    public Observable<e_2> a(TextureView textureView) {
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
    public Observable<e_2> h() {
        return Observable.fromCallable(() -> {
            camera.startPreview();
            return this;
        });
    }

    /** Stops the preview and releases the camera. */
    public void b() {
        if (open) {
            open = false;
            camera.stopPreview();
            camera.release();
        }
    }

    public b_2 c() {
        return config;
    }

    public Camera d() {
        return camera;
    }

    /** Whether the camera is open. */
    public boolean f() {
        return open;
    }

    public Actions a() {
        return new Actions();
    }

    public Requests g() {
        return new Requests();
    }

    private Observable<e_2> setParameters(Action1<Camera.Parameters> change) {
        return Observable.fromCallable(() -> {
            Camera.Parameters parameters = camera.getParameters();
            change.call(parameters);
            camera.setParameters(parameters);
            return this;
        });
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
        Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width;
        int h = size.height;
        int turns = config.m / 90;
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

    /** Requests that change the camera's parameters. */
    public final class Actions {
        /** Focuses on the areas; emits when the camera reports focus, fails when it reports none. */
        public Observable<e_2> a(List<Camera.Area> focusAreas) {
            return setParameters(parameters -> {
                parameters.setFocusAreas(focusAreas);
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }).flatMap(session -> Observable.<e_2>create(subscriber -> camera.autoFocus((success, c) -> {
                if (success) {
                    subscriber.onNext(session);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new IllegalStateException("Focus failed"));
                }
            })));
        }

        /** Meters on the areas. */
        public Observable<e_2> b(List<Camera.Area> meteringAreas) {
            return setParameters(parameters -> parameters.setMeteringAreas(meteringAreas));
        }

        /** Turns the torch on or off. */
        public Observable<e_2> a(boolean torchOn) {
            return setParameters(parameters -> parameters.setFlashMode(
                    torchOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF));
        }
    }

    /** Requests for preview data. */
    public final class Requests {
        /** A preview frame every period milliseconds while the camera is open and sees one. */
        public Observable<f_2> a(long periodMillis) {
            return Observable.interval(periodMillis, TimeUnit.MILLISECONDS)
                    .filter(tick -> open)
                    .map(tick -> previewFrame())
                    .filter(Objects::nonNull)
                    .map(f_2::new);
        }
    }
}
