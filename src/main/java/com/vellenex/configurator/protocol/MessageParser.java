/*
 * Turns a complete Frame into the messages that ServerCallbacks acts on. parse maps ping and
 * handshake frames to fixed elements, drops frames that fail isValidReply, and picks a reading by
 * the frame's type byte: a TLV list, a registration value or EEPROM data. parseTlvs walks the
 * payload's id-length-value entries and parseTlv builds one element per entry, returning null for
 * the types it only logs. The returned list can be empty and, for TLV frames, can hold those
 * nulls.
 */
package com.vellenex.configurator.protocol;

import android.util.Log;

import com.vellenex.configurator.comm.Commands;
import com.vellenex.configurator.util.FileLogger;
import com.vellenex.configurator.util.HexUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MessageParser {
    /**
     * TLV ids as read from the payload; parseTlv uses them as case labels.
     */
    public final int typeNone = 1;
    public final int typeLed = 2;
    public final int typeLcdLine1 = 3;
    public final int typeLcdLine2 = 4;
    public final int typeLcdIcons = 5;
    public final int typeCursor = 6;
    public final int typeBeep = 7;
    public final int typeSquawk = 8;
    public final int typeSiren = 9;
    public final int typeVoice = 10;


    /**
     * index is where the value starts and parseTlvs has already checked that index plus tlvLength
     * fits. payload holds the raw signed bytes and bytes the same values as ints; LED, cursor,
     * beep and voice copy from bytes, while the line copies raw bytes for LineMessage to decode.
     */
    private ProtocolElement parseTlv(byte[] payload, int[] bytes, int tlvId, int tlvLength, int index) {
        ProtocolElement element = null;
        switch (tlvId) {
            case typeNone: {
                break;
            }
            case typeLed: {
                Log.v("Parser", "VK_LED_TLV len:" + tlvLength + " b:" + HexUtils.toHexString(payload));
                int[] ledBytes = new int[tlvLength];
                System.arraycopy(bytes, index, ledBytes, 0, tlvLength);
                element = new LedMessage(ledBytes);
                break;
            }
            case typeLcdLine1: {
                byte[] lineBytes = new byte[tlvLength];
                System.arraycopy(payload, index, lineBytes, 0, tlvLength);
                Log.v("Parser", "VK_LCD_LINE_1_TLV: " + HexUtils.toHexString(lineBytes));
                element = new LineMessage(lineBytes);
                break;
            }
            case typeLcdLine2: {
                Log.v("Parser", "VK_LCD_LINE_2_TLV");
                break;
            }
            case typeLcdIcons: {
                Log.v("Parser", "VK_LCD_ICONS_TLV");
                break;
            }
            case typeCursor: {
                // A cursor needs two value bytes, x then y; a shorter entry yields null.
                if (tlvLength < 2) {
                    FileLogger.critical("Parser", "VK_LCD_CURSOR_TLV too short: " + tlvLength);
                    break;
                }
                Log.v("Parser", "VK_LCD_CURSOR_TLV " + bytes[index] + " " + bytes[index + 1]);
                element = new CursorMessage(bytes[index], bytes[index + 1]);
                break;
            }
            case typeBeep: {
                Log.v("Parser", "VK_LCD_BEEP_TLV *" + index + "* " + HexUtils.toHexString(payload));
                int[] beepBytes = new int[tlvLength];
                System.arraycopy(bytes, index, beepBytes, 0, tlvLength);
                element = new BeepMessage(beepBytes);
                break;
            }
            case typeSquawk: {
                Log.v("Parser", "VK_LCD_SQUAK_TLV");
                break;
            }
            case typeSiren: {
                Log.v("Parser", "VK_LCD_SIREN_TLV");
                break;
            }
            case typeVoice: {
                int[] voiceBytes = new int[tlvLength];
                System.arraycopy(bytes, index, voiceBytes, 0, tlvLength);
                element = new VoiceObject(voiceBytes);
                Log.v("Parser", "VK_LCD_VOICE_TLV " + Arrays.toString(voiceBytes));
                break;
            }
            // Unknown ids are logged and yield null; parseTlvs still steps over them by their
            // stated length.
            default: FileLogger.critical("Parser", "UNKNOWN *" + index + "* " + HexUtils.toHexString(payload));
        }
        return element;
    }

    private boolean isValidReply(Frame packet) {
       // Relies on the fields set by Frame.parse, which only fills them for frames longer than
       // nine bytes; shorter frames keep the fields' earlier values.
       return packet.head == Commands.CARRIAGE_RETURN && packet.group == 0xB0 && (packet.channel == 2 || packet.channel == 3 || packet.channel == 5);
    }

    public List<ProtocolElement> parse(Frame packet) {
        List<ProtocolElement> elements = new ArrayList<>();

        // Ping and handshake are tested first because Frame.parse leaves their header fields
        // unset.
        if (packet.isPing()) {
            elements.add(new FlushMessage());
            return elements;
        }

        if (packet.isHandshake()) {
            elements.add(new EmptyMessage());
            return elements;
        }



        if (isValidReply(packet)) {
            if (packet.type == 76) {

                // Replaces the list built so far with the TLV elements.
                elements = parseTlvs(packet.payload);

            }

            // Needs a non-empty payload; only its first byte is used.
            if (packet.type == Commands.ID_BYTE && packet.payload != null && packet.payload.length > 0) {
                Log.v("Parser", "VLM_P2_REGISTRATION_TO_PANEL " + packet.payload[0]);
                elements.add(new RegisterMessage(packet.payload[0]));
            }

            if (packet.type == 0x42 && packet.payload != null) {
                elements.add(new EepromMessage(packet.payload));
            }

            // 0x06 is logged as a deny and adds nothing; any other type that produced no element
            // is logged as unknown, and the empty list is returned.
            if (packet.type == 0x06) {
                FileLogger.debug("Parser", "DENY");
            } else {
                if (elements.isEmpty()) {
                    Log.e("Parser", "Unknown message " + packet.toString());
                }
            }

        } else {
            FileLogger.debug("Parser", "Message is not acceptable " + packet.toString());
        }

        return elements;
    }

     /**
      * Skips the first five payload bytes, then reads an id byte, a length byte and that many
      * value bytes, repeating while both header bytes fit. Example: for a 12-byte payload with id
      * 2 and length 3 at index 5, the value is bytes 7 to 9 and the next entry starts at 10; if
      * byte 11 gives a non-zero length, 12 plus it exceeds 12 and the walk stops, keeping the
      * elements already built.
      */
     List<ProtocolElement> parseTlvs(byte[] payload) {
        int index;
        List<ProtocolElement> elements = new ArrayList<>();
        if (payload == null) {
            return elements;
        }
        int[] bytes = HexUtils.toUnsignedIntArray(payload);

        // The step adds the two header bytes to the value length, so an entry of length 0 still
        // advances by 2.
        for (index = 5; index + 1 < payload.length; index = (index + 2) + bytes[index + 1]) {
            int tlvID = bytes[index];
            int tlvLength = bytes[index + 1];
            if (index + 2 + tlvLength > payload.length) {
                FileLogger.critical("Parser", "TLV exceeds payload *" + index + "* " + HexUtils.toHexString(payload));
                break;
            }


            // parseTlv's result is added even when it is null.
            elements.add(parseTlv(payload, bytes, tlvID, tlvLength, index+2));
        }
        return elements;


    }

}
