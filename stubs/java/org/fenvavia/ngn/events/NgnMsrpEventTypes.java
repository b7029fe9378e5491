package org.fenvavia.ngn.events;

/* Stand-in for the NGN engine (SIP and media stack, not served): msrp event types. */

public enum NgnMsrpEventTypes {
    DATA
}
