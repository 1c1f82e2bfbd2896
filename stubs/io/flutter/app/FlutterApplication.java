// Stand-in for Flutter's FlutterApplication: not served. The real one starts loading the engine's
// native code, which this host has none of, so here it is a plain Application.
package io.flutter.app;

import android.app.Application;

public class FlutterApplication extends Application {
}
