/*
 * Integer codes for a device command protocol: one start byte and a set of command codes.
 */
package com.braviza.apartmentengineering.constant;

public class InstructionsConstant {

    public static final int INSTRUCTIONS_STX = 0xf5;

    public static final int INSTRUCTIONS_CMD_SET_SYSTEM_DATA = 0x10;

    public static final int INSTRUCTIONS_CMD_READ_SYSTEM_DATA = 0x11;

    public static final int INSTRUCTIONS_CMD_DEVICE_VERIFY = 0x12;

    /**
     * Same value as INSTRUCTIONS_CMD_READ_SYSTEM_DATA, so a switch cannot hold both as case
     * labels, and a 0x11 code alone cannot tell the two apart.
     */
    public static final int INSTRUCTIONS_CMD_READ_DATA = 0x11;

    public static final int INSTRUCTIONS_CMD_REGISTER = 0x20;

    public static final int INSTRUCTIONS_CMD_ADD_PASSWORD = 0x1A;

    public static final int INSTRUCTIONS_CMD_LOCK_STATE = 0xe2;

    public static final int INSTRUCTIONS_CMD_SWITCH_LOCK = 0xb1;

    //透传指令
    public static final int INSTRUCTIONS_CMD_DATA_TRANSMISSION = 0x91;

}
