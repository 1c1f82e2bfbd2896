/*
 * Exposes AppModule's EventBus in two ways: as a Factory<EventBus> made by create, whose get
 * forwards to the static provideEventBus, or by calling that static method directly. Both routes
 * share the one null check.
 */
package com.vellenex.configurator.di;

import com.vellenex.configurator.bus.EventBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * get() builds a new EventBus each call; caching happens only in DoubleCheck.
 */
public final class AppModuleEventBusFactory implements Factory<EventBus> {
    /**
     * The same module is asked again on every get; nothing from an earlier call is kept here.
     */
    private final AppModule module;

    public AppModuleEventBusFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public EventBus get() {
        return provideEventBus(module);
    }

    public static AppModuleEventBusFactory create(AppModule module) {
        return new AppModuleEventBusFactory(module);
    }

    /**
     * A null result throws rather than reaching injection.
     */
    public static EventBus provideEventBus(AppModule instance) {
        EventBus result = instance.provideEventBus();
        Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
        return result;
    }
}
