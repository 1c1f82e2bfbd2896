/*
 * Sends each MethodChannel bad or incomplete input through DartSide and compares the flattened
 * outcome. That outcome is either "error CODE message" or "not implemented". The codes and message
 * texts are matched exactly, so rewording any channel's error breaks these tests. Each test builds
 * a new DartSide, which restarts MainActivity with a fresh ApplicationPrefs.
 */
package com.vellenex.visonicalerts;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each channel's answers to unknown methods, missing or bad arguments and failures. */
@RunWith(RobolectricTestRunner.class)
public class ChannelErrorsTest {
    /**
     * The exact string DartSide.invoke returns when a handler calls notImplemented.
     */
    private static final String NOT_IMPLEMENTED = "not implemented";
    /**
     * Name of the channel that serves the push-notification settings.
     */
    private static final String PREFS = "application_preferences";

    @After
    public void tearDown() {
        com.vellenex.configurator.KeypadHarness.tearDownHost();
    }

    @Test
    public void cryptConfigurationAndSmsErrors() throws Exception {
        DartSide dart = new DartSide();
        // checkpw is given no storedPasswordHash here, and that case answers with get_hash_error.
        assertEquals("error get_hash_error Error during get hash.", dart.call("crypt", "checkpw", "password", "s3cret"));
        assertEquals(NOT_IMPLEMENTED, dart.call("crypt", "verify"));
        // No configuration is stored under this persistent id, so the read fails.
        assertEquals("error configuration_read_error Error during reading configuration.",
                dart.call("local_configuration", "load", "persistent_id", "missing.json"));
        assertEquals(NOT_IMPLEMENTED, dart.call("local_configuration", "store"));
        // No activity handling SMS is registered in this test's package manager; ToolChannelsTest
        // registers one to get the success path.
        assertEquals("error device_not_capable The current device is not capable of sending text messages.",
                dart.call("flutter_sms", "sendSMS", "recipients", "123", "message", "hi"));
        assertEquals(NOT_IMPLEMENTED, dart.call("flutter_sms", "sendMMS"));
        // A directory now sits where report.pdf would be written in the cache dir, so saving the
        // document fails. The next check confirms that no viewer is started.
        new java.io.File(dart.activity.getCacheDir(), "report.pdf").mkdirs();
        String pdf = String.valueOf(dart.call("open_pdf", "openDocument", "data", new byte[]{1}));
        org.junit.Assert.assertTrue(pdf, pdf.startsWith("error pdf_save_error "));
        org.junit.Assert.assertNull(org.robolectric.Shadows.shadowOf(dart.activity).getNextStartedActivity());
    }

    @Test
    public void shareAndUsersArgumentErrors() throws Exception {
        DartSide dart = new DartSide();
        // invoke passes a bare String instead of an argument map, which the share handler rejects.
        assertEquals("error WRONG_ARGUMENT share method expected", dart.invoke("share_media_data", "share", "http://x/a.jpg"));
        // An empty values list gets the same answer as a missing one.
        assertEquals("error WRONG_ARGUMENT value parameter can't be null",
                dart.call("share_media_data", "share", "type", "networkImage", "values", Collections.emptyList()));
        assertEquals("error UNKNOWN_TYPE networkVideo or networkImage types were expected, but networkAudio was received",
                dart.call("share_media_data", "share", "type", "networkAudio", "values", Collections.singletonList("http://x/a.mp3")));
        assertEquals(NOT_IMPLEMENTED, dart.call("share_media_data", "send"));

        // An empty panelId counts as missing.
        assertEquals("error WRONG_ARGUMENT panelId parameter can't be null", dart.call("users_management", "getUsersForPanel", "panelId", ""));
        // Each of these three calls omits exactly one of panelId, userId and name, and the error
        // names the one left out.
        assertEquals("error WRONG_ARGUMENT panelId parameter can't be null", dart.call("users_management", "setUserName", "userId", 1, "name", "A"));
        assertEquals("error WRONG_ARGUMENT userId parameter can't be null", dart.call("users_management", "setUserName", "panelId", "p", "name", "A"));
        assertEquals("error WRONG_ARGUMENT name parameter can't be null", dart.call("users_management", "setUserName", "panelId", "p", "userId", 1));
        assertEquals(NOT_IMPLEMENTED, dart.call("users_management", "deleteUser"));
    }

    @Test
    public void pushSettingArgumentErrors() throws Exception {
        DartSide dart = new DartSide();
        // The host is missing while panelId is present, so the error points at host.
        assertEquals("error WRONG_ARGUMENT host parameter can't be null", dart.call(PREFS, "needToSyncLocalSettings", "panelId", "p"));
        assertEquals("error WRONG_ARGUMENT panelId parameter can't be null", dart.call(PREFS, "getPushNotificationsSettings", "host", "h", "panelId", ""));
        assertEquals("error WRONG_ARGUMENT remotePushOptions parameter can't be null",
                dart.call(PREFS, "syncPushNotificationsSettingWithRemotePushOptions", "host", "h", "panelId", "p"));
        assertEquals("error WRONG_ARGUMENT generalSettingsType parameter can't be null",
                dart.call(PREFS, "savePushNotificationsSettingItem", "host", "h", "panelId", "p", "settingItemType", "sound"));
        assertEquals("error WRONG_ARGUMENT settingItemType parameter can't be null",
                dart.call(PREFS, "savePushNotificationsSettingItem", "host", "h", "panelId", "p", "generalSettingsType", "alerts"));
        // Both types pass the argument checks, and the unknown item type "color" then fails under
        // the EXCEPTION code.
        assertEquals("error EXCEPTION Unknown settingItemType: color", dart.call(PREFS, "savePushNotificationsSettingItem",
                "host", "h", "panelId", "p", "generalSettingsType", "alerts", "settingItemType", "color"));
        // An empty soundIndex is reported together with null, in one message.
        assertEquals("error WRONG_ARGUMENT soundIndex can't be null or empty", dart.call(PREFS, "previewPushNotificationSoundByIndex", "soundIndex", ""));
        assertEquals(NOT_IMPLEMENTED, dart.call(PREFS, "getPushNotificationSound"));
    }
}
