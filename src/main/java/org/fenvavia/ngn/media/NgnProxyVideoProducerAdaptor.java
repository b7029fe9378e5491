/*
 * Wraps a native-side ProxyVideoProducer and hands every video-producer operation to an inner
 * AbstractNgnProxyVideoProducer whose concrete class is picked at runtime. The constructor
 * registers a callback object on the producer, so prepare, start, pause and stop events coming
 * from the producer go through the callback into this adaptor's *Callback methods and then to the
 * inner producer. The inner class is held in a static field shared by all adaptors;
 * setProxyVideoProducer must be called before an adaptor is built for that adaptor to use the
 * chosen class. If the inner producer could not be created, each forwarding method logs and
 * returns a neutral value (0, false or null) instead of throwing.
 */
package org.fenvavia.ngn.media;

import android.content.Context;
import android.util.Log;
import android.view.View;

import java.lang.reflect.Constructor;
import java.math.BigInteger;

import org.fenvavia.tinyWRAP.ProxyVideoProducer;
import org.fenvavia.tinyWRAP.ProxyVideoProducerCallback;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;


public class NgnProxyVideoProducerAdaptor extends AbstractNgnProxyVideoProducer {

    private static Logger LOGGER = LoggerFactory.getLogger(NgnProxyVideoProducerAdaptor.class);
    /**
     * Class used for the next inner producer; static, so one setting covers every adaptor created
     * afterwards. It stays null until the first construction or an explicit setProxyVideoProducer
     * call.
     */
    private static Class<? extends AbstractNgnProxyVideoProducer> proxyVideoProducerClass;

    /**
     * Holds a back-reference to its adaptor so the producer's events reach the adaptor's protected
     * *Callback methods. When a forwarded call throws NullPointerException, the event logs it and
     * returns 0.
     */
    static class MyProxyVideoProducerCallback extends ProxyVideoProducerCallback {
        private final NgnProxyVideoProducerAdaptor adaptor;

        MyProxyVideoProducerCallback(NgnProxyVideoProducerAdaptor adaptor){
            this.adaptor = adaptor;
        }

        @Override
        public int prepare(int width, int height, int fps) {
            int ret = 0;
            try {
                ret = adaptor.prepareCallback(width, height, fps);
            } catch (NullPointerException e) {
                LOGGER.error("Exception Prepare", e);
            }

            return ret;
        }

        @Override
        public int start() {
            int ret = 0;
            try {
                ret = adaptor.startCallback();
            } catch (NullPointerException e) {
                LOGGER.error("Exception Start", e);
            }
            return ret;
        }

        @Override
        public int pause() {
            int ret = 0;
            try {
                ret = adaptor.pauseCallback();
            } catch (NullPointerException e) {
                LOGGER.error("Exception Pause", e);
            }

            return ret;
        }

        /**
         * Unlike the three events above, stop catches every Exception, not only
         * NullPointerException.
         */
        @Override
        public int stop() {

            int ret = 0;
            try {
                ret = adaptor.stopCallback();
            } catch (Exception e) {
                LOGGER.error("Exception Stop", e);
            }

            return ret;
        }
    }

    private final BigInteger id;
    private final ProxyVideoProducer producer;
    private final MyProxyVideoProducerCallback mCallback;
    /**
     * Used only when no class has been set, on the first construction.
     */
    private static Class<? extends AbstractNgnProxyVideoProducer> defaultProxyVideoProducerClass = NgnProxyVideoProducer.class;


    /**
     * Left null if reflective creation fails; every forwarding method depends on that null check
     * through getOrDefault.
     */
    private AbstractNgnProxyVideoProducer proxyVideoProducer;

    public NgnProxyVideoProducerAdaptor(BigInteger id, ProxyVideoProducer producer) {
        super(id, producer);

        this.id = id;
        this.producer = producer;
        mCallback = new MyProxyVideoProducerCallback(this);
        // The callback is registered before the inner producer is created, so events that arrive
        // even when creation fails still reach this adaptor and end in its logged fallbacks.
        producer.setCallback(mCallback);

        try {

            // Fills in the default once; after that the static class is reused, and a later
            // setProxyVideoProducer call only affects adaptors built after it.
            if (proxyVideoProducerClass == null){
                proxyVideoProducer = null;
                proxyVideoProducerClass = defaultProxyVideoProducerClass;
            }

            // Instantiate the configured producer class reflectively.
            Class<? extends  AbstractNgnProxyVideoProducer> classBeanBase = proxyVideoProducerClass;

            // The configured class must declare a constructor taking exactly (BigInteger,
            // ProxyVideoProducer); otherwise getDeclaredConstructor throws, the catch below logs,
            // and the adaptor runs with no inner producer.
            Constructor<? extends  AbstractNgnProxyVideoProducer> constructorClass
                    = classBeanBase.getDeclaredConstructor(BigInteger.class, ProxyVideoProducer.class);
            // The inner producer receives the same id and producer as this adaptor.
            proxyVideoProducer = constructorClass.newInstance(id, producer);
        } catch (Exception e) {
            LOGGER.error(NgnProxyVideoProducerAdaptor.class.getCanonicalName(), "can't create instance for " + proxyVideoProducerClass);
            Log.e("USBMonitor","can't create instance for " + proxyVideoProducerClass, e);
        }

    }

    /**
     * Affects only adaptors constructed after the call; adaptors that already exist keep the inner
     * producer they were built with.
     */
    public static  void setProxyVideoProducer(Class<? extends  AbstractNgnProxyVideoProducer> clazzName ){
        proxyVideoProducerClass = clazzName;
    }
    /**
     * Despite the name there is no fallback: with no inner producer it logs and returns null, and
     * the caller's catch of the resulting NullPointerException supplies the default.
     */
    private AbstractNgnProxyVideoProducer getOrDefault() {
        if (proxyVideoProducer != null){
            return proxyVideoProducer;
        } else {
            LOGGER.error("empty proxyVideoProducer");
            return proxyVideoProducer;
        }
    }

    @Override
    public void invalidate() {
        try {
            getOrDefault().invalidate();
        } catch (NullPointerException e) {
            LOGGER.error("Exception invalidate");
        }
    }

    @Override
    public void setSipSessionId(long sipSessionId) {
        try {
            getOrDefault().setSipSessionId(sipSessionId);
        } catch (NullPointerException e) {
            LOGGER.error("Exception setSipSessionId");
        }

    }

    @Override
    public void setContext(Context context) {
        try {
            getOrDefault().setContext(context);
        } catch (NullPointerException e) {
            LOGGER.error("Exception setSipSessionId");
        }
    }

    /**
     * Returns null both when there is no inner producer and when the inner startPreview throws, so
     * callers must handle a missing view.
     */
    @Override
    public View startPreview(Context context) {

        try {
            View preview = getOrDefault().startPreview(context);

            return preview;
        } catch (Exception e) {
            LOGGER.error("Exception startPreview");
        }
        return null;
    }

    @Override
    public void pushBlankPacket() {

        try {
            getOrDefault().pushBlankPacket();
        } catch (NullPointerException e) {
            LOGGER.error("Exception pushBlankPacket");
        }

    }

    @Override
    public void setmOnBlank(boolean mOnBlank) {

        try {
            getOrDefault().setmOnBlank(mOnBlank);
        } catch (NullPointerException e) {
            LOGGER.error("Exception setmOnBlank");
        }
    }

    @Override
    public void toggleCamera() {
        try {
            getOrDefault().toggleCamera();
        } catch (NullPointerException e) {
            LOGGER.error("Exception toggleCamera");
        }
    }

    /**
     * Reports false, meaning not front-facing, whenever the delegate is missing or throws.
     */
    @Override
    public boolean isFrontFacingCameraEnabled() {
        boolean enabled = false;
        try {
            enabled = getOrDefault().isFrontFacingCameraEnabled();
            return enabled;
        } catch (Exception e) {
            LOGGER.error("Exception isFrontFacingCameraEnabled", e);
        }
        return enabled;
    }

    /**
     * Falls back to a rotation of 0 when there is no delegate. For example, a failed construction
     * makes this return 0 whatever the force flag.
     */
    @Override
    public int compensCamRotation(boolean force) {
        try {
            return getOrDefault().compensCamRotation(force);
        } catch (Exception e) {
            LOGGER.error("Exception compensCamRotation", e);
        }
        return 0;
    }

    @Override
    public int getNativeCameraHardRotation(boolean force) {
        try {
            return getOrDefault().getNativeCameraHardRotation(force);
        } catch (Exception e) {
            LOGGER.error("Exception getNativeCameraHardRotation");
        }

        return 0;
    }

    @Override
    public boolean setRotation(int rot) {
        try {
            return getOrDefault().setRotation(rot);
        } catch (Exception e) {
            LOGGER.error("Exception setRotation");
        }

        return false;
    }

    @Override
    public boolean setMirror(boolean mirror) {

        try {
            return getOrDefault().setMirror(mirror);
        } catch (Exception e) {
            LOGGER.error("Exception setMirror");
        }

        return false;
    }

    @Override
    public void setOnPause(boolean onPause) {
        try {
            getOrDefault().setOnPause(onPause);
        } catch (Exception e) {
            LOGGER.error("Exception setOnPause");
        }
    }

    /**
     * Reached from MyProxyVideoProducerCallback.prepare; because every exception is caught here,
     * the outer NullPointerException handler in the callback is a second layer.
     */
    @Override
    protected int prepareCallback(int width, int height, int fps) {
        try {
            return getOrDefault().prepareCallback(width, height, fps);
        } catch (Exception e) {
            LOGGER.error("Exception prepareCallback");
        }
        return 0;
    }

    @Override
    protected int startCallback() {
        try {
            return getOrDefault().startCallback();
        } catch (Exception e) {
            LOGGER.error("Exception startCallback");
        }
        return 0;
    }

    @Override
    protected int pauseCallback() {
        try {
            return getOrDefault().pauseCallback();
        } catch (Exception e) {
            LOGGER.error("Exception pauseCallback");
        }
        return 0;
    }

    /**
     * Synchronized on the adaptor, so two stop events cannot run the inner stopCallback at the
     * same time through this adaptor. Only NullPointerException is caught here; other exceptions
     * rise to MyProxyVideoProducerCallback.stop, which catches any Exception.
     */
    @Override
    synchronized protected int stopCallback() {
        try {
            return getOrDefault().stopCallback();
        } catch (NullPointerException e) {
            LOGGER.error("Exception stopCallback");
        }
        return 0;
    }
}
