/*
 * Holds one BleEnum.BleSwitchState value, fixed at construction with no setter, so the state
 * cannot change after creation.
 */
package com.braviza.apartmentengineering.eventbus;

import com.braviza.apartmentengineering.entity.BleEnum;

public class BluetoothSwitchStateEvent {
    private BleEnum.BleSwitchState bleSwitchState;

    public BluetoothSwitchStateEvent(BleEnum.BleSwitchState bleSwitchState) {
        this.bleSwitchState = bleSwitchState;
    }

    public BleEnum.BleSwitchState getBleSwitchState() {
        return bleSwitchState;
    }
}
