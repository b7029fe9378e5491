package org.fenvavia.utils;

/* Stand-in for the NGN engine (SIP and media stack, not served): the event posted when new SIP
   account settings reach a running phone service. */

public class xxxfor {
}
