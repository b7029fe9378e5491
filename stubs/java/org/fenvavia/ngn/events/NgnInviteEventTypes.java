package org.fenvavia.ngn.events;

/* Stand-in for the NGN engine (SIP and media stack, not served): invite event types. */

public enum NgnInviteEventTypes {
    INCOMING,
    INPROGRESS,
    RINGING,
    EARLY_MEDIA,
    CONNECTED,
    TERMWAIT,
    TERMINATED
}
