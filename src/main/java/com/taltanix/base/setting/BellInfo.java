/*
 * Holds one ringtone entry: display title, media id and file path.
 */
package com.taltanix.base.setting;

public class BellInfo {
    public String title;
    public int mediaId;
    public String path;
}
