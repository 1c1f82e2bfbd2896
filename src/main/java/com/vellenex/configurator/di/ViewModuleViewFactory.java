/*
 * Returns the root View held by a ViewModule, throwing NullPointerException if the module was
 * built with a null view.
 */
package com.vellenex.configurator.di;

import android.view.View;

import dagger.internal.Preconditions;

public final class ViewModuleViewFactory {
    public static View provideView(ViewModule instance) {
        View result = instance.getView();
        Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
        return result;
    }
}
