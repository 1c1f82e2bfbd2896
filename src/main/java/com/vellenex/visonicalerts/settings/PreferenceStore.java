/*
 * Opens the shared preferences for one host and panel. The file name joins the package name plus
 * "_preferences", the host address's hash, the panel id's hash and an optional postfix.
 * Upper-case, lower-case and first-letter-capitalised forms of the panel id are probed in that
 * order, and the first name holding any entries is used; with none, the upper-case name is opened.
 * INSTANCE exists, but both methods are static.
 */
package com.vellenex.visonicalerts.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public final class PreferenceStore {
    public static final PreferenceStore INSTANCE = new PreferenceStore();

    private PreferenceStore() {
    }

    private static String getPreferencesName(Context context) {

        return context.getPackageName() + "_preferences";
    }

    @SuppressLint("DefaultLocale")
    @NotNull
    public static SharedPreferences getPreferences(@NotNull Context context, @NotNull String hostAddress, @NotNull String panelId, @Nullable String postfix) {

        // A null postfix adds nothing to the name.
        if (postfix == null) postfix = "";
        // Locale.ENGLISH keeps case mapping independent of the device locale, so e.g. "i"
        // upper-cases to "I" even under a Turkish locale.
        String preferencesName = getPreferencesName(context) + hostAddress.hashCode() + panelId.toUpperCase(Locale.ENGLISH).hashCode() + postfix;
        String oldPreferencesName1 = getPreferencesName(context) + hostAddress.hashCode() + panelId.toLowerCase(Locale.ENGLISH).hashCode() + postfix;
        String oldPreferencesName2 = getPreferencesName(context) + hostAddress.hashCode() + StringsKt.capitalize(panelId).hashCode() + postfix;

        // Use the first of the candidate names whose preferences are not empty
        String existingPreferencesName = null;
        Iterator iterator = Arrays.asList(preferencesName, oldPreferencesName1, oldPreferencesName2).iterator();
        while (iterator.hasNext()) {
            String name = (String) iterator.next();
            Map<String, ?> all = context.getSharedPreferences(name, Context.MODE_PRIVATE).getAll();
            if (!(all == null || all.isEmpty())) {
                existingPreferencesName = name;
                break;
            }
        }

        return context.getSharedPreferences(existingPreferencesName == null ? preferencesName : existingPreferencesName, Context.MODE_PRIVATE);
    }
}
