/*
 * Single open call; WifiSettingsLauncher implements it by opening the system Wi-Fi settings.
 */
package com.vellenex.configurator.wifi;

public interface WifiLauncher {
	void open();
}
