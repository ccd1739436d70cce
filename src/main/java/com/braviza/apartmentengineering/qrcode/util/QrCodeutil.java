/*
 * Fixes the text of a QR code that zxing read as ISO-8859-1 although it was written in UTF-8 or
 * GB2312.
 */
package com.braviza.apartmentengineering.qrcode.util;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;

public final class QrCodeutil {

    private static final String ISO_8859_1 = "ISO-8859-1";
    private static final String[] CHARSETS = {"UTF-8", "GB2312"};

    private QrCodeutil() {
    }

    /**
     * 按ISO-8859-1读出的文字，若其字节是合法的UTF-8或GB2312，则按该编码重新解码；否则原样返回
     *
     * @param str zxing解出的文字
     * @return 重新解码后的文字
     */
    public static String recode(String str) {
        Charset iso = Charset.forName(ISO_8859_1);
        if (!iso.newEncoder().canEncode(str)) {
            return str;
        }
        byte[] bytes = str.getBytes(iso);
        for (String charsetName : CHARSETS) {
            try {
                return Charset.forName(charsetName).newDecoder().decode(ByteBuffer.wrap(bytes)).toString();
            } catch (CharacterCodingException e) {
                // 不是该编码，试下一个
            }
        }
        return str;
    }
}
