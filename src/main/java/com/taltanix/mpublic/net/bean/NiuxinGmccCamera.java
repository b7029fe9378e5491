/*
 * Response bean on NiuxinResultInfo carrying one GmccCameraInfo as its data payload.
 */
package com.taltanix.mpublic.net.bean;

import com.taltanix.base.net.bean.NiuxinResultInfo;
import com.taltanix.mpublic.bean.GmccCameraInfo;

public class NiuxinGmccCamera extends NiuxinResultInfo {

    public GmccCameraInfo data;
}
