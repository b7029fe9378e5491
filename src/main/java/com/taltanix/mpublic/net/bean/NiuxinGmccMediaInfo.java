/*
 * Response bean on NiuxinResultInfo carrying one GmccMediaInfo as its data payload.
 */
package com.taltanix.mpublic.net.bean;

import com.taltanix.base.net.bean.NiuxinResultInfo;
import com.taltanix.mpublic.bean.GmccMediaInfo;

public class NiuxinGmccMediaInfo extends NiuxinResultInfo {

    public GmccMediaInfo data;

}
