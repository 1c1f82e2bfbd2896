/*
 * Handles the Flutter share method. It checks that the arguments arrived as a map, maps the type
 * string to a MediaType and passes the values, name and type to a MediaShareCallback set from
 * outside. Any other method name gets notImplemented. If no callback has been set, a valid share
 * call still replies success and nothing is shared.
 */
package com.vellenex.visonicalerts.login;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.List;
import java.util.Map;

public final class ShareMediaChannelHandler implements MethodChannel.MethodCallHandler {
    /**
     * Null until setShareCallback is called; it can be replaced or cleared at any time.
     */
    private MediaShareCallback shareCallback;

    public final void setShareCallback(MediaShareCallback callback) {
        this.shareCallback = callback;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if ("share".equals(call.method)) {
            // Checked before reading any argument, because call.argument only works when the
            // arguments are a Map.
            if (call.arguments instanceof Map) {
                this.shareByType(call.argument("type"), call.argument("values"), call.argument("name"), result);
            } else {
                result.error("WRONG_ARGUMENT", "share method expected", null);
            }
        } else {
            result.notImplemented();
        }
    }

    private void shareByType(String type, List<String> values, String name, MethodChannel.Result result) {
        // An empty list is rejected the same as null; name is not checked and may be null.
        if (values == null || values.isEmpty()) {
            result.error("WRONG_ARGUMENT", "value parameter can't be null", null);
            return;
        }
        if (type != null) {
            // Any other string, or a null type, falls through to UNKNOWN_TYPE.
            switch (type) {
                case "networkImage":
                    notifyShareCallback(values, name, MediaType.IMAGE);
                    result.success(null);
                    return;
                case "networkVideo":
                    notifyShareCallback(values, name, MediaType.VIDEO);
                    result.success(null);
                    return;
            }
        }
        result.error("UNKNOWN_TYPE", "networkVideo or networkImage types were expected, but " + type + " was received", null);
    }

    private void notifyShareCallback(List<String> values, String name, MediaType mediaType) {
        MediaShareCallback callback = this.shareCallback;
        if (callback != null) {
            callback.shareMedia(values, name, mediaType);
        }
    }
}
