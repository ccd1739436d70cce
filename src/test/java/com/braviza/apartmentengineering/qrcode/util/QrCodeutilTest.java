/*
 * Checks that recode restores text whose UTF-8 bytes were decoded as ISO-8859-1, and that it
 * returns a plain ASCII lock label unchanged.
 */
package com.braviza.apartmentengineering.qrcode.util;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;

public class QrCodeutilTest {

    @Test
    public void textReadInTheWrongCharsetIsReadAgain() {
        String written = "门锁 ANT";
        String misread = new String(written.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
        assertEquals(written, QrCodeutil.recode(misread));
        assertEquals("ANTAA:BB:CC:DD:EE:01", QrCodeutil.recode("ANTAA:BB:CC:DD:EE:01"));
    }
}
