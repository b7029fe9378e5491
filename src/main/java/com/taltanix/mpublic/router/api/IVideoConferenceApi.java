/*
 * Declares the video conference service that other modules obtain through ARouter. Server actions
 * return nothing and answer through an OnRequestResultListener. These actions include fetching
 * details, starting or stopping a conference, changing host, sharing to live, muting, gagging or
 * removing a member by meetingId and msgId, inviting contacts or devices, and pushing or stopping
 * video. Alongside them it exposes get, set and remove calls for data looked up by a meeting or
 * conference id String: member state lists, configuration lists and VideoConferenceInfo entries.
 * It also sets and reads the current participant list and chosen phone numbers map as whole
 * collections.
 */
package com.taltanix.mpublic.router.api;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.taltanix.base.net.base.OnRequestResultListener;
import com.taltanix.base.net.bean.ContactInfo;
import com.taltanix.base.setting.VideoConferenceSettingBean;
import com.taltanix.mpublic.bean.ChooseContactsAndDevicesInfo;
import com.taltanix.mpublic.bean.NiuxinCreateVideoConferenceInfo;
import com.taltanix.mpublic.bean.videoconference.VideoConferenceConfig;
import com.taltanix.mpublic.bean.videoconference.VideoConferenceMemberStateItem;

import java.util.List;
import java.util.Map;

public interface IVideoConferenceApi extends IProvider {
    public void getConferenceMsgAndStopConference(String meetingId, OnRequestResultListener onRequestResultListener);

    public void getConferenceInfo(String meetingId, OnRequestResultListener onRequestResultListener);

    /**
     * Needs a Context and returns the member state list for the meeting. updateConferenceStatus
     * and removeConferenceMemberStatus then take or return the same item type by meetingId.
     */
    public List<VideoConferenceMemberStateItem> initGroupConfig(String meetingId, Context context);

    public void updateConferenceStatus(String meetingId, List<VideoConferenceMemberStateItem> videoConferenceMemberStateItems);

    public List<VideoConferenceMemberStateItem> removeConferenceMemberStatus(String meetingId);

    /**
     * saveConfig and removeConfig need a Context, unlike getConfigList and setConfigList, which
     * take only the meeting id.
     */
    public void saveConfig(String meetingId, Context context, List<VideoConferenceMemberStateItem> videoConferenceMemberStateItems);

    public void removeConfig(String meetingId, Context context);

    public List<VideoConferenceConfig> getConfigList(String meetingId);

    public void setConfigList(String meetingId, List<VideoConferenceConfig> videoConferenceConfigs);

    /**
     * Takes the listener first and meetingId second, the reverse of getVideoConferenceDetail
     * below.
     */
    public void getVideoMeetingDetailById(OnRequestResultListener onRequestResultListener, String meetingId);

    public void getVideoConferenceDetail(String meetingId, OnRequestResultListener onRequestResultListener);

    /**
     * The listener comes before the Context and the chosen contacts and devices.
     * startNoGroupVideoConference takes neither a Context nor a list.
     */
    public void startVideoConference(String conferenceId, OnRequestResultListener onRequestResultListener, Context context, List<ChooseContactsAndDevicesInfo> items);

    public void startNoGroupVideoConference(String conferenceId, OnRequestResultListener onRequestResultListener);

    public List<ContactInfo> getParticipants();

    /**
     * The chosen phone numbers are a Map keyed by String, replaced as a whole by
     * setChosenPhoneNumbers.
     */
    public Map<String, ContactInfo> getChosenPhoneNumbers();

    public void setChosenPhoneNumbers(Map<String, ContactInfo> chosenPhoneNumbers);

    public void setParticipants(List<ContactInfo> participants);

    public String removeConferenceId(String conferenceId);

    public void changeVideoConferenceHost(String newHostId, String fromHostId, String conferenceId, OnRequestResultListener onRequestResultListener);

    public void shareVideoConferenceToLive(String title, String conferenceId, String equipmentId, OnRequestResultListener onRequestResultListener);

    /**
     * VideoConferenceInfo entries are added, read and removed by conferenceId, and
     * removeVideoConferenceInfo returns the entry type.
     */
    public void addVideoConferenceInfo(String conferenceId, NiuxinCreateVideoConferenceInfo.VideoConferenceInfo videoConferenceInfo);

    public NiuxinCreateVideoConferenceInfo.VideoConferenceInfo getVideoConferenceInfo(String conferenceId);

    public NiuxinCreateVideoConferenceInfo.VideoConferenceInfo removeVideoConferenceInfo(String conferenceId);

    public void setVideoConferenceConfigure(VideoConferenceSettingBean videoConferenceConfigure);

    /**
     * 消音
     *
     * @param onRequestResultListener
     */
    public void muteContactInConference(String meetingId, String msgId, OnRequestResultListener onRequestResultListener);

    /**
     * 取消消音
     *
     * @param onRequestResultListener
     */
    public void unMuteContactInConference(String meetingId, String msgId, OnRequestResultListener onRequestResultListener);

    /**
     * 禁言
     *
     * @param onRequestResultListener
     */
    public void gagContactInConference(String meetingId, String msgId, OnRequestResultListener onRequestResultListener);

    /**
     * 取消禁言
     *
     * @param onRequestResultListener
     */
    public void unGagContactInConference(String meetingId, String msgId, OnRequestResultListener onRequestResultListener);

    /**
     * 移除参会者
     *
     * @param onRequestResultListener
     */
    public void removeContactInConference(String meetingId, String msgId, OnRequestResultListener onRequestResultListener);

    /**
     * 添加参会者(邀请参会者入会)
     *
     * @param onRequestResultListener
     */
    public void addContactToConference(String meetingId, List<ChooseContactsAndDevicesInfo> list, OnRequestResultListener onRequestResultListener);


    /**
     * 添加参会者(邀请参会者入会)
     */
    public void addContactToConference(String meetingId, List<ChooseContactsAndDevicesInfo> list);

    /**
     * 添加设备(邀请设备入会)
     *
     * @param onRequestResultListener
     */
    public void addDeviceToConference(String meetingId, List<ChooseContactsAndDevicesInfo> list, OnRequestResultListener onRequestResultListener);

    /**
     * 推视频
     *
     * @param onRequestResultListener
     */
    public void designateFrame(String meetingId, String msgId, OnRequestResultListener onRequestResultListener);

    /**
     * 停止视频
     *
     * @param onRequestResultListener
     */
    public void resumeFrames(String meetingId, OnRequestResultListener onRequestResultListener);
}
