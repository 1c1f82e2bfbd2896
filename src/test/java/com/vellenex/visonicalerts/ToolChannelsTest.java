/*
 * Drives MainActivity's utility MethodChannels through DartSide: SMS compose, PDF viewing, network
 * media sharing, local configuration, users management, bcrypt, push-notification forwarding and
 * direct mode. Outside effects are observed as Robolectric started-activity intents, files read
 * back through the ContentResolver, a local HttpServer and Realm records. Sharing downloads in the
 * background, so its results are awaited with KeypadHarness.await rather than read right after the
 * call.
 */
package com.vellenex.visonicalerts;

import static com.vellenex.configurator.KeypadHarness.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import androidx.loader.app.LoaderManager;

import com.sun.net.httpserver.HttpServer;
import com.vellenex.visonicalerts.core.model.RealmUserRecord;

import io.flutter.plugin.common.MethodChannel;
import io.realm.Realm;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolChannelsTest {
    @After
    public void tearDown() {
        com.vellenex.configurator.KeypadHarness.tearDownHost();
    }

    /** SMS app opened, PDF viewer opened, media downloaded then shared (nothing when a server is down), stored configuration read. */
    @Test
    public void smsPdfShareAndLocalConfiguration() throws Exception {
        DartSide dart = new DartSide();
        MainActivity activity = dart.activity;
        ComponentName sms = new ComponentName("com.example.sms", "com.example.sms.Compose");
        // Registers an activity handling SENDTO smsto, so the device counts as able to send text
        // messages.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(sms);
        IntentFilter smsTo = new IntentFilter(Intent.ACTION_SENDTO);
        smsTo.addCategory(Intent.CATEGORY_DEFAULT);
        smsTo.addDataScheme("smsto");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(sms, smsTo);
        assertEquals("sent", dart.call("flutter_sms", "sendSMS", "recipients", "123;456", "message", "hi"));
        Intent compose = shadowOf(activity).getNextStartedActivity();
        // Recipients stay joined by ";" in the smsto URI, and the message travels as the sms_body
        // extra.
        assertEquals("smsto:123;456 hi", compose.getDataString() + " " + compose.getStringExtra("sms_body"));

        // A successful openDocument replies null. The viewer intent points at content holding the
        // exact bytes that were sent.
        assertNull(dart.call("open_pdf", "openDocument", "data", "%PDF-1".getBytes()));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " application/pdf %PDF-1", view.getAction() + " " + view.getType() + " " + read(activity, view.getData()));

        // Port 0 picks a free port. Each response body echoes its path, so every shared file's
        // content shows which URL it came from.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = ("body of " + exchange.getRequestURI().getPath()).getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            for (String[] kind : new String[][]{{"networkImage", "image/*"}, {"networkVideo", "video/*"}}) {
                assertNull(dart.call("share_media_data", "share", "type", kind[0], "name", "me", "values", Arrays.asList(base + "/a.jpg", base + "/clip")));
                Intent[] chooser = {null};
                // share replies before the downloads finish, so the chooser intent is polled for.
                await("the share chooser", () -> (chooser[0] = shadowOf(activity).getNextStartedActivity()) != null);
                // The chooser wraps ACTION_SEND_MULTIPLE, whose streams follow the order of the
                // values list.
                Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
                List<Uri> files = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                assertEquals(Intent.ACTION_CHOOSER + " " + Intent.ACTION_SEND_MULTIPLE + " " + kind[1] + " body of /a.jpg, body of /clip",
                        chooser[0].getAction() + " " + send.getAction() + " " + send.getType() + " "
                                + read(activity, files.get(0)) + ", " + read(activity, files.get(1)));
            }
            // A URL whose server is down shares nothing, not an empty file.
            assertNull(dart.call("share_media_data", "share", "type", "networkImage", "name", "me", "values", Arrays.asList("http://127.0.0.1:" + closedPort() + "/b.jpg")));
            // Waits until the download loader has finished before checking that nothing was
            // shared.
            await("the media load", () -> !LoaderManager.getInstance(activity).hasRunningLoaders());
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            // Stops the server even when an assertion fails.
            server.stop(0);
        }

        dart.send("login", "{type:'com.vellenex.user_app.STORE_CONFIGURATION',email:'e',host:'h',panel_serial:'P',json:'{\"zone\":1}'}");
        JSONObject list = (JSONObject) dart.send("login", "{type:'com.vellenex.user_app.LOAD_CONFIGURATION_LIST',email:'e',host:'h',panel_serial:'P'}");
        // The persistent_id returned by the login channel is the key that local_configuration
        // loads by.
        String id = list.getJSONArray("configurations").getJSONObject(0).getString("persistent_id");
        assertEquals("{\"zone\":1}", dart.call("local_configuration", "load", "persistent_id", id));
    }

    /** A panel's users listed from the Realm, and one renamed there (not another panel's user of that id). */
    @Test
    public void usersManagementListsAndRenamesUsers() throws Exception {
        DartSide dart = new DartSide();
        user("users-A", 1, "Ann");
        user("users-A", 2, "Bob");
        user("users-B", 1, "Zed");
        // Only users-A's records come back, ordered by userId.
        assertEquals("[{name=Ann, userId=1}, {name=Bob, userId=2}]", dart.call("users_management", "getUsersForPanel", "panelId", "users-A").toString());
        // Renaming replies null. Zed, users-B's user 1, stays unchanged, as the next check shows.
        assertNull(dart.call("users_management", "setUserName", "panelId", "users-A", "userId", 1, "name", "Anna"));
        assertEquals("[{name=Anna, userId=1}, {name=Bob, userId=2}]", dart.call("users_management", "getUsersForPanel", "panelId", "users-A").toString());
        assertEquals("[{name=Zed, userId=1}]", dart.call("users_management", "getUsersForPanel", "panelId", "users-B").toString());
    }

    /** A bcrypt hash that checkpw accepts for its password only. */
    @Test
    public void cryptHashesAndChecksPasswords() throws Exception {
        DartSide dart = new DartSide();
        String hash = (String) dart.call("crypt", "hashpw", "password", "s3cret");
        // Matches bcrypt's $2a$ form at cost 10, followed by 53 characters of salt and hash.
        assertTrue(hash, hash.matches("\\$2a\\$10\\$.{53}"));
        assertEquals(true, dart.call("crypt", "checkpw", "password", "s3cret", "storedPasswordHash", hash));
        assertEquals(false, dart.call("crypt", "checkpw", "password", "s3cret!", "storedPasswordHash", hash));
    }

    /** A VIEW_PUSH_NOTIFICATION intent's info goes to Dart; other intents do not. */
    @Test
    public void pushNotificationIntentReachesDart() throws Exception {
        DartSide dart = new DartSide();
        List<String> received = new ArrayList<>();
        // Stands in for Dart's handler on "notification_info" and records each method and its
        // arguments.
        new MethodChannel(dart.dart, "notification_info").setMethodCallHandler((call, result) -> received.add(call.method + " " + call.arguments));
        dart.controller.newIntent(new Intent("com.vellenex.configurator.alarm_in.intent.action.VIEW_PUSH_NOTIFICATION").putExtra("notification_info", "{\"id\":5}"));
        // A plain VIEW intent carrying the same extra is not forwarded.
        dart.controller.newIntent(new Intent(Intent.ACTION_VIEW).putExtra("notification_info", "{\"id\":6}"));
        assertEquals(Arrays.asList("showNotificationInfo {\"id\":5}"), received);
    }

    /** runDirectMode answers and opens the keypad; another method is not implemented. */
    @Test
    public void runDirectModeOpensTheKeypad() throws Exception {
        DartSide dart = new DartSide();
        // runDirectMode replies null and starts KeypadActivity.
        assertNull(dart.call("direct_mode_connection", "runDirectMode"));
        assertEquals(com.vellenex.configurator.KeypadActivity.class.getName(),
                shadowOf(dart.activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("not implemented", dart.call("direct_mode_connection", "other"));
        // The unimplemented method starts no activity.
        assertNull(shadowOf(dart.activity).getNextStartedActivity());
    }

    /**
     * Writes the record straight to the default Realm so the users channel reads it back from
     * there.
     */
    private static void user(String panelId, int userId, String name) {
        RealmUserRecord user = new RealmUserRecord();
        user.setPanelId(panelId);
        user.setUserId(userId);
        user.setName(name);
        Realm.getDefaultInstance().copyToRealm(user);
    }

    private static int closedPort() throws IOException {
        // Binds a free port and closes it again on return, so the URL built from it points at a
        // port with nothing listening.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private static String read(MainActivity activity, Uri uri) throws Exception {
        // Reads shared or viewed content through the ContentResolver, as a receiving app would.
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            return new String(in.readAllBytes());
        }
    }
}
