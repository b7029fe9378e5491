/*
 * The forward GCJ-02 step adds an offset built from two polynomial-and-sine series, scaled by
 * ellipsoid radii. The BD-09 pair perturbs radius and angle in polar form, then shifts the point.
 * The two-step conversions chain through GCJ-02, and the reverse GCJ-02 step reuses the forward
 * one. A haversine distance completes the set.
 */
package com.ixlerex.pluginamap;

import com.taltanix.base.utils.GPSConverterUtils;

/**
 * Conversions between WGS-84 (gps84), GCJ-02 (AMap) and BD-09 (Baidu); every method takes and
 * returns {lng, lat}. Points outside China are left unchanged by the GCJ-02 offset.
 */
public class GPSUtil {
    private static final double pi = GPSConverterUtils.PI;
    /**
     * Scale applied to the coordinates inside the BD-09 sine and cosine terms.
     */
    private static final double x_pi = GPSConverterUtils.PI * 3000.0 / 180.0;
    private static final double a = GPSConverterUtils.SEMI_MAJOR_AXIS;
    private static final double ee = GPSConverterUtils.ECCENTRICITY_SQUARED;
    //地球半径，单位米
    private static final double EARTH_RADIUS = 6378137.0;

    public static double[] gps84_To_Gcj02(double lng, double lat) {
        if (outOfChina(lng, lat)) {
            return new double[]{lng, lat};
        }
        // The series are evaluated on offsets from 105°E, 35°N and give lengths that the lines
        // below turn into degrees.
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * pi;
        double magic = Math.sin(radLat);
        magic = 1 - ee * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // Dividing by the meridian radius of curvature a(1-ee)/magic^1.5, and by
        // a/sqrt(magic)·cos(lat) for longitude, each times pi/180, turns the series values into
        // degrees at this latitude.
        dLat = (dLat * 180.0) / ((a * (1 - ee)) / (magic * sqrtMagic) * pi);
        dLng = (dLng * 180.0) / (a / sqrtMagic * Math.cos(radLat) * pi);
        return new double[]{lng + dLng, lat + dLat};
    }

    /**
     * 近似反算：gcj02 = gps + 偏移，偏移按gcj02点计算
     */
    public static double[] gcj02_To_Gps84(double lng, double lat) {
        // Subtracts from the input the offset that the forward step would add at the input point,
        // since lng*2 - gcj[0] equals lng - (gcj[0] - lng). Outside China that offset is zero and
        // the point comes back as given.
        double[] gcj = gps84_To_Gcj02(lng, lat);
        return new double[]{lng * 2 - gcj[0], lat * 2 - gcj[1]};
    }

    public static double[] gcj02_To_Bd09(double lng, double lat) {
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * x_pi);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * x_pi);
        return new double[]{z * Math.cos(theta) + 0.0065, z * Math.sin(theta) + 0.006};
    }

    public static double[] bd09_To_Gcj02(double lng, double lat) {
        // Undoes the shift before the polar terms are computed, the reverse of the order
        // gcj02_To_Bd09 uses.
        double x = lng - 0.0065, y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
        return new double[]{z * Math.cos(theta), z * Math.sin(theta)};
    }

    public static double[] gps84_To_bd09(double lng, double lat) {
        double[] gcj = gps84_To_Gcj02(lng, lat);
        return gcj02_To_Bd09(gcj[0], gcj[1]);
    }

    public static double[] bd09_To_gps84(double lng, double lat) {
        double[] gcj = bd09_To_Gcj02(lng, lat);
        return gcj02_To_Gps84(gcj[0], gcj[1]);
    }

    /**
     * 两点间的球面距离，单位米
     */
    public static double distanceByLngLat(double lng1, double lat1, double lng2, double lat2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double sinLat = Math.sin((radLat1 - radLat2) / 2);
        double sinLng = Math.sin(Math.toRadians(lng1 - lng2) / 2);
        double h = sinLat * sinLat + Math.cos(radLat1) * Math.cos(radLat2) * sinLng * sinLng;
        // Example: two points on the equator one degree apart give h = sin²(0.5°), so the result
        // is 2·6378137·0.5° in radians ≈ 111319 m.
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(h));
    }

    private static boolean outOfChina(double lng, double lat) {
        // Example: lng 2.35, lat 48.85 fails the first test, so the point is left unconverted.
        return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * pi) + 40.0 * Math.sin(y / 3.0 * pi)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * pi) + 320 * Math.sin(y * pi / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * pi) + 40.0 * Math.sin(x / 3.0 * pi)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * pi) + 300.0 * Math.sin(x / 30.0 * pi)) * 2.0 / 3.0;
        return ret;
    }
}
