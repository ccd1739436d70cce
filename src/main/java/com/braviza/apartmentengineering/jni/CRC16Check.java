/*
 * Exposes a native routine; its library loads when this class first initializes.
 */
package com.braviza.apartmentengineering.jni;

public class CRC16Check {

    public native short getCrcCheckNum(byte[] buffer, int length);

    static {
        System.loadLibrary("CRC16Check");
    }
}
