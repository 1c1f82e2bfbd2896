/*
 * Moves SharedPreferences entries from a mixed-case file name to its lowercased name, merging the
 * panel list instead of overwriting it. migratePrefs reads every entry of the old file and passes
 * each, via copyAllPrefs, to copyPref, which writes it into the new file by type. The old file is
 * then cleared. SharedPrefsStorage runs this on every access, so once a file is emptied, later
 * calls stop at the empty check.
 */
package com.vellenex.configurator.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class SharedPrefsMigrator {
    /**
     * A "[]" on either side returns the other string unchanged, so no decoding happens when one
     * list is empty.
     */
    private static String mergePanels(String oldPanels, String newPanels) {
        if ("[]".equals(newPanels)) {
            return oldPanels;
        }

        if ("[]".equals(oldPanels)) {
            return newPanels;
        }

        final Type panelsType = new PanelRecordListType().getType();
        final List<PanelRecord> oldPanelsList = new Gson().fromJson(oldPanels, panelsType);
        final List<PanelRecord> newPanelsList = new Gson().fromJson(newPanels, panelsType);
        final List<PanelRecord> all = new ArrayList<>();

        // Old entries keep their order and all come first; new entries are appended after them.
        all.addAll(oldPanelsList);

        // Add only the new panels whose display name isn't among the old ones
        for (PanelRecord newPanel : newPanelsList) {
            boolean exists = false;
            for (PanelRecord old : oldPanelsList) {
                // Matching is case-insensitive on display names: old ["Home"] and new ["home",
                // "Garage"] merge to ["Home", "Garage"]. New entries are checked only against the
                // old list, not against each other.
                if (newPanel.getDisplayName().equalsIgnoreCase(old.getDisplayName())) {
                    exists = true;
                }
            }
            if (!exists) {
                all.add(newPanel);
            }
        }

        return new Gson().toJson(all);
    }

    @SuppressWarnings("ConstantConditions")
    static void migratePrefs(Context context, String oldFileName) {
        // Only a name containing uppercase letters has a separate target; for a lowercase name,
        // the old and new files would be the same file.
        if (oldFileName.equals(oldFileName.toLowerCase())) {
            return; // It's already migrated
        }

        final SharedPreferences oldPrefs = context.getSharedPreferences(oldFileName, Context.MODE_PRIVATE);
        final Map<String, ?> prefsMap = oldPrefs.getAll();

        if (prefsMap == null || prefsMap.isEmpty()) {
            return; // Nothing to do
        }

        final Set<? extends Map.Entry<String, ?>> oldEntries = prefsMap.entrySet();
        final String newFileName = oldFileName.toLowerCase();
        final SharedPreferences newPrefs = context.getSharedPreferences(newFileName, Context.MODE_PRIVATE);

        copyAllPrefs(oldEntries, newPrefs);
        // Clearing the old file is what makes later calls return early at the empty check; apply
        // writes the change asynchronously.
        oldPrefs.edit().clear().apply();
    }

    private static void copyPref(String key, Object value, SharedPreferences newPrefs) {
        if (value == null || key == null) {
            return;
        }

        final SharedPreferences.Editor edit;
        if ("panels".equals(key)) {
            final String oldPanels = (String) value;
            final String newPanels = newPrefs.getString("panels", "[]");

            value = mergePanels(oldPanels, newPanels);

            // An empty string can come back only through the "[]" short-circuits, when the other
            // side holds "".
            if ("".equals(value)) {
                // Nothing to do
                return;
            }
            edit = newPrefs.edit().putString(key, (String) value);
        } else { // Other preferences
            if (value instanceof String) {
                edit = newPrefs.edit().putString(key, (String) value);
            } else if (value instanceof Boolean) {
                edit = newPrefs.edit().putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                edit = newPrefs.edit().putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                edit = newPrefs.edit().putLong(key, (Long) value);
            } else if (value instanceof Float) {
                edit = newPrefs.edit().putFloat(key, (Float) value);
            } else if (value instanceof Set) {
                // SharedPreferences returns string sets as Set<String>, so this cast matches what
                // getAll produced.
                edit = newPrefs.edit().putStringSet(key, (Set<String>) value);
            } else {
                return;
            }
        }
        // commit writes synchronously, so each entry is on disk before migratePrefs clears the old
        // file.
        edit.commit();
    }

    private static void copyAllPrefs(Set<? extends Map.Entry<String, ?>> oldEntries, SharedPreferences newPrefs) {
        for (Map.Entry<String, ?> oldEntry : oldEntries) {
            copyPref(oldEntry.getKey(), oldEntry.getValue(), newPrefs);
        }
    }
}
