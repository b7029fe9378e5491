package com.taltanix.mpublic.bean.gmeet;

/**
 * GMeet会议监听器
 */

public interface GMeetConferenceStatusListener {

    /**
     * 会议是否进行中
     *
     * @param isConferenceOn true 有会议， false 无会议
     */
    void onConference(boolean isConferenceOn);

}
