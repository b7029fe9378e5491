/*
 * Event carrying one public flag, isHide, which the constructor sets for fullscreen play.
 */
package com.taltanix.mpublic.bean.live.event;

import java.io.Serializable;

public class LivePlayFullscreenEvent implements Serializable {

    public boolean isHide = false;

    public LivePlayFullscreenEvent(boolean isHide) {
        this.isHide = isHide;
    }
}
