/*
 * Byte transport that ComHandler drives and ReaderThread reads from.
 */
package com.vellenex.configurator.comm;

public interface ComDevice {
    void close();

    void connect();

    boolean isConnected();

    int read(byte[] buffer);

    void release();

    void write(byte[] message);

    String getDeviceId();
}
