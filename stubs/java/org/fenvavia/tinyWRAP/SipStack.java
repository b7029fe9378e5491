package org.fenvavia.tinyWRAP;

/* Stand-in for the NGN engine's native wrapper (tinyWRAP, not served): codec choice of the SIP
   stack, kept in memory. */

public class SipStack {
    private static long sCodecs;

    public static boolean setCodecs_2(long codecs) {
        sCodecs = codecs;
        return true;
    }
}
