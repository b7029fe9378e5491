package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK (not served; a device location service): request options.
 * Only the once flag and the interval change what the stand-in client does.
 */
public class AMapLocationClientOption {
    /**
     * Each enum holds only the one constant used. The SDK's enums have more, such as
     * Battery_Saving.
     */
    public enum AMapLocationPurpose {SignIn}

    public enum AMapLocationMode {Hight_Accuracy}

    private boolean onceLocation;
    private long interval = 2000;

    public boolean isOnceLocation() {
        return onceLocation;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    /**
     * These setters, through setLocationMode, ignore their argument; the SDK applies each one.
     */
    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        return this;
    }

    public AMapLocationClientOption setSensorEnable(boolean sensorEnable) {
        return this;
    }

    public AMapLocationClientOption setLocationCacheEnable(boolean locationCacheEnable) {
        return this;
    }

    public AMapLocationClientOption setGpsFirst(boolean gpsFirst) {
        return this;
    }

    public AMapLocationClientOption setGpsFirstTimeout(long timeout) {
        return this;
    }

    public AMapLocationClientOption setLocationPurpose(AMapLocationPurpose purpose) {
        return this;
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }
}
