/*
 * Describes a photo folder by name and path, with one PhotoInfo and a list of PhotoInfo entries.
 * Equality compares paths ignoring case, so "/DCIM/Camera" and "/dcim/camera" match; an argument
 * of another type is caught as ClassCastException and identity decides.
 */
package com.taltanix.base.widget.gallerypick.bean;

import java.util.List;

public class FolderInfo {
    public String name;
    public String path;
    public PhotoInfo photoInfo;
    public List<PhotoInfo> photoInfoList;

    @Override
    public boolean equals(Object obj) {

        try {
            FolderInfo other = (FolderInfo) obj;
            return this.path.equalsIgnoreCase(other.path);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        return super.equals(obj);
    }

    @Override
    public String toString() {
        return "FolderInfo{" +
                "name='" + name + '\'' +
                ", path='" + path + '\'' +
                ", photoInfo=" + photoInfo +
                ", photoInfoList=" + photoInfoList +
                '}';
    }
}
