/*
 * Runs a blocking read loop on its own thread. Each chunk from ComDevice.read is fed byte by byte
 * into the current Frame. When a frame reports completion, MessageParser turns it into
 * ProtocolElements, and accept is called on each one with the ServerCallbacks. A fresh Frame then
 * collects the next message, and the loop ends once stopReading clears running.
 */
package com.vellenex.configurator.comm;

import android.os.Looper;

import com.vellenex.configurator.display.ServerCallbacks;
import com.vellenex.configurator.protocol.Frame;
import com.vellenex.configurator.protocol.MessageParser;
import com.vellenex.configurator.protocol.ProtocolElement;
import com.vellenex.configurator.util.FileLogger;
import com.vellenex.configurator.util.HexUtils;

import java.util.List;

public class ReaderThread extends Thread {
    private final ComDevice device;
    private MessageParser parser;
    private Frame message;
    private final ServerCallbacks listener;
    public volatile boolean running;

    public ReaderThread(ServerCallbacks listener, ComDevice device) {
        this.running = true;
        this.parser =  new MessageParser();
        this.message =  new Frame();
        this.device = device;
        this.listener = listener;
    }

    public void stopReading() {
        this.running = false;
    }

    // A status of 1 means the current frame is complete.
    private void handleByte(int status) {
        // Any status other than 1, including -1 and 0, leaves the current frame collecting bytes.
        if (status == -1) return ;
        if (status == 0) return ;

        if (status == 1) {
            Frame.count++;
            FileLogger.debug("ComReaderThread","GOT FROM PMX: "+message.toString());
            List<ProtocolElement> elements = parser.parse(message);
            if (elements != null) {
                for (ProtocolElement element : elements) {
                    dispatch(element);
                }
            }
            message =  new Frame();
        }
    }

    private void dispatch(ProtocolElement element) {
        if (element == null) return;
        element.accept(listener);
    }

    @Override
    public void run() {
        FileLogger.debug("ComReaderThread","Reader Started...");
        // Looper.prepare attaches a Looper to this thread, so code reached from dispatch can
        // create a Handler here. Looper.loop is never called, so messages posted to that Looper do
        // not run.
        Looper.prepare();
        while (this.running) {
            byte[] buffer = new byte[1024];
            int count = device.read(buffer);
            // A non-positive count, as from a failed or timed-out transfer, is skipped. With 3
            // bytes read, only buffer[0] to buffer[2] are copied and fed.
            if (count > 0) {
                byte[] clipped = HexUtils.copyPrefix(buffer, count);
                for (byte b : clipped) {
                    int status = message.addByte(b);
                    handleByte(status);
                }
            }
        }
        FileLogger.debug("ComReaderThread","Reader Finished!");
    }
}
