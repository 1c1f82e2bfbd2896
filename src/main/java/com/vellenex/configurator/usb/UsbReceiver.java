/*
 * Handles permission, attach and detach broadcasts for a UsbComDevice. It ignores any intent whose
 * device extra is missing or has a vendor id other than 1317. A grant stores the granted device
 * and opens the connection, attach triggers connect, and detach reports a disconnection to the
 * listener.
 */
package com.vellenex.configurator.usb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.vellenex.configurator.util.FileLogger;

class UsbReceiver extends BroadcastReceiver {
    final UsbComDevice comDevice;

    UsbReceiver(UsbComDevice comDevice) {
        super();
        this.comDevice = comDevice;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        FileLogger.debug("UsbComHandler", "Received message" + intent.getAction());

        UsbDevice usbDevice = intent.hasExtra("device") ? (UsbDevice) intent.getParcelableExtra("device") : null;
        if (usbDevice == null || usbDevice.getVendorId() != 1317) {

            FileLogger.debug("UsbComHandler", "Received message from other device " + (usbDevice == null ? "" : usbDevice.getVendorId()));

            return;
        }

        String action = intent.getAction();
        if (UsbComDevice.ACTION_USB_PERMISSION.equals(action)) {
            synchronized (this) {
                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                    this.comDevice.device = usbDevice;
                    this.comDevice.openConnection();
                } else {
                    FileLogger.debug("UsbComHandler", "permission denied for device " + usbDevice);
                }
                // Cleared for grant and denial alike, after openConnection has returned, so a
                // later attach or open can request permission again.
                this.comDevice.permissionPending = false;
            }
        }
        // The three action checks are separate ifs, but an intent carries one action, so at most
        // one branch runs. A detach while a permission request is outstanding produces no
        // onDisconnected call.
        if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
            synchronized (this) {
                Log.d("UsbComHandler", "Detached found " + this.comDevice.permissionPending);
                if (!this.comDevice.permissionPending) {
                    this.comDevice.listener.onDisconnected();
                }
            }
        }
        if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
            Log.d("UsbComHandler", "Attached found");
            // connect returns early while connected or while a request is pending, so an attach
            // for an already open device does nothing.
            this.comDevice.connect();
        }
    }


}
