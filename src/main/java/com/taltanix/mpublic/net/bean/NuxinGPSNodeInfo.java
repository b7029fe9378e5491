/*
 * Result envelope whose data payload is a static nested GPSNode holding one gpsNode string.
 */
package com.taltanix.mpublic.net.bean;

import com.taltanix.base.net.bean.NiuxinResultInfo;

public class NuxinGPSNodeInfo extends NiuxinResultInfo {
    private static final long serialVersionUID = 6833834890286508062L;

    public GPSNode data;


    public static class GPSNode{
        public  String gpsNode;
    }
}
