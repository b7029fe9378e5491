package com.taltanix.base.net;

import android.util.Base64;

/**
 * Base64 without line breaks, in the shape of java.util.Base64, which older Android lacks.
 */
public class Base64Codec {

    public static Decoder getDecoder() {
        // Each call returns a new stateless object.
        return new Decoder();
    }

    public static Encoder getEncoder() {
        return new Encoder();
    }

    public static class Decoder {
        public byte[] decode(String text) {
            // Expects input without line breaks; malformed Base64 throws IllegalArgumentException.
            return Base64.decode(text, Base64.NO_WRAP);
        }
    }

    public static class Encoder {
        public String encodeToString(byte[] data) {
            return Base64.encodeToString(data, Base64.NO_WRAP);
        }
    }
}
