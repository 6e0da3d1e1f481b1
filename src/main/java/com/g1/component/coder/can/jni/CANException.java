/*
 * Checked exception with a message only, which testRC throws for native failure codes.
 */
package com.g1.component.coder.can.jni;

public class CANException extends Exception {

    public CANException(String message) {
        super(message);
    }

}
