package com.vellenex.configurator.ui.keypad;

import com.vellenex.configurator.state.ConnectionState;
import com.vellenex.configurator.ui.ToolbarMenuController;

import d.b_2;

public final class KeypadFragment_MembersInjector implements b_2<KeypadFragmentFactory> {

    /**
     * Must run before injectView, since showConfigurationTitle reads settings.
     */
    public static void injectSettings(KeypadFragmentFactory instance, ConnectionState settings) {
        instance.settings = settings;
    }

    public static void injectView(KeypadFragmentFactory instance, ToolbarMenuController toolbarMenu) {
        // If settings is still null here, canSend throws a NullPointerException.
        instance.showConfigurationTitle(toolbarMenu);
    }
}
