/*
 * Result envelope whose data field carries a single SipInfo.
 */
package com.taltanix.mpublic.net.bean;

import com.taltanix.base.net.bean.NiuxinResultInfo;
import com.taltanix.mpublic.bean.SipInfo;

public  class SipInfoResult extends NiuxinResultInfo {


    public SipInfo data ;

}
