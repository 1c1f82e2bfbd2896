/*
 * Captures List<PanelRecord> for Gson when SharedPrefsMigrator merges panel lists.
 */
package com.vellenex.configurator.storage;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class PanelRecordListType extends TypeToken<List<PanelRecord>> {
}
