/*
 * Builds panel frames, runs them through Frame and MessageParser, and records which
 * ServerCallbacks methods each parsed element calls on a recording Display. The recorded strings
 * let list equality check both the order and the content of calls. Null elements are recorded too,
 * so a test sees exactly where a part of the payload yielded nothing. EepromMessage is also driven
 * directly, to check how a sequence of replies turns into forwarded bytes or progress.
 */
package com.vellenex.configurator.protocol;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.text.Spanned;

import com.vellenex.configurator.KeypadHarness;
import com.vellenex.configurator.display.ServerCallbacks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageParserTest {
    @After
    public void tearDown() {
        KeypadHarness.tearDownHost();
    }

    /** Records what the elements ask of the display, one line per call ("null" for a null element). */
    static class Display implements ServerCallbacks {
        final List<String> calls = new ArrayList<>();

        /**
         * Each element dispatches to the matching Display method through accept, so the recorded
         * strings reflect the element types MessageParser produced.
         */
        void take(List<ProtocolElement> elements) {
            for (ProtocolElement e : elements) {
                if (e == null) calls.add("null");
                else e.accept(this);
            }
        }

        public void sendDelay(int value) { calls.add("progress " + value); }
        public void setCursor(int position, int cursorCommand) { calls.add("cursor " + position + " " + cursorCommand); }
        public void showMessage(Spanned content) { calls.add("message"); }
        public void playBeep(BeepMessage beep) { calls.add("beep " + Arrays.toString(beep.getIds())); }
        public void showLine(LineMessage message) { calls.add("line " + message.getText()); }
        public void showLeds(LedMessage message) { calls.add("leds " + Arrays.toString((int[]) message.getLeds())); }
        public void handleRegistration(RegisterMessage m) { calls.add("register " + m.getValues()[0]); }
        public void playVoice(VoiceObject voice) { calls.add("voice " + Arrays.toString(voice.getIds())); }
        public void setFlags(boolean bypass, boolean ok) { calls.add("flags"); }
        public void setUserCode(byte[] data) { calls.add("bytes " + Arrays.toString(data)); }
        public void closeConnection(int state) { calls.add("count"); }
        public void setVisible(boolean visible) { calls.add("visible"); }
        public Context getContext() { return null; }
        public void hide() { calls.add("hide"); }
        public void acknowledge() { calls.add("ack"); }
        public String getLabel() { return null; }
    }

    /** What the display is asked to do for one frame from the panel (group B0, the given channel and type). */
    static List<String> receive(int group, int channel, int type, int... payload) {
        // The frame has 9 head bytes, the payload, and 3 trailing bytes. Byte 4 holds payload + 4,
        // so Frame's rule of byte 4 plus 8 gives the same total. For example, a 1-byte payload
        // gives byte 4 = 5 and a 13-byte frame.
        int[] f = new int[payload.length + 12];
        int[] head = {0x0D, group, channel, type, payload.length + 4, 0, 0, 0, payload.length};
        System.arraycopy(head, 0, f, 0, head.length);
        System.arraycopy(payload, 0, f, 9, payload.length);
        f[f.length - 3] = 0x43;
        f[f.length - 1] = 0x0A;
        Frame frame = new Frame();
        int[] rc = FrameTest.feed(frame, f);
        // Parsing only happens once the frame completes exactly on its last byte.
        assertEquals(1, rc[rc.length - 1]);
        Display display = new Display();
        display.take(new MessageParser().parse(frame));
        return display.calls;
    }

    @Test
    public void type76WalksTlvsFromOffsetFive() {
        assertEquals(Arrays.asList(
                        "leds [1, 255, 2]",
                        "line \u200EA\u200E\u05D0",
                        "null", "cursor 13 133", "beep [1, 200]", "voice [1, 159]", "null", "null"),
                receive(0xB0, 2, 76,
                        7, 1, 9, 0, 0,                  // skipped head, which would read as a beep
                        2, 3, 1, 0xFF, 2,               // LEDs, unsigned
                        3, 5, 0x41, 0, 0xD0, 0x05, 0x43, // line 1: pairs low byte first, odd byte dropped
                        4, 0,                           // line 2: no element
                        6, 2, 0x0D, 0x85,               // cursor
                        7, 2, 1, 200,                   // beeps
                        10, 3, 1, 160, 159,             // voices: 160 and up are dropped
                        6, 1, 5,                        // cursor too short
                        99, 0,                          // unknown id
                        7, 9, 1));                      // runs past the payload: ends the walk
    }

    @Test
    public void repliesByTypeAndHeader() {
        // Type 105 yields a registration only on group 0xB0, channel 3. The same type on channel 4
        // or group 0xB1 yields nothing, as does type 0x06 on channel 2. Type 0x42 on channel 5
        // forwards payload bytes 2 and 3, then acknowledges.
        assertEquals(Arrays.asList("register 1"), receive(0xB0, 3, 105, 1));
        assertEquals(Arrays.asList("bytes [18, 52]", "ack"), receive(0xB0, 5, 0x42, 15, 0, 0x12, 0x34));
        assertEquals(Arrays.asList(), receive(0xB0, 2, 0x06, 1));
        assertEquals(Arrays.asList(), receive(0xB0, 4, 105, 1));
        assertEquals(Arrays.asList(), receive(0xB1, 2, 105, 1));

        Frame ping = new Frame();
        FrameTest.feed(ping, 0x0D, 0x06, 0xF9, 0x0A);
        Display display = new Display();
        // A ping has no group, type or payload, yet still parses to a single acknowledgement.
        display.take(new MessageParser().parse(ping));
        assertEquals(Arrays.asList("ack"), display.calls);
    }

    @Test
    public void eepromIndexSelectsBytesOrProgress() {
        // All replies go to one Display in array order, and each ends with an ack. The progress
        // values cannot come from each reply alone: the second reply reports 85, the first byte of
        // the first reply, and the later ones report 15. EepromMessage keeps state between
        // instances, so this order matters.
        byte[][] replies = {{85, 0, 9, 1, 2}, {6, 1, 0, 1}, {6, 1, 1, 0}, {7, 0, 1, 2}, {15}};
        Display display = new Display();
        for (byte[] reply : replies) new EepromMessage(reply).accept(display);
        assertEquals(Arrays.asList("bytes [1, 2]", "ack", "progress 85", "ack", "progress 15", "ack",
                "progress 15", "ack", "progress 15", "ack"), display.calls);
    }
}
