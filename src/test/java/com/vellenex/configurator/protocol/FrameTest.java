/*
 * Feeds Frame one byte at a time through addByte and checks the code returned for each byte. 0
 * means no frame is open or a frame was dropped, -1 means a frame is in progress, and 1 means it
 * is complete. For length-carrying frames the test also checks the parsed header fields and
 * payload.
 */
package com.vellenex.configurator.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.vellenex.configurator.KeypadHarness;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrameTest {
    @After
    public void tearDown() {
        KeypadHarness.tearDownHost();
    }

    /**
     * Returns one addByte result per input byte; MessageParserTest reuses it to build and check
     * its frames.
     */
    static int[] feed(Frame frame, int... bytes) {
        int[] rc = new int[bytes.length];
        for (int i = 0; i < bytes.length; i++) rc[i] = frame.addByte((byte) bytes[i]);
        return rc;
    }

    @Test
    public void addByteCompletesPingHandshakeAndLengthFrames() {
        Frame frame = new Frame();
        // bytes before the carriage return are dropped; a ping is complete at four bytes
        assertArrayEquals(new int[]{0, 0, -1, -1, -1, 1}, feed(frame, 0x55, 0x0A, 0x0D, 0x06, 0xF9, 0x0A));
        // A fresh Frame whose second byte is 0x02 completes at its fifth byte, with no length byte
        // to read.
        assertArrayEquals(new int[]{-1, -1, -1, -1, 1}, feed(new Frame(), 0x0D, 0x02, 0x43, 0xBA, 0x0A));

        // byte 4 (0x80, read unsigned) plus 8 bytes, ending in a line feed
        int[] bytes = new int[0x80 + 8];
        int[] head = {0x0D, 0xB0, 0x03, 0x4C, 0x80, 0, 0, 0, 0xFF, 0xFE, 0x07};
        System.arraycopy(head, 0, bytes, 0, head.length);
        bytes[bytes.length - 1] = 0x0A;
        frame = new Frame();
        int[] rc = feed(frame, bytes);
        // If byte 4 were read as a signed value it would be -128, and the frame would not end
        // exactly at byte 136.
        assertEquals(-1, rc[bytes.length - 2]);
        assertEquals(1, rc[bytes.length - 1]);
        assertArrayEquals(new int[]{0x0D, 0xB0, 3, 0x4C, 0x80}, new int[]{frame.head, frame.group, frame.channel, frame.type, frame.sequence});
        // the payload takes its length from byte 8; slots past the frame stay zero
        assertEquals(255, frame.payload.length);
        assertArrayEquals(new byte[]{(byte) 0xFE, 7, 0}, new byte[]{frame.payload[0], frame.payload[1], frame.payload[254]});
    }

    @Test
    public void anInvalidFrameIsDroppedButNotTheNextFramesStart() {
        // a frame short of one byte takes the next frame's carriage return as its last byte: it is
        // invalid and dropped, but that carriage return starts the next frame, which is still read
        int[] rc = feed(new Frame(), 0x0D, 0xB0, 0x02, 0x4C, 0x06, 0, 0, 0, 2, 0x41, 0, 0x43, 0x0A, 0x0D, 0x06, 0xF9, 0x0A);
        // Byte 4 is 6, so this frame needs 14 bytes. The 0x0A at index 12 is its 13th byte (-1),
        // and the 0x0D at index 13 is its 14th byte, which returns 0. The ping that starts with
        // that 0x0D then completes at index 16.
        assertArrayEquals(new int[]{-1, 0, -1, -1, 1}, Arrays.copyOfRange(rc, 12, 17));
    }
}
