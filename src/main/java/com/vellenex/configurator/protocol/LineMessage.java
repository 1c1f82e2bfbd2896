/*
 * Holds one display line, given as a string or decoded from a line TLV's bytes, and hands itself
 * to ServerCallbacks.showLine.
 */
package com.vellenex.configurator.protocol;

import com.vellenex.configurator.display.ServerCallbacks;
import com.vellenex.configurator.util.HexUtils;

import java.util.ArrayList;

public class LineMessage implements ProtocolElement {

    private String text;

    public LineMessage(String s) {
        text = s;
    }
    public LineMessage(byte[] bytes) {
        text = decodeText(bytes);
    }
    public Object getText() {
        return text;
    }

    /**
     * Joins each pair of hex entries with the later one first and reads the result as one base-16
     * char code, putting a left-to-right mark (U+200E) before each char. Example: entries 41 and
     * 00 give 0041, that is 65, 'A'. A trailing odd entry is dropped.
     */
    public String decodeText(byte[] msgBytes) {
        ArrayList<String> list = HexUtils.toHexList(msgBytes);

        StringBuilder stringBuilder = new StringBuilder();
        for(int i=1; i<list.size();i+=2) {
            int decimal = Integer.parseInt(list.get(i)+list.get(i-1), 16);
            stringBuilder.append('\u200E');
            stringBuilder.append((char)decimal);
        }
        return stringBuilder.toString();
    }

    @Override
    public void accept(ServerCallbacks serverCallbacks) {
        serverCallbacks.showLine(this);
    }

    @Override
    public String toString() {
        return "LineObject - " + text;
    }
}
