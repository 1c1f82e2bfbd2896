/*
 * Collects bytes from the link into one frame and then splits it into header fields and a payload.
 * addByte appends each byte, asks frameState whether the buffer is complete, incomplete or
 * invalid, drops leading bytes when it is invalid, and calls parse once it is complete. addByte
 * does not clear the buffer, so isPing, isHandshake and toString read the finished frame from it
 * afterwards, as MessageParser does.
 */
package com.vellenex.configurator.protocol;

import com.vellenex.configurator.comm.Commands;
import com.vellenex.configurator.util.HexUtils;

import java.util.ArrayList;

public class Frame {
    public byte[] payload;
    public ArrayList<Byte> buffer = new ArrayList<>();
    public int channel;
    public int group;
    public int head;
    public int length;
    public static int count;
    public int flags;
    public int mode;
    public int sequence;
    public int status;
    public int type;

    /**
     * Returns 1 once a complete frame has been parsed, -1 while more bytes are needed and 0
     * otherwise. Bytes that arrive before the first carriage return are dropped.
     */
    public int addByte(byte b) {
        // Together with the drop loop below, this keeps a carriage return at the start of any
        // non-empty buffer, which frameState requires.
        if (buffer.size() == 0 && b != Commands.CARRIAGE_RETURN) {
            return 0;
        }
        buffer.add(b);
        int frameState = frameState();
        if (frameState == -1) {
            return -1;
        }
        if (frameState == 0) {
            // Leading bytes are dropped one by one while the rest still tests invalid, so the
            // start of the next frame is kept.
            while (frameState == 0 && buffer.size() > 0) {
                buffer.remove(0);
                if (buffer.size() > 0) frameState = frameState();
            }
        } else if (frameState == 1) {
            parse(toBytes(buffer));
            return 1;
        }
        return 0;
    }

    // 1: complete frame, 0: invalid frame, -1: more bytes needed
    private int frameState() {
        int remaining;
        short lastByte;
        short payloadLength;

        if (buffer.get(0) != Commands.CARRIAGE_RETURN) {
            return 0;
        }
        int size = buffer.size();
        // Ping and handshake are fixed short frames matched by exact size and content; any other
        // 4-byte buffer falls through to -1 below.
        if (size == 4 && isPing()) {
            return 1;
        }
        if (size == 5 && isHandshake()) {
            return 1;
        }
        if (size < 5) {
            return -1;
        }
        // The fifth byte gives the length; & 0xFF turns a negative byte into 0..255, e.g. -56
        // becomes 200.
        payloadLength = buffer.get(4);
        lastByte = (short) (buffer.get(buffer.size() - 1));
        if (payloadLength < 0) {
            payloadLength = (short) (payloadLength & 0xFF);
        }
        if (lastByte < 0) {
            lastByte = (short) (lastByte & 0xFF);
        }
        // Complete at length plus 8 bytes with a final line feed; e.g. length 3 needs 11 bytes,
        // and a buffer longer than that counts as invalid.
        remaining = payloadLength + 8;
        if (remaining == buffer.size()) {
            if (lastByte == Commands.LINE_FEED) {
                return 1;
            }
            return 0;
        } else if (remaining > buffer.size()) {
            return -1;
        } else {
            return 0;
        }
    }

    public void parse(byte[] msg) {
        // Frames of nine bytes or fewer, such as ping and handshake, leave every field as it was.
        if (msg.length > 9) {
            int a = msg[0];
            // Adding 256 maps a negative byte to 0..255, e.g. -80 becomes 176.
            head = a < 0 ? a + 256 : a;
            a = msg[1];
            group = a < 0 ? a + 256 : a;
            a = msg[2];
            channel = a < 0 ? a + 256 : a;
            a = msg[3];
            type = a < 0 ? a + 256 : a;
            a = msg[4];
            sequence = a < 0 ? a + 256 : a;
            a = msg[5];
            status = a < 0 ? a + 256 : a;
            a = msg[6];
            flags = a < 0 ? a + 256 : a;
            a = msg[7];
            mode = a < 0 ? a + 256 : a;
            a = msg[8];
            length = a < 0 ? a + 256 : a;

            // Sized by the ninth byte; positions that msg does not reach stay 0.
            payload = new byte[length];
            for (int i = 0; i < payload.length; ++i) {
                if (msg.length > i + 9) {
                    payload[i] = msg[i + 9];
                }
            }
        }
    }

    /**
     * Reads up to five bytes, so a shorter buffer throws unless an earlier byte already differs.
     */
    public boolean isHandshake() {
        return buffer.get(0) == (byte)0x0d
                && buffer.get(1) == (byte)0x02
                && buffer.get(2) == (byte)0x43
                && buffer.get(3) == (byte)0xba
                && buffer.get(4) == (byte)0x0a;
    }

    public  byte[] toBytes(ArrayList<Byte> list) {
        byte[] arr = new byte[list.size()];
        for(int i=0; i<list.size(); i++) {
            arr[i] = list.get(i);
        }
        return arr;

    }
    /**
     * Reads up to four bytes, with the same rule on short buffers.
     */
    public boolean isPing() {
        return buffer.get(0) == (byte)0x0d
        && buffer.get(1) == (byte)0x06
        && buffer.get(2) == (byte)0xf9
                && buffer.get(3) == (byte)0x0a;
    }


    @Override
    public String toString() {

        byte[] a = new byte[buffer.size()];
        for(int i=0; i<a.length; i++) {
            a[i] = (byte)buffer.get(i);
        }
        return HexUtils.toHexString(a);
    }
}
