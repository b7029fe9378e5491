package org.fenvavia.ngn.utils;

/* Stand-in for the NGN engine (SIP and media stack, not served): a filter test. */

public interface NgnPredicate<T> {
    boolean apply(T t);
}
