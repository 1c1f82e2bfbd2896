package com.vellenex.configurator.di;

import com.vellenex.configurator.bus.EventBus;
import com.vellenex.configurator.ui.navigation.KeypadNavigator;

import dagger.internal.Preconditions;

public final class ActivityModuleFragmentPresenterFactory {
    /**
     * Delegates to provideFragmentHolder, so each call builds a new navigator; null throws.
     */
    public static KeypadNavigator provideFragmentPresenter(ActivityModule instance, EventBus bus) {
        KeypadNavigator result = instance.provideFragmentHolder(bus);
        Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
        return result;
    }
}
