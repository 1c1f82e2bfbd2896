/*
 * Holds fixed byte frames and small numeric constants for the communication code; ComHandler
 * writes ACK_MSG and SETUP_MSG directly through ComDevice.write.
 */
package com.vellenex.configurator.comm;

public class Commands {
    /**
     * Every array here except HEADER begins with 13 and ends with 10, the values of
     * CARRIAGE_RETURN and LINE_FEED. The arrays are handed to write by reference, so changing an
     * element changes every later send that uses it.
     */
    public static final byte[] ACK_MSG = {(byte) 13, (byte) 2, (byte) 67, (byte) -70, (byte) 10};
    public static final byte[] ARM_MSG = {(byte) 13, (byte) -80, (byte) 1, (byte) 66, (byte) 12, (byte) 1, (byte) -1, (byte) 12, (byte) -1, (byte) 6, (byte) 15, (byte) 0, (byte) 0, (byte) 0, (byte) 2, (byte) 0, (byte) 0, (byte) 67, (byte) -104, (byte) 10};
    public static int COUNT_FIVE = 5;
    public static int COUNT_FOUR = 4;
    public static int COUNT_ONE = 1;
    public static int COUNT_THREE = 3;
    public static int COUNT_TWO = 2;
    public static int COUNT_ZERO = 0;
    public static short CARRIAGE_RETURN = (short) 13;
    public static final byte[] DISARM_MSG = {(byte) 13, (byte) -80, (byte) 4, (byte) 76, (byte) 10, (byte) -86, (byte) -86, (byte) 1, (byte) -1, (byte) 40, (byte) 12, (byte) 2, (byte) 0, (byte) 0, (byte) 0, (byte) 67, (byte) 37, (byte) 10};
    public static final byte[] HEADER = {(byte) -86, (byte) -86};
    public static int ID_BYTE = 105;
    public static int LIMIT_FIVE = 5;
    public static short LINE_FEED = (short) 10;
    public static int MODE_FIFTH = 5;
    public static int MODE_FIRST = 1;
    public static int MODE_FOURTH = 4;
    public static int MODE_NONE = 0;
    public static int MODE_SECOND = 2;
    public static int MODE_THIRD = 3;
    public static int OFFSET_ZERO = 0;
    public static final byte[] PING_MSG = {(byte) 13, (byte) 6, (byte) -7, (byte) 10};
    public static int PORT_ZERO = 0;
    public static final byte[] RESET_MSG = {(byte) 13, (byte) -80, (byte) 4, (byte) 121, (byte) 8, (byte) -86, (byte) -86, (byte) 0, (byte) -1, (byte) 0, (byte) 0, (byte) 0, (byte) 85, (byte) 67, (byte) -37, (byte) 10};
    public static final byte[] SETUP_MSG = {(byte) 13, (byte) -80, (byte) 0, (byte) 76, (byte) 14, (byte) -86, (byte) -86, (byte) 1, (byte) -1, (byte) 48, (byte) 12, (byte) 6, (byte) 0, (byte) 0, (byte) 0, (byte) -1, (byte) -1, (byte) 3, (byte) 0, (byte) 67, (byte) 22, (byte) 10};
    public static int SLOT_FOUR = 4;
    public static int SLOT_ONE = 1;
    public static int SLOT_THREE = 3;
    public static int SLOT_TWO = 2;
    public static int SLOT_ZERO = 0;
    public static short STEP_FIVE = (short) 5;
    public static short STEP_THREE = (short) 3;
    /**
     * Unlike the other frames, VERSION_QUERY is not final, so the field itself can be pointed at a
     * different array at run time.
     */
    public static byte[] VERSION_QUERY = {(byte) 13, (byte) -80, (byte) 0, (byte) 105, (byte) 24, (byte) -86, (byte) -86, (byte) 0, (byte) -1, (byte) 8, (byte) 12, (byte) 16, (byte) 40, (byte) 40, (byte) 9, (byte) 8, (byte) 60, (byte) 20, (byte) 0, (byte) 8, (byte) 49, (byte) 46, (byte) 48, (byte) 46, (byte) 50, (byte) 46, (byte) 48, (byte) 55, (byte) 0, (byte) 67, (byte) -47, (byte) 10};
}
