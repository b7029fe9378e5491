/*
 * Contract for the push-to-talk intercom provider resolved by Api.getApiIntercom. Registration,
 * talk requests, group subscription and member queries report through IntercomResponse.
 * Registration state, the chosen group, recording mode, the current talker and heartbeat timing
 * are plain getters and setters. Key input arrives through handlePTTKeyEvent, dispatchKeyEvent,
 * and talkKeyDown with talkKeyUp.
 */
package com.taltanix.mpublic.router.api;

import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.taltanix.base.net.base.OnRequestResultListener;
import com.taltanix.mpublic.bean.IntercomGroupMembersShowInfo;
import com.taltanix.mpublic.bean.IntercomGroupMsgInfo;
import com.taltanix.mpublic.net.listener.IntercomResponse;
import com.taltanix.mpublic.net.listener.IntercomStatusListener;

import java.util.List;

public interface IIntercomApi extends IProvider {

    /**
     * 注册组
     *
     * @param groupID
     * @param onIntercomResponse
     */
    void regClient(String groupID, IntercomResponse onIntercomResponse);

    /**
     * 反注册组
     *
     * @param onIntercomResponse
     */
    void unRegClient(IntercomResponse onIntercomResponse);

    /**
     * 申请对讲
     *
     * @param onIntercomResponse
     */
    void requestTalk(IntercomResponse onIntercomResponse);

    /**
     * 释放对讲
     *
     * @param onIntercomResponse
     */
    void releaseTalk(IntercomResponse onIntercomResponse);

    /**
     * 订阅groupID
     */
    void subscribeCallGroupID(IntercomResponse onIntercomResponse);

    /**
     * Writes the chosen group id that getGroupChoose returns.
     */
    void setGroupChoose(String groupID);

    String getGroupChoose();

    void getGroups(OnRequestResultListener onRequestResultListener);

    /**
     * 组信息更新接口
     * @param onIntercomResponse
     */
    void getGroupsWithResponse(IntercomResponse onIntercomResponse);

    void getGroupMember(String groupID, IntercomResponse onIntercomResponse);


    /**
     * 对讲到设备管家发包前调用
     *
     * @param pressed
     */
    boolean handlePTTKeyEvent(boolean pressed);

    /**
     * Decodes endata from G.711 μ-law, which packs one sample per byte, into linear audio samples.
     */
    byte[] decodeG711uData(byte[] endata);

    List<IntercomGroupMembersShowInfo> getIntercomGroupShowInfos();

    List<IntercomGroupMsgInfo> getIntercomGroupMsgInfos();

    void sendSingleHeartbeatIfSubscribe();

    String getRepResult();

    boolean isRegistered();

    boolean isIntercom();

    /**
     * Setter matching isRegistered, which lets callers change the registration flag directly.
     */
    void setRegistered(boolean var);

    short getRecordingMode();

    void setRecordingMode(short mode);

    String getSsrc();

    String getTalkerId();

    String getTalkerName();

    void setIntercomStatusListener(IntercomStatusListener intercomStatusListener);

    void reconnectService();

    void talkKeyDown();

    void talkKeyUp();

    /**
     * Interface fields are implicitly public static final. These three values, 1000, 1001 and 1002
     * in decimal, are the modes exchanged through getRecordingMode and setRecordingMode.
     */
    short RECORDING_MODE_NULL = 0x03E8;
    short RECORDING_MODE_BY_UI = 0x03E9;
    short RECORDING_MODE_BY_KEY = 0x03EA;

    void setUseIntercomKeyEvent(boolean userKeyBoardPressed);

    void setIntercomVolume(int intensity);

    /**
     * 设备SDK将对讲时间推入UI线程
     *
     */
    void setLastHeatBead(long currentTimeMillis);

    void runHeartBeatScheduleWorker();

    void init(boolean b);

    /**
     * Returns a boolean in the manner of Android's dispatchKeyEvent, where true marks the event as
     * handled.
     */
    boolean dispatchKeyEvent( KeyEvent event);

    void closeIntercom(String groupID);

}
