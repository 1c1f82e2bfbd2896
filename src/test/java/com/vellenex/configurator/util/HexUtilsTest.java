/*
 * Checks HexUtils against worked byte values in two ways. The checksum is compared with a
 * hand-computed result and with the checksum byte already present in every Commands frame.
 * Hex-text parsing and little-endian conversion are checked on small inputs.
 */
package com.vellenex.configurator.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.vellenex.configurator.KeypadHarness;
import com.vellenex.configurator.comm.Commands;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HexUtilsTest {
    @After
    public void tearDown() {
        KeypadHarness.tearDownHost();
    }

    @Test
    public void checksumFoldsCarriesAndMatchesThePanelsFrames() {
        // 0xF0 + 0x20 = 0x110 folds to 0x11; 255 - 0x11 = 0xEE; the last two bytes are not summed
        assertEquals((byte) 0xEE, HexUtils.computeChecksum(new byte[]{0x0D, (byte) 0xF0, 0x20, 0x55, 0x0A}));
        for (byte[] f : new byte[][]{Commands.ACK_MSG, Commands.ARM_MSG, Commands.DISARM_MSG, Commands.RESET_MSG,
                Commands.SETUP_MSG, Commands.VERSION_QUERY}) {
            // Each frame holds its checksum in the second-to-last byte. Because the last two bytes
            // are left out of the sum, recomputing over the whole frame must give that same byte
            // back.
            assertEquals(f[f.length - 2], HexUtils.computeChecksum(f));
        }
    }

    @Test
    public void hexTextAndLittleEndian() {
        assertArrayEquals(new byte[]{0x12, 0x34, (byte) 0xFF}, HexUtils.fromHexString("1234ff"));
        assertArrayEquals(new byte[]{(byte) 0xAB, (byte) 0xCA}, HexUtils.fromHexString("ABC"));
        // 0x01 + 0x02 × 256 = 513: the first byte is the low one.
        assertEquals(513, HexUtils.bytesToLittleEndianInt(new byte[]{1, 2}));
        // 0x80 + 0xFF × 256 = 0xFF80. Both bytes are read unsigned and the result stays positive
        // rather than sign-extending.
        assertEquals(0xFF80, HexUtils.bytesToLittleEndianInt(new byte[]{(byte) 0x80, (byte) 0xFF}));
    }
}
