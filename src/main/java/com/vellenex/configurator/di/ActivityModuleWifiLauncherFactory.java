/*
 * Fetches a WifiLauncher from the given ActivityModule and returns it unchanged; the only work
 * added over the module call is Dagger's null check with its fixed message.
 */
package com.vellenex.configurator.di;

import com.vellenex.configurator.wifi.WifiLauncher;

import dagger.internal.Preconditions;

public final class ActivityModuleWifiLauncherFactory {
    /**
     * Calls provideWifiLauncher; a null WifiLauncher throws instead of being returned.
     */
    public static WifiLauncher provideWifiLauncher(ActivityModule instance) {
        WifiLauncher result = instance.provideWifiLauncher();
        Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
        return result;
    }
}
