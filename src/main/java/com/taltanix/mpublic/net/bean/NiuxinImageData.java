/*
 * Response bean on NiuxinResultInfo whose data wraps one image carried as a string, with a fixed
 * serialVersionUID.
 */
package com.taltanix.mpublic.net.bean;

import com.taltanix.base.net.bean.NiuxinResultInfo;

public class NiuxinImageData extends NiuxinResultInfo {
    private static final long serialVersionUID = 6833834890286508062L;
    public ImageData data;

    public static class ImageData {
        public String imageData;
    }
}
