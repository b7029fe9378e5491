package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK (not served; a device location service): one fix, in GCJ-02
 * unless coordType says otherwise; errorCode 0 means success.
 */
public class AMapLocation {
    /**
     * Only these fields exist here; the SDK's AMapLocation extends android.location.Location and
     * carries more, such as the address of the fix.
     */
    private int errorCode;
    private String errorInfo;
    private double longitude;
    private double latitude;
    private float accuracy;
    private float bearing;
    private long time;
    private String coordType;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getCoordType() {
        return coordType;
    }

    public void setCoordType(String coordType) {
        this.coordType = coordType;
    }
}
