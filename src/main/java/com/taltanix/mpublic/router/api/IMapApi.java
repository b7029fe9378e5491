/*
 * Declares the map and location service that other modules obtain at run time through ARouter,
 * since it extends IProvider. Its calls cover location tracking, periodic location sending, paged
 * server queries over latitude/longitude rectangles, offline map download and coordinate handling.
 * The server queries return nothing and deliver their results through an OnRequestResultListener.
 * The three coordinate type constants name the WGS84, GCJ02 and BD09 systems.
 */
package com.taltanix.mpublic.router.api;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.baidu.mapapi.model.LatLng;
import com.taltanix.base.net.base.DownloadFileListener;
import com.taltanix.base.net.base.OnRequestResultListener;
import com.taltanix.base.net.bean.NiuxinResultInfo;
import com.taltanix.base.setting.LocationSettingBean;
import com.taltanix.mpublic.bean.EndLoactionInfo;
import com.taltanix.mpublic.listener.Marker;

import java.util.List;

public interface IMapApi extends IProvider {
    /**
     * WGS84
     */
    public static final int COORD_TYPE_WGS84 = 0x00000000;

    /**
     * GCJ02
     */
    public static final int COORD_TYPE_GCJ02 = 0x00000001;

    /**
     * BD09
     */
    public static final int COORD_TYPE_BAIDU = 0x00000002;

    public void init(Context context, int locationType);

    public void resetScanSpan();

    public void resetGPSTimeOut();

    public void resetGPSPermission();

    public void setScanSpan(int scanSpan);

    public void setGPSTimeOut(int gpsTimeOut);

    public void setIsAsCtrl(boolean asCtrl);

    /**
     * Both this setter and setOnUserRequestListener take a MapCallback, which declares no methods,
     * so this interface does not say which events reach either listener.
     */
    public void setOnMapListener(MapCallback onMapListener);

    public void setOnUserRequestListener(MapCallback onUserRequestListener);

    public boolean getIsAsCtrl();

    /**
     * Paged query: current picks the page and size the page length, and the result comes through
     * the listener rather than as a return value.
     */
    public void getPlotListByPage(int current, int size, OnRequestResultListener onRequestResultListener);

    public void getPlotPlanRoute(int current, int size, OnRequestResultListener onRequestResultListener);

    public void getPlotPlanRouteById(long id, OnRequestResultListener onRequestResultListener);

    public void getPlotById(long id, OnRequestResultListener onRequestResultListener);

    /**
     * clazz is bounded to subclasses of NiuxinResultInfo, so one method can serve several result
     * types for different paths.
     */
    public void getResourceData(long id, String path, Class<? extends NiuxinResultInfo> clazz, OnRequestResultListener onRequestResultListener);

    /**
     * Rectangle queries take the box as minLat, minLong, maxLat, maxLong in that order. This one
     * and getRectangleRangeHiddenDangers take current before size.
     */
    public void getRectangleRangeFacilities(double minLat, double minLong, double maxLat, double maxLong, int osplace, int current, int size, OnRequestResultListener onRequestResultListener);

    public void getHiddenDangerProgress(long id, OnRequestResultListener onRequestResultListener);

    public void getRectangleRangeHiddenDangers(double minLat, double minLong, double maxLat, double maxLong, int osplace, int current, int size, OnRequestResultListener onRequestResultListener);

    /**
     * Takes osplace, typeId and size but no page number, unlike the other rectangle queries.
     */
    public void getRectangleRangeRescueTeams(double minLat, double minLong, double maxLat, double maxLong, int osplace, int typeId, int size, OnRequestResultListener onRequestResultListener);

    /**
     * Warns, DepotsList, Resources, CtpEvents and Shelters take size before current, the reverse
     * of the facility query. Both are ints, so swapping them compiles and asks for the wrong page.
     */
    public void getRectangleRangeWarns(double minLat, double minLong, double maxLat, double maxLong, int typeId, int size, int current, OnRequestResultListener onRequestResultListener);

    public void getRectangleRangeDepotsList(double minLat, double minLong, double maxLat, double maxLong, int typeId, int size, int current, OnRequestResultListener onRequestResultListener);

    public void getDepotResources(long id, int current, int size, OnRequestResultListener onRequestResultListener);

    /**
     * Unlike the other rectangle queries, this takes only a minimum latitude and longitude, passed
     * as Strings, plus a resource name filter, with no maximum corner.
     */
    public void getRectangleRangeResources(String minLat, String minLong, int typeId, String resourceName, int size, int current, OnRequestResultListener onRequestResultListener);

    public void getRectangleRangeCtpEvents(double minLat, double minLong, double maxLat, double maxLong, int typeId, int size, int current, OnRequestResultListener onRequestResultListener);

    public void getRectangleRangeShelters(double minLat, double minLong, double maxLat, double maxLong, int typeId, int size, int current, OnRequestResultListener onRequestResultListener);

    /**
     * Locating and sending location are separate switches, each with its own start, stop and
     * is-running query, so one can run without the other.
     */
    public void start2Locate();

    public void stopLocating();

    public boolean isLocationing();

    public void start2SendLocation();

    public void stopSendingLocation();

    public boolean isSendingLocationing();

    /**
     * Sets interval, count and type in one call, while resetSendLocationInterval below changes
     * only the interval.
     */
    public void setSendLocationIntervalAndCountAndType(int locationInterval, int locationCount, int locationType);

    public void resetSendLocationInterval(int locationInterval);

    /**
     * Takes a Marker instead of returning the list of cities.
     */
    public void getDownloadedMapCities(Marker marker);

    public void getOfflineMapCityList(int current, int size, OnRequestResultListener onRequestResultListener);

    public MKOfflineMap getOfflineMap();

    /**
     * Reports through a DownloadFileListener, not the OnRequestResultListener used by the paged
     * queries.
     */
    public void startDownloadOfflineMapCity(String provinceId, String provinceName, String cityCode, DownloadFileListener requestResult);

    public void offlineMapDestroy();

    /**
     * Both nearby-contact requests take four doubles describing a box and return nothing. The
     * second names its first parameter lat rather than minLat.
     */
    public void requestNearbyContactLoaction(double minLat, double maxLat, double minLon,
                                             double maxLon);

    public void requestNearbyContactLocation(double lat, double maxLat, double minLon,
                                             double maxLon);


    public List<EndLoactionInfo.Data> getContactLocation();

    /**
     * Listeners are added and removed by reference, and LocationListener declares no methods.
     */
    public void addLocationListener(LocationListener locationListener);

    public void removeLocationListener(LocationListener locationListener);

    public void initOfflineListener(MKOfflineMapListener offlineMapListener);

    public void setLocationConfigure(LocationSettingBean locationConfigure);

    /**
     * 是否停止
     *
     * @return
     */
    public boolean isStop();

    /**
     * 获取经纬度
     *
     * @return
     */
    public LatLng getLocation();

    /**
     * 直接获取百度SDK的BDLocation
     *
     * @param bdLocation
     * @return
     */
    public BDLocation getBDLocation(BDLocation bdLocation);

    public void restartMap();

    /**
     * The zoom is passed and returned as a String, so callers format and parse the number
     * themselves.
     */
    public void setMapZoom(String MapZoom);

    public String getMapZoom();

    /**
     * Both this method and getUploadLatLng turn a latitude/longitude pair into a LatLng, with the
     * same parameter types and order.
     */
    public LatLng getShowLatLng(double latitude, double longitude);

    public LatLng getUploadLatLng(double lat, double lon);

    /**
     * Needs the live BaiduMap, a BDLocation and a Context, and returns a single LatLng.
     */
    public LatLng poisJudgment(BaiduMap baiduMap, BDLocation location,Context context);

    public void reportAlarm(Context context);

    /**
     * Declares no methods, so it only types the objects passed to addLocationListener and
     * removeLocationListener.
     */
    public interface LocationListener {

    }

    /**
     * Declares no methods, so it only types the objects given to setOnMapListener and
     * setOnUserRequestListener.
     */
    public interface MapCallback {

    }

    public void checkVmpFileExists(Context context);
}
