/*
 * Registers the enrollment_id_scanner method channel and sends its scanId calls to one
 * ScanHandler. That handler is also added as the activity result and permission result listener.
 * Other method names get notImplemented.
 */
package com.vellenex.visonicalerts.enrollment_id_scanner;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

public class EnrollmentIdScannerPlugin implements MethodChannel.MethodCallHandler {
  private ScanHandler handler;
  private final PluginRegistry.Registrar registrar;
  private EnrollmentIdScannerPlugin(PluginRegistry.Registrar registrar, ScanHandler handler) {
    this.handler = handler;
    this.registrar = registrar;
  }

  public static void registerWith(PluginRegistry.Registrar registrar) {
    final MethodChannel channel = new MethodChannel(registrar.messenger(), "enrollment_id_scanner");
    ScanHandler handler = new ScanHandler(registrar.activity());
    registrar.addActivityResultListener(handler);
    registrar.addRequestPermissionsResultListener(handler);
    channel.setMethodCallHandler(new EnrollmentIdScannerPlugin(registrar, handler));
  }

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    // Every call fails with no_activity while there is no foreground activity.
    if (this.registrar.activity() == null) {
      result.error("no_activity", "enrollment_id_scanner plugin requires a foreground activity.", null);
      return;
    }

    if (call.method.equals("scanId")) {
      handler.scanId(call, result);
    } else {
      result.notImplemented();
    }
  }
}
