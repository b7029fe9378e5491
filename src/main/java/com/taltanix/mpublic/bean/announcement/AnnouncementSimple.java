package com.taltanix.mpublic.bean.announcement;

import java.io.Serializable;

/**
 * Announcement as listed (the fields Announcement extends); nothing in this tree reads its fields.
 */
public class AnnouncementSimple implements Serializable {
}
