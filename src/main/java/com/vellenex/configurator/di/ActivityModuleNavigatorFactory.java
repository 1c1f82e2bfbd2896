package com.vellenex.configurator.di;

import com.vellenex.configurator.wifi.WifiLauncher;

import dagger.internal.Preconditions;

public final class ActivityModuleNavigatorFactory {
    /**
     * Calls provideNavigator; a null WifiLauncher throws instead of being returned.
     */
    public static WifiLauncher provideNavigator(ActivityModule instance) {
        WifiLauncher result = instance.provideNavigator();
        Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
        return result;
    }
}
