/*
 * Conference contract from Api.getApiGMeet. It checks a conference number's status, joins with
 * camera and microphone choices, invites members, and reports whether a call is active.
 */
package com.taltanix.mpublic.router.api;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.taltanix.base.net.base.OnRequestResultListener;
import com.taltanix.mpublic.bean.GroupOrContaceInfo;
import com.taltanix.mpublic.bean.gmeet.GMeetConferenceStatusListener;

import java.util.List;

/**
 * 对外提供的GMeet Api接口
 */
public interface IGMeetApi extends IProvider {

    /**
     * Takes the caller's Context and the user's name and number, alongside the camera and
     * microphone flags.
     */
    void checkGMeetStatusAndJoin(Context context,String number,String title,boolean cameraFrontOpen,boolean microphoneOpen,String uName,String uNumber);

    void checkGMeetStatus(String conferenceNumber, GMeetConferenceStatusListener gMeetConferenceStatusListener);

    void invitePhoneConferenceMember(String conferenceName, List<GroupOrContaceInfo> groupOrContaceInfos, OnRequestResultListener onRequestResultListener);

    boolean isGMeetInCall();
}
