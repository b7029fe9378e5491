/*
 * Response bean on NiuxinResultInfo carrying one ConferenceConfigurationInfo as data, with a fixed
 * serialVersionUID.
 */
package com.taltanix.mpublic.net.bean;

import com.taltanix.base.net.bean.NiuxinResultInfo;
import com.taltanix.mpublic.bean.ConferenceConfigurationInfo;

public class NiuxinConferenceConfigurationInfo extends NiuxinResultInfo {
    public static final long serialVersionUID = 9203699850513775313L;

    public ConferenceConfigurationInfo data;
}
