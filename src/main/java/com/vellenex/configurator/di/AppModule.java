/*
 * Supplies app-wide objects: a new EventBus per call and a SharedPrefsStorage backed by the held
 * Context; any caching is left to the caller.
 */
package com.vellenex.configurator.di;

import android.content.Context;

import com.vellenex.configurator.bus.EventBus;
import com.vellenex.configurator.storage.SharedPrefsStorage;
import com.vellenex.configurator.storage.Storage;

public class AppModule {
    private final Context context;

    public AppModule(Context context) {
        this.context = context;
    }

    EventBus provideEventBus() {
        return new EventBus();
    }

    Storage provideStorage() {
        return new SharedPrefsStorage(context);
    }
}
