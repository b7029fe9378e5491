/*
 * Response bean on NiuxinResultInfo carrying one AsLocalTaskInfo as its data payload.
 */
package com.taltanix.mpublic.net.bean;

import com.taltanix.base.net.bean.NiuxinResultInfo;
import com.taltanix.mpublic.bean.AsLocalTaskInfo;

public class NiuxinAsLocalTaskInfo extends NiuxinResultInfo {
    public AsLocalTaskInfo data;
}
