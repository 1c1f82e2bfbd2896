package com.vellenex.configurator.ui.keypad;

import com.vellenex.configurator.state.ConnectionState;
import com.vellenex.configurator.ui.ToolbarMenuController;

public final class KeypadFragment_MembersInjector {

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
