/*
 * Each registerWith call wraps the given engine in a new ShimPluginRegistry and registers the
 * enrollment id scanner plugin through a Registrar keyed by the plugin's fully qualified class
 * name.
 */
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.shim.ShimPluginRegistry;

/**
 * Registers the app's Flutter plugins with the engine (the file Flutter's tool writes into an app).
 * EnrollmentIdScannerPlugin is a v1 plugin, so it gets a Registrar through the shim registry.
 */
public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine flutterEngine) {
        ShimPluginRegistry shimPluginRegistry = new ShimPluginRegistry(flutterEngine);
        com.vellenex.visonicalerts.enrollment_id_scanner.EnrollmentIdScannerPlugin.registerWith(
                shimPluginRegistry.registrarFor("com.vellenex.visonicalerts.enrollment_id_scanner.EnrollmentIdScannerPlugin"));
    }
}
