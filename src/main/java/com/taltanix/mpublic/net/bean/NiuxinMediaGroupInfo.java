/*
 * Response bean on NiuxinResultInfo carrying one MediaGroupInfo as its data payload.
 */
package com.taltanix.mpublic.net.bean;

import com.taltanix.base.net.bean.NiuxinResultInfo;
import com.taltanix.mpublic.bean.MediaGroupInfo;

public class NiuxinMediaGroupInfo extends NiuxinResultInfo {

    public MediaGroupInfo data;

}
