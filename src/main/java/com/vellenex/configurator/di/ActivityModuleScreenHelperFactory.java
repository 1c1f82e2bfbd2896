package com.vellenex.configurator.di;

import com.vellenex.configurator.network.NetworkMonitor;

import dagger.internal.Preconditions;

public final class ActivityModuleScreenHelperFactory {
    /**
     * Delegates to provideScreenHelper, a new WifiNetworkMonitor each call; null throws.
     */
    public static NetworkMonitor provideScreenHelper(ActivityModule instance) {
        NetworkMonitor result = instance.provideScreenHelper();
        Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
        return result;
    }
}
