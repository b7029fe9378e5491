/*
 * Keeps the app's settings as strings in one private SharedPreferences file, each stored under the
 * name of a SettingKey constant. A table of defaults is built once when the single instance is
 * created, and it answers any key that has nothing stored. Reads go through getValue, with getInt
 * and the boolean helpers parsing its result. Writes through setValue first read the old value,
 * then call every registered listener, then commit synchronously. setKeyValue and getKeyValue take
 * raw string keys and bypass both the default table and the listeners.
 */
package com.taltanix.base.setting;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.blankj.utilcode.util.Utils;
import com.taltanix.sdk.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingManager {
    @SuppressLint("StaticFieldLeak")
    private static SettingManager sInstance;

    /**
     * The first call runs the constructor, which opens the preference files and builds the default
     * table, so Utils.getApp() must already return the application by then.
     */
    public static SettingManager getInstance() {
        if (sInstance == null) {
            sInstance = new SettingManager();
        }
        return sInstance;
    }

    /**
     * This is the same store that getValue and setValue use, so edits made directly on it skip the
     * listeners and the default table.
     */
    public SharedPreferences getPrefFile() {
        return mPref;
    }

    private static final String PREF_FILE_NAME = "SettingPrefeFile";
    /**
     * Backing store for every setting; keys are SettingKey.name() strings or raw keys passed to
     * setKeyValue.
     */
    private SharedPreferences mPref;

    private SharedPreferences preferences;
    /**
     * Filled once from setDefaultValue in the constructor; a key with no entry here yields a null
     * default.
     */
    private HashMap<SettingKey, String> mDefaultValue = new HashMap<>();
    /**
     * Listeners are called in the order they were added; the ArrayList allows the same listener
     * more than once.
     */
    private List<OnValueChangeListener> mVCListenerList = new ArrayList<>();

    /**
     * These values are stored under SettingKey.LOGIN_STYLE; its default "0" equals
     * LOGIN_STYLE_USERNAME.
     */
    public static final String LOGIN_STYLE_USERNAME = "0";
    public static final String LOGIN_STYLE_PHONE_NUM = "1";
    public static final String LOGIN_STYLE_TOKEN = "2";

    private SettingManager() {
        Application app = Utils.getApp();
        mPref = app.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        preferences = app.getSharedPreferences("addressData", Context.MODE_PRIVATE);
        // The default table is built last and reads bells and a string resource through the
        // application context.
        setDefaultValue(app);
    }


    public void addValueChangeListener(OnValueChangeListener l) {
        // There is no duplicate check, so a listener added twice receives two callbacks for each
        // setValue.
        mVCListenerList.add(l);
    }

    public void removeValueChangeListener(OnValueChangeListener l) {
        // List.remove drops only the first matching entry, so a listener added twice needs two
        // removals.
        mVCListenerList.remove(l);
    }

    /**
     * 获取用户设置
     *
     * @param key key
     * @return
     */
    public String getValue(SettingKey key) {
        // Returns the stored string if there is one, otherwise the default table entry. Keys with
        // no default, such as USE_SIPPHONE or ADMIN_NAME, return null until something is stored
        // for them.
        return mPref.getString(key.name(), getDefaultValue(key));
    }

    public int getInt(SettingKey key) {
        // Parses the same string that getValue returns, e.g. CONNECT_TIMEOUT default "10" gives
        // 10. Integer.parseInt throws NumberFormatException for "90°", for empty defaults such as
        // SERVER_PORT, and for null on keys with no default.
        return Integer.parseInt(mPref.getString(key.name(), getDefaultValue(key)));
    }

    /**
     * 写配置
     *
     * @param key
     * @param value
     */
    public void setKeyValue(String key, String value) {
        // Uses the raw key with no listener call. A key equal to a SettingKey name, e.g.
        // "FTP_USER", overwrites that setting as getValue sees it.
        mPref.edit()
                .putString(key, value)
                .commit();
    }

    public String getKeyValue(String key) {
        // Returns "" when nothing is stored and never consults the default table, even when the
        // key matches a SettingKey name.
        return mPref.getString(key, "");
    }

    public String getKeyValue(String key, String defaultValue) {
        return mPref.getString(key, defaultValue);
    }

    /**
     * 写配置
     *
     * @param key   key
     * @param value 值
     */
    public boolean setValue(SettingKey key, String value) {
        // Read before the write, so when nothing is stored yet, listeners see the default (or
        // null) as the old value.
        String oldValue = getValue(key);
        // Listeners run before the commit, so a getValue call inside a callback still returns the
        // old value. They are called even when the new value equals the old one, and whether or
        // not the commit later succeeds.
        for (OnValueChangeListener l : mVCListenerList) {
            l.onValueChanged(key, oldValue, value);
        }

        // commit writes synchronously and returns whether the value was persisted; that result is
        // returned to the caller.
        return mPref.edit()
                .putString(key.name(), value)
                .commit();
    }

    /**
     * 获取日志存储路径
     */
    public String getLogDir() {
        // Only builds the path from the external storage root plus "lxlog"; no directory is
        // created here.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "lxlog";
    }

    /**
     * 获取设置项缺省值
     *
     * @param key
     * @return
     */
    private String getDefaultValue(SettingKey key) {
        // HashMap.get returns null for keys that were never given a default.
        return mDefaultValue.get(key);
    }

    /**
     * 设定缺省值
     */
    private void setDefaultValue(Context context) {
        // 接听视频请求是否自动接听
        putDefaultValue(SettingKey.AUTO_ACCEPT_VIDEO, "true");
        // 接听视频请求是否自动录制
        putDefaultValue(SettingKey.AUTO_RECORD_VIDEO, "false");
        // 是否使用默认IP
        putDefaultValue(SettingKey.USE_DEFAULT_IP, "true");
        // 0：后置摄像头；1：前置摄像头
        putDefaultValue(SettingKey.CAMERA, "0");
        // 视频下发过来后是否反转
        putDefaultValue(SettingKey.CAMERA_FRONT_ANGLE, "90°");
        // The angle defaults carry a degree sign, so they must be read with getValue; getInt would
        // throw on them.
        putDefaultValue(SettingKey.CAMERA_PREVIEW_ANGLE, "90°");
        putDefaultValue(SettingKey.CAMERA_REAR_ANGLE, "90°");

        // 连接超时时间
        putDefaultValue(SettingKey.CONNECT_TIMEOUT, "10");
        // A ratio string, not a number, so getInt cannot read it.
        putDefaultValue(SettingKey.DISPLAY, "4:3");
        // 上传帧率
        putDefaultValue(SettingKey.FRAME_RATE, "15");
        putDefaultValue(SettingKey.IFRAME_INTERVAL, "10");
        //mtu Width
        putDefaultValue(SettingKey.MTU, "1360");
        putDefaultValue(SettingKey.MIP, "10.2.157.5");
        // 码率控制模式, 0x00 - 采用最大QP(不配置),0x01 - 采用固定QP，0x02 - 采用可变QP（VBR）
        putDefaultValue(SettingKey.RATE_CONTROL_MODE, "2");
        putDefaultValue(SettingKey.RATE_CONTROL_VALUE, "1536");
        // 上传分辨率
        putDefaultValue(SettingKey.RESOLUTION_0, "-1");
        putDefaultValue(SettingKey.RESOLUTION_1, "-1");
        //分辨率类型 true 高成员数 false 低成员数
        putDefaultValue(SettingKey.ISUPVIDEOINIT, "false");
        //中成员数分辨率
        putDefaultValue(SettingKey.RESOLUTION_0_MED, "-1");
        putDefaultValue(SettingKey.RESOLUTION_1_MED, "-1");

        putDefaultValue(SettingKey.GroupParPage, "100");
        putDefaultValue(SettingKey.RESOLUTION_MED, "480");
        //自适应分辨率
        putDefaultValue(SettingKey.RESOLUTION_ADAPT, "720");
        //主动分辨率
        putDefaultValue(SettingKey.RESOLUTION_MAX, "1280");
        //上传上限码率
        putDefaultValue(SettingKey.UPVIDEOBITRATE, "1024");

        // 视频会议音频编码
        putDefaultValue(SettingKey.VID_CONF_AUDCODE, "0");
        // 视频会议视频编码
        putDefaultValue(SettingKey.VID_CONF_VIDCODE, "0");
        // 码率控制码率
        putDefaultValue(SettingKey.VID_CONF_BITRATE, "512000");
        // 帧率控制
        putDefaultValue(SettingKey.VID_CONF_VIDFMT, "30");
        // 是否支持视频透传
        putDefaultValue(SettingKey.VID_CONF_USE_PROXY, "true");
        // 是否支持超清与适配自动切换
        putDefaultValue(SettingKey.VID_CONF_AUTO_SCREEN, "true");


        // 录像码率
        putDefaultValue(SettingKey.RECORD_BITRATE, "1024");
        putDefaultValue(SettingKey.MIN_BITRATE, "64");
        // Stored only as plain defaults; nothing in this class limits RECORD_BITRATE to this
        // range.
        putDefaultValue(SettingKey.MAX_BITRATE, "4096");
        // 录像分辨率
        putDefaultValue(SettingKey.RECORD_RESOLUTION, "3");
        // 录像时长
        putDefaultValue(SettingKey.RECORD_MAX_TIME, "30");
        putDefaultValue(SettingKey.MIN_MAX_TIME, "5");
        putDefaultValue(SettingKey.MAX_MAX_TIME, "1800");
        putDefaultValue(SettingKey.LIVE_BITRATE, "1024");
        putDefaultValue(SettingKey.LIVE_RESOLUTION, "3");
        putDefaultValue(SettingKey.LIVE_IS_PORTRAIT, "false");

        // 默认IP
        putDefaultValue(SettingKey.SERVER_IP, "");
        // The port defaults are empty strings, so getInt on them throws until a number is stored.
        putDefaultValue(SettingKey.SERVER_PORT, "");
        putDefaultValue(SettingKey.SERVER_IP1, "");
        putDefaultValue(SettingKey.SERVER_PORT1, "");
        putDefaultValue(SettingKey.SERVER_IP2, "");
        putDefaultValue(SettingKey.SERVER_PORT2, "");
        // 是否使用备用IP，默认不使用
        putDefaultValue(SettingKey.USE_STANDBY_IP, "false");
        // 是否使用SSL，默认不使用
        putDefaultValue(SettingKey.USE_SSL, "false");
        // 第三方登录Token
        putDefaultValue(SettingKey.LOGIN_TOKEN, "");
        // 登录方式
        putDefaultValue(SettingKey.LOGIN_STYLE, "0");

        // FTP_USER and FTP_PWD defaults here are what getUser and getPassword return before
        // anything is stored.
        putDefaultValue(SettingKey.FTP_SERVER, "");
        putDefaultValue(SettingKey.FTP_PORT, "");
        putDefaultValue(SettingKey.FTP_USER, "");
        putDefaultValue(SettingKey.FTP_PHONE, "");
        putDefaultValue(SettingKey.FTP_LTD, "");
        putDefaultValue(SettingKey.FTP_PWD, "");

        // 是否开启通话铃声
        putDefaultValue(SettingKey.IS_ON_BELL, "true");
        // 短信提示音
        putDefaultValue(SettingKey.IS_ON_SMSBELL, "false");
        putDefaultValue(SettingKey.IS_ON_VIDEOBELL, "true");
        putDefaultValue(SettingKey.ISVIBRATE_ON_CALL, "true");
        putDefaultValue(SettingKey.ISVIBRATE_ON_SMS, "true");
        putDefaultValue(SettingKey.ISVIBRATE_ON_VIDEO, "true");

        // 是否自动接听指令调度
        putDefaultValue(SettingKey.CALL_AUTOMATIAANSWER, "false");
        putDefaultValue(SettingKey.CALL_PRIVATECALL, "1");
        putDefaultValue(SettingKey.CALL_GROUPCALL, "1");
        putDefaultValue(SettingKey.CALL_MICROPHONE_BUFFER, "0");
        putDefaultValue(SettingKey.CALL_PLAY_BUFFER, "0");

        putDefaultValue(SettingKey.CALL_SIP_DOMAIN, "");
        putDefaultValue(SettingKey.CALL_SIP_USER_NAME, "");
        putDefaultValue(SettingKey.CALL_SIP_PASSWORD, "");

        putDefaultValue(SettingKey.SIPPHONE_CHOICE, "0");

        putDefaultValue(SettingKey.GPHONE_MUTE_STATE, "false");
        putDefaultValue(SettingKey.GPHONE_VIDEO_SPEAKER_STATE, "true");
        putDefaultValue(SettingKey.GPHONE_AUDIO_SPEAKER_STATE, "false");
        putDefaultValue(SettingKey.GPHONE_TEMP_SPEAKER_STATE, "false");
        //是否使用悬浮窗模式
        putDefaultValue(SettingKey.USE_WINDOW_MODEL, "false");
        // String.valueOf(false) yields "false", the same text as the literal defaults around it.
        putDefaultValue(SettingKey.GPHONE_VIDEO_VIDEO_STATE, String.valueOf(false));

        // 是否开启定位
        putDefaultValue(SettingKey.LOCATION_SWITCH, "false");
        // 定位上传间隔
        putDefaultValue(SettingKey.LOCATION_CLEARANCE, "180");
        // 是否使用默认位置（接警的时候）
        putDefaultValue(SettingKey.USE_DEFAULT_LOCATION, "false");
        putDefaultValue(SettingKey.DEFAULT_LATITUDE, "");
        putDefaultValue(SettingKey.DEFAULT_LONGTITUDE, "");
        putDefaultValue(SettingKey.LOCATION_SCAN_MODE, "180");

        // 是否开机自启动
        putDefaultValue(SettingKey.SYSTEM_BOOT, "true");
        // 特殊模式设置
        // 系统主题
        putDefaultValue(SettingKey.SYSTEM_THEME, "黑色");
        // 录音编码
        putDefaultValue(SettingKey.SYSTEM_SPEECH_ENCODING, "0");
        // 对讲时长
        putDefaultValue(SettingKey.SYSTEM_DURATION, "0");

        putDefaultValue(SettingKey.USE_TCP_INTERCOM, "true");
        //默认版本号
        putDefaultValue(SettingKey.UPDATE_LATEST, "2.0.7");
        //地址：： true：本地  false：鹰眼地址
        putDefaultValue(SettingKey.IS_USE_LOCAL_ADDRESS, "true");
        // Each bell ID defaults to the first queried bell's mediaId as a string, or to "" when the
        // query returns no bells. All three keys share that first bell.
        ArrayList<BellInfo> bellInfos = new BellManager()
                .queryBells(context);
        putDefaultValue(SettingKey.BELL_CALL_ID, bellInfos.size() > 0 ? "" + bellInfos.get(0).mediaId : "");
        putDefaultValue(SettingKey.BELL_SMS_ID, bellInfos.size() > 0 ? "" + bellInfos.get(0).mediaId : "");
        putDefaultValue(SettingKey.BELL_VIDEO_ID, bellInfos.size() > 0 ? "" + bellInfos.get(0).mediaId : "");

        putDefaultValue(SettingKey.INTERCOM_GROUP_ID, "");
        putDefaultValue(SettingKey.INTERCOM_GROUP_NAME, "");
        putDefaultValue(SettingKey.INTERCOM_SWITCH, "false");
        // The help text is resolved once from the context's resources and cached in the table, so
        // later locale changes don't alter this default.
        putDefaultValue(SettingKey.APP_SYSTEM_HELP, context.getResources().getString(R.string.app_help));

        // hksdk 默认用户名
        putDefaultValue(SettingKey.HKVISION_USER_NAME, "");
        // hksdk 默认密码
        putDefaultValue(SettingKey.HKVISION_PASSWORD, "");
        // hksdk 默认域名
        putDefaultValue(SettingKey.HKVISION_DOMAIN, "");

        // 是否加载高配布局
        putDefaultValue(SettingKey.WHETHER_LOAD_CONFIGURATION, "true");

        //UVC摄像头保存状态
        putDefaultValue(SettingKey.USE_UVC_CAMERA, "false");
        //登录状态记录
        putDefaultValue(SettingKey.LOGIN_STATE, "false");

        putDefaultValue(SettingKey.RECONNECTING_STATE, "false");
        //紧急呼叫号码，默认值为 113
        putDefaultValue(SettingKey.EMERGENCY_NUM_VALUE, "113");
        //预约时间默认值
        putDefaultValue(SettingKey.SCHEDULED_TIME_VALUE, "1569859200000");
        //当前北京事件分类
        putDefaultValue(SettingKey.BEIJING_CURRENT_EVENT_TYPE, "600700100014");
        //默认坐标系设置为WGS84坐标系
        putDefaultValue(SettingKey.GPS_COORD_TYPE, "2");
        //设备的IMEI号
        putDefaultValue(SettingKey.IMEI, "");
        //是否拉起群消息
        putDefaultValue(SettingKey.IS_ON_NEW_MSG_NOTICE, "true");
        //G系统登参数
        putDefaultValue(SettingKey.IS_GDESK_LOGIN_NOTICE, "false");

        putDefaultValue(SettingKey.INFORBUS_IP, "");
        putDefaultValue(SettingKey.INFORBUS_FILE_PORT, "0");
        putDefaultValue(SettingKey.GMEET_EX_PERMISSION, "false");
        //PTT快捷键默认设置成音量减的事件
        putDefaultValue(SettingKey.PTT_SHORT_KEY, String.valueOf(KeyEvent.KEYCODE_VOLUME_DOWN));

    }

    private void putDefaultValue(SettingKey key, String defaultValue) {
        // HashMap.put replaces any earlier entry, so a later call for the same key wins.
        mDefaultValue.put(key, defaultValue);
    }

    public static String getUser() {
        // Goes through getInstance, so calling it creates the singleton if it does not exist yet.
        return getInstance().getValue(SettingKey.FTP_USER);
    }

    public static String getPassword() {
        return getInstance().getValue(SettingKey.FTP_PWD);
    }

    /**
     * Each constant's name() is its preference key, so renaming a constant leaves values stored
     * under the old name unreachable.
     */
    public enum SettingKey {
        // SIP
        SIPPHONE_CHOICE,    //选择使用jsip 或者使用pjsip(字符串0标识jsip,1表示pjsip)
        /**
         * Has no entry in the default table, so getValue returns null until it is set.
         */
        USE_SIPPHONE,       // 是否使用SIPPHONE
        USE_WINDOW_MODEL,
        AUTO_ACCEPT_VIDEO, // 接听视频请求是否自动接听
        AUTO_RECORD_VIDEO, // 接听视频请求是否自动录制

        // IP
        USE_DEFAULT_IP,         /** 是否使用默认IP，默认使用 */
        CALL_SIP_USER_NAME,
        CALL_SIP_PASSWORD,
        CALL_SIP_DOMAIN,

        CAMERA,          /** 摄像头，默认后置 */
        CAMERA_FRONT_ANGLE,
        CAMERA_REAR_ANGLE,
        CAMERA_PREVIEW_ANGLE,
        DISPLAY,
        RESOLUTION_MED,         //分辨率中

        RESOLUTION_MAX,         //分辨率最高
        RESOLUTION_ADAPT,       //分辨率自适应

        RESOLUTION_0_MED,       //中成员数的大屏显示分辨率
        RESOLUTION_1_MED,       //中成员数的交互区1画面分辨率

        RESOLUTION_0,           //大屏显示分辨率
        RESOLUTION_1,           //交互区1画面分辨率

        ISUPVIDEOINIT,        //上传分辨率类型

        UPVIDEOBITRATE,
        MTU,
        MIP,
        FRAME_RATE,             /** 帧率 */
        CONNECT_TIMEOUT,        /** 连接超时时间 */

        // 码率控制模式
        RATE_CONTROL_MODE,
        // 码率控制码率
        RATE_CONTROL_VALUE,

        // I帧间隔QP控制
        IFRAME_INTERVAL,


        // 视频透传 音频编码
        VID_CONF_AUDCODE,
        // 视频透传 码率控制码率
        VID_CONF_BITRATE,
        // 视频透传 视频编码
        VID_CONF_VIDCODE,
        // 视频透传 帧率控制
        VID_CONF_VIDFMT,

        // 主IP
        SERVER_IP,
        SERVER_PORT,
        SERVER_IP1,
        SERVER_PORT1,
        SERVER_IP2,
        SERVER_PORT2,
        // 是否使用备份IP
        USE_STANDBY_IP,


        // ftp
        FTP_SERVER,
        FTP_PORT,
        FTP_USER,
        /**
         * Has no default entry; getValue returns null for it until it is stored.
         */
        ADMIN_NAME,
        FTP_PHONE,
        FTP_LTD,
        FTP_PWD,

        // 是否开启通话铃声
        IS_ON_BELL,
        // 短信声音提示
        IS_ON_SMSBELL,
        IS_ON_VIDEOBELL,
        ISVIBRATE_ON_CALL,
        ISVIBRATE_ON_SMS,
        ISVIBRATE_ON_VIDEO,
        BELL_CALL_ID,
        BELL_SMS_ID,
        BELL_VIDEO_ID,

        CALL_AUTOMATIAANSWER,
        CALL_PRIVATECALL,
        CALL_GROUPCALL,
        CALL_MICROPHONE_BUFFER,
        CALL_PLAY_BUFFER,

        LOCATION_SWITCH,
        LOCATION_CLEARANCE,
        LOCATION_SCAN_MODE,

        SYSTEM_BOOT,
        // 系统主题
        SYSTEM_THEME,
        // 录音编码
        SYSTEM_SPEECH_ENCODING,
        // 对讲时长
        SYSTEM_DURATION,

        UPDATE_LATEST,

        INTERCOM_GROUP_ID,
        INTERCOM_SWITCH,
        INTERCOM_GROUP_NAME,

        // 视频通话是否使用自研代理
        VID_CONF_USE_PROXY,
        IS_USE_LOCAL_ADDRESS,

        // 直播码率
        LIVE_BITRATE,

        LIVE_RESOLUTION,

        LIVE_IS_PORTRAIT,

        // 录像码率
        RECORD_BITRATE,
        MIN_BITRATE,
        MAX_BITRATE,

        // 录像分辨率
        RECORD_RESOLUTION,

        // 录像最大时长
        RECORD_MAX_TIME,
        MIN_MAX_TIME,
        MAX_MAX_TIME,

        // 位置服务
        // 使用默认位置
        USE_DEFAULT_LOCATION,
        // 默认纬度
        DEFAULT_LATITUDE,
        // 默认经度
        DEFAULT_LONGTITUDE,
        // 帮助文件
        APP_SYSTEM_HELP,
        // hksdk 默认用户名
        HKVISION_USER_NAME,
        // hksdk 默认密码
        HKVISION_PASSWORD,
        // hksdk 默认域名
        HKVISION_DOMAIN,

        // 是否加载高配布局
        WHETHER_LOAD_CONFIGURATION,

        // 视频通话图像模糊类
        VID_CONF_AUTO_SCREEN,

        //UVC摄像头保存状态
        USE_UVC_CAMERA,
        //登录状态记录
        LOGIN_STATE,
        RECONNECTING_STATE,

        //视频通话扬声器的状态是否开
        GPHONE_MUTE_STATE,
        GPHONE_VIDEO_SPEAKER_STATE,
        GPHONE_AUDIO_SPEAKER_STATE,
        GPHONE_VIDEO_VIDEO_STATE,
        GPHONE_TEMP_SPEAKER_STATE,
        GPHONE_TEMP_VIDEO_VIDEO_STATE,

        //视频通话使用
        INTERCOM_SSRC,
        INTERCOM_CONTROL_PORT,
        INTERCOM_DATA_PORT,
        INTERCOM_MEDIA_IP,
        INTERCOM_DEFAULT_GROUP_ID,
        LIVE_DEFAULT_GROUP_ID,
        //使用锁麦对讲
        USE_LOCK_INTERCOM,
        //是否使用TCP对讲： 是， 否
        USE_TCP_INTERCOM,
        //紧急呼叫号码，默认值为 113
        EMERGENCY_NUM_VALUE,
        //预约时间
        SCHEDULED_TIME_VALUE,
        //当前北京事件分类
        BEIJING_CURRENT_EVENT_TYPE,
        //标识 群页面分页参数， 每页加载 100 条数据
        GroupParPage,
        //g客户端坐标系设置
        GPS_COORD_TYPE,
        //设备的IMEI号
        IMEI,
        //是否拉起群消息
        IS_ON_NEW_MSG_NOTICE,
        //GMeet服务器地址
        GMEET_SERVER_ADDRESS,
        //informBus IP地址
        INFORBUS_IP,
        //informBus 文件上传下载端口
        INFORBUS_FILE_PORT,
        // 是否拉起G系统
        IS_GDESK_LOGIN_NOTICE,
        // 是否SSL单向认证
        USE_SSL,

        // 第三方登录token
        LOGIN_TOKEN,
        // 登录类型， 0：账号登录， 1：手机号， 2：第三方
        LOGIN_STYLE,
        //PTT快捷键设置
        PTT_SHORT_KEY,
        //是否使用扩展权限
        GMEET_EX_PERMISSION

    }

    /**
     * Called synchronously on the caller's thread from setValue, before the new value is
     * committed.
     */
    public interface OnValueChangeListener {
        void onValueChanged(SettingKey key, String oldValue, String newValue);
    }

    public String getLoginToken() {
        // Defaults to "" when no token has been stored.
        return getValue(SettingKey.LOGIN_TOKEN);
    }

    public void setLoginToken(String token) {
        // Goes through setValue, so listeners fire; the commit result is dropped.
        setValue(SettingKey.LOGIN_TOKEN, token);
    }

    public String getLoginStyle() {
        return getValue(SettingKey.LOGIN_STYLE);
    }

    public void setLoginStyle(String loginStyle) {
        setValue(SettingKey.LOGIN_STYLE, loginStyle);
    }

    public boolean useSSL() {
        String sslState = getValue(SettingKey.USE_SSL);
        // Boolean.parseBoolean returns true only for "true" in any case. An empty or null value,
        // or any other text, gives false.
        if (TextUtils.isEmpty(sslState)) {
            sslState = "false";
        }
        return Boolean.parseBoolean(sslState);
    }

    public boolean hasGMeetExPermission() {
        String gMeetExPermission = getValue(SettingKey.GMEET_EX_PERMISSION);
        // Same rule as useSSL: only "true" in any case gives true.
        if (TextUtils.isEmpty(gMeetExPermission)) {
            gMeetExPermission = "false";
        }
        return Boolean.parseBoolean(gMeetExPermission);
    }

    public void setGMeetExPermission(boolean gMeetExPermission) {
        // Stores "true" or "false" and notifies listeners through setValue.
        setValue(SettingKey.GMEET_EX_PERMISSION, String.valueOf(gMeetExPermission));
    }
}
