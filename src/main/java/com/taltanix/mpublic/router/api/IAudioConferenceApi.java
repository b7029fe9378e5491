/*
 * Contract for the audio conference provider resolved by Api.getApiAudioConference. Server
 * requests take a conferenceId and report through OnRequestResultListener: starting, stopping,
 * muting, adding, removing, configuring and querying. Several local stores are read and written
 * synchronously: a groupId-to-conferenceId mapping, a map of chosen contacts, and member state
 * lists per conference. The conferenceId strings tie these together, serving both as values in the
 * group mapping and as keys for requests and member state.
 */
package com.taltanix.mpublic.router.api;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.taltanix.base.net.base.OnRequestResultListener;
import com.taltanix.base.net.bean.ContactInfo;
import com.taltanix.mpublic.bean.ConferenceContactInfo;
import com.taltanix.mpublic.bean.videoconference.VideoConferenceMemberStateItem;
import com.taltanix.mpublic.net.listener.IHoldVoiceMeetingResponse;

import java.util.List;
import java.util.Map;

public interface IAudioConferenceApi extends IProvider {

    /**
     * Records conferenceId under groupId. getAudioConferenceId reads it back, and
     * removeConferenceId drops it and returns a String.
     */
    void addConferenceId(String groupId,String conferenceId);

    /**
     * 移除会议Id
     * @param groupId
     * @return
     */
    String removeConferenceId(String groupId);

    String getAudioConferenceId(String groupId);

    /**
     * 开始语音会议
     * @param conferenceId
     * @param onRequestResultListener
     */
    void startConference(String conferenceId, OnRequestResultListener onRequestResultListener);

    /**
     * 结束语音会议
     * @param conferenceId
     * @param onRequestResultListener
     */
    void stopConference(String conferenceId, OnRequestResultListener onRequestResultListener);

    /**
     * 静音
     * @param conferenceId
     * @param onRequestResultListener
     */
    void muteContactInConference(String conferenceId,String phoneNumber, OnRequestResultListener onRequestResultListener);

    /**
     * 取消静音
     * @param conferenceId
     * @param onRequestResultListener
     */
    void unMuteContactInConference(String conferenceId,String phoneNumber, OnRequestResultListener onRequestResultListener);

    /**
     * 将成员加入语音会议
     * @param conferenceId
     * @param phoneNumberList
     * @param onRequestResultListener
     */
    void addContactToConference(String conferenceId, List<String> phoneNumberList, OnRequestResultListener onRequestResultListener);

    /**
     * 将某个人从会议中移除
     * @param conferenceId
     * @param onRequestResultListener
     */
    void removeContactInConference(String conferenceId,String phoneNumber, OnRequestResultListener onRequestResultListener);

    /**
     * Setter paired with getChosenPhoneNumbers for the chosen contacts, held as a Map from String
     * keys to ContactInfo values.
     */
    void setChosenPhoneNumbers(Map<String, ContactInfo> chosenPhoneNumbers);

    Map<String, ContactInfo> getChosenPhoneNumbers();

    /**
     * 停用成员
     * @param conferenceId
     * @param phoneNumber
     * @param onRequestResultListener
     */
    void insulateContactInConference(String conferenceId, String phoneNumber, OnRequestResultListener onRequestResultListener);

    /**
     * 启用成员
     * @param conferenceId
     * @param phoneNumber
     * @param onRequestResultListener
     */
    void recoverContactInConference(String conferenceId, String phoneNumber, OnRequestResultListener onRequestResultListener);

    /**
     * 保持语音会议h
     * @param conferenceNumber
     * @param out
     * @param holdVoiceMeetingResponse
     */
    void holdVoiceMeeting(String conferenceNumber, List<ConferenceContactInfo> out, IHoldVoiceMeetingResponse holdVoiceMeetingResponse);

    /**
     * 将会议成员的状态更新到接口中的本地缓存中
     * @param conferenceMemberStateItems
     */
    void updateConferenceStatus(String conferenceId,List<VideoConferenceMemberStateItem> conferenceMemberStateItems);

    /**
     * Reads the member state list that updateConferenceStatus stores for conferenceId. The item
     * type is shared with video conferencing.
     */
    List<VideoConferenceMemberStateItem> getConferenceMemberStatus(String conferenceId);

    /**
     * Works like getConferenceMemberStatus but also removes the entry for conferenceId, returning
     * a list.
     */
    List<VideoConferenceMemberStateItem> removeConferenceMemberStatus(String conferenceId);

    /**
     * Fetches settings asynchronously. saveConferenceConfigurationInfo is the writing counterpart
     * and takes the settings as a single string.
     */
    void getConferenceConfigurationInfo(String conferenceId, OnRequestResultListener onRequestResultListener);

    /**
     * 设置会议配置信息接口
     * @param conferenceId
     * @param settingStr
     * @param onRequestResultListener
     */
    void saveConferenceConfigurationInfo(String conferenceId, String settingStr, OnRequestResultListener onRequestResultListener);

    /**
     * Takes a single phone number rather than a conferenceId and reports through the listener.
     */
    void startNoGroupConference(String phoneNumber,OnRequestResultListener onRequestResultListener);

    /**
     * The result arrives through the listener, not as a return value.
     */
    void getConferenceInfo(String conferenceId,OnRequestResultListener onRequestResultListener);

    /**
     * 拨打语音会议号码并进入语音会议成员状态
     * @param phoneNumber
     * @param onRequestResultListener
     */
    void holdVoiceMeeting(String conferenceId, String phoneNumber, OnRequestResultListener onRequestResultListener);

    /**
     * 发送会议兑换消息，并停止语音会议
     * @param context
     * @param meetingConferenceId
     * @param onRequestResultListener
     */
    void getConferenceMsgAndStopConference(Context context, String meetingConferenceId, OnRequestResultListener onRequestResultListener);
}
