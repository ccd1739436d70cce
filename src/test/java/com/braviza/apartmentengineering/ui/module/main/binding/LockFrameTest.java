/*
 * Checks the lock command frames built by BleInstructionsUtils against the parsing in
 * BleAnswerUtils and the CRC from CRC16Check. The ASCII digits 1 to 9 are the usual CRC check
 * input, and 0x4B37 is their known CRC-16/MODBUS value, with the result masked to 16 bits.
 */
package com.braviza.apartmentengineering.ui.module.main.binding;

import com.braviza.apartmentengineering.entity.BleAnswerEnum;
import com.braviza.apartmentengineering.jni.CRC16Check;
import com.braviza.apartmentengineering.utils.BleAnswerUtils;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LockFrameTest {

    @Test
    public void framesCarryTheirCmdCodeAndAModbusCrc() {
        byte[] check = "123456789".getBytes(StandardCharsets.US_ASCII);
        assertEquals(0x4B37, new CRC16Check().getCrcCheckNum(check, check.length) & 0xffff);

        // A two-byte payload yields a nine-byte frame, and a copy one byte short is reported as
        // incomplete.
        byte[] frame = BleInstructionsUtils.getInstructions(0x0102, 0x11, new byte[]{0, 32});
        assertEquals(9, frame.length);
        assertTrue(BleAnswerUtils.isBaotouData(frame));
        assertEquals(0x0102, BleAnswerUtils.getCmdCode(frame));
        assertFalse(BleAnswerUtils.isAnswerDataComplete(java.util.Arrays.copyOf(frame, 8)));
        assertTrue(BleAnswerUtils.isAnswerDataComplete(frame));
        assertEquals(BleAnswerEnum.ExecuteState.SUCCESS, BleAnswerUtils.getExecuteState(frame));

        // Changing byte 6 after the frame was built makes the state read as data validation
        // failure. A frame built with 0xB1 as its second argument reads as FAIL.
        frame[6] = 33;
        assertEquals(BleAnswerEnum.ExecuteState.DATA_VALIDATION_FAIL, BleAnswerUtils.getExecuteState(frame));
        byte[] failed = BleInstructionsUtils.getInstructions(7, 0xB1, new byte[]{0x30});
        assertEquals(BleAnswerEnum.ExecuteState.FAIL, BleAnswerUtils.getExecuteState(failed));
    }
}
