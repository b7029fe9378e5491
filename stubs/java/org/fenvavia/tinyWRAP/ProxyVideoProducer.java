package org.fenvavia.tinyWRAP;

/* Stand-in for the NGN engine's native wrapper (tinyWRAP, not served): the native video producer
   that calls back into Java. */

public class ProxyVideoProducer {
    private ProxyVideoProducerCallback mCallback;

    public void setCallback(ProxyVideoProducerCallback callback) {
        mCallback = callback;
    }
}
