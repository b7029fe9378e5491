/*
 * Extends NiuxinResultInfo with a data list of UploadTypeInfo carried alongside the base class's
 * result fields; the fixed serialVersionUID pins the stream class version.
 */
package com.taltanix.mpublic.bean;

import com.taltanix.base.net.bean.NiuxinResultInfo;

import java.util.List;

/**
 * 专题数据体
 */
public class UploadTypeListInfo extends NiuxinResultInfo {
    private static final long serialVersionUID = -314281880166641426L;

    public List<UploadTypeInfo> data;
}
