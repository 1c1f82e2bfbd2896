/*
 * Serves the scanId call in one of two ways. With the camera permission already granted it goes
 * straight to showScan; otherwise the Result is parked in pendingResult until
 * onRequestPermissionsResult starts the scan or answers camera_permission_denied. showScan
 * overlays a container on the activity and waits for its first layout to learn the sizes. It then
 * subscribes to CameraIdRecognizer, and both outcomes remove the container before answering.
 */
package com.vellenex.visonicalerts.enrollment_id_scanner;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Runs an id scan for the enrollment_id_scanner channel: asks for the camera permission when it is
 * missing, shows the camera preview under a CrosshairView over the activity, and answers the first
 * id that CameraIdRecognizer reads inside the crosshair window.
 */
class ScanHandler implements PluginRegistry.ActivityResultListener, PluginRegistry.RequestPermissionsResultListener {
  /**
   * Matched in onRequestPermissionsResult to tell this request apart from others the activity
   * makes.
   */
  private static final int CAMERA_PERMISSION_REQUEST = 4711;
  private final Activity activity;
  /**
   * Set just before the permission request and cleared when its answer arrives, so it is non-null
   * only while a scan waits on the permission.
   */
  private MethodChannel.Result pendingResult;

  ScanHandler(Activity activity) {
    this.activity = activity;
  }

  void scanId(MethodCall call, MethodChannel.Result result) {
    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
      showScan(result);
    } else {
      pendingResult = result;
      ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
    }
  }

  @Override
  public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Returning false lets other listeners handle requests that are not this one, and callbacks
    // that arrive when no scan is waiting.
    if (requestCode != CAMERA_PERMISSION_REQUEST || pendingResult == null) {
      return false;
    }
    MethodChannel.Result result = pendingResult;
    // Cleared before answering, so a repeated callback finds null and returns false instead of
    // answering the same Result twice.
    pendingResult = null;
    // An empty grantResults, as when the request is interrupted, counts as a denial.
    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      showScan(result);
    } else {
      result.error("camera_permission_denied", "Camera permission was not granted.", null);
    }
    return true;
  }

  /** The scan runs over this activity and starts none, so no activity result is for it. */
  @Override
  public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    return false;
  }

  private void showScan(MethodChannel.Result result) {
    FrameLayout container = new FrameLayout(activity);
    CrosshairView crosshair = new CrosshairView(activity);
    container.addView(crosshair, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    // addContentView stacks the container over the activity's current content instead of replacing
    // it, and the crosshair fills the container.
    activity.addContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    // The recognizer needs the preview and crosshair sizes, known once the container is laid out.
    container.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
      @Override
      public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removed first so that only the first layout pass starts a recognizer; later layout
        // changes start nothing.
        container.removeOnLayoutChangeListener(this);
        // The first id ends the scan; unsubscribing closes the camera.
        new CameraIdRecognizer(container)
            .scanForId(container.getWidth(), container.getHeight(), crosshair.getCrosshairWidth(), crosshair.getCrosshairHeight())
            .observeOn(AndroidSchedulers.mainThread())
            .first()
            .subscribe(id -> {
              ((ViewGroup) container.getParent()).removeView(container);
              result.success(id);
            }, error -> {
              ((ViewGroup) container.getParent()).removeView(container);
              // Recognizer errors end here, and so does a stream that completes without any id,
              // since first() then signals NoSuchElementException; the message goes out as the
              // error text.
              result.error("scan_failed", error.getMessage(), null);
            });
      }
    });
  }
}
