/*
 * Exposes location features to uni-app JavaScript: one-shot and continuous positioning through
 * AMapUtil, reverse geocoding with the AMap search library, distance and coordinate-system
 * conversion through GPSUtil, and launching a navigation app for route planning. A one-shot
 * request runs getLocation, the runtime permission prompt, onRequestPermissionsResult,
 * beforeLocation and then beginLocation. Tracking runs trackLocation, a settings check through
 * SettingCheckUtils, then beforeLocation, an optional guide dialog and beginLocation. One set of
 * shared state (options, the two callbacks, lastLocation and the track flags) serves every
 * request, so a new request replaces the previous options, and stopLocation must run before
 * tracking can start again. Each delivered fix becomes a CustomAMapLocation with a formatted time
 * and a compass direction added.
 */
package com.ixlerex.pluginamap;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.taobao.weex.annotation.JSMethod;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LocationModule extends UniModule {
    /**
     * Last location sent to JavaScript; in track mode it is also the baseline that the spacing
     * filter measures from, and stopLocation clears it.
     */
    private CustomAMapLocation lastLocation;
    /**
     * The once callback receives a single result from getLocation or a permission error; the
     * always callback is kept alive for every tracked fix.
     */
    private UniJSCallback uniJSCallbackOnce, uniJSCallbackAlways;
    private final SimpleDateFormat df = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    /**
     * Options of the most recent getLocation or trackLocation call; later reads such as spacing,
     * notification text and isAlwaysAsk all come from here.
     */
    private JSONObject options;
    /**
     * isTrackModel selects the continuous branch in beforeLocation and beginLocation; isTracking
     * is set once tracking starts and is cleared only by stopLocation.
     */
    private boolean isTrackModel, isTracking;

    //存放当前图片位置
    private int guidePicIndex;
    /**
     * Both dialogs are created once and reused: a second show first dismisses the existing one.
     */
    private DialogHelper guideDialog;
    private DialogHelper settingTipDialog;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the result of the 0x100 request sent by getLocation is handled here; tracking does
        // not use this prompt.
        if (requestCode != 0x100 || permissions.length == 0) {
            return;
        }
        //授权结果
        if (permissions[0].equalsIgnoreCase("android.permission.ACCESS_FINE_LOCATION")
                && ContextCompat.checkSelfPermission(mUniSDKInstance.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
            // Error code 12 is used for denied permission, both here and in the cancel path of
            // tip2OpenSetting.
            CustomAMapLocation amapLocation = new CustomAMapLocation();
            amapLocation.setErrorCode(12);
            // shouldShowRequestPermissionRationale returns true when the prompt may be shown again
            // and false once the user has blocked it, which decides whether JavaScript should
            // retry or send the user to settings.
            if (((FragmentActivity) mUniSDKInstance.getContext()).shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                amapLocation.setErrorInfo("你拒绝了定位权限,请重试");
                amapLocation.setDeniedPermissionAndNoAsk(false);

            } else {
                amapLocation.setErrorInfo("因为你永久拒绝了定位权限，所以需要前往设置页面手动开启");
                amapLocation.setDeniedPermissionAndNoAsk(true);
            }
            uniJSCallbackOnce.invoke(amapLocation);
            return;
        }
        beforeLocation();
    }

    @UniJSMethod(uiThread = true)
    public void getLocation(JSONObject ops, UniJSCallback initCallback) {
        // Clearing the track flag makes beforeLocation skip the guide dialog and makes
        // beginLocation take the one-shot branch.
        isTrackModel = false;
        options = ops;
        this.uniJSCallbackOnce = initCallback;
        ActivityCompat.requestPermissions((FragmentActivity) mUniSDKInstance.getContext(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0x100);
    }

    @UniJSMethod(uiThread = true)
    public void trackLocation(JSONObject ops, UniJSCallback initCallback) {
        if (isTracking) {
            // The tip is read from the options of the call already tracking, before they are
            // replaced; when those options are missing or lack reTrackTips, the default text is
            // used, while an empty reTrackTips gives no toast at all.
            String tips = options == null || (tips = options.getString("reTrackTips")) == null ? "当前正在跟踪位置" : tips;
            if (!TextUtils.isEmpty(tips)) {
                Toast.makeText(mUniSDKInstance.getContext(), tips, Toast.LENGTH_LONG).show();
            }
            return;
        }
        isTrackModel = true;
        options = ops;
        uniJSCallbackAlways = initCallback;
        // When the background settings are not all enabled, the user is sent to the settings
        // prompt; onActivityResume re-checks and continues when they come back.
        if (isTrackSettingOk()) {
            beforeLocation();
        } else {
            tip2OpenSetting();
        }

    }

    @UniJSMethod(uiThread = false)
    public boolean isTrackSettingOk() {
        return SettingCheckUtils.isAllSettingOk(mUniSDKInstance.getContext());
    }

    /**
     * Set by trackPermissionPreGet so that returning from the settings page only gathers settings
     * and does not start tracking from onActivityResume.
     */
    private boolean isTrackPermissionPreProcess = false;

    //根据设定在启动定位前的处理
    private void beforeLocation() {
        // isAlwaysAsk defaults to true when absent, so the guide is shown unless JavaScript
        // explicitly passes false.
        Boolean beforeTipBoolean = options.getBoolean("isAlwaysAsk");
        beforeTipBoolean = beforeTipBoolean == null ? Boolean.TRUE : beforeTipBoolean;
        //华为单独处理
        List<String> manufactureList = new ArrayList<>();
        manufactureList.add("huawei");
        //荣耀按华为处理
        manufactureList.add("honor");

        // The guide dialog appears only in track mode, only when isAlwaysAsk is not false, and
        // only on the manufacturers listed; every other case goes straight to beginLocation.
        if (isTrackModel && beforeTipBoolean && manufactureList.contains(Build.MANUFACTURER.toLowerCase())) {
            //华为和荣耀
            boolean isHuaWei = "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.MANUFACTURER);


            //引导图资源
            guidePicIndex = 0;
            // Filled with guide images only after the dialog is shown; it must be filled before
            // the first setImageResource below, or get(0) fails on an empty list.
            List<Integer> imgRes = new ArrayList<>();

            if (guideDialog != null) {
                guideDialog.dismiss();
            } else {
                guideDialog = new DialogHelper((Activity) mUniSDKInstance.getContext());
            }

            // A new view is inflated on each call, so listeners and the index always belong to the
            // current dialog.
            View view = LayoutInflater.from(mUniSDKInstance.getContext()).inflate(R.layout.dialog_pic_guide, null, false);
            final TextView indexTv, tipsTv, leftBtn, rightBtn, leftSureBtn, rightSureBtn, huawei3AppName;
            final ImageView img, huawei3AppIcon;
            final FrameLayout huawei3Placeholder;
            indexTv = view.findViewById(R.id.indexTv);
            tipsTv = view.findViewById(R.id.tipsTv);
            //左右按钮
            leftBtn = view.findViewById(R.id.leftBtn);
            rightBtn = view.findViewById(R.id.rightBtn);
            leftSureBtn = view.findViewById(R.id.leftSureBtn);
            rightSureBtn = view.findViewById(R.id.rightSureBtn);
            //华为第三张图上的占位
            huawei3Placeholder = view.findViewById(R.id.huawei3Placeholder);
            huawei3AppName = view.findViewById(R.id.huawei3AppName);
            huawei3AppIcon = view.findViewById(R.id.huawei3AppIcon);

            img = view.findViewById(R.id.imgTv);
            leftBtn.setText("<");
            rightBtn.setText(">");
            // The left confirm button is the only path from the guide into beginLocation, because
            // the dialog is not cancelable.
            leftSureBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    guideDialog.dismiss();
                    beginLocation();

                }
            });

            leftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is clamped to the range 0 to size minus 1, so pressing left on the
                    // first image stays on image 1 of 3.
                    guidePicIndex--;
                    if (guidePicIndex < 0) {
                        guidePicIndex = 0;
                    }
                    // On the third image (index 2) an overlay shows this app's own icon and name,
                    // so the user can find it in the pictured list.
                    if (isHuaWei && guidePicIndex == 2) {
                        huawei3Placeholder.setVisibility(View.VISIBLE);
                        huawei3AppIcon.setImageResource(getAppIconResId());
                        huawei3AppName.setText(getAppName());
                    } else {
                        huawei3Placeholder.setVisibility(View.GONE);
                    }
                    img.setImageResource(imgRes.get(guidePicIndex));
                    indexTv.setText((guidePicIndex + 1) + "/" + imgRes.size());
                }
            });
            rightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clamped at the last image: with three images, pressing right on 3/3 keeps
                    // the index at 2.
                    guidePicIndex++;
                    if (guidePicIndex >= imgRes.size()) {
                        guidePicIndex = imgRes.size() - 1;
                    }
                    if (isHuaWei && guidePicIndex == 2) {
                        huawei3Placeholder.setVisibility(View.VISIBLE);
                        huawei3AppIcon.setImageResource(getAppIconResId());
                        huawei3AppName.setText(getAppName());
                    } else {
                        huawei3Placeholder.setVisibility(View.GONE);
                    }
                    img.setImageResource(imgRes.get(guidePicIndex));
                    indexTv.setText((guidePicIndex + 1) + "/" + imgRes.size());
                }
            });
            // Not cancelable, so the dialog can only close through the confirm buttons.
            guideDialog.setView(view).setCancelable(false).show();

            if (isHuaWei) {
                rightSureBtn.setVisibility(View.VISIBLE);
                //华为的引导图
                tipsTv.setText("请确认将自启动开关设为手动管理");
                imgRes.add(R.drawable.huawei1);
                imgRes.add(R.drawable.huawei2);
                imgRes.add(R.drawable.huawei3);
                indexTv.setText((guidePicIndex + 1) + "/" + imgRes.size());
                // Opens the system startup manager through an explicit component; if no such
                // activity exists, startActivity throws and a toast asks for manual setup.
                rightSureBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent();
                            intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"));
                            mUniSDKInstance.getContext().startActivity(intent);
                            // Location is not started here; once the user comes back,
                            // onActivityResume calls beforeLocation again while tracking has not
                            // begun.
                            guideDialog.dismiss();
                        } catch (Exception e) {
                            Toast.makeText(mUniSDKInstance.getContext(), "跳转失败，请按图示手动设置", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
            img.setImageResource(imgRes.get(guidePicIndex));
        } else {
            beginLocation();

        }
    }

    @UniJSMethod(uiThread = true)
    public void stopLocation() {
        // Resets every flag and callback, which is what allows trackLocation to run again after
        // tracking.
        AMapUtil.getInstance(mUniSDKInstance.getContext()).stopLocation();
        uniJSCallbackAlways = null;
        uniJSCallbackOnce = null;
        lastLocation = null;
        isTrackModel = false;
        isTracking = false;
        isTrackPermissionPreProcess = false;
    }

    @UniJSMethod(uiThread = true)
    public void openSettingPage() {
        Intent intent = new Intent();
        // Opens the system details page for this package, where the user can grant a permission
        // that was permanently denied.
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.parse("package:" + mUniSDKInstance.getContext().getPackageName());
        intent.setData(uri);
        mUniSDKInstance.getContext().startActivity(intent);
    }

    @UniJSMethod(uiThread = false)
    public int calcDistance(JSONObject args) {
        JSONArray lngLat1 = args.getJSONArray("lngLat1");
        JSONArray lngLat2 = args.getJSONArray("lngLat2");
        // Returns -1 unless both arrays hold exactly two numbers, read as longitude then latitude.
        if (lngLat1.size() != 2 || lngLat2.size() != 2) {
            return -1;
        }
        // The distance is truncated to an int, so 152.9 comes back as 152.
        return (int) GPSUtil.distanceByLngLat(lngLat1.getDoubleValue(0), lngLat1.getDoubleValue(1), lngLat2.getDoubleValue(0), lngLat2.getDoubleValue(1));
    }

    /**
     * 逆向地址解析
     */
    @UniJSMethod(uiThread = true)
    public void reGeoQuery(JSONObject reoInfo, final UniJSCallback uniJSCallback) {
        try {
            double lng = reoInfo.getDoubleValue("lng");
            double lat = reoInfo.getDoubleValue("lat");
            float radius = reoInfo.getFloatValue("radius");
            // Zero or a negative radius falls back to 200, so a missing radius gives a 200 metre
            // search.
            radius = radius <= 0 ? 200 : radius;//默认200米
            String coordType = reoInfo.getString("coordType");
            coordType = TextUtils.isEmpty(coordType) ? "gcj02" : coordType;//默认高德坐标系
            // Both privacy calls come before the GeocodeSearch is created.
            AMapLocationClient.updatePrivacyShow(mUniSDKInstance.getContext(), true, true);//隐私合规
            AMapLocationClient.updatePrivacyAgree(mUniSDKInstance.getContext(), true);//隐私合规
            // Only gcj02 and wgs84 are accepted; any other name is answered at once with errorCode
            // 1.
            if ("wgs84".equalsIgnoreCase(coordType) || "gcj02".equalsIgnoreCase(coordType)) {
                GeocodeSearch geocoderSearch = new GeocodeSearch(mUniSDKInstance.getContext());
                geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                    @Override
                    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                        JSONObject resInfo = new JSONObject();
                        // The result arrives asynchronously; any non-success code or a null result
                        // returns errorCode 1 with the code in msg.
                        if (rCode != AMapException.CODE_AMAP_SUCCESS || result == null) {
                            resInfo.put("errorCode", 1);
                            resInfo.put("msg", "rCode:" + rCode);
                            uniJSCallback.invoke(resInfo);
                            return;
                        }
                        resInfo.put("errorCode", 0);
                        resInfo.put("result", result.getRegeocodeAddress());
                        uniJSCallback.invoke(resInfo);
                    }

                    @Override
                    public void onGeocodeSearched(GeocodeResult result, int rCode) {

                    }
                });
                // The point is built latitude first; gcj02 maps to the AMAP system and wgs84 to
                // GPS.
                RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(lat, lng), radius, "gcj02".equalsIgnoreCase(coordType) ? GeocodeSearch.AMAP : GeocodeSearch.GPS);// 第一个参数表示经纬度坐标点，第二参数表示范围多少米，第三个参数表示是坐标系
                geocoderSearch.getFromLocationAsyn(query);
            } else {
                JSONObject errorObj = new JSONObject();
                errorObj.put("errorCode", 1);
                errorObj.put("msg", "坐标系错误，只支持gcj02和wgs84");
                uniJSCallback.invoke(errorObj);
            }
        } catch (Exception e) {
            // Failures while reading input or building the query also end as errorCode 1, so the
            // callback always receives one answer.
            JSONObject errorObj = new JSONObject();
            errorObj.put("errorCode", 1);
            errorObj.put("msg", "Exception:" + e.toString());
            uniJSCallback.invoke(errorObj);
        }

    }

    /**
     * The six converters run off the UI thread and return GPSUtil's result directly to the caller,
     * passing longitude then latitude unchanged.
     */
    @UniJSMethod(uiThread = false)
    public double[] gcj02ToWgs84(double lng, double lat) {
        return GPSUtil.gcj02_To_Gps84(lng, lat);
    }

    @UniJSMethod(uiThread = false)
    public double[] gcj02ToBd09(double lng, double lat) {
        return GPSUtil.gcj02_To_Bd09(lng, lat);
    }

    @UniJSMethod(uiThread = false)
    public double[] bd09ToWgs84(double lng, double lat) {
        return GPSUtil.bd09_To_gps84(lng, lat);
    }

    @UniJSMethod(uiThread = false)
    public double[] bd09ToGcj02(double lng, double lat) {
        return GPSUtil.bd09_To_Gcj02(lng, lat);
    }

    @UniJSMethod(uiThread = false)
    public double[] wgs84ToGcj02(double lng, double lat) {
        return GPSUtil.gps84_To_Gcj02(lng, lat);
    }

    @UniJSMethod(uiThread = false)
    public double[] wgs84ToBd09(double lng, double lat) {
        return GPSUtil.gps84_To_bd09(lng, lat);
    }

    @UniJSMethod(uiThread = false)
    //调起高德地图进行路径规划，失败时改用百度地图
    public void routePlan(JSONObject planObj) {
        String packageName = mUniSDKInstance.getContext().getPackageName();

        String slat = planObj.getString("slat");
        String slng = planObj.getString("slng");
        String sName = planObj.getString("sname");
        // Missing names get the defaults 我的位置 and 目的地; only the destination coordinates are
        // required.
        sName = TextUtils.isEmpty(sName) ? "我的位置" : sName;

        String dlat = planObj.getString("dlat");
        String dlng = planObj.getString("dlng");
        String dName = planObj.getString("dname");
        dName = TextUtils.isEmpty(dName) ? "目的地" : dName;

        if (TextUtils.isEmpty(dlat) || TextUtils.isEmpty(dlng)) {
            //目的地为空
            Toast.makeText(mUniSDKInstance.getContext(), "终点坐标不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        //高德地图规划路径
        StringBuilder aMapBuilder = new StringBuilder("amapuri://route/plan/?");
        aMapBuilder.append("sourceApplication=").append(packageName);
        aMapBuilder.append("&sname=").append(sName);
        //dlat和dlon是必填项
        aMapBuilder.append("&dlat=").append(dlat);
        aMapBuilder.append("&dlon=").append(dlng);
        aMapBuilder.append("&dname=").append(dName);
        aMapBuilder.append("&dev=0");
        aMapBuilder.append("&t=0");

        //百度路径规划
        StringBuilder baiduBuilder = new StringBuilder("baidumap://map/direction?");
        // The baidumap URI writes the point as latitude,longitude, e.g. dlat 39.9 and dlng 116.4
        // give latlng:39.9,116.4, and it is given the gcj02 system to match the amapuri request.
        baiduBuilder.append("destination=name:").append(dName).append("|latlng:").append(dlat).append(",").append(dlng);
        baiduBuilder.append("&coord_type=gcj02");//和高德使用相同的参数
        baiduBuilder.append("&mode=driving");
        baiduBuilder.append("&src=").append(packageName);
        // Without start coordinates the amapuri request has no slat or slon, and the baidumap
        // origin carries only the name.
        if (TextUtils.isEmpty(slat) || TextUtils.isEmpty(slng)) {
            baiduBuilder.append("&origin=").append(sName);
        } else {
            aMapBuilder.append("&slat=").append(slat);
            aMapBuilder.append("&slon=").append(slng);

            baiduBuilder.append("&origin=name:").append(sName).append("|latlng:").append(slat).append(",").append(slng);
        }


        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri uri = Uri.parse(aMapBuilder.toString()); //将功能Scheme以URI的方式传入data
            intent.setData(uri);
            intent.addCategory("android.intent.category.DEFAULT");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // startActivity throws when no app handles the amapuri scheme; the catch then tries
            // the baidumap URI, and if that fails too a toast reports that neither is installed.
            mUniSDKInstance.getContext().startActivity(intent);
        } catch (Exception e) {
            try {
                Intent intent = new Intent();
                intent.setData(Uri.parse(baiduBuilder.toString())); //将功能Scheme以URI的方式传入data
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mUniSDKInstance.getContext().startActivity(intent);
            } catch (Exception e1) {
                Toast.makeText(mUniSDKInstance.getContext(), "路径规划失败：未安装高德或百度地图", Toast.LENGTH_SHORT).show();
            }
            //高德功能action找不到，不是高德地图
        }

    }

    private void beginLocation() {
        try {
            if (isTrackModel) {
                // Stops a second listener from being registered while one is already running.
                if (isTracking) {
                    return;
                }
                isTracking = true;
                AMapUtil.getInstance(mUniSDKInstance.getContext())
                        .trackLocation(options, aMapLocation -> {
                            // The fix time is replaced with the current time before serialising,
                            // so formatTime shows when the fix was delivered.
                            aMapLocation.setTime(System.currentTimeMillis());//使用当前时间作为定位时间
                            // The fastjson round trip turns the AMapLocation into a
                            // CustomAMapLocation with the same fields.
                            String aMapLocationString = JSONObject.toJSONString(aMapLocation);
                            if (aMapLocation.getErrorCode() == 0) {
                                //取出spacing参数，判断满足条件才通知
                                int spacing = options.getIntValue("spacing");
                                // With no last location the distance is measured from longitude 0,
                                // latitude 0. Fixes with a non-zero error code skip this filter
                                // and are delivered, and they also become the new baseline.
                                int distance = (int) GPSUtil.distanceByLngLat(lastLocation == null ? 0 : lastLocation.getLongitude(), lastLocation == null ? 0 : lastLocation.getLatitude(), aMapLocation.getLongitude(), aMapLocation.getLatitude());
                                if (distance < spacing) {
                                    return;
                                }
                            }
                            lastLocation = JSONObject.parseObject(aMapLocationString, CustomAMapLocation.class);
                            //拓展相关字段
                            addDataInLocation();
                            // invokeAndKeepAlive keeps the JavaScript callback usable for later
                            // fixes, unlike invoke.
                            uniJSCallbackAlways.invokeAndKeepAlive(lastLocation);
                        });
                String title = null;
                String content = null;
                if (options != null) {
                    title = options.getString("notificationTitle");
                    content = options.getString("notificationContent");
                }
                if (TextUtils.isEmpty(title)) {
                    title = "位置追踪服务";
                }
                if (TextUtils.isEmpty(content)) {
                    content = "正在跟踪你的位置";
                }
                // The notification title and content fall back to defaults when options are
                // missing or empty.
                AMapUtil.getInstance(mUniSDKInstance.getContext()).openNotify(title, content);
            } else {
                AMapUtil.getInstance(mUniSDKInstance.getContext())
                        .onceLocation(options, (AMapLocation aMapLocation) -> {
                            aMapLocation.setTime(System.currentTimeMillis());//使用当前时间作为定位时间
                            String aMapLocationString = JSONObject.toJSONString(aMapLocation);
                            lastLocation = JSONObject.parseObject(aMapLocationString, CustomAMapLocation.class);
                            //拓展相关字段
                            addDataInLocation();
                            // The once callback is used with invoke, so one fix ends the request.
                            uniJSCallbackOnce.invoke(lastLocation);
                        });
            }
        } catch (Exception e) {
            // Any exception while starting location is reported as error code -1 through whichever
            // callback belongs to the current mode.
            CustomAMapLocation amapLocation = new CustomAMapLocation();
            amapLocation.setErrorCode(-1);
            amapLocation.setErrorInfo("高德地图没有进行合规检查会报错");
            //不单独做是否隐私合规的回调了，使用定位异常代替
            if (isTrackModel) {
                uniJSCallbackAlways.invoke(amapLocation);
            } else {
                uniJSCallbackOnce.invoke(amapLocation);
            }
        }
    }

    private void addDataInLocation() {
        try {
            // Exceptions are only printed, so the location is still delivered, just without the
            // extra fields.
            Date date = new Date(lastLocation.getTime());
            //特意将时间格式化为易读的时间
            lastLocation.setFormatTime(df.format(date));
            float bearing = lastLocation.getBearing();
            //根据方位角划分方向
            if (bearing > 342 || bearing <= 18) {
                lastLocation.setDirection("正北");
            }
            if (bearing > 18 && bearing <= 72) {
                lastLocation.setDirection("东北");
            }
            if (bearing > 72 && bearing <= 108) {
                lastLocation.setDirection("正东");
            }
            if (bearing > 108 && bearing <= 162) {
                lastLocation.setDirection("东南");
            }
            if (bearing > 162 && bearing <= 198) {
                lastLocation.setDirection("正南");
            }
            if (bearing > 198 && bearing <= 252) {
                lastLocation.setDirection("西南");
            }
            if (bearing > 252 && bearing <= 288) {
                lastLocation.setDirection("正西");
            }
            if (bearing > 288 && bearing <= 342) {
                lastLocation.setDirection("西北");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // Runs when the user returns from a settings screen during a pending tracking request; it
        // does nothing after stopLocation, during a trackPermissionPreGet visit, or once tracking
        // is running.
        if (isTrackModel && !isTrackPermissionPreProcess && !isTracking) {
            if (SettingCheckUtils.isAllSettingOk(mUniSDKInstance.getContext())) {
                beforeLocation();
            } else {
                //引导到设置页面开启相关开关
                tip2OpenSetting();
            }
        }
    }

    private void tip2OpenSetting() {
        // Clears the pre-get flag so that the next resume re-checks the settings and can start
        // tracking.
        isTrackPermissionPreProcess = false;
        if (settingTipDialog != null) {
            settingTipDialog.dismiss();
        } else {
            settingTipDialog = new DialogHelper((Activity) mUniSDKInstance.getContext());
        }
        // A missing or empty enableTrackExplain uses the default explanation.
        String enableTrackExplain = options.getString("enableTrackExplain");
        if (TextUtils.isEmpty(enableTrackExplain)) {
            enableTrackExplain = "后台持续定位需要打开一些权限设置，点击确定前往打开";
        }
        settingTipDialog
                .setTitle("提示")
                .setMsg(enableTrackExplain)
                .setRightBtn("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The false argument starts the settings page in normal tracking mode, as
                        // opposed to the pre-get mode that trackPermissionPreGet uses.
                        SettingPageActivity.start(mUniSDKInstance.getContext(), false);
                    }
                }).setLeftBtn("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                CustomAMapLocation amapLocation = new CustomAMapLocation();
                amapLocation.setErrorCode(12);
                amapLocation.setErrorInfo("你拒绝了持续定位所需的权限，请重试");
                amapLocation.setDeniedPermissionAndNoAsk(false);
                // The error must be sent before stopLocation, which sets uniJSCallbackAlways to
                // null.
                uniJSCallbackAlways.invoke(amapLocation);
                stopLocation();
            }
        }).setCancelable(false).show();
    }


    @JSMethod(uiThread = false)
    public void trackPermissionPreGet() {
        // Lets JavaScript collect background settings ahead of time; the flag keeps
        // onActivityResume from starting tracking when the user returns.
        isTrackPermissionPreProcess = true;
        SettingPageActivity.start(mUniSDKInstance.getContext(), true);
    }

    /**
     * 获取应用名
     */
    private String getAppName() {
        try {
            // A label resource of 0 or any lookup failure throws and leads to the fallback name.
            int labelRes = mUniSDKInstance.getContext().getPackageManager().getPackageInfo(mUniSDKInstance.getContext().getPackageName(), 0).applicationInfo.labelRes;
            return mUniSDKInstance.getContext().getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
            return "你的应用名";
        }
    }

    /**
     * 获取应用图标id
     */
    private int getAppIconResId() {
        // getIdentifier returns 0 when the package has no drawable named icon, and the bundled
        // logo is used instead.
        int appIconResId = mUniSDKInstance.getContext().getResources().getIdentifier("icon", "drawable", mUniSDKInstance.getContext().getPackageName());
        if (appIconResId == 0) {
            appIconResId = R.drawable.ic_small_logo;
        }
        return appIconResId;
    }

}
