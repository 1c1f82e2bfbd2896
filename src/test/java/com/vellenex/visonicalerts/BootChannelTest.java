/*
 * Exercises MainActivity's "boot" message channel as Dart would, through DartSide.send, using
 * lenient JSON messages tagged by type. SharedPreferences are seeded before DartSide starts the
 * activity, and the replies are checked against those stored values. The locale steps run in
 * order: load the default, set a locale, reload it, then inspect the activity's restart. Legacy
 * login values are loaded, cleared and loaded again to show they end up empty.
 */
package com.vellenex.visonicalerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BootChannelTest {
    /**
     * An unterminated prefix: each send appends the message name, the closing quote, any extra
     * fields and the brace.
     */
    private static final String BOOT = "{type:'com.vellenex.user_app.";

    @After
    public void tearDown() {
        com.vellenex.configurator.KeypadHarness.tearDownHost();
    }

    /** The saved session, the app locale (load, set and restart) and the legacy login. */
    @Test
    public void bootRestoresSessionLocaleAndLegacyLogin() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Written before new DartSide() starts MainActivity, so the restore reply can return
        // exactly these values.
        app.getSharedPreferences("LOGIN_PREF", 0).edit().putString("EMAIL_PREF", "ann@x").putString("USER_TOKEN_PREF", "tok")
                .putString("HOST_ADDRESS_PREF", "srv.example").putFloat("VERSION_PREF", 2.5f).commit();
        app.getSharedPreferences("prefs", 0).edit().putString("auth.login", "old@x").putString("auth.host", "oldhost").commit();
        DartSide dart = new DartSide();

        JSONObject restore = (JSONObject) dart.send("boot", BOOT + "LOAD_RESTORE_INFO'}");
        assertEquals("ann@x tok srv.example 2.5", restore.get("email") + " " + restore.get("user_token") + " "
                + restore.get("host") + " " + restore.get("version"));

        // Before any SET_APP_LOCALE, the reply reports Robolectric's default en_US and flags it as
        // the system default.
        assertEquals("{\"locale\":\"en_US\",\"isSystemDefaultLocaleUsed\":true}", locale(dart));
        assertEquals("no reply", dart.send("boot", BOOT + "SET_APP_LOCALE',locale:'fr_CA'}"));
        // fr_CA comes back as plain fr, because the country is dropped when matching.
        assertEquals("{\"locale\":\"fr\",\"isSystemDefaultLocaleUsed\":false}", locale(dart));
        assertEquals(Locale.FRENCH, Locale.getDefault());
        // Setting the locale finishes the activity and starts two activities. The first repeats
        // the activity's own intent; the second launches MainActivity with CLEAR_TOP.
        assertTrue(dart.activity.isFinishing());
        assertTrue(shadowOf(dart.activity).getNextStartedActivity().filterEquals(dart.activity.getIntent()));
        Intent launcher = shadowOf(dart.activity).getNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, launcher.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());

        assertEquals("old@x", dart.send("boot", BOOT + "LOAD_NATIVE_LEGACY_EMAIL'}"));
        assertEquals("oldhost", dart.send("boot", BOOT + "LOAD_NATIVE_LEGACY_HOST'}"));
        assertEquals("cleared", dart.send("boot", BOOT + "CLEAR_NATIVE_LEGACY_EMAIL'}"));
        assertEquals("cleared", dart.send("boot", BOOT + "CLEAR_NATIVE_LEGACY_HOST'}"));
        // Once cleared, a legacy value loads as an empty string rather than as no reply.
        assertEquals("", dart.send("boot", BOOT + "LOAD_NATIVE_LEGACY_EMAIL'}"));
        assertEquals("", dart.send("boot", BOOT + "LOAD_NATIVE_LEGACY_HOST'}"));
    }

    /** Locale matching: country dropped, case ignored, the test variant only by its exact tag, no match is the default. */
    @Test
    public void setAppLocaleMatchesLanguageTags() throws Exception {
        DartSide dart = new DartSide();
        // Traced: pt_BR loses its country and becomes pt; EN matches en ignoring case; en_test_US
        // is kept whole; xx_YY matches nothing and falls back to the default en_US.
        String[][] cases = {
                {"pt_BR", "{\"locale\":\"pt\",\"isSystemDefaultLocaleUsed\":false}"},
                {"EN", "{\"locale\":\"en\",\"isSystemDefaultLocaleUsed\":false}"},
                {"en_test_US", "{\"locale\":\"en_test_US\",\"isSystemDefaultLocaleUsed\":false}"},
                {"xx_YY", "{\"locale\":\"en_US\",\"isSystemDefaultLocaleUsed\":true}"}};
        for (String[] c : cases) {
            dart.send("boot", BOOT + "SET_APP_LOCALE',locale:'" + c[0] + "'}");
            // The requested tag is the assertion message, so a failure names its case.
            assertEquals(c[0], c[1], locale(dart));
        }
    }

    private static String locale(DartSide dart) throws Exception {
        // The reply JSONObject is compared as text, so both the key order and the value types must
        // match.
        return dart.send("boot", BOOT + "LOAD_APP_LOCALE'}").toString();
    }
}
