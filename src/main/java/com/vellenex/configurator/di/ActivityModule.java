/*
 * Builds activity-scoped objects from one AppCompatActivity. It makes a navigator over the
 * activity's support fragment manager that also takes the event bus, plus a network monitor and a
 * Wi-Fi settings launcher bound to the activity. It also makes a connection state that needs no
 * activity at all. Each provide method constructs a new object on every call.
 */
package com.vellenex.configurator.di;

import androidx.appcompat.app.AppCompatActivity;

import com.vellenex.configurator.bus.EventBus;
import com.vellenex.configurator.ui.navigation.FragmentKeypadNavigator;
import com.vellenex.configurator.ui.navigation.KeypadNavigator;
import com.vellenex.configurator.network.NetworkMonitor;
import com.vellenex.configurator.network.WifiNetworkMonitor;
import com.vellenex.configurator.state.ConnectionState;
import com.vellenex.configurator.state.DefaultConnectionState;
import com.vellenex.configurator.wifi.WifiLauncher;
import com.vellenex.configurator.wifi.WifiSettingsLauncher;

public class ActivityModule {
    /**
     * Held for the module's lifetime; every provider except provideConnectionState reads it.
     */
    private final AppCompatActivity activity;

    public ActivityModule(AppCompatActivity activity) {
        this.activity = activity;
    }

    KeypadNavigator provideKeypadNavigator(EventBus bus) {
        return new FragmentKeypadNavigator(activity.getSupportFragmentManager(), bus);
    }

    NetworkMonitor provideNetworkMonitor() {
        return new WifiNetworkMonitor(activity);
    }

    WifiLauncher provideWifiLauncher() {
        return new WifiSettingsLauncher(activity);
    }

    ConnectionState provideConnectionState() {
        return new DefaultConnectionState();
    }
}
