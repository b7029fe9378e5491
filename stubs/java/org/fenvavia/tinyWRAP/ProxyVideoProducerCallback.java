package org.fenvavia.tinyWRAP;

/* Stand-in for the NGN engine's native wrapper (tinyWRAP, not served): the video producer's
   callback. */

public class ProxyVideoProducerCallback {

    public int prepare(int width, int height, int fps) {
        return 0;
    }

    public int start() {
        return 0;
    }

    public int pause() {
        return 0;
    }

    public int stop() {
        return 0;
    }
}
