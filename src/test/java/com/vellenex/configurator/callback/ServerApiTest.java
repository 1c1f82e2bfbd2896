/*
 * Compares the static frame builders of ServerApi byte for byte against fixed expected frames, and
 * checks the mapping from view ids to key code bytes. setUserCode sets state that buildSession
 * reads later, so the session checks depend on the order in which the test calls them.
 */
package com.vellenex.configurator.callback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.vellenex.configurator.KeypadHarness;
import com.vellenex.configurator.comm.Commands;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerApiTest {
    @After
    public void tearDown() {
        KeypadHarness.tearDownHost();
    }

    /**
     * Lets expected frames be written as int literals above 0x7F; the narrowing cast keeps the low
     * eight bits, so 0xB0 becomes -80.
     */
    static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < b.length; i++) b[i] = (byte) values[i];
        return b;
    }

    @Test
    public void keyPasswordDelayAndSessionFrames() {
        assertArrayEquals(bytes(0x0D, 0xB0, 0x01, 0x4C, 0x07, 0x01, 0xFF, 0x08, 0x00, 0x01, 0x0A, 0x00, 0x43, 0xA3, 0x0A),
                ServerApi.buildKeyFrame((byte) 10));

        // the registration frame with code AAAA is the fixed version query
        assertArrayEquals(Commands.VERSION_QUERY, ServerApi.buildPasswordFrame("AAAA"));
        assertArrayEquals(bytes(0x0D, 0xB0, 0x00, 0x69, 0x19, 0x12, 0x34, 0x56, 0x00, 0xFF, 0x08, 0x0C, 0x10,
                0x28, 0x28, 0x09, 0x08, 0x3C, 0x14, 0x00, 0x08, 0x31, 0x2E, 0x30, 0x2E, 0x32, 0x2E, 0x30, 0x37,
                0x00, 0x43, 0x89, 0x0A), ServerApi.buildPasswordFrame("123456"));

        byte[] arm = bytes(0x0D, 0xB0, 0x01, 0x42, 0x0C, 0x01, 0xFF, 0x0C, 0xFF, 0x06, 0x2C, 0x01, 0x00, 0x00, 0x02,
                0x00, 0x00, 0x43, 0x7A, 0x0A);
        assertArrayEquals(arm, ServerApi.buildDelayFrame(300));
        // 0x1012C is 65536 + 300, and it gives the same frame as 300. So only the low 16 bits
        // reach the frame, where 300 (0x012C) appears as 0x2C, 0x01, low byte first.
        assertArrayEquals(arm, ServerApi.buildDelayFrame(0x1012C));

        byte[] session = bytes(0x0D, 0xB0, 0x04, 0x4C, 0x0A, 0x12, 0x34, 0x01, 0xFF, 0x28, 0x0C, 0x02, 0x00, 0x00, 0x00,
                0x43, 0x34, 0x0A);
        ServerApi.setUserCode(bytes(0x12, 0x34));
        assertArrayEquals(session, ServerApi.buildSession());
        // without a two-byte code the shared frame falls back to the HEADER bytes
        session[5] = session[6] = (byte) 0xAA;
        session[16] = 0x25;
        ServerApi.setUserCode(bytes(0x12));
        assertArrayEquals(session, ServerApi.buildSession());
        // A null code gives the same frame as a one-byte code instead of failing.
        ServerApi.setUserCode(null);
        assertArrayEquals(session, ServerApi.buildSession());
    }

    @Test
    public void pinnedKeyIdsMapToKeyCodes() {
        // 0..9, arm away, arm home, disarm, emergency, esc, fire, hash, left, off, ok, panic, right, star, up
        int[] codes = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 21, 33, 20, 14, 15, 34, 16, 17, 18, 13, 32};
        for (int i = 0; i < codes.length; i++) {
            // The ids are consecutive from 0x7f0800ca in the order of the list above, so id i must
            // map to codes[i]. The test is therefore tied to the generated R values.
            assertEquals(codes[i], ServerApi.keyCodeToByte(0x7f0800ca + i));
        }
        // The list holds 24 entries, and 0x7f0800ca + 24 is 0x7f0800e2, the first id past the
        // list. It must give -1.
        assertEquals(-1, ServerApi.keyCodeToByte(0x7f0800e2));
    }
}
