// Stand-in for Flutter's ShimPluginRegistry: not served; gives v1 plugins a Registrar backed by the
// engine (its activity, its platform messenger, its result listeners).
package io.flutter.embedding.engine.plugins.shim;

import android.app.Activity;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;

public class ShimPluginRegistry implements PluginRegistry {
    private final FlutterEngine flutterEngine;

    public ShimPluginRegistry(FlutterEngine flutterEngine) {
        this.flutterEngine = flutterEngine;
    }

    /**
     * The pluginKey is ignored in this stub, so one key can be registered twice; Flutter's
     * ShimPluginRegistry throws IllegalStateException for a key already in use.
     */
    @Override
    public Registrar registrarFor(String pluginKey) {
        return new Registrar() {
            @Override
            public Activity activity() {
                return flutterEngine.getActivity();
            }

            @Override
            public BinaryMessenger messenger() {
                return flutterEngine.getDartExecutor().getBinaryMessenger();
            }

            @Override
            public Registrar addActivityResultListener(ActivityResultListener listener) {
                flutterEngine.addActivityResultListener(listener);
                return this;
            }

            @Override
            public Registrar addRequestPermissionsResultListener(RequestPermissionsResultListener listener) {
                flutterEngine.addRequestPermissionsResultListener(listener);
                return this;
            }
        };
    }
}
