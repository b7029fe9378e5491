/*
 * Response bean on NiuxinResultInfo carrying a list of GmccCamera as its data payload.
 */
package com.taltanix.mpublic.net.bean;

import com.taltanix.base.net.bean.NiuxinResultInfo;
import com.taltanix.mpublic.bean.GmccCamera;

import java.util.List;

public class NiuxinGmccCameraList extends NiuxinResultInfo {

    public List<GmccCamera> data;

}
