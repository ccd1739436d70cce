/*
 * Pairs a BluetoothDevice with a byte array; getBuffer returns the same array reference the
 * constructor received, so later writes to it by either side are shared.
 */
package com.braviza.apartmentengineering.eventbus;

import android.bluetooth.BluetoothDevice;

public class BluetoothReadDataEvent {
    private BluetoothDevice bluetoothDevice;
    private byte[] buffer;

    public BluetoothReadDataEvent(BluetoothDevice bluetoothDevice, byte[] buffer) {
        this.bluetoothDevice = bluetoothDevice;
        this.buffer = buffer;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public byte[] getBuffer() {
        return buffer;
    }
}
