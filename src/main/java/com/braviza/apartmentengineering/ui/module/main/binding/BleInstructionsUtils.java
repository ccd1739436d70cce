/*
 * Builds one lock command frame from a 16-bit command code, a command byte and its data, then
 * appends a CRC computed over every byte before it.
 */
package com.braviza.apartmentengineering.ui.module.main.binding;

import com.braviza.apartmentengineering.constant.InstructionsConstant;
import com.braviza.apartmentengineering.jni.CRC16Check;

/**
 * 组装发给锁的指令帧：STX(1) cmdCode(2, 大端) cmd(1) N(1) data(N) CRC-16/MODBUS(2, 大端)
 */
class BleInstructionsUtils {

    private static final CRC16Check crc16Check = new CRC16Check();

    static byte[] getInstructions(int cmdCode, int cmd, byte[] data) {
        // 7 fixed bytes plus the data. One data byte, for example, gives an 8-byte frame, with the
        // CRC over bytes 0 to 5 stored in bytes 6 and 7.
        byte[] frame = new byte[7 + data.length];
        frame[0] = (byte) InstructionsConstant.INSTRUCTIONS_STX;
        // High byte first; bits of cmdCode above 16 are dropped.
        frame[1] = (byte) (cmdCode >> 8);
        frame[2] = (byte) cmdCode;
        frame[3] = (byte) cmd;
        frame[4] = (byte) data.length;
        System.arraycopy(data, 0, frame, 5, data.length);
        short crc = crc16Check.getCrcCheckNum(frame, 5 + data.length);
        frame[5 + data.length] = (byte) (crc >> 8);
        frame[6 + data.length] = (byte) crc;
        return frame;
    }
}
