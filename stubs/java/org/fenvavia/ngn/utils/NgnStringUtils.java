package org.fenvavia.ngn.utils;

/* Stand-in for the NGN engine (SIP and media stack, not served): string helpers. */

public class NgnStringUtils {
    public static String nullValue() {
        return "(null)";
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
