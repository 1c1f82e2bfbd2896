/*
 * Passes the caller's EventBus straight to the module's provideKeypadNavigator, so the navigator
 * is built around whatever bus instance the caller holds. It returns that navigator once Dagger's
 * Preconditions check has ruled out null.
 */
package com.vellenex.configurator.di;

import com.vellenex.configurator.bus.EventBus;
import com.vellenex.configurator.ui.navigation.KeypadNavigator;

import dagger.internal.Preconditions;

public final class ActivityModuleKeypadNavigatorFactory {
    /**
     * Delegates to provideKeypadNavigator, so each call builds a new navigator; null throws.
     */
    public static KeypadNavigator provideKeypadNavigator(ActivityModule instance, EventBus bus) {
        KeypadNavigator result = instance.provideKeypadNavigator(bus);
        Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
        return result;
    }
}
