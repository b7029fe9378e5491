package com.taltanix.gphone.uvccamera;

import org.fenvavia.ngn.media.AbstractNgnProxyVideoProducer;
import org.fenvavia.ngn.media.NgnProxyVideoProducerAdaptor;
import org.fenvavia.tinyWRAP.ProxyVideoProducer;

import java.math.BigInteger;

/**
 * Video producer for a USB (UVC) camera. register() makes the NGN producer adaptor create this
 * class for the next calls; unregister() goes back to the default camera producer.
 */
public class NgnProxyUsbVideoProducer extends AbstractNgnProxyVideoProducer {

    public NgnProxyUsbVideoProducer(BigInteger id, ProxyVideoProducer producer) {
        super(id, producer);
    }

    /**
     * Only the class is handed over and the adaptor creates the instances, so this affects
     * producers made afterwards.
     */
    public static void register() {
        NgnProxyVideoProducerAdaptor.setProxyVideoProducer(NgnProxyUsbVideoProducer.class);
    }

    /**
     * Passing null returns the adaptor to its default camera producer.
     */
    public static void unregister() {
        NgnProxyVideoProducerAdaptor.setProxyVideoProducer(null);
    }
}
