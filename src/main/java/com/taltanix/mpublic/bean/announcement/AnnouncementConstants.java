/*
 * Holds one shared string constant used as an announcement-type key.
 */
package com.taltanix.mpublic.bean.announcement;

public class AnnouncementConstants {
    public static final String ANNOUNCEMENT_TYPE = "announcement_type";
}
