/*
 * Response bean on NiuxinResultInfo for one photo transfer. Its data lists target contact and
 * group ids, file paths, location, description and creator details.
 */
package com.taltanix.mpublic.net.bean;

import com.taltanix.base.net.bean.NiuxinResultInfo;

import java.util.List;

/**
 * NiuxinFilmTransferInfo.java
 * 照片传送Info
 *
 */

public class NiuxinFilmTransferInfo extends NiuxinResultInfo {
    private static final long serialVersionUID = -2656069859693686722L;

    public FilmTransferData data;

    /**
     * Non-static inner class, so each instance belongs to an enclosing NiuxinFilmTransferInfo.
     */
    public class FilmTransferData {
        public List<Integer> contactIds;
        public List<Integer> groupIds;
        public long createdUserId;
        public String id;
        public String guid;
        public String adddress;
        public String description;
        public String latitude;
        public String longitude;
        /**
         * Kept as a string, not a number, so any arithmetic needs parsing first.
         */
        public String filesCount;
        public String createdUserDisplayName;
        public List<String> filePaths;
    }
}
