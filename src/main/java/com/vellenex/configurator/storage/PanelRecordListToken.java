/*
 * Captures List<PanelRecord> for Gson; SharedPrefsStorage.parsePanels uses it to decode stored
 * panel lists.
 */
package com.vellenex.configurator.storage;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class PanelRecordListToken extends TypeToken<List<PanelRecord>> {
    final SharedPrefsStorage storage;

    PanelRecordListToken(SharedPrefsStorage storage) {
        this.storage = storage;
    }
}
