/*
 * Reports whether bitMask has every bit of flags set; zero flags always pass.
 */
package com.vellenex.visonicalerts.settings;

public class BitMask {

    public static boolean hasFlags(int bitMask, int flags) {

        return (bitMask & flags) == flags;
    }
}
