package com.amap.api.location;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.ixlerex.pluginamap.GPSUtil;

/**
 * Stand-in for the AMap location SDK (not served; a device location service). Takes fixes from
 * Android's LocationManager (GPS and network providers) and reports them in GCJ-02 like the SDK.
 * Background location only posts the given notification. Building a client before the privacy
 * calls throws, as the SDK does.
 */
public class AMapLocationClient {
    private static boolean privacyShow, privacyAgree;
    private final Context context;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private int notificationId;

    /**
     * Only successful fixes reach the listener, so errorCode stays 0. The SDK also reports
     * failures through onLocationChanged, with a non-zero error code.
     */
    private final LocationListener systemListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (option.isOnceLocation()) {
                stopLocation();
            }
            double[] gcj = GPSUtil.gps84_To_Gcj02(location.getLongitude(), location.getLatitude());
            AMapLocation aMapLocation = new AMapLocation();
            aMapLocation.setLongitude(gcj[0]);
            aMapLocation.setLatitude(gcj[1]);
            aMapLocation.setAccuracy(location.getAccuracy());
            aMapLocation.setBearing(location.getBearing());
            aMapLocation.setTime(location.getTime());
            aMapLocation.setCoordType("GCJ02");
            if (listener != null) {
                listener.onLocationChanged(aMapLocation);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyShow = isContains && isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgree = isAgree;
    }

    public AMapLocationClient(Context context) throws Exception {
        if (!privacyShow || !privacyAgree) {
            throw new Exception("privacy compliance: call updatePrivacyShow and updatePrivacyAgree first");
        }
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * If neither provider is enabled, no fix or error ever arrives, and without location
     * permission requestLocationUpdates throws SecurityException. The SDK reports both cases to
     * the listener instead.
     */
    public void startLocation() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.isProviderEnabled(provider)) {
                locationManager.requestLocationUpdates(provider, option.getInterval(), 0, systemListener, Looper.getMainLooper());
            }
        }
    }

    public void stopLocation() {
        ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(systemListener);
    }

    public void enableBackgroundLocation(int notificationId, Notification notification) {
        this.notificationId = notificationId;
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notificationId, notification);
    }

    public void disableBackgroundLocation(boolean removeNotification) {
        if (removeNotification && notificationId != 0) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
        }
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
