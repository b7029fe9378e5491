/*
 * Response bean on NiuxinResultInfo carrying a list of HeadPictureInfo as data, with a fixed
 * serialVersionUID.
 */
package com.taltanix.mpublic.net.bean;

import com.taltanix.base.net.bean.NiuxinResultInfo;

import java.util.List;

public class NiuxinHeadPictureListInfo extends NiuxinResultInfo {
    private static final long serialVersionUID = 6833834890286508062L;
    public List<HeadPictureInfo> data;
}
