package org.fenvavia.ngn.media;

/* Stand-in for the NGN engine (SIP and media stack, not served): base of the video producers
   that feed the native video producer; there is no camera behind it, so the hooks do nothing. */

import android.content.Context;
import android.view.View;

import java.math.BigInteger;

import org.fenvavia.tinyWRAP.ProxyVideoProducer;

public abstract class AbstractNgnProxyVideoProducer {
    protected final BigInteger mId;
    protected final ProxyVideoProducer mProducer;
    protected Context mContext;
    protected long mSipSessionId = -1;

    protected AbstractNgnProxyVideoProducer(BigInteger id, ProxyVideoProducer producer) {
        mId = id;
        mProducer = producer;
    }

    public void invalidate() {
    }

    public void setSipSessionId(long sipSessionId) {
        mSipSessionId = sipSessionId;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public View startPreview(Context context) {
        return null;
    }

    public void pushBlankPacket() {
    }

    public void setmOnBlank(boolean onBlank) {
    }

    public void toggleCamera() {
    }

    public boolean isFrontFacingCameraEnabled() {
        return false;
    }

    public int compensCamRotation(boolean preview) {
        return 0;
    }

    public int getNativeCameraHardRotation(boolean preview) {
        return 0;
    }

    public boolean setRotation(int rot) {
        return false;
    }

    public boolean setMirror(boolean mirror) {
        return false;
    }

    public void setOnPause(boolean pause) {
    }

    protected int prepareCallback(int width, int height, int fps) {
        return 0;
    }

    protected int startCallback() {
        return 0;
    }

    protected int pauseCallback() {
        return 0;
    }

    protected int stopCallback() {
        return 0;
    }
}
