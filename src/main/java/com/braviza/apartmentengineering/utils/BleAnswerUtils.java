/*
 * Parses lock answer frames laid out as in the class comment: a caller checks the STX header,
 * waits until isAnswerDataComplete holds, then reads the command code and execute state.
 * getExecuteState indexes up to byte 6 + N without bounds checks, so it relies on that
 * completeness test first.
 */
package com.braviza.apartmentengineering.utils;

import com.braviza.apartmentengineering.constant.InstructionsConstant;
import com.braviza.apartmentengineering.entity.BleAnswerEnum;
import com.braviza.apartmentengineering.jni.CRC16Check;

/**
 * 锁应答数据解析
 * 帧格式：STX(1) cmdCode(2, 大端) cmd(1) N(1) data(N) CRC(2, 大端)，应答的 data[0] 为执行状态
 */
public class BleAnswerUtils {

    private static final CRC16Check crc16Check = new CRC16Check();

    /*是否为包头：首字节为 STX*/
    public static boolean isBaotouData(byte[] data) {
        // Masking with 0xff compares the byte as 0 to 255, so a header above 0x7F still matches
        // the int constant.
        return data != null && data.length > 0 && (data[0] & 0xff) == InstructionsConstant.INSTRUCTIONS_STX;
    }

    /*第 1、2 字节的 cmdCode*/
    public static int getCmdCode(byte[] data) {
        // For example, 0x01 and 0x02 at positions 1 and 2 give 0x0102, which is 258.
        return ((data[1] & 0xff) << 8) | (data[2] & 0xff);
    }

    /*已收到 7 + N 字节即为完整*/
    public static boolean isAnswerDataComplete(byte[] data) {
        if (data == null || data.length < 5) {
            return false;
        }
        // With N = 3 the frame needs 7 + 3 = 10 bytes; trailing bytes beyond that still count as
        // complete.
        return data.length >= 7 + (data[4] & 0xff);
    }

    /*CRC 不符为 DATA_VALIDATION_FAIL，否则为 data[0] 对应的状态（无对应时为 null）*/
    public static BleAnswerEnum.ExecuteState getExecuteState(byte[] data) {
        int length = 5 + (data[4] & 0xff);
        // The CRC covers every byte before the last two: for N = 3, bytes 0 to 7, compared with
        // bytes 8 and 9 read big-endian.
        int crc = crc16Check.getCrcCheckNum(data, length) & 0xffff;
        int answerCrc = ((data[length] & 0xff) << 8) | (data[length + 1] & 0xff);
        if (crc != answerCrc) {
            return BleAnswerEnum.ExecuteState.DATA_VALIDATION_FAIL;
        }
        int state = data[5] & 0xff;
        for (BleAnswerEnum.ExecuteState executeState : BleAnswerEnum.ExecuteState.values()) {
            if (executeState.getValue() == state) {
                return executeState;
            }
        }
        return null;
    }
}
