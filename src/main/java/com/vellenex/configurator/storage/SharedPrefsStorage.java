/*
 * Persists app data in SharedPreferences and in private files. Host and login live in "prefs", and
 * keypad values and the sound flag live in "prefs.keypad". Each host and login pair has its own
 * panel-list file. Each host, login and panel has a file holding a JSON list of saved
 * configurations, and each configuration's content sits in its own UUID-named file. Every panel or
 * configuration access first has SharedPrefsMigrator move data out of the mixed-case file name,
 * then opens the lowercased one. Lists are stored with Gson and rewritten whole on each change.
 */
package com.vellenex.configurator.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

public final class SharedPrefsStorage implements Storage {
    private final Context context;

    public SharedPrefsStorage(Context context) {
        this.context = context;
    }

    private void saveConfigurations(String panel, List<StoredConfiguration> configurations) {
        // apply writes asynchronously; the whole list is serialized and replaces the previous
        // value.
        getConfigPrefs(panel).edit().putString("configurations", new Gson().toJson(configurations)).apply();
    }

    private void writeFile(String file, String text) throws IOException {
        // MODE_PRIVATE replaces any existing file of that name; getBytes encodes with the platform
        // default charset.
        final FileOutputStream outputStream = context.openFileOutput(file, Context.MODE_PRIVATE);
        outputStream.write(text.getBytes());
        outputStream.close();
    }

    private SharedPreferences getConfigPrefs(String panel) {
        if (panel == null) {
            // Thrown before any name is built, so no file named with the text "null" for the panel
            // is opened.
            throw new RuntimeException("Can't get panel preferences. Panel isn't set");
        }

        // Example: host "Srv", login "Bob" and panel "P1" migrate "prefs_Srv_Bob_P1" into
        // "prefs_srv_bob_p1", which is then opened.
        SharedPrefsMigrator.migratePrefs(context, PrefsKeys.prefsFileName(getHost(), getLogin(), panel));
        return context.getSharedPreferences(PrefsKeys.lowerPrefsFileName(getHost(), getLogin(), panel), Context.MODE_PRIVATE);
    }

    private List<PanelRecord> parsePanels(String str) {
        final Type type = new PanelRecordListToken(this).getType();
        return new Gson().fromJson(str, type);
    }

    private void deleteFile(String name) {
        context.deleteFile(name);
    }

    @Override
    public StoredConfiguration addConfiguration(String panel, String content, Date date, String name) throws IOException {
        // A random UUID name keeps content files from colliding; the list records only this file
        // name.
        final String fileName = UUID.randomUUID() + ".json";
        final StoredConfiguration configuration = new StoredConfiguration(date, name, fileName);
        // The file is written before the list is touched, so an IOException here leaves the list
        // unchanged.
        this.writeFile(fileName, content);
        final List<StoredConfiguration> configs = this.getConfigurations(panel);
        // Inserting at index 0 keeps the list newest first; Gson decodes into an ArrayList, which
        // allows this in-place insert.
        configs.add(0, configuration);
        this.saveConfigurations(panel, configs);
        return configuration;
    }

    @Override
    public List<PanelRecord> getAllPanels() {
        final List<PanelRecord> panels = new LinkedList<>();
        try {
            // Scans the app's shared_prefs directory, so panels of every stored host and login are
            // returned, not just the current ones.
            final File dir = new File(context.getApplicationInfo().dataDir, "shared_prefs");
            if (dir.isDirectory()) {
                // If listFiles returns null, requireNonNull throws and the outer catch logs it,
                // leaving the list empty.
                final File[] files = Objects.requireNonNull(dir.listFiles());
                for (File file : files) {
                    // Each file is guarded on its own, so one unreadable file is logged and
                    // skipped while the rest are still read.
                    try {
                        final String name = file.getName();
                        // Strip the ".xml" extension to get the preferences name
                        final String key = name.substring(0, name.length() - 4);
                        // Matches both lowercased and mixed-case panel files, so entries not yet
                        // migrated are still read.
                        if (key.startsWith("panels")) {
                            final String json = context.getSharedPreferences(key, Context.MODE_PRIVATE).getString("panels", "[]");
                            final List<PanelRecord> records = this.parsePanels(json);
                            panels.addAll(records);
                        }
                    } catch (Exception ex) {
                        Log.e("StorageManager", "cannot read shared prefs ");
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("StorageManager", "cannot get shared prefs directory");
        }

        // Falls back to the current host and login's list only when the scan found nothing.
        if (panels.isEmpty()) {
            return getPanelsHistory();
        }
        return panels;
    }

    @Override
    public synchronized void setLogin(String login) {
        // apply updates the in-memory copy at once, so a following getLogin, and the file names
        // built from it, already see the new value.
        getAuthPrefs().edit().putString("auth.login", login).apply();
    }

    @Override
    public void setKeypadValue(String key, long value) {
        // Keys get a "keypad_" prefix; getKeypadValue and removeKeypadValue add the same prefix.
        getKeypadPrefs().edit().putLong("keypad_" + key, value).apply();
    }

    @Override
    public void removeConfiguration(String panel, String fileName) {
        final List<StoredConfiguration> configs = this.getConfigurations(panel);

        // Only the first entry with that file name is removed and its content file deleted; the
        // list is saved again even if nothing matched.
        for (Iterator<StoredConfiguration> iterator = configs.iterator(); iterator.hasNext(); ) {
            final StoredConfiguration configuration = iterator.next();
            if (configuration.getFileName().equals(fileName)) {
                this.deleteFile(fileName);
                iterator.remove();
                break;
            }
        }

        this.saveConfigurations(panel, configs);
    }

    @Override
    public void savePanels(List<PanelRecord> panels) {
        getPanelsPrefs().edit().putString("panels", new Gson().toJson(panels)).apply();
    }

    @Override
    public void setSound(boolean enabled) {
        getKeypadPrefs().edit().putBoolean("prefs.sound", enabled).apply();
    }

    @Override
    public String getHost() {
        // Defaults to "", which then goes into file names: with host and login both unset, the
        // panel file is "panels__".
        return getAuthPrefs().getString("auth.host", "");
    }

    @Override
    public void removeKeypadValue(String keyName) {
        getKeypadPrefs().edit().remove("keypad_" + keyName).apply();
    }

    @Override
    public String getLogin() {
        return getAuthPrefs().getString("auth.login", "");
    }

    @Override
    public List<StoredConfiguration> getConfigurations(String panelName) {
        final String json = getConfigPrefs(panelName).getString("configurations", "[]");
        final Type type = new ConfigurationListToken(this).getType();
        // A missing key yields "[]" and therefore an empty list.
        return new Gson().fromJson(json, type);
    }

    @Override
    public Long getKeypadValue(String keyName) {
        final String key = "keypad_" + keyName;
        // contains is checked first, so an absent key returns null rather than the 0 default.
        if (!getKeypadPrefs().contains(key)) {
            return null;
        }
        return getKeypadPrefs().getLong(key, 0);
    }

    @Override
    public boolean isSound() {
        // Sound counts as on until setSound(false) has been stored.
        return getKeypadPrefs().getBoolean("prefs.sound", true);
    }

    @Override
    public String readFile(String file) throws IOException {
        final FileInputStream fis = context.openFileInput(file);
        final StringBuilder sb = new StringBuilder();
        final InputStreamReader isr = new InputStreamReader(fis);
        // Closing the reader also closes isr and fis.
        try (final BufferedReader bufferedReader = new BufferedReader(isr)) {
            // readLine drops line breaks, so a file with the lines "a" and "b" comes back as "ab".
            for (String readString = bufferedReader.readLine(); readString != null; readString = bufferedReader.readLine()) {
                sb.append(readString);
            }
        }
        return sb.toString();
    }

    @Override
    public List<PanelRecord> getPanelsHistory() {
        final String json = getPanelsPrefs().getString("panels", "[]");
        return this.parsePanels(json);
    }

    protected SharedPreferences getPanelsPrefs() {
        // Example: host "Srv" and login "Bob" merge "panels_Srv_Bob" into "panels_srv_bob" before
        // it is opened.
        SharedPrefsMigrator.migratePrefs(context, PrefsKeys.rawPanelsFileName(getHost(), getLogin()));
        return context.getSharedPreferences(PrefsKeys.panelsFileName(getHost(), getLogin()), Context.MODE_PRIVATE);
    }

    @Override
    public synchronized void setHost(String host) {
        getAuthPrefs().edit().putString("auth.host", host).apply();
    }

    protected SharedPreferences getAuthPrefs() {
        // Not scoped by host or login, because it is where those two values are kept.
        return context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    protected SharedPreferences getKeypadPrefs() {
        return context.getSharedPreferences("prefs.keypad", Context.MODE_PRIVATE);
    }
}
