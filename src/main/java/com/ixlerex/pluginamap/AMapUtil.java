/*
 * Wraps the AMap location client in one shared instance that offers a single fix and a repeating
 * track, each on its own lazily created client. Both paths start their client with a prebuilt
 * option set and attach a listener. For successful fixes, that listener rewrites the coordinates
 * into the system named by the request's coordType, then forwards the location to the caller's
 * listener. openNotify only has an effect after trackLocation has created the tracking client.
 * stopLocation tears down both clients and clears the shared instance, so the next getInstance
 * builds a new one and repeats the privacy calls.
 */
package com.ixlerex.pluginamap;

import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class AMapUtil {
    /**
     * Shared instance handed out by getInstance; stopLocation sets it back to null.
     */
    private static AMapUtil aMapAMapUtil;
    private final Context context;
    private final AMapLocationClientOption optionsOnce;
    /**
     * Tracking options; trackLocation overwrites the interval on this same object each time it
     * runs.
     */
    private final AMapLocationClientOption optionsAlways;
    private AMapLocationClient mapLocationClientAlways;
    private AMapLocationClient mapLocationClientOnce;

    /**
     * Creates the instance on the first call only; later calls ignore the passed context and
     * return the existing one until stopLocation clears it.
     */
    public static AMapUtil getInstance(Context context) {

        if (aMapAMapUtil == null) {
            aMapAMapUtil = new AMapUtil(context);
        }
        return aMapAMapUtil;
    }

    public AMapUtil(Context context) {
        this.context = context;
        // Privacy state is reported as shown and agreed here, before onceLocation or trackLocation
        // construct any AMapLocationClient.
        AMapLocationClient.updatePrivacyShow(context, true, true);
        AMapLocationClient.updatePrivacyAgree(context, true);
        // Single-fix options: one result with address, no cached location, GPS preferred with a
        // GPS-first timeout of 2000, high-accuracy mode.
        optionsOnce = new AMapLocationClientOption()
                .setOnceLocation(true)
                .setNeedAddress(true)
                .setSensorEnable(true)
                .setLocationCacheEnable(false)
                .setGpsFirst(true)
                .setGpsFirstTimeout(2000)
                .setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn)
                .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Same settings without once mode or a purpose, so the client keeps reporting at the
        // interval trackLocation sets.
        optionsAlways = new AMapLocationClientOption()
                .setNeedAddress(true)
                .setSensorEnable(true)
                .setLocationCacheEnable(false)
                .setGpsFirst(true)
                .setGpsFirstTimeout(2000)
                .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
    }

    /**
     * Reuses one single-fix client across calls, and stopping before starting restarts any request
     * already running. object must be non-null. A coordType other than wgs84 or bd09
     * (case-insensitive), including a missing one, leaves coordinates unchanged.
     */
    public void onceLocation(JSONObject object, final AMapLocationListener locationListener) throws Exception {
        if (mapLocationClientOnce == null) {
            mapLocationClientOnce = new AMapLocationClient(context);
        }
        mapLocationClientOnce.setLocationOption(optionsOnce);
        mapLocationClientOnce.stopLocation();
        mapLocationClientOnce.startLocation();
        final String coordType = object.getString("coordType");
        mapLocationClientOnce.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Only fixes with error code 0 are converted; failed fixes still reach the caller
                // unchanged so it can read the error.
                if (aMapLocation.getErrorCode() == 0) {
                    if ("wgs84".equalsIgnoreCase(coordType)) {
                        // Longitude is passed first and read back from index 0, latitude from
                        // index 1.
                        double[] wgs = GPSUtil.gcj02_To_Gps84(aMapLocation.getLongitude(), aMapLocation.getLatitude());
                        aMapLocation.setLongitude(wgs[0]);
                        aMapLocation.setLatitude(wgs[1]);
                        aMapLocation.setCoordType("WGS84");
                    } else if ("bd09".equalsIgnoreCase(coordType)) {
                        double[] bd = GPSUtil.gcj02_To_Bd09(aMapLocation.getLongitude(), aMapLocation.getLatitude());
                        aMapLocation.setLongitude(bd[0]);
                        aMapLocation.setLatitude(bd[1]);
                        aMapLocation.setCoordType("BD09");
                    }
                }
                locationListener.onLocationChanged(aMapLocation);
            }
        });
    }

    /**
     * getLongValue reads a missing intervalTime as 0, and anything below 1000 is raised to 1000.
     * Example: 300 becomes 1000, 5000 stays 5000.
     */
    public void trackLocation(JSONObject object, final AMapLocationListener locationListener) throws Exception {
        if (mapLocationClientAlways == null) {
            mapLocationClientAlways = new AMapLocationClient(context);
        }

        long intervalTime = object.getLongValue("intervalTime");
        if (intervalTime < 1000) {
            intervalTime = 1000L;
        }
        final String coordType = object.getString("coordType");

        optionsAlways.setInterval(intervalTime);
        mapLocationClientAlways.setLocationOption(optionsAlways);
        mapLocationClientAlways.stopLocation();
        mapLocationClientAlways.startLocation();
        mapLocationClientAlways.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Same conversion rules as the single-fix listener.
                if (aMapLocation.getErrorCode() == 0) {
                    if ("wgs84".equalsIgnoreCase(coordType)) {
                        double[] wgs = GPSUtil.gcj02_To_Gps84(aMapLocation.getLongitude(), aMapLocation.getLatitude());
                        aMapLocation.setLongitude(wgs[0]);
                        aMapLocation.setLatitude(wgs[1]);
                        aMapLocation.setCoordType("WGS84");
                    } else if ("bd09".equalsIgnoreCase(coordType)) {
                        double[] bd = GPSUtil.gcj02_To_Bd09(aMapLocation.getLongitude(), aMapLocation.getLatitude());
                        aMapLocation.setLongitude(bd[0]);
                        aMapLocation.setLatitude(bd[1]);
                        aMapLocation.setCoordType("BD09");
                    }
                }
                locationListener.onLocationChanged(aMapLocation);
            }
        });

    }

    /**
     * No-op until trackLocation has created the tracking client. Otherwise builds a notification
     * via NotifyUtils on a fixed channel id and passes it with id 65665 to
     * enableBackgroundLocation.
     */
    public void openNotify(String title, String text) {
        if (mapLocationClientAlways != null) {
            NotificationCompat.Builder builder = NotifyUtils.buildNotify(context, title, text, "location_track_channel_id", "后台定位通知");
            mapLocationClientAlways.enableBackgroundLocation(65665, builder.build());
        }
    }

    /**
     * Background mode is disabled before each client is stopped and destroyed, and the fields are
     * nulled so later calls create new clients.
     */
    public void stopLocation() {
        if (mapLocationClientAlways != null) {
            mapLocationClientAlways.disableBackgroundLocation(true);
            mapLocationClientAlways.stopLocation();
            mapLocationClientAlways.onDestroy();
            mapLocationClientAlways = null;
        }
        if (mapLocationClientOnce != null) {
            mapLocationClientOnce.stopLocation();
            mapLocationClientOnce.onDestroy();
            mapLocationClientOnce = null;
        }

        // Clearing the shared instance makes the next getInstance construct a new AMapUtil with
        // the given context.
        aMapAMapUtil = null;
    }

}
