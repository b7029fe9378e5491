/*
 * Response bean on NiuxinResultInfo whose data is a list of NiuxinFilmTransferInfo photo transfer
 * entries.
 */
package com.taltanix.mpublic.net.bean;

import com.taltanix.base.net.bean.NiuxinResultInfo;

import java.util.List;

/**
 * NiuxinFilmTransferSetInfo.java
 * 照片传送列表Info
 *
 */

public class NiuxinFilmTransferSetInfo extends NiuxinResultInfo {

    private static final long serialVersionUID = -5639917583969699770L;
    public List<NiuxinFilmTransferInfo> data;
}
