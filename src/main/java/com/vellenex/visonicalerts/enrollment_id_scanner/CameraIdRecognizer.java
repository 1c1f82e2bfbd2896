/*
 * Reads a code of the form ddd-dddd from the back camera preview. scanForId stores the preview and
 * view sizes. Subscribing to its result adds a TextureView to the container, opens the camera
 * through RxCamera and pulls a preview frame every 50 ms. Each frame is cropped to its centre and
 * scored for sharpness, and a blurry frame starts a centre autofocus. Sharp frames go to a text
 * recognizer on one background thread, and the sharpest frame that arrives during a running
 * detection waits for the next turn. Frame handling runs on an Rx computation thread, and found
 * codes are emitted from the executor thread. Unsubscribing closes the camera, stops the thread
 * and removes the view.
 */
package com.vellenex.visonicalerts.enrollment_id_scanner;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;
import com.ragnarok.rxcamera.RxCamera;
import com.ragnarok.rxcamera.RxCameraData;
import com.ragnarok.rxcamera.config.CameraUtil;
import com.ragnarok.rxcamera.config.RxCameraConfig;
import com.ragnarok.rxcamera.config.RxCameraConfigChooser;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.Subscription;

public class CameraIdRecognizer {
    /**
     * find() matches anywhere in the normalized text, and group 1 is the whole match: in
     * "1234-56789" it finds "234-5678".
     */
    private static final Pattern DEVICE_ID_PATTERN = Pattern.compile("(\\d{3}-\\d{4})", Pattern.CASE_INSENSITIVE);
    /**
     * Parent that receives the TextureView at index 0, so the preview draws under its other
     * children; it also supplies the Context.
     */
    private final ViewGroup container;
    /**
     * Created anew by each createFrameStream call, then removed and nulled in releaseCamera; the
     * focus helpers read its size.
     */
    private TextureView textureView;
    /**
     * Set in onCameraOpened once the preview has started and nulled in releaseCamera; isCameraOpen
     * checks it before torch and focus actions.
     */
    private RxCamera cameraSession;

    /**
     * Non-null while a scan is running; releaseCamera uses it to decide whether to close the
     * camera and shut down the executor.
     */
    private Subscription frameSubscription;
    /**
     * Has one thread, so at most one detect call runs at a time; each subscription makes a new
     * executor.
     */
    private ExecutorService frameExecutor;
    /**
     * Future of the detection last submitted; null or done means the next sharp frame may be sent.
     */
    private Future<?> pendingDetection;

    /**
     * Holds the x and y stretch factors used by computeTransform. That method stretches one axis
     * and sets the other to 1. toFrame reads both, so they must be set before frames arrive.
     */
    private float[] zoomScale = new float[]{1, 1};
    /**
     * Flash state as last confirmed by a flashAction emission in toggleTorch; starts off.
     */
    private boolean torchOn = false;
    /**
     * Passed to the camera config as the preferred preview size, and used as the view space for
     * the transform and the crop ratios.
     */
    private int previewWidth;
    private int previewHeight;
    /**
     * Size of the area to read, in the same units as previewWidth and previewHeight; toFrame turns
     * it into the crop size.
     */
    private int viewWidth;
    private int viewHeight;

    /**
     * Native preview size; each Y row of a frame buffer has this width, and cropFrame centres on
     * it.
     */
    private Camera.Size previewSize;
    /**
     * Both orientations, in degrees, come from the camera config and feed the display transform
     * and the recognizer rotation.
     */
    private int displayOrientation;
    private int sensorOrientation;

    /**
     * Sharpest frame that arrived while a detection was running, held for the next submission and
     * cleared once submitted.
     */
    private SharpnessFrame bestFrame;
    /**
     * Counts the frames passed through toFrame since the scan started, and becomes each frame's
     * sequence number and recognizer id.
     */
    private int frameCounter = 0;
    private byte[] lastCroppedFrame;
    /**
     * volatile because the focus callbacks clear it while the computation thread reads it in
     * toFrame.
     */
    private volatile boolean focusInProgress = false;

    /**
     * Run, if set, at the end of onCameraOpened, after the transform is applied.
     */
    private rx.functions.Action0 onReadyCallback;

    public CameraIdRecognizer(ViewGroup container) {
        this.container = container;
    }

    /**
     * Focuses and meters on one area. It returns at once if the camera is closed or a focus is
     * still pending, so a run of blurry frames doesn't queue focus requests.
     */
    private void focusOn(Rect rect) {
        if (!isCameraOpen()) return;
        if (focusInProgress) return;
        focusInProgress = true;
        // 1000 is the top of Camera.Area's weight range; with a single area there is no other area
        // to weigh it against.
        List<Camera.Area> focusAreaList = Collections.singletonList(new Camera.Area(rect, 1000));
        // Focus comes first, then metering on the same rect. If nothing is emitted within 100 ms,
        // the timeout ends the chain through the error callback, and each callback clears
        // focusInProgress so the next focus can start.
        cameraSession.action().areaFocusAction(focusAreaList)
            .flatMap((RxCamera camera) -> camera.action().areaMeterAction(focusAreaList))
            .timeout(100L, TimeUnit.MILLISECONDS)
            .subscribe(result -> {
                focusInProgress = false;
                Log.d("CameraIDRecognizer", "STOP FOCUS ON NEXT");
            }, error -> {
                    focusInProgress = false;
                    Log.d("CameraIDRecognizer", "STOP FOCUS ERROR");
                }, () -> {
                    focusInProgress = false;
                    Log.d("CameraIDRecognizer", "STOP FOCUS COMPLETE");
                }
            );
    }

    /**
     * Tap-to-focus: the tap point and the view size go to CameraUtil.transferCameraAreaFromOuterSize, which builds the focus rect.
     */
    private boolean onTouch(View v, MotionEvent event) {
        // Coordinates are truncated to whole pixels in the view's own space.
        Point point = new Point((int) event.getX(), (int) event.getY());
        Rect rect = CameraUtil.transferCameraAreaFromOuterSize(point, new Point(textureView.getWidth(), textureView.getHeight()), 100);
        focusOn(rect);
        // Returning true consumes the event, so the view does no further handling of it.
        return true;
    }

    // Crop a frame in the center.
    private byte[] cropFrame(byte[] data, int width, int height) {
        // Takes a width by height block from the middle of the Y plane. With a 1280x720 preview
        // and a 150x720 crop, startX = 640 - 75 = 565 and startY = 360 - 360 = 0. width and height
        // must not exceed the preview size, or the start goes negative and the reads leave the
        // array.
        Camera.Size size = this.previewSize;
        int startX = size.width / 2 - (width) / 2;
        int startY = size.height / 2 - (height) / 2;
        // Sized for a full NV21 image of the crop; the 3/2 is exact because toFrame passes even
        // sizes.
        byte[] newData = new byte[width * height * 3 / 2];
        int offset = 0;
        // Only the Y plane is copied; the UV part stays zeroed.
        // copy Y plane
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The row stride is the full preview width, since the source is the camera's own
                // buffer.
                newData[offset++] = data[(y + startY) * this.previewSize.width + x + startX];
            }
        }
        this.lastCroppedFrame = newData;
        return newData;
    }

    /**
     * Maps the visible view area back onto the camera buffer to size the crop, then scores the
     * crop. Example: a 1080x300 view over a 1080x1920 preview with zoomScale {1, 1.333} gives
     * ratios 1 and 300/2560 = 0.117. For a 1280x720 buffer that makes w = (int)(1280 * 0.117 / 2)
     * * 2 = 150 and h = 720.
     */
    private SharpnessFrame toFrame(RxCameraData frame) {
        frameCounter++;
        long startTime = System.currentTimeMillis();

        float visibleScaledWidthRatio = this.viewWidth / (float)(this.previewWidth * this.zoomScale[0]);
        float visibleScaledHeightRatio = (this.viewHeight / (float)(this.previewHeight * this.zoomScale[1]));
        // w uses the height ratio and h uses the width ratio, crossing the view axes onto the
        // buffer axes. Halving, truncating and doubling rounds each size down to an even number
        // for NV21.
        int w = (int) (previewSize.width * visibleScaledHeightRatio / 2f) * 2;
        int h = (int) (previewSize.height * visibleScaledWidthRatio / 2f) * 2;

        byte[] croppedFrameData = cropFrame(frame.cameraData, w, h);

        SharpnessFrame sharpnessFrame = new SharpnessFrame(croppedFrameData, w, h, frameCounter);
        Log.d("CameraIDRecognizer", "Var: " + frameCounter + " " + sharpnessFrame.getSharpness());
        Log.d("CameraIDRecognizer", "Converted in " + frameCounter + " " + (System.currentTimeMillis() - startTime));
        // A frame scoring under 20 starts a centre focus unless one is pending. Frames scoring
        // from 20 to 30 neither refocus nor pass the > 30 filter in scanForIdOnce.
        if (!focusInProgress && sharpnessFrame.getSharpness() < 20) {
            Log.d("CameraIDRecognizer", "AUTO FOCUS");
            focusCenter();
        }

        return sharpnessFrame;
    }

    /**
     * Uses the same view-to-camera conversion as onTouch, applied to the view's centre.
     */
    private void focusCenter() {
        int centerX = (textureView.getWidth() / 2);
        int centerY = (textureView.getHeight() / 2);
        Point focusPoint = new Point(centerX, centerY);
        Rect rect = CameraUtil.transferCameraAreaFromOuterSize(focusPoint, new Point(textureView.getWidth(), textureView.getHeight()), 100);
        focusOn(rect);
    }

    /**
     * Sets zoomScale and returns a matrix that stretches the preview around the centre of the
     * previewWidth by previewHeight area. One axis is scaled by 1 and the other by at least 1.
     */
    private Matrix computeTransform() {
        int sw = previewSize.width;
        int sh = previewSize.height;

        Log.d("CameraIDRecognizer", sw + "x" + sh + " to " +previewWidth + "x" + previewHeight);

        Matrix matrix = new Matrix();
        float scale;
        // Rotate screen orientation vs sensor orientation
        int rotation = (displayOrientation + 360 - sensorOrientation) % 180;
        if (rotation > 0) {
            scale = sw * previewHeight / (float)(sh * previewWidth);
        } else {
            scale = sh * previewHeight / (float)(sw * previewWidth);
        }

        // A scale above 1 stretches x; otherwise y gets 1 / scale, so 0.8 gives {1, 1.25}.
        if (scale > 1f) {
            zoomScale = new float[]{scale, 1};
        } else {
            zoomScale = new float[]{1, 1 / scale};
        }


        // The pivot at the centre keeps the stretched image centred.
        matrix.setScale(zoomScale[0], zoomScale[1], previewWidth / 2, previewHeight / 2);
        return matrix;
    }


    /**
     * Runs through doOnNext after the preview starts and before the periodic frame request is
     * subscribed. That order sets previewSize, the orientations and zoomScale before toFrame sees
     * a frame.
     */
    private void onCameraOpened(RxCamera cameraSession) {
        this.cameraSession = cameraSession;
        this.previewSize = cameraSession.getNativeCamera().getParameters().getPreviewSize();

        this.displayOrientation = cameraSession.getConfig().displayOrientation;
        this.sensorOrientation = cameraSession.getConfig().cameraOrien;
        // computeTransform reads previewSize and both orientations, so it must follow the three
        // assignments above.
        this.textureView.setTransform(this.computeTransform());
        if (this.onReadyCallback != null) {
            this.onReadyCallback.call();
        }
    }

    private Context getContext() {
        return container.getContext();
    }

    /**
     * Each subscription resets the per-scan state, builds its own recognizer and executor, and
     * starts the frame stream. Frames are recognized one at a time, and the first matching block
     * of each frame is emitted, so the same ID can arrive more than once. The stream ends on an
     * error or completion of the frame stream, or on unsubscribe, which calls releaseCamera.
     */
    private Observable<String> scanForIdOnce() {
        return Observable.create((Observable.OnSubscribe<String>) emitter -> {
            // Trash vars from previous run
            this.frameCounter = 0;
            bestFrame = null;
            focusInProgress = false;

            TextRecognizer textRecognizer = new TextRecognizer.Builder(getContext()).build();

            this.frameExecutor = Executors.newSingleThreadExecutor();

            this.frameSubscription = this.createFrameStream()
                .filter(frame -> frame.getSharpness() > 30)
                .subscribe(frame -> {
                    // With no held frame, the current one becomes the candidate, so it is the
                    // frame submitted if the executor is idle.
                    if (this.bestFrame == null) {
                        this.bestFrame = frame;
                    }
                    // When the executor is idle, the held frame is submitted, and it may be an
                    // earlier, sharper frame than the one just received.
                    if (pendingDetection == null || pendingDetection.isDone()) {
                        Log.d("CameraIDRecognizer", "Start process " + this.bestFrame.getSharpness() + " " + this.bestFrame.getSequence());
                        Frame.Builder builder = new Frame.Builder();
                        // An NV21 buffer at the crop size computed in toFrame.
                        builder.setImageData(ByteBuffer.wrap(this.bestFrame.getData()), this.bestFrame.getWidth(), this.bestFrame.getHeight(), ImageFormat.NV21);
                        builder.setTimestampMillis(System.currentTimeMillis());
                        builder.setId(this.bestFrame.getSequence());
                        // Gives quarter turns for the recognizer: display 90 and sensor 90 give
                        // (90 + 90 + 270) % 360 = 90, so setRotation(1).
                        int rotation = (displayOrientation + sensorOrientation + 360 - 90) % 360;
                        builder.setRotation(rotation / 90);
                        Frame visionFrame = builder.build();

                        // Cleared before submission so that later frames start a fresh choice.
                        this.bestFrame = null;
                        // Detection runs off the frame thread, so frames keep arriving and
                        // updating bestFrame in the meantime.
                        pendingDetection = frameExecutor.submit(() -> {
                            SparseArray<TextBlock> result = textRecognizer.detect(visionFrame);
                            Log.d("CameraIDRecognizer", "Recognized " + visionFrame.getMetadata().getId() + ": " + (System.currentTimeMillis() - visionFrame.getMetadata().getTimestampMillis()));
                            for (int i = 0; i < result.size(); i++) {
                                TextBlock textBlock = result.valueAt(i);
                                Log.v("CameraIDRecognizer", "Detection " + i + ": " + textBlock.getValue());
                                // Maps look-alike letters to digits, then keeps only '-', 'd',
                                // digits and newlines. B and b are replaced before lowercasing, so
                                // they map to different digits. Example: "Id 12O-45l7" becomes
                                // "1d120-4517", in which the pattern finds "120-4517".
                                String search = textBlock.getValue()
                                    .replaceAll("B", "8")
                                    .replaceAll("b", "6")
                                    .toLowerCase()
                                    .replaceAll("i|l", "1")
                                    .replaceAll("o", "0")
                                    .replaceAll("[^-d\\d\\n]", "");

                                Matcher matcher = DEVICE_ID_PATTERN.matcher(search);
                                if (matcher.find()) {
                                    String deviceId = matcher.group(1);
                                    Log.i("CameraIDRecognizer", "Found DeviceId: " + deviceId);
                                    // Emitted from the executor thread; the first matching block
                                    // ends the scan of this frame's results.
                                    emitter.onNext(deviceId);
                                    break;
                                }
                            }
                        });
                    } else if (bestFrame == null || bestFrame.getSharpness() < frame.getSharpness()) {
                        this.bestFrame = frame;
                        Log.d("CameraIDRecognizer", "Set best frame to " + bestFrame.getSharpness() + " " + bestFrame.getSequence());
                    }
                }, emitter::onError, emitter::onCompleted);
        }).doOnUnsubscribe(this::releaseCamera);
    }

    private void releaseCamera() {
        // The camera is closed and the recognition thread shut down only while a frame subscription
        // exists. Nulling each field keeps a second call from acting again.
        if (this.frameSubscription != null) {
            if (cameraSession != null) {
                cameraSession.closeCamera();
                cameraSession = null;
            }
            this.frameSubscription.unsubscribe();
            this.frameSubscription = null;
            // shutdown lets a detection that is already running finish, and refuses new tasks.
            this.frameExecutor.shutdown();
        }
        // The view is removed even when no scan started.
        if (textureView != null) { container.removeView(textureView); textureView = null; }
    }

    /**
     * Adds the preview view and picks a back-camera config with autofocus and the requested
     * preview size. It then chains opening, binding, preview start and a frame request every 50
     * ms.
     */
    private Observable<SharpnessFrame> createFrameStream() {
        this.textureView = new TextureView(getContext());
        this.textureView.setFitsSystemWindows(true);
        this.container.addView(this.textureView, 0);

        RxCameraConfigChooser configChooser = RxCameraConfigChooser.obtain();
        configChooser.useBackCamera();
        configChooser.setPreferPreviewSize(new Point(previewWidth, previewHeight), true);
        configChooser.setAutoFocus(true);
        RxCameraConfig cameraConfig = configChooser.get();
        // Set before the camera opens; taps until then reach focusOn, which returns early while
        // isCameraOpen is false.
        this.textureView.setOnTouchListener(this::onTouch);
        // observeOn moves cropping and sharpness scoring to a computation thread. Each
        // onBackpressureDrop discards frames that downstream hasn't requested, so slow processing
        // skips frames instead of queueing them.
        return RxCamera.open(getContext(), cameraConfig)
            .flatMap((RxCamera camera) -> camera.bindTexture(this.textureView))
            .flatMap((RxCamera camera) -> camera.startPreview())
            .doOnNext(this::onCameraOpened)
            .flatMap((RxCamera camera) -> camera.request().periodicDataRequest(50L))
            .onBackpressureDrop(frame -> Log.d("CameraIDRecognizer", "DROP FRAME 1!!"))
            .observeOn(rx.schedulers.Schedulers.computation())
            .onBackpressureDrop(frame -> Log.d("CameraIDRecognizer", "DROP FRAME 2!!"))
            .map(this::toFrame)
            .onBackpressureDrop(frame -> Log.d("CameraIDRecognizer", "DROP FRAME 3!!"));
    }

    /**
     * The sizes must be stored before subscription, since createFrameStream and toFrame read them.
     * The returned observable is cold: the camera opens only on subscribe.
     */
    public Observable<String> scanForId(int previewWidth, int previewHeight, int viewWidth, int viewHeight) {
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        return this.scanForIdOnce();
    }

    /// Is the camera actively in use?
    public synchronized boolean isCameraOpen() {
        // Needs both a session, which is set once the preview starts, and RxCamera reporting the
        // camera as open.
        return cameraSession != null && cameraSession.isOpenCamera();
    }

    /**
     * Returns an empty observable when the camera is closed; otherwise it requests the opposite
     * flash state. torchOn flips only when the action emits, and the emitted value is the new
     * state, such as true after turning on.
     */
    public Observable<Boolean> toggleTorch() {
        if (!isCameraOpen()) {
            return Observable.empty();
        }
        return cameraSession.action().flashAction(!this.torchOn).map((RxCamera camera) -> this.torchOn = !this.torchOn);
    }

    /**
     * Holds a cropped Y-plane frame with its size, its sequence number and a sharpness score
     * computed once in the constructor; the byte array is kept as passed, not copied.
     */
    public static class SharpnessFrame {
        final byte[] data;
        final double sharpness;
        final int width;
        final int height;
        final int sequence;

        public SharpnessFrame(byte[] data, int width, int height, int sequence) {
            this.data = data;
            this.width = width;
            this.height = height;
            this.sequence = sequence;
            // Assigned last, because computeSharpness reads data, width and height.
            this.sharpness = computeSharpness();
        }

        // Variance of the Laplacian of the frame.
        private double computeSharpness() {
            // The Laplacian of each interior pixel feeds a running variance, and a flat image
            // scores 0. Border pixels are skipped, so n = (width - 2) * (height - 2). With n = 1
            // the result is 0/0 = NaN, which fails both the < 20 check and the > 30 check.
            double sharpnessVariance = 0;
            double mean = 0;
            int n = 0;
            for (int x = 1; x < this.width - 1; ++x) {
                for (int y = 1; y < this.height - 1; ++y) {
                    ++n;
                    // 0xff masks each byte to 0..255, since Java bytes are signed.
                    int center = (0xff & this.data[y * this.width + x]) * 4;
                    double delta = center
                        - (0xff & data[(y - 1) * width + x])
                        - (0xff & data[(y + 1) * width + x])
                        - (0xff & data[y * width + x - 1])
                        - (0xff & data[y * width + x + 1]);
                    // Welford's method for the running variance
                    double delta2 = delta - mean;
                    mean += delta2 / n;
                    // Accumulates the sum of squared deviations; dividing by n - 1 below gives the
                    // sample variance.
                    sharpnessVariance += delta2 * (delta - mean);
                }
            }

            return sharpnessVariance / (n - 1);
        }

        /**
         * Returns the stored array itself, so changes made through it alter this frame.
         */
        public byte[] getData() {
            return data;
        }

        public int getHeight() {
            return height;
        }

        public int getSequence() {
            return sequence;
        }

        public double getSharpness() {
            return sharpness;
        }

        public int getWidth() {
            return width;
        }
    }
}
