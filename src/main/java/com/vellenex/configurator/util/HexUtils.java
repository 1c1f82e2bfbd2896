/*
 * Static helpers for byte-array data: hex formatting and parsing, copying a prefix, little-endian
 * int decoding, a one-byte checksum, and conversion to unsigned ints. Java bytes are signed, so
 * the helpers mask with 0xff or add 256 to work with values from 0 to 255.
 */
package com.vellenex.configurator.util;

import java.util.ArrayList;

public class HexUtils {
    private final static char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * The output is bracketed, with a space before each byte: {0x0A, 0xFF} gives [ 0A FF ] and an
     * empty array gives [ ].
     */
    public static String toHexString(byte[] bytes) {
        int i;
        char[] chars = new char[2 * bytes.length];

        for(i = 0; i < bytes.length; ++i) {
            int conv = bytes[i] & 255;
            chars[i * 2] = HEX_DIGITS[conv >>> 4];
            chars[i * 2 + 1] = HEX_DIGITS[conv & 15];
        }

        String out = "[";
        for(i=0; i<bytes.length; i++){
            out += " ";
            out+=String.valueOf(chars[i * 2] );
            out+=String.valueOf(chars[i * 2+1]);
        }
        out +=" ]";
        return out;
    }

    public static  byte[] fromHexString(String in){

        // An odd-length string is padded with a trailing A, so ABC becomes ABCA and parses to
        // 0xAB, 0xCA.
        if (in.length() % 2 == 1) {
            in += "A";
        }
        int len = in.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i/2] = (byte) ((Character.digit(in.charAt(i), 16) << 4)
                    + Character.digit(in.charAt(i+1), 16));
        }
        return data;
    }

    public static byte[] copyPrefix(byte[] in, int length){
        // in must hold at least length bytes, or the copy throws ArrayIndexOutOfBoundsException.
        byte ret[] = new byte[length];
        for(int i=0;i<ret.length;i++) {
            ret[i] = in[i];
        }
        return ret;
    }

    /**
     * Uses the same digits as toHexString but gives one two-character string per byte, e.g. 0x0A
     * becomes 0A.
     */
    public static ArrayList<String>  toHexList(byte[] bytes) {
        int i;
        char[] chars = new char[2 * bytes.length];

        for(i = 0; i < bytes.length; ++i) {
            int conv = bytes[i] & 255;
            chars[i * 2] = HEX_DIGITS[conv >>> 4];
            chars[i * 2 + 1] = HEX_DIGITS[conv & 15];
        }

        ArrayList<String> out = new ArrayList<>();
        for(i=0; i<bytes.length; i++){
            String c = "";
            c+=String.valueOf(chars[i * 2] );
            c+=String.valueOf(chars[i * 2+1]);
            out.add(c);
        }

        return out;
    }

    public static int bytesToLittleEndianInt( byte[] value ){
        int result = 0;
        // Walks from the last byte to the first, so the last byte ends up most significant: {0x01,
        // 0x02} gives 0x0201 = 513. Beyond four bytes, the earliest high bytes shift out of the
        // int.
        for( int i= value.length -1; i >= 0; i--){
            int x = value[i] < 0 ?value[i] + 256 : value[i];
            result = ( result << 8 ) + x;
        }
        return result;
    }

    public static byte computeChecksum(byte[] bytes){
        // Adds bytes[1] through bytes[length-3] as unsigned values, skipping the first byte and
        // the last two. Any carry above 255 is folded back into the low byte, e.g. 0x110 becomes
        // 0x11. The result is 255 minus the sum. For {x, 0x10, 0x20, y, z} the sum is 48, which
        // gives 207 (0xCF).
        short tmp = bytes[1];
        if( tmp < 0){
            tmp += 256;
        }
        for(int i=2; i<bytes.length-2; i++){
            tmp += bytes[i];
            if( bytes[i] < 0){
                tmp += 256;
            }
            if( tmp > 255){
                tmp = (short)((tmp & 0xff) + ((tmp >> 8) & 0xff));
            }
        }

        return (byte) (255 - tmp);
    }

    public static int[] toUnsignedIntArray(byte[] bytes){
        int[] unsigned = new int[bytes.length];
        for(int i=0; i<bytes.length; i++){
            // Each byte becomes its value from 0 to 255, so (byte) 0xFF gives 255.
            unsigned[i] = bytes[i];
            if(unsigned[i] < 0){
                unsigned[i] += 256;
            }
        }
        return unsigned;
    }
}
