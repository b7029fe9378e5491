/*
 * Response bean on NiuxinResultInfo carrying a list of GmccCameraGroup as its data payload.
 */
package com.taltanix.mpublic.net.bean;

import com.taltanix.base.net.bean.NiuxinResultInfo;
import com.taltanix.mpublic.bean.GmccCameraGroup;

import java.util.List;

public class NiuxinGmccCameraGroupList extends NiuxinResultInfo {
    public List<GmccCameraGroup> data;
}
