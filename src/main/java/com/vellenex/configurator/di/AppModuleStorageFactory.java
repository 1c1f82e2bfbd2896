/*
 * Adapts AppModule.provideStorage to Dagger's Factory interface; both get and the static
 * provideStorage call the module and turn a null result into a NullPointerException.
 */
package com.vellenex.configurator.di;

import com.vellenex.configurator.storage.Storage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModuleStorageFactory implements Factory<Storage> {
    private final AppModule module;

    public AppModuleStorageFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Storage get() {
        return provideStorage(module);
    }

    /**
     * DaggerMainComponent wraps the created factory in DoubleCheck, so the module is asked for
     * storage at most once per component.
     */
    public static AppModuleStorageFactory create(AppModule module) {
        return new AppModuleStorageFactory(module);
    }

    public static Storage provideStorage(AppModule instance) {
        Storage result = instance.provideStorage();
        Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
        return result;
    }
}
