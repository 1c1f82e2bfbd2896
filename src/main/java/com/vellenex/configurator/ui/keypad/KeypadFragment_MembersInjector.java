package com.vellenex.configurator.ui.keypad;

import com.vellenex.configurator.state.ConnectionState;
import com.vellenex.configurator.ui.ToolbarMenuController;

public final class KeypadFragment_MembersInjector {

    /**
     * Must run before injectShowConfigurationTitle, since showConfigurationTitle reads
     * connectionState.
     */
    public static void injectConnectionState(KeypadFragment instance, ConnectionState connectionState) {
        instance.connectionState = connectionState;
    }

    public static void injectShowConfigurationTitle(KeypadFragment instance, ToolbarMenuController toolbarMenu) {
        // If connectionState is still null here, canSend throws a NullPointerException.
        instance.showConfigurationTitle(toolbarMenu);
    }
}
