/*
 * Result envelope whose data field carries a list of VideoConferenceMemberStateItem entries.
 */
package com.taltanix.mpublic.net.bean;

import com.taltanix.base.net.bean.NiuxinResultInfo;

import com.taltanix.mpublic.bean.videoconference.VideoConferenceMemberStateItem;

import java.util.List;

public class VideoConferenceStateInfo extends NiuxinResultInfo {

    public List<VideoConferenceMemberStateItem> data;



}
