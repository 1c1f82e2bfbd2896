package com.vellenex.visonicalerts;

import com.vellenex.configurator.storage.Storage;

import d.b_2;

public final class MainActivityInjector implements b_2<MainActivity> {

    /**
     * Writes the storage straight into the package-visible field that MainActivity's channels
     * read.
     */
    public static void setLegacyPreferences(MainActivity mainActivity, Storage storage) {

        mainActivity.legacyPreferences = storage;
    }

}
