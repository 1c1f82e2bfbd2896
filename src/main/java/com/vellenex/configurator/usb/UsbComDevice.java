/*
 * Implements ComDevice over Android USB host bulk transfers. connect scans attached devices for
 * vendor id 1317 and requests permission. On a grant, UsbReceiver calls openConnection, which
 * claims interface 1, builds a UsbReader and UsbWriter on its endpoints, sets connected and
 * notifies the ComListener. The connected and permissionPending flags, shared with UsbReceiver,
 * keep connect from issuing a second request. close resets both flags, and release also
 * unregisters the receiver, so release must be the last call.
 */
package com.vellenex.configurator.usb;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.vellenex.configurator.comm.ComDevice;
import com.vellenex.configurator.comm.ComListener;
import com.vellenex.configurator.util.FileLogger;

import java.util.HashMap;

public class UsbComDevice implements ComDevice {
    static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
    private  Context context;
    private UsbManager usbManager;
    private PendingIntent permissionIntent;

    UsbDevice device;
    final ComListener listener;
    private boolean forceClaim = true;
    public volatile boolean connected = false;
    volatile boolean permissionPending = false ;

    private final BroadcastReceiver permissionReceiver = new UsbReceiver(this);

    UsbEndpoint outEndpoint = null;
    UsbEndpoint inEndpoint = null;

    private UsbWriter writer;

    private UsbReader reader;

    /** Open from openConnection until close(). */
    private UsbDeviceConnection connection;

    /**
     * Broadcasts arrive from construction until release. Because release unregisters the receiver,
     * a second release makes unregisterReceiver throw IllegalArgumentException.
     */
    public UsbComDevice(Context context, ComListener listener) {
        Log.e("UsbComHandler","Created");
        this.context = context;
        this.listener = listener;
        usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        permissionIntent = PendingIntent.getBroadcast(this.context, 0, new Intent(ACTION_USB_PERMISSION), 0);
        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        context.registerReceiver(permissionReceiver, filter);
    }

    private void findEndpoints(UsbInterface usbInterface) {
        // If an interface has several endpoints in one direction, the last one scanned wins. A
        // direction with no endpoint keeps its earlier value, initially null.
        for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
            if (usbInterface.getEndpoint(i).getDirection() == UsbConstants.USB_DIR_OUT) {
                this.outEndpoint = usbInterface.getEndpoint(i);
                FileLogger.debug("UsbComHandler", "Out Found");
            }
            if (usbInterface.getEndpoint(i).getDirection() == UsbConstants.USB_DIR_IN) {
                this.inEndpoint = usbInterface.getEndpoint(i);
                FileLogger.debug("UsbComHandler", "In Found");
            }
        }
    }

    @Override
    public String getDeviceId() {
        // Null until connect or a permission grant has set device.
        if(device!=null)return String.valueOf(device.getDeviceId());

        return null;
    }

    public void openConnection() {
        Log.d("UsbComHandler", "init reader: " + this.device.toString());
        // Interface index 1 is used, so the device must expose at least two interfaces.
        UsbInterface usbInterface = this.device.getInterface(1);
        findEndpoints(usbInterface);
        UsbDeviceConnection usbConnection = usbManager.openDevice(this.device);
        // On a failed open both flags are cleared and connect runs again, rescanning the devices
        // and issuing a new permission request.
        if (usbConnection == null) {
            Log.e("UsbComHandler", "Couldn't open device after permission granted");
            this.connected = false;
            this.permissionPending = false;
            connect();
            return;
        }
        // With forceClaim true, any kernel driver bound to the interface is detached. If the claim
        // still fails, the connection is closed and connected stays false.
        if (!usbConnection.claimInterface(usbInterface, this.forceClaim)) {
            usbConnection.close();
            return;
        }
        this.connection = usbConnection;
        // reader and writer are set before connected and onConnected, because onConnected starts a
        // ReaderThread that calls read immediately.
        this.reader = new UsbReader(usbConnection, this.inEndpoint);
        this.writer = new UsbWriter(usbConnection, this.outEndpoint);
        this.connected = true;
        this.listener.onConnected();
    }


    public void requestUsbPermission() {
        Log.d("UsbComHandler", "Request Permission " + this.permissionPending);
        usbManager.requestPermission(this.device, this.permissionIntent);
    }

    @Override
    public void close() {
        Log.d("UsbComHandler", "Close Com Handler");
        // The flags are reset and the open connection, with its claimed interface, is closed.
        // Afterwards isConnected is false and connect() may request permission again.
        this.connected = false;
        this.permissionPending = false;
        if (this.connection != null) {
            this.connection.close();
            this.connection = null;
        }
    }

    @Override
    public void connect() {
        // Returns at once while a request is outstanding or a link is open, so repeated attach
        // broadcasts or open calls do not stack permission requests.
        if (this.permissionPending || this.connected) {
            FileLogger.debug("UsbComHandler", "Connect bounced. RequestSend: " + this.permissionPending);
            return;
        }

        HashMap<String, UsbDevice> deviceList;
        try {
            deviceList = usbManager.getDeviceList();
            if (deviceList == null) {
                Log.e("UsbComHandler", "Couldn't get usb devices");
                return;
            }
        } catch (NullPointerException ex) {
            Log.e("UsbComHandler", "Couldn't get usb devices");
            return;
        }

        for (UsbDevice uDevice : deviceList.values()) {
            FileLogger.debug("UsbComHandler", "Found Device " + uDevice.toString());
            // Every matching device is stored in device, so with several matches the last one
            // remains. Only the first match gets a permission request, and UsbReceiver replaces
            // device with the one named in the granted intent.
            if (uDevice.getVendorId() == 1317) {
                this.device = uDevice;
                for (int i = 0; i < uDevice.getInterfaceCount(); i++) {
                    FileLogger.debug("UsbComHandler", "interfaces: " + uDevice.getInterface(i).toString());
                }
                synchronized (this) {
                    if (!this.permissionPending) {
                        requestUsbPermission();
                        this.permissionPending = true;
                    }
                }
            }
        }
    }

    @Override
    public boolean isConnected() {
        return this.connected;
    }


    @Override
    public int read(byte[] buffer) {
        // Requires a successful openConnection; before it, reader is null.
        return this.reader.readBytes(buffer);
    }

    @Override
    public void release() {
        close();
        this.context.unregisterReceiver(this.permissionReceiver);
    }

    @Override
    public void write(byte[] message) {
        this.writer.writeBytes(message);
    }
}
