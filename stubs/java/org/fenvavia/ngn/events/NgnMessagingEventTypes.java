package org.fenvavia.ngn.events;

/* Stand-in for the NGN engine (SIP and media stack, not served): messaging event types. */

public enum NgnMessagingEventTypes {
    INCOMING
}
