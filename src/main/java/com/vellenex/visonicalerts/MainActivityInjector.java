/*
 * Sets the legacy Storage field of a MainActivity from code outside the activity.
 */
package com.vellenex.visonicalerts;

import com.vellenex.configurator.storage.Storage;

public final class MainActivityInjector {

    public static void setLegacyPreferences(MainActivity mainActivity, Storage storage) {

        mainActivity.legacyPreferences = storage;
    }

}
