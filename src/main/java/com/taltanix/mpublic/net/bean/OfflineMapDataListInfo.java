/*
 * Result envelope whose data field carries a list of OfflineMapData.
 */
package com.taltanix.mpublic.net.bean;

import com.taltanix.base.net.bean.NiuxinResultInfo;

import java.util.List;

public class OfflineMapDataListInfo extends NiuxinResultInfo {
    public List<OfflineMapData> data;
}
