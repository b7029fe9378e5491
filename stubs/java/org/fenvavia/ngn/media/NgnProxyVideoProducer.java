package org.fenvavia.ngn.media;

/* Stand-in for the NGN engine (SIP and media stack, not served): the default (phone camera)
   video producer; no camera behind it. */

import java.math.BigInteger;

import org.fenvavia.tinyWRAP.ProxyVideoProducer;

public class NgnProxyVideoProducer extends AbstractNgnProxyVideoProducer {

    protected NgnProxyVideoProducer(BigInteger id, ProxyVideoProducer producer) {
        super(id, producer);
    }
}
