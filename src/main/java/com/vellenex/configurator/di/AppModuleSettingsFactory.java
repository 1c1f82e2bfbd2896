package com.vellenex.configurator.di;

import com.vellenex.configurator.bus.EventBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * get() builds a new EventBus each call; caching happens only in DoubleCheck.
 */
public final class AppModuleSettingsFactory implements Factory<EventBus> {
    private final AppModule module;

    public AppModuleSettingsFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public EventBus get() {
        return provideSettings(module);
    }

    public static AppModuleSettingsFactory create(AppModule module) {
        return new AppModuleSettingsFactory(module);
    }

    /**
     * A null result throws rather than reaching injection.
     */
    public static EventBus provideSettings(AppModule instance) {
        EventBus result = instance.provideSettings();
        Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
        return result;
    }
}
