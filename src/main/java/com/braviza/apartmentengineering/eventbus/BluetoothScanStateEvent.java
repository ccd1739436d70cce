/*
 * Holds one BleEnum.BleScanState value, fixed at construction and read back through the single
 * getter.
 */
package com.braviza.apartmentengineering.eventbus;

import com.braviza.apartmentengineering.entity.BleEnum;

public class BluetoothScanStateEvent {
    private BleEnum.BleScanState bleScanState;

    public BluetoothScanStateEvent(BleEnum.BleScanState bleScanState) {
        this.bleScanState = bleScanState;
    }

    public BleEnum.BleScanState getBleScanState() {
        return bleScanState;
    }
}
