/*
 * Wraps a single BluetoothDevice, set in the constructor and exposed read-only through its one
 * getter.
 */
package com.braviza.apartmentengineering.eventbus;

import android.bluetooth.BluetoothDevice;

public class BluetoothScanDeviceEvent {

    private BluetoothDevice bluetoothDevice;

    public BluetoothScanDeviceEvent(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }
}
