/*
 * Plain enums for failure, connection, scan and switch states. They carry no codes, so only the
 * constant names and their declaration order tell them apart.
 */
package com.braviza.apartmentengineering.entity;

public class BleEnum {

    public enum BleFailState {
        CONNECTION_FAILED,
        CONNECT_FAILED,
        NO_EXISTS,
        HAD_BOND,
        NO_SUPPORT_NB,
        OPEN_LOCK_FAILED
    }

    public enum BleConnectState {
        CONNECTING,
        CONNECTED,
        CONNECTION_FAILED,
        DISCONNECTING,
        DISCONNECTED
    }

    public enum BleScanState {
        SCAN_IN,
        SCAN_COMPLETE
    }

    public enum BleSwitchState {
        STATE_TURNING_ON,
        STATE_ON,
        STATE_TURNING_OFF,
        STATE_OFF
    }

}
