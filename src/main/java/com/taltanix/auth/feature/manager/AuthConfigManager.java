/*
 * Fetches the app configuration from the server, decrypts it and spreads its parts into the module
 * APIs, SettingManager and a private SharedPreferences file named addressData. A lazily created
 * singleton holds the context and preferences; init must run before a fetch reaches the area step,
 * since those preferences are created there. The network callback drives the whole path: status
 * checks, decryption, JSON parsing, then saveConfiguration inside a try that logs any failure.
 */
package com.taltanix.auth.feature.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.taltanix.base.net.ConfigCallback;
import com.taltanix.base.net.CryptoUtil;
import com.taltanix.base.net.base.OnRequestResultListener;
import com.taltanix.base.net.bean.NiuxinResultInfo;
import com.taltanix.base.setting.LocationSettingBean;
import com.taltanix.base.setting.SettingManager;
import com.taltanix.base.setting.SipPhoneSettingBean;
import com.taltanix.base.setting.VideoConferenceSettingBean;
import com.taltanix.base.setting.VideoRecorderSettingBean;
import com.taltanix.base.setting.VideoReviewBean;
import com.taltanix.mpublic.bean.gmeet.event.GMeetPermissionChangeEvent;
import com.taltanix.mpublic.net.ContactNetwork;
import com.taltanix.mpublic.router.api.Api;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.koushikdutta.ion.Response;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AuthConfigManager {
    private static final Logger logger = LoggerFactory.getLogger(AuthConfigManager.class.getName());
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private Context context;

    private static AuthConfigManager instance;
    /**
     * Creates the instance on first call and returns the same one afterwards.
     */
    public static AuthConfigManager getInstance(){
        if (instance == null){
            instance = new AuthConfigManager();
        }
        return instance;
    }
    private AuthConfigManager(){}

    public void init(Context ctx) {
        context = ctx;
        sp = context.getSharedPreferences("addressData", Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    /**
     * 连接服务器并缓存配置文件
     */
    public void getAppConfigurationAndSave(ConfigCallback callback) {

        ContactNetwork.getInstance().getAppConfiguration(new OnRequestResultListener() {
            @Override
            public void onResult(Response<String> result, NiuxinResultInfo status) {
                // The callback fires before any check, so it signals that the request finished,
                // not that anything was saved.
                if (callback != null) {
                    callback.onComplete();
                }
                // A null status or a non-zero status code ends here with nothing saved.
                if (status == null) {
                    return;
                }
                if (status.getStatus().code != 0) {
                    return;
                }

                // The response body is encrypted; an empty decryption result also stops the save.
                String decryptParam = CryptoUtil.decrypt(result.getResult());
                if (TextUtils.isEmpty(decryptParam)) {
                    return;
                }
                JsonParser parser = new JsonParser();
                // The decrypted text is expected to be a JSON object whose data member holds the
                // settings; a missing or JSON-null data saves nothing.
                JsonObject obj = (JsonObject) parser.parse(decryptParam);
                if (obj.get("data") != null && !obj.get("data").isJsonNull()) {
                    JsonObject objData = obj.get("data").getAsJsonObject();
                    try {
                        // Any exception is logged and ends the save, so settings after the failing
                        // step keep their old values; e.g. a missing sipSetting key makes get
                        // return null and getAsString throw, skipping every later setting.
                        saveConfiguration(objData);
                    } catch (Exception e) {
                        logger.error("save configuration throw out an exception", e);
                    }
                }
            }
        });
    }

    //保存配置信息
    private void saveConfiguration(JsonObject objData) {
        // Boolean.parseBoolean is true only for the text true in any case, so a missing setting
        // turns off the module configuration block.
        boolean isLoadServerConfig = Boolean.parseBoolean(SettingManager.getInstance().getValue(SettingManager.SettingKey.WHETHER_LOAD_CONFIGURATION));
        if (isLoadServerConfig) {
            //sip配置
            if (Api.getApiPhone() != null) {
                // Each module setting arrives as a JSON string that Gson parses again into its
                // bean; a module whose API is null is skipped.
                Gson g = new Gson();
                String sipSetting = objData.get("sipSetting").getAsString();
                Api.getApiPhone().setSipPhoneSetting(g.fromJson(sipSetting, SipPhoneSettingBean.class));
            }
            //会议配置
            if (Api.getApiVideoConference() != null) {
                Gson g = new Gson();
                String videoConference = objData.get("videoConference").getAsString();
                Api.getApiVideoConference().setVideoConferenceConfigure(g.fromJson(videoConference, VideoConferenceSettingBean.class));
            }
            //定位配置
            if (Api.getApiMap() != null) {
                Gson g = new Gson();
                String location = objData.get("location").getAsString();
                Api.getApiMap().setLocationConfigure(g.fromJson(location, LocationSettingBean.class));
            }
            //视频复审
            if (Api.getApiLive() != null) {
                Gson g = new Gson();
                String videoReview = objData.get("videoReview").getAsString();
                Api.getApiLive().setLiveConfigure(g.fromJson(videoReview, VideoReviewBean.class));
            }
            //视频录制
            if (Api.getApiConversation() != null) {
                Gson g = new Gson();
                String videoRecorder = objData.get("videoRecorder").getAsString();
                Api.getApiConversation().setVideoRecorderConfigure(g.fromJson(videoRecorder, VideoRecorderSettingBean.class));
            }
        }
        // The gmeet value is itself JSON text; its meetPermission flag is stored and broadcast on
        // EventBus so listeners can react.
        if (objData.get("gmeet") != null && !objData.get("gmeet").isJsonNull()) {
            String meetJson = objData.get("gmeet").getAsString();
            if (meetJson != null) {
                JsonParser jsonParser = new JsonParser();
                JsonObject obj = jsonParser.parse(meetJson).getAsJsonObject();
                boolean boo = obj.get("meetPermission").getAsBoolean();
                SettingManager.getInstance().setGMeetExPermission(boo);
                EventBus.getDefault().post(new GMeetPermissionChangeEvent(boo));
            }
        }
        //是否使用本地联系人
        SettingManager.getInstance().setValue(SettingManager.SettingKey.IS_USE_LOCAL_ADDRESS, objData.get("useLocalContacts").getAsString());

        if (objData.get("area") != null) {
            String number = objData.get("area").getAsString();
            // Only one leading zero is removed, e.g. 0755 becomes 755 and 0010 becomes 010.
            if (number.startsWith("0")) {
                number = number.substring(1);
            }
            // commit writes synchronously, so the area is on disk when this returns.
            sp.edit().putString("AREA", number).commit();
        }
    }

}
