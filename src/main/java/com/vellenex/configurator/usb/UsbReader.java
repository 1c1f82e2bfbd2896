/*
 * Reads one bulk transfer from the IN endpoint into the buffer, waiting up to 1000 ms, and returns
 * the byte count or a negative value on failure or timeout.
 */
package com.vellenex.configurator.usb;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

public class UsbReader {
    private UsbDeviceConnection connection;
    private UsbEndpoint endpoint;

    public UsbReader(UsbDeviceConnection connection, UsbEndpoint endpoint) {
        this.connection = connection;
        this.endpoint = endpoint;
    }

    public int readBytes(byte[] buffer) {
        return this.connection.bulkTransfer(this.endpoint, buffer, buffer.length, 1000);
    }
}
