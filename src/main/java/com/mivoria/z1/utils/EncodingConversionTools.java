/*
 * Computes a four-digit hex checksum of hex text by summing its bytes, with BytesUtil doing the
 * parsing.
 */
package com.mivoria.z1.utils;

import java.util.Locale;

public class EncodingConversionTools {

    /**
     * 校验码：把十六进制串按两位一个字节相加，取和的低 16 位，写成 4 位小写十六进制。
     * 如 "0102FF" 为 "0102"。长度为奇数或含非十六进制字符时返回 ""（与任何校验码都不相等）。
     */
    public static String makeChecksum(String data) {
        byte[] bytes = BytesUtil.hexStringToBytes(data);
        if (bytes == null) {
            return "";
        }
        int total = 0;
        for (byte b : bytes) {
            total += b & 0xFF;
        }
        // The mask keeps only the low 16 bits, so any sum above 0xFFFF wraps around.
        return String.format(Locale.US, "%04x", total & 0xFFFF);
    }
}
