/*
 * Converts bytes to lowercase hexadecimal, two characters per byte, high nibble first; an empty
 * array gives an empty string.
 */
package com.taltanix.base.utils;

public class ByteUtil {
    private final static char[] hexDigits = "0123456789abcdef".toCharArray();

    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking turns a negative byte such as -1 into 255.
            int v = bytes[i] & 0xFF;
            hexChars[i * 2] = hexDigits[v >>> 4];
            hexChars[i * 2 + 1] = hexDigits[v & 0x0F];
        }
        return new String(hexChars);
    }
}
