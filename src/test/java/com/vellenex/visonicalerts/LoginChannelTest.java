/*
 * Drives MainActivity's "login" message channel through DartSide. It covers native info and host,
 * panel lists kept per email and host, stored configurations, native login, and the move of older
 * mixed-case prefs files. In the first test each expected panel list follows from the steps before
 * it, so reordering them changes the results. The second test writes SharedPreferences before
 * DartSide starts the activity, so the old files are there when the panel list is first loaded.
 * The panels and configurations helpers pull the JSON array out of a reply for exact text
 * comparison.
 */
package com.vellenex.visonicalerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginChannelTest {
    /**
     * An unterminated prefix completed by each message; BOB supplies the closing quote of the
     * type.
     */
    private static final String LOGIN = "{type:'com.vellenex.user_app.";
    /**
     * Mixed-case email and host. Ann's and bob@y's panels are kept apart from Bob's.
     */
    private static final String BOB = "',email:'Bob@x',host:'Srv'";

    @After
    public void tearDown() {
        com.vellenex.configurator.KeypadHarness.tearDownHost();
    }

    /** Native info and host, panel history, panel lists, configurations, native login. */
    @Test
    public void loginChannelKeepsPanelsAndConfigurations() throws Exception {
        DartSide dart = new DartSide();
        // NATIVE_SET_HOST_INFO sends no reply, but the host it sets appears as contract.host in
        // the next reply.
        assertEquals("no reply", dart.send("login", LOGIN + "NATIVE_SET_HOST_INFO',host_address:'h2'}"));
        JSONObject info = (JSONObject) dart.send("login", LOGIN + "LOAD_NATIVE_INFO'}");
        assertEquals("com.vellenex.user_app.NATIVE_INFO_LOADED com.vellenex.configurator.alarm_in localhost h2",
                info.get("type") + " " + info.get("app_type") + " " + info.get("default_host") + " "
                        + info.getJSONObject("contract").get("host"));
        // app_id is 36 characters of hex digits and dashes, in UUID form.
        assertTrue(info.getString("app_id").matches("[0-9a-f-]{36}"));

        dart.send("login", LOGIN + "ADD_PANEL" + BOB + ",panel_serial:'P1',alias:'Home'}");
        // ADD_PANEL replies with the whole list so far, in insertion order.
        assertEquals("[{\"alias\":\"Home\",\"panel_serial\":\"P1\"},{\"alias\":\"Work\",\"panel_serial\":\"P2\"}]",
                panels(dart.send("login", LOGIN + "ADD_PANEL" + BOB + ",panel_serial:'P2',alias:'Work'}")));
        // RENAME_PANEL replaces P2 with P3 under the new alias and keeps its position.
        assertEquals("[{\"alias\":\"Home\",\"panel_serial\":\"P1\"},{\"alias\":\"Office\",\"panel_serial\":\"P3\"}]",
                panels(dart.send("login", LOGIN + "RENAME_PANEL" + BOB + ",old_panel_serial:'P2',panel_serial:'P3',new_panel_name:'Office'}")));
        String office = "[{\"alias\":\"Office\",\"panel_serial\":\"P3\"}]";
        assertEquals(office, panels(dart.send("login", LOGIN + "REMOVE_PANEL" + BOB + ",panel_serial:'P1'}")));
        // Another email under the same host has no panels.
        assertEquals("[]", panels(dart.send("login", LOGIN + "LOAD_PANEL_LIST',email:'bob@y',host:'Srv'}")));
        JSONObject history = (JSONObject) dart.send("login", LOGIN + "LOAD_PANEL_LIST" + BOB + "}");
        assertEquals("com.vellenex.user_app.PANEL_LIST_LOADED" + office, history.get("type") + panels(history));
        dart.send("login", LOGIN + "ADD_PANEL',email:'ann@x',host:'Srv',panel_serial:'P8',alias:'Lake'}");
        JSONObject all = (JSONObject) dart.send("login", LOGIN + "LOAD_ALL_PANELS" + BOB + "}");
        assertEquals("com.vellenex.user_app.ALL_PANELS_LOADED", all.get("type"));
        // LOAD_ALL_PANELS also returns Ann's panel. Only containment is checked because the order
        // across accounts is not asserted.
        assertTrue(panels(all), panels(all).contains(office.substring(1, office.length() - 1))
                && panels(all).contains("{\"alias\":\"Lake\",\"panel_serial\":\"P8\"}"));

        String changed = "{\"type\":\"com.vellenex.user_app.CONFIGURATION_LIST_CHANGED\",\"panel_serial\":\"P3\"}";
        // Storing a configuration replies with a list-changed message for that panel.
        assertEquals(changed, dart.send("login", LOGIN + "STORE_CONFIGURATION" + BOB
                + ",panel_serial:'P3',date_timestamp:1000,comment:'first',json:'{}'}").toString());
        dart.send("login", LOGIN + "STORE_CONFIGURATION" + BOB + ",panel_serial:'P3',date_timestamp:2000,comment:'second',json:'{}'}");
        JSONArray configurations = configurations(dart, "P3");
        // The list is newest first: the 2000 entry comes before the 1000 one.
        assertEquals("2000 second, 1000 first", configurations.getJSONObject(0).get("date") + " "
                + configurations.getJSONObject(0).get("comment") + ", " + configurations.getJSONObject(1).get("date") + " "
                + configurations.getJSONObject(1).get("comment"));
        String second = configurations.getJSONObject(0).toString();
        // Deletes the older entry by its persistent_id; only the newer one remains.
        assertEquals(changed, dart.send("login", LOGIN + "DELETE_CONFIGURATION" + BOB + ",panel_serial:'P3',persistent_id:'"
                + configurations.getJSONObject(1).get("persistent_id") + "'}").toString());
        assertEquals("[" + second + "]", configurations(dart, "P3").toString());

        assertEquals("no reply", dart.send("login", LOGIN + "NATIVE_LOGIN',panel_id:'PX'}"));
        // NATIVE_LOGIN stores panel_id under PANEL_ID_PREF in LOGIN_PREF.
        assertEquals("PX", dart.activity.getSharedPreferences("LOGIN_PREF", 0).getString("PANEL_ID_PREF", null));
        assertEquals("no reply", dart.send("login", LOGIN + "NATIVE_LOGOUT'}"));
    }

    /** Mixed-case prefs files move to lowercase names; panels merge, old first, same display name (any case) once. */
    @Test
    public void mixedCasePrefsMigrateAndPanelsMerge() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The same Bob account under a mixed-case file name and a lowercase one (next line). Ann
        // has only a mixed-case file.
        app.getSharedPreferences("panels_Srv_Bob@x", 0).edit().putString("panels", "[{name:'P1',label:'Home'},{name:'P2',label:''}]").commit();
        app.getSharedPreferences("panels_srv_bob@x", 0).edit().putString("panels", "[{name:'P9',label:'HOME'},{name:'p2'},{name:'P3',label:'Cabin'}]").commit();
        app.getSharedPreferences("panels_Srv_Ann", 0).edit().putString("panels", "[{name:'P5',label:'Lake'}]").commit();
        app.getSharedPreferences("prefs_Srv_Bob@x_P7", 0).edit().putString("configurations", "[{date:5,name:'c',fileName:'f.json'}]").commit();
        DartSide dart = new DartSide();

        // The old file comes first, giving P1 Home and P2 with an empty alias. From the lowercase
        // file, P9 is dropped because HOME matches Home ignoring case, p2 is dropped against P2,
        // and P3 Cabin is added. Stored name becomes panel_serial and label becomes alias.
        assertEquals("[{\"alias\":\"Home\",\"panel_serial\":\"P1\"},{\"alias\":\"\",\"panel_serial\":\"P2\"},{\"alias\":\"Cabin\",\"panel_serial\":\"P3\"}]",
                panels(dart.send("login", LOGIN + "LOAD_PANEL_LIST" + BOB + "}")));
        // The mixed-case file is emptied once its panels have moved.
        assertTrue(app.getSharedPreferences("panels_Srv_Bob@x", 0).getAll().isEmpty());
        assertEquals("[{\"alias\":\"Lake\",\"panel_serial\":\"P5\"}]",
                panels(dart.send("login", LOGIN + "LOAD_PANEL_LIST',email:'Ann',host:'Srv'}")));
        // Older configuration fields come back renamed: name as comment and fileName as
        // persistent_id.
        assertEquals("[{\"date\":5,\"comment\":\"c\",\"persistent_id\":\"f.json\"}]", configurations(dart, "P7").toString());
    }

    private static String panels(Object reply) throws Exception {
        return ((JSONObject) reply).get("panels").toString();
    }

    private static JSONArray configurations(DartSide dart, String panel) throws Exception {
        return ((JSONObject) dart.send("login", LOGIN + "LOAD_CONFIGURATION_LIST" + BOB + ",panel_serial:'" + panel + "'}"))
                .getJSONArray("configurations");
    }
}
