/*
 * Static setters that fill KeypadActivity's package-visible fields for navigation, storage and
 * connection state. The bus is not stored directly: injectBus goes through subscribeToBus, so each
 * call also adds a new bus subscription.
 */
package com.vellenex.configurator;

import com.vellenex.configurator.bus.EventBus;
import com.vellenex.configurator.ui.navigation.KeypadNavigator;
import com.vellenex.configurator.state.ConnectionState;
import com.vellenex.configurator.storage.Storage;

public final class KeypadActivityInjector {
	public static void injectNavigation(KeypadActivity target, KeypadNavigator navigation) {
		target.navigation = navigation;
	}

	public static void injectStorage(KeypadActivity target, Storage storage) {
		target.storage = storage;
	}

	public static void injectConnectionState(KeypadActivity target, ConnectionState connectionState) {
		target.connectionState = connectionState;
	}

	public static void injectBus(KeypadActivity target, EventBus bus) {
		target.subscribeToBus(bus);
	}
}
