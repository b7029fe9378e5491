/*
 * Serializable pair of message alert flags, play sound and vibrate, with plain accessors.
 */
package com.taltanix.base.setting;

import java.io.Serializable;

public class MessageRingBean implements Serializable {

    private boolean useVoice;
    private boolean vibra;

    public boolean isUseVoice() {
        return useVoice;
    }

    public void setUseVoice(boolean useVoice) {
        this.useVoice = useVoice;
    }

    public boolean isVibra() {
        return vibra;
    }

    public void setVibra(boolean vibra) {
        this.vibra = vibra;
    }

}
