// Stand-in for Flutter's FlutterFragmentActivity: not served; there is no Flutter view here. It
// makes the FlutterEngine in onCreate and calls configureFlutterEngine once when first started: the
// real activity does it when its FlutterFragment attaches, which happens on the fragment
// transaction run at onStart, after the subclass's onCreate. Activity and permission results go
// on to the plugins' listeners, as the real one forwards them.
package io.flutter.embedding.android;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Unlike Flutter's FlutterFragmentActivity, this activity is not itself a host for a Flutter view;
 * it only owns the engine and forwards results to it.
 */
public class FlutterFragmentActivity extends FragmentActivity {
    private FlutterEngine flutterEngine;
    private boolean engineConfigured;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!engineConfigured) {
            engineConfigured = true;
            configureFlutterEngine(flutterEngine);
        }
    }

    /**
     * The body is empty here. Flutter's default registers the generated plugins on the engine, so
     * a subclass of this stub must register every plugin itself.
     */
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        flutterEngine.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        flutterEngine.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
