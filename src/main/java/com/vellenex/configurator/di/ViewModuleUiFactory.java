/*
 * Fetches the fragment's toolbar menu controller through ViewModule.provideUi and turns a null
 * result into a NullPointerException with a fixed message.
 */
package com.vellenex.configurator.di;

import com.vellenex.configurator.ui.ToolbarMenuController;

import dagger.internal.Preconditions;

public final class ViewModuleUiFactory {
    public static ToolbarMenuController provideUi(ViewModule instance) {
        ToolbarMenuController result = instance.provideUi();
        Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
        return result;
    }
}
