/*
 * Bridges UI callbacks and a ComDevice. open starts connecting, and when the device calls
 * onConnected a new ReaderThread turns incoming bytes into callbacks. Each send method writes only
 * while isReady holds. shutdown sends a close frame, stops the reader and closes the device.
 */
package com.vellenex.configurator.comm;

import com.vellenex.configurator.display.ServerCallbacks;
import com.vellenex.configurator.callback.ServerApi;
import com.vellenex.configurator.usb.UsbComDevice;
import com.vellenex.configurator.util.FileLogger;

public class ComHandler implements ComListener {
    private final ServerCallbacks listener;
    private ReaderThread reader;
    private ComDevice device;


    /**
     * Only connectionType 0 creates a device; with any other value device stays null, so callers
     * must pass 0 before using the methods below that touch it.
     */
    public ComHandler(int connectionType,ServerCallbacks listener) {
        this.listener = listener;
        if (connectionType == 0) {
            this.device = new UsbComDevice(listener.getContext(), this);
        }
    }


    @Override
    public void onConnected() {
        FileLogger.debug("ComHandler", "Connection Established");
        // A new reader is built on every connection, so a reconnect starts from a fresh Frame and
        // parser.
        reader = new ReaderThread(listener, device);
        listener.setFlags(true, false);
        listener.setVisible(true);
        listener.hide();
        reader.start();
    }

    public void sendByte(byte key) {
        if (!isReady())
            return;
        device.write(ServerApi.buildKeyFrame(key));
    }

    /**
     * keyCodeToByte answers -1 for a code with no mapping, and such keys are dropped without
     * sending.
     */
    public void sendCode(int keyCode) {
        byte b = ServerApi.keyCodeToByte(keyCode);
        if (b != -1) {
            sendByte(b);
        }
    }

    public void sendString(String password) {

        if (!isReady())
            return;

        device.write(ServerApi.buildPasswordFrame(password));

    }

    @Override
    public void onDisconnected() {
        this.listener.setFlags(false, false);
        this.listener.closeConnection(5);
    }

    /**
     * The close frame is written first, while isReady still holds. stopReading only clears a flag,
     * so the reader thread ends after its current read, which can wait up to the 1000 ms transfer
     * timeout.
     */
    public void shutdown() {

        sendClose();

        if(reader!=null)
            reader.stopReading();

        device.close();

    }


    public void open() {
        device.connect();
    }

    public String getDeviceId(){
        return device.getDeviceId();
    }

    public boolean isReady() {
        return device.isConnected();
    }


    public void release() {
       device.release();
    }

    public void sendAck() {
        if (!isReady())
            return;
        device.write(Commands.ACK_MSG);
    }


    public void sendSetup() {
        if (!isReady())
            return;
        device.write(Commands.SETUP_MSG);
    }

    public void sendClose() {
        if (isReady())
            device.write(ServerApi.buildSession());
    }



}
