/*
 * Link events that UsbComDevice reports on open and UsbReceiver reports on detach.
 */
package com.vellenex.configurator.comm;

public interface ComListener {
    void onConnected();

    void onDisconnected();
}
