/*
 * Starts MainActivity under Robolectric and plays the Dart role on its FlutterEngine's messenger.
 * send posts a JSONObject over a BasicMessageChannel using JSONMessageCodec. call packs key/value
 * varargs into a HashMap and delegates to invoke, which flattens the MethodChannel result, error
 * or notImplemented into one return value. Both return what the reply callback stored by the time
 * the send call returns. A reply delivered later is not seen and reads as "no reply", so tests
 * that expect asynchronous work wait on its side effects instead.
 */
package com.vellenex.visonicalerts;

import com.vellenex.visonicalerts.callbacks.ApplicationPrefs;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.JSONMessageCodec;
import io.flutter.plugin.common.MethodChannel;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The Dart side of MainActivity's channels: it sends messages and method calls as the Flutter UI does. */
final class DartSide {
    final ActivityController<MainActivity> controller;
    final MainActivity activity;
    final BinaryMessenger dart;

    /** Starts MainActivity as in a fresh process: ApplicationPrefs is a process-wide singleton. */
    DartSide() throws ReflectiveOperationException {
        // Clears the singleton field by reflection before the activity starts, so the activity
        // builds a fresh ApplicationPrefs instead of reusing one from an earlier test.
        Field instance = ApplicationPrefs.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Messages sent through this messenger reach the handlers the activity registered on its
        // own engine.
        dart = activity.getFlutterEngine().getDartExecutor().getDartMessenger();
    }

    /** A JSON message (lenient JSON text) on a message channel: the reply, or "no reply". */
    Object send(String channel, String json) throws Exception {
        // A one-slot array lets the reply lambda write the result; the default stays if no reply
        // arrived.
        Object[] reply = {"no reply"};
        // new JSONObject accepts the lenient text used by the tests, such as unquoted keys and
        // single quotes.
        new BasicMessageChannel<>(dart, channel, JSONMessageCodec.INSTANCE).send(new JSONObject(json), r -> reply[0] = r);
        return reply[0];
    }

    /** A method call with named arguments (key, value, ...). */
    Object call(String channel, String method, Object... keyValues) {
        Map<String, Object> args = new HashMap<>();
        // Keys and values alternate. An odd count runs past the end of the array, a non-String key
        // fails the cast, and a repeated key keeps its last value.
        for (int i = 0; i < keyValues.length; i += 2) {
            args.put((String) keyValues[i], keyValues[i + 1]);
        }
        return invoke(channel, method, args);
    }

    /** The result; "error CODE message", "not implemented" or "no reply" otherwise. */
    Object invoke(String channel, String method, Object arguments) {
        Object[] answer = {"no reply"};
        new MethodChannel(dart, channel).invokeMethod(method, arguments, new MethodChannel.Result() {
            public void success(Object result) {
                answer[0] = result;
            }

            public void error(String code, String message, Object details) {
                // The details object is dropped; only the code and message are kept.
                answer[0] = "error " + code + " " + message;
            }

            public void notImplemented() {
                answer[0] = "not implemented";
            }
        });
        return answer[0];
    }
}
