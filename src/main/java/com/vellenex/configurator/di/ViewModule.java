/*
 * Carries a screen's root View and its PresenterFragment so the screen component can build a
 * KeypadViewImpl. createKeypadView takes all of its inputs as arguments instead of reading the
 * held fields. The view comes back in through getView, and the toolbar controller through
 * provideUi.
 */
package com.vellenex.configurator.di;

import android.view.View;

import com.vellenex.configurator.state.ConnectionState;
import com.vellenex.configurator.storage.Storage;
import com.vellenex.configurator.network.NetworkMonitor;
import com.vellenex.configurator.ui.PresenterFragment;
import com.vellenex.configurator.ui.ToolbarMenuController;
import com.vellenex.configurator.ui.keypad.KeypadView;
import com.vellenex.configurator.ui.keypad.KeypadViewImpl;

public class ViewModule {
    private final View view;
    private final PresenterFragment fragment;

    public ViewModule(View view, PresenterFragment fragment) {
        this.view = view;
        this.fragment = fragment;
    }

    KeypadView createKeypadView(View view,
                                ToolbarMenuController ui,
                                NetworkMonitor networkMonitor,
                                Storage storage,
                                ConnectionState state) {
        return new KeypadViewImpl(view, ui, networkMonitor, storage, state);
    }

    ToolbarMenuController provideUi() {
        // Asked each time it is needed; ViewModuleUiFactory turns a null return into a
        // NullPointerException.
        return fragment.getToolbarMenu();
    }

    View getView() {
        return view;
    }
}
