/*
 * Carries the value from a registration reply's first payload byte; accept hands it to
 * handleRegistration, and getValues returns it in a new one-element array.
 */
package com.vellenex.configurator.protocol;

import com.vellenex.configurator.display.ServerCallbacks;

public class RegisterMessage implements ProtocolElement {
    int value;
     /**
      * MessageParser passes a Java byte here, so payload values from 0x80 up arrive negative.
      */
     public RegisterMessage(int i) {
        value = i;
    }

    @Override
    public void accept(ServerCallbacks serverCallbacks) {
        serverCallbacks.handleRegistration(this);
    }

    public int[] getValues() {
        int[] result = new int[1];
        result[0] = value;
        return result;
    }

    @Override
    public String toString() {
        return "RegisterObject - changedValue " + value;

    }
}
