/*
 * Builds SharedPreferences file names from host, login and panel, in both as-given and lowercased
 * forms. For example, host "Srv" and login "Bob" give "panels_Srv_Bob" raw and "panels_srv_bob"
 * lowered. The lowercasing methods throw NullPointerException on a null part.
 */
package com.vellenex.configurator.storage;

public final class PrefsKeys {
    public static String panelsFileName(String host, String login) {
        return "panels_" + host.toLowerCase() + "_" + login.toLowerCase();
    }

    public static String prefsFileName(String host, String login, String panel) {
        return "prefs_" + host + "_" + login + "_" + panel;
    }

    public static String rawPanelsFileName(String host, String login) {
        return "panels_" + host + "_" + login;
    }

    public static String lowerPrefsFileName(String host, String login, String panel) {
        return "prefs_" + host.toLowerCase() + "_" + login.toLowerCase() + "_" + panel.toLowerCase();
    }
}
