/*
 * Converts between byte arrays and hex text, and parses hex text to an int.
 */
package com.mivoria.z1.utils;

import java.util.Locale;

/**
 * 字节与十六进制字符串互转
 */
public class BytesUtil {

    /**
     * 字节转大写十六进制，如 {0x01, 0xAB} 为 "01AB"。
     */
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // b & 0xFF drops the sign, so a negative byte such as -85 prints as "AB" instead of a
            // sign-extended value.
            sb.append(String.format(Locale.US, "%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /**
     * 十六进制转字节（大小写均可，忽略空格）；长度为奇数或含非十六进制字符时返回 null。
     */
    public static byte[] hexStringToBytes(String hex) {
        if (hex == null) {
            return null;
        }
        hex = hex.replace(" ", "");
        if (hex.length() % 2 != 0) {
            return null;
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // Character.digit returns -1 for any character outside 0-9, a-f and A-F, and that is
            // how bad input is caught. For "aB", hi is 10 and lo is 11, giving 0xAB.
            int hi = Character.digit(hex.charAt(2 * i), 16), lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                return null;
            }
            out[i] = (byte) (hi << 4 | lo);
        }
        return out;
    }

    /**
     * 十六进制字符串转整数，如 "0010" 为 16。
     */
    public static int hexToInt(String hex) {
        // Throws NumberFormatException for empty or non-hex text and for values above
        // Integer.MAX_VALUE, such as "80000000".
        return Integer.parseInt(hex, 16);
    }
}
