/*
 * Immutable value object pairing a BluetoothDevice with a BleEnum.BleConnectState; both are set
 * once in the constructor and only read back through getters, so a receiver sees the state exactly
 * as it was built.
 */
package com.braviza.apartmentengineering.eventbus;

import android.bluetooth.BluetoothDevice;

import com.braviza.apartmentengineering.entity.BleEnum;

public class BluetoothConnectStateEvent {
    private BluetoothDevice bluetoothDevice;
    private BleEnum.BleConnectState bleConnectState;

    public BluetoothConnectStateEvent(BluetoothDevice bluetoothDevice, BleEnum.BleConnectState
            bleConnectState) {
        this.bluetoothDevice = bluetoothDevice;
        this.bleConnectState = bleConnectState;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public BleEnum.BleConnectState getBleConnectState() {
        return bleConnectState;
    }
}
