/*
 * Opens the system Wi-Fi settings screen by starting the standard settings intent from the
 * activity passed to the constructor.
 */
package com.vellenex.configurator.wifi;

import android.app.Activity;
import android.content.Intent;

public class WifiSettingsLauncher implements WifiLauncher {
	private final Activity activity;

	public WifiSettingsLauncher(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void open() {
		activity.startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
	}
}
