/*
 * Response bean on NiuxinResultInfo carrying a list of Live as its data payload.
 */
package com.taltanix.mpublic.net.bean;

import com.taltanix.base.net.bean.NiuxinResultInfo;
import com.taltanix.mpublic.bean.Live;

import java.util.List;

public class NiuxinLiveListInfo extends NiuxinResultInfo {

    public List<Live> data;

}
