/*
 * Checks the QR-label test and colon helpers for MAC strings in Utils, and the lookup of text for
 * error codes.
 */
package com.braviza.apartmentengineering.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class UtilsTest {

    @Test
    public void onlyALocksLabelIsTakenAndItsMacIsNormalised() {
        assertTrue(Utils.judgeQRCode("ANTAA:BB:CC:DD:EE:01"));
        assertTrue(Utils.judgeQRCode("ANTaabbccddee01"));
        // Rejected labels: one with only five MAC bytes, one with a prefix other than ANT, and one
        // with non-hex GG.
        assertFalse(Utils.judgeQRCode("ANTAA:BB:CC:DD:EE"));
        assertFalse(Utils.judgeQRCode("XYZAABBCCDDEE01"));
        assertFalse(Utils.judgeQRCode("ANTAABBCCDDEEGG"));
        assertEquals("AABBCCDDEE01", Utils.deleteColon("AA:BB:CC:DD:EE:01"));
        // addColon also upper-cases the hex.
        assertEquals("AA:BB:CC:DD:EE:01", Utils.addColon("aabbccddee01"));
    }

    @Test
    public void unknownErrorCodesHaveNoText() {
        assertEquals("Device already bound", Utils.getErrorValue(4));
        // Code 1 has no text, so getErrorValue returns null.
        assertNull(Utils.getErrorValue(1));
    }
}
