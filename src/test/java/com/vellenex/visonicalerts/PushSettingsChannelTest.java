/*
 * Drives MainActivity's push-settings MethodChannel through DartSide for one panel at a time: sync
 * from a remote bit mask, save items, read them back, preview and stop a sound, and read the
 * token. Robolectric's ShadowMediaPlayer is set up before DartSide so the preview's player can be
 * inspected. Steps depend on one another: a local save is followed by a remote sync, and the final
 * read shows both. Panel ids are given in two cases ("p1" and "P1") and still address the same
 * settings.
 */
package com.vellenex.visonicalerts;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;

import com.vellenex.configurator.alarm_in.R;
import com.vellenex.visonicalerts.callbacks.ApplicationPrefs;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PushSettingsChannelTest {
    private static final String PREFS = "application_preferences";

    @After
    public void tearDown() {
        com.vellenex.configurator.KeypadHarness.tearDownHost();
    }

    /** Sync from the remote bit mask, save an item, read all, need-to-sync, sound preview and stop, token. */
    @Test
    public void pushSettingsSyncSaveReadPreviewAndToken() throws Exception {
        // Every media source reports a 1000 ms duration and no preparation delay, so the preview
        // player can prepare under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer[] player = {null};
        // Captures the shadow of the player the channel creates, so its source and state can be
        // checked.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
        DartSide dart = new DartSide();
        ((AudioManager) dart.activity.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        // A panel that was never synced needs syncing.
        assertEquals(true, dart.call(PREFS, "needToSyncLocalSettings", "host", "srv", "panelId", "p1"));
        assertEquals(true, dart.call(PREFS, "savePushNotificationsSettingItem", "host", "srv", "panelId", "p1",
                "generalSettingsType", "home_device_trouble", "settingItemType", "enabled", "settingItemValue", "1"));
        // alarms 2, security_open_close 8, camera_trouble 32, online 256, notice 1024; home_device_trouble has no bit
        assertEquals(true, dart.call(PREFS, "syncPushNotificationsSettingWithRemotePushOptions", "host", "srv", "panelId", "p1", "remotePushOptions", 1322));
        // Asked as "P1" after syncing "p1", the answer is false, so panel ids match regardless of
        // case.
        assertEquals(false, dart.call(PREFS, "needToSyncLocalSettings", "host", "srv", "panelId", "P1"));
        JSONObject settings = new JSONObject((String) dart.call(PREFS, "getPushNotificationsSettings", "host", "srv", "panelId", "P1"));
        JSONArray items = settings.getJSONArray("pushNotificationSetting");
        StringBuilder enabled = new StringBuilder();
        for (int i = 0; i < items.length(); i++) {
            enabled.append(items.getJSONObject(i).get("id")).append('=').append(items.getJSONObject(i).get("enabled")).append(' ');
        }
        // Items with a mask bit follow the mask. home_device_trouble has no bit and keeps the 1
        // saved locally beforehand.
        assertEquals("alerts=0 alarms=1 restore=0 security_open_close=1 camera_being_view=0 camera_trouble=1 home_device_on_off=0 "
                + "home_device_trouble=1 online=1 offline=0 notice=1 ", enabled.toString());
        // An item never saved reads back with the defaults: visual type 1, sound and vibration -1,
        // duration 5.
        assertEquals("{\"id\":\"alerts\",\"enabled\":\"0\",\"visualType\":\"1\",\"sound\":\"-1\",\"vibrationType\":\"-1\",\"soundDuration\":5}",
                items.get(0).toString());
        assertEquals("[\"alarm\",\"notification\"]", settings.getJSONObject("soundUris").names().toString());

        assertEquals(true, dart.call(PREFS, "previewPushNotificationSoundByIndex", "soundIndex", "1"));
        shadowOf(getMainLooper()).idle();
        // Index 1 plays R.raw.sound_1, addressed as an android.resource URI under the app's
        // package.
        assertEquals(DataSource.toDataSource("android.resource://com.vellenex.configurator.alarm_in/" + R.raw.sound_1), player[0].getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
        assertEquals(true, dart.call(PREFS, "stopPushNotificationSound"));
        // Stopping ends the player, leaving it in END.
        assertEquals(ShadowMediaPlayer.State.END, player[0].getState());

        ApplicationPrefs.Companion.getInstance(dart.activity).setCurrentSessionToken("push-token");
        // The token comes from the ApplicationPrefs singleton of the running activity.
        assertEquals("push-token", dart.call(PREFS, "getPushNotificationToken"));
    }

    /** Saved items come back in client terms: visual type offset by one and never below 1, sound and vibration off as -1. */
    @Test
    public void settingItemsReadBackAsSaved() throws Exception {
        DartSide dart = new DartSide();
        // Later saves of the same item overwrite earlier ones, so alarms sound 1 and then -1 ends
        // at -1.
        Object[][] saves = {{"alerts", "visualType", "2"}, {"alerts", "sound", "2"}, {"alerts", "vibrationType", "3"},
                {"alerts", "soundDuration", 9}, {"alarms", "visualType", "0"}, {"alarms", "sound", "1"}, {"alarms", "sound", "-1"},
                {"alarms", "vibrationType", "4"}, {"alarms", "vibrationType", "-1"}};
        for (Object[] save : saves) {
            assertEquals(true, dart.call(PREFS, "savePushNotificationsSettingItem", "host", "srv", "panelId", "p2",
                    "generalSettingsType", save[0], "settingItemType", save[1], "settingItemValue", save[2]));
        }
        // written by an older version under the lowercase panel id's name
        Context app = RuntimeEnvironment.getApplication();
        // The file name joins the host's and panel id's String.hashCode values, so it must be
        // built exactly this way for the read to find it.
        app.getSharedPreferences(app.getPackageName() + "_preferences" + "srv".hashCode() + "p2".hashCode() + "restore", 0)
                .edit().putString("restore", "1").commit();
        JSONArray items = new JSONObject((String) dart.call(PREFS, "getPushNotificationsSettings", "host", "srv", "panelId", "p2"))
                .getJSONArray("pushNotificationSetting");
        // Traced: alerts visualType 2 reads back as 2, sound 2, vibration 3, and soundDuration 9
        // as a number.
        assertEquals("{\"id\":\"alerts\",\"enabled\":\"0\",\"visualType\":\"2\",\"sound\":\"2\",\"vibrationType\":\"3\",\"soundDuration\":9}",
                items.get(0).toString());
        // alarms visualType 0 reads back as 1, the floor, and both -1 saves read back as -1.
        assertEquals("{\"id\":\"alarms\",\"enabled\":\"0\",\"visualType\":\"1\",\"sound\":\"-1\",\"vibrationType\":\"-1\",\"soundDuration\":5}",
                items.get(1).toString());
        // The third item, restore, is enabled by the older file written above.
        assertEquals("1", items.getJSONObject(2).get("enabled"));
    }
}
