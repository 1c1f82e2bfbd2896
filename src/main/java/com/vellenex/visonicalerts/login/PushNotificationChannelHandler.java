/*
 * Answers Flutter method-channel calls about push notifications. These cover previewing and
 * stopping alert sounds through one SoundPlayer, returning the current session token, and reading
 * or writing alert settings keyed by host and panel id through AlertSettings. onMethodCall
 * dispatches on the method name, pulls the named arguments out of the call and hands them to a
 * private method. That method checks them and replies with either the AlertSettings result or a
 * WRONG_ARGUMENT error. A null or unknown method name gets notImplemented. The SoundPlayer is
 * created once in the constructor, so a stop call reaches the same player that an earlier preview
 * on this handler used.
 */
package com.vellenex.visonicalerts.login;

import android.content.Context;

import com.vellenex.visonicalerts.callbacks.ApplicationPrefs;
import com.vellenex.visonicalerts.settings.AlertSettings;
import com.vellenex.visonicalerts.settings.SoundPlayer;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public final class PushNotificationChannelHandler implements MethodChannel.MethodCallHandler {

    private final Context context;
    private final SoundPlayer soundPlayer;

    public PushNotificationChannelHandler(Context context) {
        this.context = context;
        this.soundPlayer = new SoundPlayer(this.context);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        String method = call.method;
        if (method != null) {
            switch (method) {
                case "previewPushNotificationSoundByIndex":
                    // call.argument is generic, so each value is cast to the parameter's type at
                    // the call site; a value of another type throws ClassCastException instead of
                    // producing a WRONG_ARGUMENT reply.
                    previewPushNotificationSound(call.argument("soundIndex"), result);
                    return;
                case "getPushNotificationToken":
                    getPushNotificationToken(result);
                    return;
                case "syncPushNotificationsSettingWithRemotePushOptions":
                    syncPushNotificationsSettingWithRemotePushOptions(call.argument("host"), call.argument("panelId"), call.argument("remotePushOptions"), result);
                    return;
                case "savePushNotificationsSettingItem":
                    savePushNotificationsSettingItem(call.argument("host"), call.argument("panelId"), call.argument("generalSettingsType"), call.argument("settingItemType"), call.argument("settingItemValue"), result);
                    return;
                case "stopPushNotificationSound":
                    stopPushNotificationSound(result);
                    return;
                case "needToSyncLocalSettings":
                    needToSyncLocalSettings(call.argument("host"), call.argument("panelId"), result);
                    return;
                case "getPushNotificationsSettings":
                    getPushNotificationsSettings(call.argument("host"), call.argument("panelId"), result);
                    return;
                default:
                    break;
            }
        }
        result.notImplemented();
    }

    private void needToSyncLocalSettings(String host, String panelId, MethodChannel.Result result) {
        // Checks run host first, then panelId, so when both are missing only the host error is
        // reported; an empty string fails the same as null.
        if (host == null || host.length() == 0) {
            result.error("WRONG_ARGUMENT", "host parameter can't be null", null);
        } else if (panelId == null || panelId.length() == 0) {
            result.error("WRONG_ARGUMENT", "panelId parameter can't be null", null);
        } else {
            result.success(AlertSettings.isUnset(this.context, host, panelId));
        }
    }

    private void stopPushNotificationSound(MethodChannel.Result result) {
        this.soundPlayer.stopSound();
        // Replies true without checking whether anything was playing.
        result.success(true);
    }

    private void previewPushNotificationSound(String soundIndex, MethodChannel.Result result) {
        // The index is passed to playSound as the raw string; beyond being non-empty, its format
        // is not checked here.
        if (soundIndex == null || soundIndex.length() == 0) {
            result.error("WRONG_ARGUMENT", "soundIndex can't be null or empty", null);
            return;
        }
        this.soundPlayer.playSound(soundIndex);
        result.success(true);
    }

    private void syncPushNotificationsSettingWithRemotePushOptions(String host, String panelId, Integer remotePushOptions, MethodChannel.Result result) {
        if (host == null || host.length() == 0) {
            result.error("WRONG_ARGUMENT", "host parameter can't be null", null);
            return;
        } else if (panelId == null || panelId.length() == 0) {
            result.error("WRONG_ARGUMENT", "panelId parameter can't be null", null);
            return;
        } else if (remotePushOptions == null) {
            result.error("WRONG_ARGUMENT", "remotePushOptions parameter can't be null", null);
            return;
        } else {
            // Unboxing happens only after the null check, since intValue on a null Integer would
            // throw NullPointerException.
            int options = remotePushOptions.intValue();
            result.success(AlertSettings.setAllAlertTypes(this.context, host, panelId, options));
            return;
        }
    }

    private void getPushNotificationsSettings(String host, String panelId, MethodChannel.Result result) {
        if (host == null || host.length() == 0) {
            result.error("WRONG_ARGUMENT", "host parameter can't be null", null);
        } else if (panelId == null || panelId.length() == 0) {
            result.error("WRONG_ARGUMENT", "panelId parameter can't be null", null);
        } else {
            result.success(AlertSettings.getPushSettingsJson(this.context, host, panelId));
        }
    }

    private void getPushNotificationToken(MethodChannel.Result result) {
        // No arguments are read; the token is fetched from ApplicationPrefs on every call, not
        // cached here.
        result.success(ApplicationPrefs.Companion.getInstance(this.context).getCurrentSessionToken());
    }

    private void savePushNotificationsSettingItem(String host, String panelId, String generalSettingsType, String settingItemType, Object settingItemValue, MethodChannel.Result result) {
        // Holds the message of the first failed check, so one error path reports it. The order is
        // host, panelId, generalSettingsType, settingItemType. settingItemValue is not checked and
        // may be null.
        String invalidArgument = null;
        if (host == null || host.length() == 0) {
            invalidArgument = "host parameter can't be null";
        } else if (panelId == null || panelId.length() == 0) {
            invalidArgument = "panelId parameter can't be null";
        } else if (generalSettingsType == null || generalSettingsType.length() == 0) {
            invalidArgument = "generalSettingsType parameter can't be null";
        } else if (settingItemType == null || settingItemType.length() == 0) {
            invalidArgument = "settingItemType parameter can't be null";
        }

        if (invalidArgument != null) {
            result.error("WRONG_ARGUMENT", invalidArgument, null);
        } else {
            try {
                result.success(AlertSettings.setSetting(this.context, host, panelId, generalSettingsType, settingItemType, settingItemValue));
            } catch (Exception e) {
                // Any exception from setSetting becomes an EXCEPTION error carrying its message,
                // which can be null.
                result.error("EXCEPTION", e.getMessage(), null);
            }
        }
    }
}
