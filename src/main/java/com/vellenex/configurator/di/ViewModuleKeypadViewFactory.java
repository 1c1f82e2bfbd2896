/*
 * Static bridge from the screen component to ViewModule.createKeypadView. It forwards the view,
 * toolbar controller, network monitor, storage and connection state unchanged, and throws
 * NullPointerException if the module returns null.
 */
package com.vellenex.configurator.di;

import android.view.View;

import com.vellenex.configurator.state.ConnectionState;
import com.vellenex.configurator.storage.Storage;
import com.vellenex.configurator.network.NetworkMonitor;
import com.vellenex.configurator.ui.ToolbarMenuController;
import com.vellenex.configurator.ui.keypad.KeypadView;

import dagger.internal.Preconditions;

public final class ViewModuleKeypadViewFactory {
    public static KeypadView provideKeypadView(ViewModule instance, View view, ToolbarMenuController ui, NetworkMonitor networkMonitor, Storage storage, ConnectionState state) {
        KeypadView result = instance.createKeypadView(view, ui, networkMonitor, storage, state);
        // Keeps the non-null guarantee the presenter relies on when it receives this view.
        Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
        return result;
    }
}
