/*
 * Reads an EEPROM reply payload and turns it into the reply that accept sends: either two data
 * bytes to setUserCode or a delay value to sendDelay, each followed by acknowledge. The first two
 * bytes select how the rest is read.
 */
package com.vellenex.configurator.protocol;

import android.util.Log;

import com.vellenex.configurator.display.ServerCallbacks;
import com.vellenex.configurator.util.HexUtils;

public class EepromMessage implements ProtocolElement {

    private byte[] data;
    private boolean flag = false;

    public EepromMessage(byte[] d) {
        Log.e("EEPROM", HexUtils.toHexString(d));
        if (d.length < 2) {
            Log.e("EEPROM", "To few EEPROM data");
            return;
        }

        byte[] seq = new byte[2];
        seq[0] = d[0];
        seq[1] = d[1];

        int index = HexUtils.bytesToLittleEndianInt(seq);
        switch (index) {
            case 15:
            case 85: {
                this.data = new byte[2];
                // Takes the last two bytes whatever the length; with exactly two bytes these are
                // the index bytes themselves.
                this.data[0] = d[d.length - 2];
                this.data[1] = d[d.length - 1];
                break;
            }
            case 262: {
                // Only a final byte of 1 sets the flag, which makes accept send delay 85.
                this.flag = (d[d.length - 1] == 1);
                break;
            }
            default: Log.e("EEPROM", "Unknown eeprom index: " + index);
        }
    }

    @Override
    public void accept(ServerCallbacks s) {
        // Index 262, an unknown index or short data leave data null, so delay 85 or 15 is sent
        // instead.
        if (data != null) {
            s.setUserCode(data);
        } else {
            s.sendDelay((flag) ? 85 : 15);
        }
        s.acknowledge();
    }
}
