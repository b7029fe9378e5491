/*
 * Response bean on NiuxinResultInfo carrying a list of ChooseContactsAndDevicesInfo entries as
 * data, with a fixed serialVersionUID.
 */
package com.taltanix.mpublic.net.bean;

import com.taltanix.base.net.bean.NiuxinResultInfo;
import com.taltanix.mpublic.bean.ChooseContactsAndDevicesInfo;

import java.util.List;

public class NiuxinDeviceListInfo extends NiuxinResultInfo {
    private static final long serialVersionUID = 2271802993429412506L;
    public List<ChooseContactsAndDevicesInfo> data;
}
