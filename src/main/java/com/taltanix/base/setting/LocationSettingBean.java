/*
 * Serializable holder for location settings: a coordinate location, whether location is uploaded
 * and at what interval, and an optional default latitude and longitude kept as strings. Each field
 * has a plain getter and setter that stores or returns it unchanged.
 */
package com.taltanix.base.setting;

import java.io.Serializable;

public class LocationSettingBean implements Serializable {

    private String coordinateLocaion;
    private boolean uploadLocation;
    /**
     * Stored as given, with no range check in this bean.
     */
    private int uploadInterval;
    /**
     * The bean does not tie this flag to whether the default coordinates below are filled in.
     */
    private boolean useDefaultLocation;
    /**
     * Coordinates are strings, so any parsing or validation falls to the caller.
     */
    private String defaultLatitude;
    private String defaultLongtitude;

    public String getCoordinateLocaion() {
        return coordinateLocaion;
    }

    public void setCoordinateLocaion(String coordinateLocaion) {
        this.coordinateLocaion = coordinateLocaion;
    }

    public boolean isUploadLocation() {
        return uploadLocation;
    }

    public void setUploadLocation(boolean uploadLocation) {
        this.uploadLocation = uploadLocation;
    }

    public int getUploadInterval() {
        return uploadInterval;
    }

    public void setUploadInterval(int uploadInterval) {
        this.uploadInterval = uploadInterval;
    }

    public boolean isUseDefaultLocation() {
        return useDefaultLocation;
    }

    public void setUseDefaultLocation(boolean useDefaultLocation) {
        this.useDefaultLocation = useDefaultLocation;
    }

    public String getDefaultLatitude() {
        return defaultLatitude;
    }

    public void setDefaultLatitude(String defaultLatitude) {
        this.defaultLatitude = defaultLatitude;
    }

    public String getDefaultLongtitude() {
        return defaultLongtitude;
    }

    public void setDefaultLongtitude(String defaultLongtitude) {
        this.defaultLongtitude = defaultLongtitude;
    }
}
