/*
 * Logs each outgoing frame as hex and sends it whole to the OUT endpoint in one bulk transfer,
 * waiting up to TIMEOUT_MS (1000 ms). The transferred count is not passed back to the caller.
 */
package com.vellenex.configurator.usb;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

import com.vellenex.configurator.util.FileLogger;
import com.vellenex.configurator.util.HexUtils;

public class UsbWriter extends Thread {
    private static int TIMEOUT_MS = 1000;
    private UsbDeviceConnection connection;
    private UsbEndpoint endpoint;

    public UsbWriter(UsbDeviceConnection connection, UsbEndpoint endpoint) {
        this.connection = connection;
        this.endpoint = endpoint;
    }

    public void writeBytes(byte[] data) {
        FileLogger.debug("DeviceWriterThread", HexUtils.toHexString(data));
        this.connection.bulkTransfer(this.endpoint, data, data.length, TIMEOUT_MS);
    }
}
