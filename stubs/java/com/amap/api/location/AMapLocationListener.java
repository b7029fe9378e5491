package com.amap.api.location;

/** Stand-in for the AMap location SDK (not served; a device location service): receives fixes. */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation aMapLocation);
}
