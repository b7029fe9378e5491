/*
 * Robolectric tests of LocationModule through a UniJSCallback that keeps one-shot replies in once
 * and kept-alive replies in kept. Locations are fed in through the shadow LocationManager.
 * Permissions and the battery-optimization exemption are set through shadows. The tests cover a
 * single location, converted or refused with an error code, and tracking with a distance spacing
 * until stopped. They also cover the settings check and screens, distance and reverse-geocode
 * queries, coordinate conversions, and route planning through whichever map app resolves. tearDown
 * stops location after every test, so tracking and its notification do not outlive it.
 */
package com.ixlerex.pluginamap;

import static android.Manifest.permission.ACCESS_BACKGROUND_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.geocoder.RegeocodeAddress;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniSDKInstance;
import io.dcloud.feature.weex_switch.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationModuleTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A test tells a single answer from a tracking stream by which list grows.
     */
    private final List<Object> once = new ArrayList<>(), kept = new ArrayList<>();
    private final UniJSCallback cb = new UniJSCallback() {
        public void invoke(Object data) { once.add(data); }
        public void invokeAndKeepAlive(Object data) { kept.add(data); }
    };
    private FragmentActivity activity;
    private LocationModule module;
    /**
     * Time in ms of the last simulated location; each one advances it by 5000.
     */
    private long time = 1000;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        module = new LocationModule();
        // The module reaches the activity through its SDK instance, so permission requests and
        // started activities show up on this activity's shadow.
        module.mUniSDKInstance = new UniSDKInstance(activity);
    }

    @After
    public void tearDown() {
        // Stops any tracking a test started, so its listener and notification do not carry into
        // the next test.
        module.stopLocation();
    }

    private void fix(double lng, double lat) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLongitude(lng);
        l.setLatitude(lat);
        // Each location is 5 s later than the last in both wall time and elapsed-realtime
        // nanoseconds (ms times 1,000,000), so every one is newer than the one before.
        l.setTime(time += 5000);
        l.setElapsedRealtimeNanos(time * 1000000);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        // Listener callbacks arrive on the main looper, so it is run before the caller checks
        // replies.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void settings(boolean power, String... granted) {
        // Denying both first makes each call a full reset: afterwards only the permissions passed
        // are granted.
        shadowOf(app).denyPermissions(ACCESS_FINE_LOCATION, ACCESS_BACKGROUND_LOCATION);
        shadowOf(app).grantPermissions(granted);
        // power says whether the app is exempt from battery optimizations.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), power);
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static void near(double[] expected, double lng, double lat) {
        // A tolerance of 1e-5 degrees is about a metre of latitude.
        assertArrayEquals(expected, new double[]{lng, lat}, 1e-5);
    }

    @Test
    public void getLocationRepliesConvertedOrCode12() {
        module.getLocation(JSONObject.parseObject("{coordType:'wgs84'}"), cb);
        // The first call requests the permission with code 0x100, and the test then hands the
        // result back with that code by hand.
        assertEquals(0x100, shadowOf(activity).getLastRequestedPermission().requestCode);
        settings(false, ACCESS_FINE_LOCATION);
        module.onRequestPermissionsResult(0x100, new String[]{ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        fix(116.391349, 39.907375);
        CustomAMapLocation l = (CustomAMapLocation) once.get(0);
        assertEquals(0, l.getErrorCode());
        // With wgs84 the location comes back unconverted.
        near(new double[]{116.391349, 39.907375}, l.getLongitude(), l.getLatitude());
        // The location has no bearing set, so it reads 0, and this is the direction text expected
        // for that.
        assertEquals("正北", l.getDirection());

        module.getLocation(JSONObject.parseObject("{coordType:'bd09'}"), cb);
        module.onRequestPermissionsResult(0x100, new String[]{ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        fix(116.391349, 39.907375);
        l = (CustomAMapLocation) once.get(1);
        // With bd09 the same location is converted; the pair equals what
        // conversionsMatchKnownPairs expects from wgs84ToBd09.
        near(new double[]{116.403963, 39.915120}, l.getLongitude(), l.getLatitude());

        settings(false);
        module.getLocation(new JSONObject(), cb);
        module.onRequestPermissionsResult(0x100, new String[]{ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        l = (CustomAMapLocation) once.get(2);
        // With nothing granted and the request denied, the reply carries error code 12 and the
        // denied-without-asking flag, with no location fed in.
        assertEquals(12, l.getErrorCode());
        assertTrue(l.isDeniedPermissionAndNoAsk());
    }

    @Test
    public void trackLocationRepliesPastSpacingUntilStopped() {
        // All settings are in place, so tracking starts without a prompt.
        settings(true, ACCESS_FINE_LOCATION, ACCESS_BACKGROUND_LOCATION);
        module.trackLocation(JSONObject.parseObject("{spacing:100}"), cb);
        fix(116.39, 39.90);
        // 0.0001 degrees of latitude is about 11 m, inside the 100 m spacing, so this location
        // brings no reply.
        fix(116.39, 39.9001);
        // This one is over 1 km away, past the spacing, so two replies in all.
        fix(116.39, 39.91);
        assertEquals(2, kept.size());
        // Tracking keeps one notification up.
        assertEquals(1, notifications().size());
        module.stopLocation();
        // After stopLocation a new location brings no reply, and the notification is gone.
        fix(116.39, 39.95);
        assertEquals(2, kept.size());
        assertEquals(0, notifications().size());
    }

    @Test
    public void trackLocationAsksForMissingSettingsFirst() {
        // Permissions are granted but the battery-optimization exemption is not, so trackLocation
        // shows a tip dialog instead of starting.
        settings(false, ACCESS_FINE_LOCATION, ACCESS_BACKGROUND_LOCATION);
        module.trackLocation(new JSONObject(), cb);
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's positive button leads to SettingPageActivity.
        tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SettingPageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        settings(true, ACCESS_FINE_LOCATION, ACCESS_BACKGROUND_LOCATION);
        // With the settings now in place, onActivityResume starts the tracking that was asked for,
        // so the next location is reported.
        module.onActivityResume();
        fix(116.39, 39.90);
        assertEquals(1, kept.size());
    }

    @Test
    public void isTrackSettingOkNeedsAllThree() {
        settings(true, ACCESS_FINE_LOCATION, ACCESS_BACKGROUND_LOCATION);
        assertTrue(module.isTrackSettingOk());
        // Each step takes away one thing in turn: background location, then the battery exemption,
        // then enabled notifications; any one of them makes the check false.
        settings(true, ACCESS_FINE_LOCATION);
        assertFalse(module.isTrackSettingOk());
        settings(false, ACCESS_FINE_LOCATION, ACCESS_BACKGROUND_LOCATION);
        assertFalse(module.isTrackSettingOk());
        settings(true, ACCESS_FINE_LOCATION, ACCESS_BACKGROUND_LOCATION);
        notifications().setNotificationsEnabled(false);
        assertFalse(module.isTrackSettingOk());
    }

    @Test
    public void settingScreensOpen() {
        // openSettingPage opens the system app-details screen for this package.
        module.openSettingPage();
        Intent i = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", i.getAction());
        assertEquals("package:" + app.getPackageName(), i.getDataString());
        // trackPermissionPreGet opens the module's own settings page with isPre set.
        module.trackPermissionPreGet();
        i = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingPageActivity.class.getName(), i.getComponent().getClassName());
        assertTrue(i.getBooleanExtra("isPre", false));
    }

    @Test
    public void settingPageSwitchesReflectAndRequest() {
        // Nothing granted and no battery exemption.
        settings(false);
        SettingPageActivity page = Robolectric.buildActivity(SettingPageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((SwitchButton) page.findViewById(R.id.switch1)).isChecked());
        assertFalse(((SwitchButton) page.findViewById(R.id.switch3)).isChecked());
        assertEquals(View.GONE, page.findViewById(R.id.okBtn).getVisibility());
        // btn2 asks the system for the battery-optimization exemption.
        page.findViewById(R.id.btn2).performClick();
        assertEquals("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", shadowOf(page).getNextStartedActivity().getAction());
        // btn3 requests fine location; the idle lets the request go out.
        page.findViewById(R.id.btn3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ACCESS_FINE_LOCATION, shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void calcDistanceInWholeMetres() {
        // One degree of longitude on the equator; on a sphere of radius 6378137 m that is about
        // 111319.49 m, which gives 111319 in whole metres.
        assertEquals(111319, module.calcDistance(JSONObject.parseObject("{lngLat1:[0,0],lngLat2:[1,0]}")));
        // A point with only one coordinate gives -1 instead of a distance.
        assertEquals(-1, module.calcDistance(JSONObject.parseObject("{lngLat1:[0],lngLat2:[1,0]}")));
    }

    @Test
    public void reGeoQueryRepliesWithAddress() {
        // The two queries differ only in coordType, and both replies are read after the looper
        // runs.
        module.reGeoQuery(JSONObject.parseObject("{lng:116.397428,lat:39.90923}"), cb);
        module.reGeoQuery(JSONObject.parseObject("{lng:116.397428,lat:39.90923,coordType:'bd09'}"), cb);
        shadowOf(Looper.getMainLooper()).idle();
        // Without coordType the reply carries errorCode 1.
        assertEquals(1, ((JSONObject) once.get(0)).getIntValue("errorCode"));
        JSONObject res = (JSONObject) once.get(1);
        assertEquals(0, res.getIntValue("errorCode"));
        // The formatted address begins with the queried latitude and longitude to six decimals.
        assertTrue(((RegeocodeAddress) res.get("result")).getFormatAddress().startsWith("39.909230,116.397428"));
    }

    @Test
    public void conversionsMatchKnownPairs() {
        // Each line converts one point between wgs84, gcj02 and bd09, against expected values
        // given to six decimals.
        assertArrayEquals(new double[]{116.397590, 39.908776}, module.wgs84ToGcj02(116.391349, 39.907375), 1e-6);
        assertArrayEquals(new double[]{116.391184, 39.907826}, module.gcj02ToWgs84(116.397428, 39.90923), 1e-6);
        assertArrayEquals(new double[]{116.403801, 39.915573}, module.gcj02ToBd09(116.397428, 39.90923), 1e-6);
        assertArrayEquals(new double[]{116.397627, 39.908657}, module.bd09ToGcj02(116.404, 39.915), 1e-6);
        assertArrayEquals(new double[]{116.391384, 39.907253}, module.bd09ToWgs84(116.404, 39.915), 1e-6);
        assertArrayEquals(new double[]{116.403963, 39.915120}, module.wgs84ToBd09(116.391349, 39.907375), 1e-6);
    }

    @Test
    public void routePlanFallsBackToSecondMapApp() {
        // checkActivities(true) makes startActivity fail unless the intent resolves, so only map
        // apps registered through handles can be opened.
        shadowOf(app).checkActivities(true);
        // Only the baidumap scheme resolves, so the route goes to that app with the default
        // destination name and dlat,dlng.
        handles("baidumap");
        module.routePlan(JSONObject.parseObject("{dlat:'39.9',dlng:'116.4'}"));
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("baidumap://map/direction?destination=name:目的地|latlng:39.9,116.4"));
        // Once amapuri also resolves it is chosen, and the start point given as slat and slng is
        // appended as slat and slon.
        handles("amapuri");
        module.routePlan(JSONObject.parseObject("{dlat:'39.9',dlng:'116.4',slat:'39.8',slng:'116.3'}"));
        String uri = shadowOf(activity).getNextStartedActivity().getDataString();
        // The uri is the failure message; the part between sourceApplication and dlat is not
        // checked.
        assertTrue(uri, uri.startsWith("amapuri://route/plan/?sourceApplication=") && uri.endsWith("&dlat=39.9&dlon=116.4&dname=目的地&dev=0&t=0&slat=39.8&slon=116.3"));
    }

    private void handles(String scheme) {
        // Registers an activity in package map.<scheme> with a VIEW filter for that scheme; the
        // DEFAULT category is needed for an implicit startActivity to match it.
        ComponentName c = new ComponentName("map." + scheme, "Main");
        IntentFilter f = new IntentFilter(Intent.ACTION_VIEW);
        f.addDataScheme(scheme);
        f.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(c);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(c, f);
    }
}
