/*
 * Exposes the SDK to uni-app JavaScript: each @UniJSMethod call runs on the UI thread and forwards
 * to the auth or phone API from Api, with results sent back as a JSON object through the
 * UniJSCallback. Permission checks reply with an integer flag, and login and logout reply with the
 * server's status code and description. A null callback is tolerated everywhere; the work is still
 * done, only the reply is dropped.
 */
package com.taltanix.nuchatlibrary;

import android.os.Build;
import android.provider.Settings;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.Utils;
import com.taltanix.base.net.base.OnRequestResultListener;
import com.taltanix.base.net.bean.NiuxinResultInfo;
import com.taltanix.mpublic.bean.gphone.event.GPhoneMediaType;
import com.taltanix.mpublic.router.api.Api;
import com.taltanix.nuchatlibrary.permission.PermissionListener;
import com.taltanix.base.permission.PermissionsUtil;
import com.koushikdutta.ion.Response;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

public class NuchatModule extends UniModule {

    public static final String TAG = "NuSdk";

    @UniJSMethod(uiThread = true)
    public void setServerUrlData(String nuchatType, String nuchatIp) {
        // Only the server type and address are set; the other two fields are passed as empty
        // strings and the flag as false.
        Api.getApiAuth().saveServerUrlData(nuchatType, nuchatIp, "", "", false);
    }

    @UniJSMethod(uiThread = true)
    public void checkWriteSystemPermission(UniJSCallback callback) {
        // WRITE_SETTINGS is checked at runtime only from API 23; below that, 1 is reported as
        // granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasWriteSystemPermission = Settings.System.canWrite(Utils.getApp());
            if (hasWriteSystemPermission) {
                if (callback != null) {
                    JSONObject data = new JSONObject();
                    data.put("hasWriteSystemPermission", 1);
                    callback.invoke(data);
                }
            } else {
                if (callback != null) {
                    JSONObject data = new JSONObject();
                    data.put("hasWriteSystemPermission", 0);
                    callback.invoke(data);
                }

                // The reply of 0 is sent before the settings request opens, so JavaScript learns
                // only the state at call time and must call again to see whether the user granted
                // it.
                PermissionsUtil.requestWriteSettings(mUniSDKInstance.getContext(), null);
            }
        } else {
            if (callback != null) {
                JSONObject data = new JSONObject();
                data.put("hasWriteSystemPermission", 1);
                callback.invoke(data);
            }
        }
    }

    @UniJSMethod(uiThread = true)
    public void checkExternalStoragePermission(UniJSCallback callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Reply values: 1 granted, -1 denied, 0 when the user is sent to the permission
            // request screen. Below API 23 the reply is -1.
            PermissionsUtil.requestStoragePermission(new PermissionListener() {
                @Override
                public void permissionGranted(String[] permission) {
                    if (callback != null) {
                        JSONObject data = new JSONObject();
                        data.put("hasExternalStoragePermission", 1);
                        callback.invoke(data);
                    }
                }

                @Override
                public void permissionDenied(String[] permission) {
                    if (callback != null) {
                        JSONObject data = new JSONObject();
                        data.put("hasExternalStoragePermission", -1);
                        callback.invoke(data);
                    }
                }

                @Override
                public void gotoPermissionRequestActivity() {
                    if (callback != null) {
                        JSONObject data = new JSONObject();
                        data.put("hasExternalStoragePermission", 0);
                        callback.invoke(data);
                    }
                }
            });
        } else {
            if (callback != null) {
                JSONObject data = new JSONObject();
                data.put("hasExternalStoragePermission", -1);
                callback.invoke(data);
            }
        }
    }


    @UniJSMethod(uiThread = true)
    public void loginNuchat(String account, String password, UniJSCallback callback) {
        login(account, password, callback);
    }



    @UniJSMethod(uiThread = true)
    public void logout(UniJSCallback callback) {
        Api.getApiAuth().logout(new OnRequestResultListener() {
            @Override
            public void onResult(Response<String> result, NiuxinResultInfo resultInfo) {
                if (resultInfo != null) {
                    // The reply is sent only for status code 0; a null result or any other code
                    // leaves the callback uncalled.
                    if (resultInfo.getStatus().code == 0 && callback != null) {
                        JSONObject data = new JSONObject();
                        data.put("code", resultInfo.getStatus().getCode());
                        data.put("desc", resultInfo.getStatus().getDesc());
                        callback.invoke(data);
                    }
                }
            }
        });
    }

    public void login(String account, String password, UniJSCallback callback) {

        // The device id sent to the server is looked up from the account, and auto-login is always
        // requested.
        String imeiNum = Api.getApiAuth().getImeiNum(account);
        boolean autoLogin = true;
        Api.getApiAuth().login(account, password, imeiNum, autoLogin, new OnRequestResultListener() {
            @Override
            public void onResult(Response<String> result, NiuxinResultInfo resultInfo) {
                if (callback != null) {
                    JSONObject data = new JSONObject();
                    // A null result means there was no usable server reply and yields code -1. A
                    // non-zero status code yields an empty object, since code and desc are filled
                    // only for 0.
                    if (resultInfo == null) {
                        data.put("code", -1);
                        data.put("desc", "登录失败, 请查看网络，IP，端口是否正常");
                    } else {
                        if (resultInfo != null) {
                            if (resultInfo.getStatus().code == 0) {
                                data.put("code", resultInfo.getStatus().getCode());
                                data.put("desc", resultInfo.getStatus().getDesc());

                            }
                        }
                    }

                    // Each result invokes the callback once, whichever branch was taken, so
                    // JavaScript gets a reply whenever a callback was given.
                    callback.invoke(data);
                }
            }
        });
    }

    @UniJSMethod(uiThread = true)
    public void isLogin(UniJSCallback callback) {
        boolean isLogin = Api.getApiAuth().isLogin();
        if (callback != null) {
            JSONObject data = new JSONObject();
            // The value is a string such as "isLogin:true", not a boolean, so JavaScript must
            // compare text.
            data.put("isLogin", "isLogin:" + isLogin);
            callback.invoke(data);
        }
    }

    @UniJSMethod(uiThread = true)
    public void startDialActivity() {
        Api.getApiAuth().startDialActivity();
    }

    @UniJSMethod(uiThread = true)
    public void startAuthUserSettingActivity() {
        Api.getApiAuth().startAuthUserSettingActivity();
    }

    @UniJSMethod(uiThread = true)
    public void makeCall(String callee, int callType) {
        // callType 0 starts an audio-video call; any other value, for example 1 or -1, starts an
        // audio-only call.
        Api.getApiPhone().makeCall(mUniSDKInstance.getContext(), callee, callType == 0 ? GPhoneMediaType.AudioVideo : GPhoneMediaType.Audio);
    }

}
