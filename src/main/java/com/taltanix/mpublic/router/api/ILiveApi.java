/*
 * Contract for the live video provider resolved by Api.getApiLive. It covers channel lists,
 * channel subscription and stopping, push and camera flags, audio sample rate, and camera group
 * data. Most members are getter and setter pairs, while subscribing and deleting report through
 * OnRequestResultListener.
 */
package com.taltanix.mpublic.router.api;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.taltanix.base.net.base.OnRequestResultListener;
import com.taltanix.base.setting.VideoReviewBean;
import com.taltanix.base.utils.Callback;
import com.taltanix.mpublic.bean.GmccCamera;
import com.taltanix.mpublic.bean.GmccMediaInfo;
import com.taltanix.mpublic.bean.LiveChannelInfo;
import com.taltanix.mpublic.bean.LiveMsgInfo;
import com.taltanix.mpublic.bean.live.GmccCameraGroupTreeNode;

import java.util.List;

public interface ILiveApi extends IProvider {
    void loadAllLiveChanelList();

    void startToLoadLiveChanelList();

    /**
     * Writes the group that the getter named getGroupChosen returns.
     */
    void setGroupChoose(String groupChoose);

    boolean isLiveKey();

    boolean isLiveShow();

    void setLiveConfigure(VideoReviewBean configure);

    int getSampleRate();

    void setSampleRate(int sampleRate);

    boolean isPush();

    void setPush(boolean push);

    LiveMsgInfo getLiveMsgTest(Context instance, String test);

    List<LiveChannelInfo> getLiveChanelInfos();

    void setLiveMsgCallback(Callback liveMsgCallback);

    /**
     * Builds a URL from a media info string and a base MRL string, taken in that argument order.
     */
    String getUrlByLiveBaseMrlAndStream(String mediaInfo, String baseMrl);

    String getGroupChosen();

    List<LiveChannelInfo> getLiveChannelList();

    /**
     * @param channelId
     */
    void subscribeLiveChannel(String channelId, OnRequestResultListener onRequestResultListener);

    /**
     * Takes only the channel id and returns nothing, unlike the listener-based
     * subscribeLiveChannel.
     */
    void stopLiveChannel(String channelId);

    void destroy();

    public void handleAudioMessage(LiveMsgInfo liveMsgInfo);

    void issueDeleteLiveInstruction(String s, OnRequestResultListener resultListener);

    void setUseLiveCamera(boolean useLiveCamera);

    boolean isUseLiveCamera();

    GmccMediaInfo getGmccMediaInfo();

    void setGmccMediaInfo(GmccMediaInfo gmccMediaInfo);

    List<GmccCameraGroupTreeNode> getGmccCameraGroupTreeNodes();

    void setGmccCameraGroupTreeNodes(List<GmccCameraGroupTreeNode> gmccCameraGroupTreeNodes);

    List<GmccCamera> getGmccCameraList();

    void setGmccCameraList(List<GmccCamera> gmccCameraList);
}
