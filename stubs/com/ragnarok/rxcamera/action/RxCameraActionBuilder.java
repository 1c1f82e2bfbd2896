// Stand-in for RxCamera's action builder (com.ragnarok.rxcamera.action.RxCameraActionBuilder): not
// served; focus, metering and torch requests applied to the camera's parameters.
package com.ragnarok.rxcamera.action;

import android.hardware.Camera;

import com.ragnarok.rxcamera.RxCamera;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public final class RxCameraActionBuilder {
    private final RxCamera rxCamera;

    public RxCameraActionBuilder(RxCamera rxCamera) {
        this.rxCamera = rxCamera;
    }

    /** Focuses on the areas; emits when the camera reports focus, fails when it reports none. */
    public Observable<RxCamera> areaFocusAction(List<Camera.Area> focusAreas) {
        return setParameters(parameters -> {
            parameters.setFocusAreas(focusAreas);
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }).flatMap(session -> Observable.<RxCamera>create(subscriber -> rxCamera.getNativeCamera().autoFocus((success, c) -> {
            if (success) {
                subscriber.onNext(session);
                subscriber.onCompleted();
            } else {
                subscriber.onError(new IllegalStateException("Focus failed"));
            }
        })));
    }

    /** Meters on the areas. */
    public Observable<RxCamera> areaMeterAction(List<Camera.Area> meteringAreas) {
        return setParameters(parameters -> parameters.setMeteringAreas(meteringAreas));
    }

    /** Turns the torch on or off. */
    public Observable<RxCamera> flashAction(boolean torchOn) {
        return setParameters(parameters -> parameters.setFlashMode(
                torchOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF));
    }

    private Observable<RxCamera> setParameters(Action1<Camera.Parameters> change) {
        return Observable.fromCallable(() -> {
            Camera camera = rxCamera.getNativeCamera();
            Camera.Parameters parameters = camera.getParameters();
            change.call(parameters);
            camera.setParameters(parameters);
            return rxCamera;
        });
    }
}
