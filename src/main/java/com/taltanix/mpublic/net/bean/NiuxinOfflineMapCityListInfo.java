/*
 * Response bean on NiuxinResultInfo carrying a list of OfflineMapCity as its data payload.
 */
package com.taltanix.mpublic.net.bean;

import com.taltanix.base.net.bean.NiuxinResultInfo;

import java.util.List;

public class NiuxinOfflineMapCityListInfo extends NiuxinResultInfo {
    public List<OfflineMapCity> data;
}
