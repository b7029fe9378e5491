/*
 * Describes one photo by path, name and a long time value, all set once in the constructor.
 * Equality compares paths ignoring case; an argument of another type is caught as
 * ClassCastException, its trace is printed, and identity decides.
 */
package com.taltanix.base.widget.gallerypick.bean;

public class PhotoInfo {

    public String path;
    public String name;
    public long time;

    public PhotoInfo(String path, String name, long time) {
        this.path = path;
        this.name = name;
        this.time = time;
    }


    @Override
    public String toString() {
        return "PhotoInfo{" +
                "name='" + name + '\'' +
                ", path='" + path + '\'' +
                ", time=" + time +
                '}';
    }

    @Override
    public boolean equals(Object obj) {

        try {
            PhotoInfo other = (PhotoInfo) obj;

            return this.path.equalsIgnoreCase(other.path);

        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        return super.equals(obj);
    }
}
