/*
 * Response bean on NiuxinResultInfo whose data holds a contact id, a picture id and a url.
 */
package com.taltanix.mpublic.net.bean;

import com.taltanix.base.net.bean.NiuxinResultInfo;

public class NiuxinImageInfo extends NiuxinResultInfo {
    private static final long serialVersionUID = 6833834890286508062L;
    public ImageUrl data;

    public static class ImageUrl {
        public String contactId;
        public String url;
        public String pictureId;
    }
}
