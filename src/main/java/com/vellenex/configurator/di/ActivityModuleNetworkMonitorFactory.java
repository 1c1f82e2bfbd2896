/*
 * Asks the given ActivityModule for its NetworkMonitor once per call and returns the module's
 * object unchanged, once Dagger's Preconditions check has turned a null answer into an exception.
 */
package com.vellenex.configurator.di;

import com.vellenex.configurator.network.NetworkMonitor;

import dagger.internal.Preconditions;

public final class ActivityModuleNetworkMonitorFactory {
    /**
     * Delegates to provideNetworkMonitor, a new WifiNetworkMonitor each call; null throws.
     */
    public static NetworkMonitor provideNetworkMonitor(ActivityModule instance) {
        NetworkMonitor result = instance.provideNetworkMonitor();
        Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
        return result;
    }
}
