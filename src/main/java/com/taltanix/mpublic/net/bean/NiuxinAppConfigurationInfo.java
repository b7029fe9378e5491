/*
 * Response bean on NiuxinResultInfo carrying one AppConfiguration as its data payload.
 */
package com.taltanix.mpublic.net.bean;

import com.taltanix.base.net.bean.NiuxinResultInfo;
import com.taltanix.mpublic.bean.AppConfiguration;

public class NiuxinAppConfigurationInfo extends NiuxinResultInfo {
    public AppConfiguration data;
}
