/*
 * Pads and unpads byte data for CryptoUtil; every pad byte holds the pad length, from 1 to 32.
 */
package com.taltanix.base.net;

import java.nio.charset.Charset;
import java.util.Arrays;

class PaddingUtil {
    final static Charset charset = Charset.forName("utf-8");

    /**
     * n is 32 - size % 32, always 1–32: size 45 gives 19 bytes of value 19, and size 64 gives 32.
     * Such chars encode as one UTF-8 byte each.
     */
    public static byte[] padding(int size) {
        int n = 32 - size % 32;
        n = n == 0 ? 32 : n;

        char c = paddingChar(n);

        String s = new String();
        for (int i = 0; i < n; ++i) {
            s += c;
        }

        return s.getBytes(charset);
    }

    /**
     * Strips as many bytes as the last byte's value when that value is 1–32; otherwise the input
     * is returned unchanged.
     */
    public static byte[] unpad(byte[] input) {
        byte c = input[input.length - 1];
        byte n = (c >= 1 && c <= 32) ? c : 0;
        return Arrays.copyOfRange(input, 0, input.length - n);
    }

    private static char paddingChar(int n) {
        byte ret = (byte) (n & 0xFF);
        return (char)ret;
    }
}
