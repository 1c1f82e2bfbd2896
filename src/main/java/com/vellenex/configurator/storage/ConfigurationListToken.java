/*
 * Captures List<StoredConfiguration> as a runtime Type so Gson can read the configuration list
 * that SharedPrefsStorage keeps per panel.
 */
package com.vellenex.configurator.storage;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class ConfigurationListToken extends TypeToken<List<StoredConfiguration>> {
    final SharedPrefsStorage storage;

    ConfigurationListToken(SharedPrefsStorage storage) {
        this.storage = storage;
    }
}
