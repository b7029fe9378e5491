/*
 * Runs the app's login session on top of a NetManager singleton and the shared settings store.
 * Each login entry point marks a login as in progress and hands NetManager a wrapped listener; on
 * success the wrapper records the user id, sets LOGIN_STATE, starts the request queue, fetches app
 * configuration on an IO thread and initialises optional modules. Logout undoes these steps, and a
 * cached ContactInfo is loaded from preferences on demand. Callers get the singleton, then call
 * init(context) before any method that uses context: getContactInfo, setContactInfo and the error
 * paths of saveServerConfig.
 */
package com.taltanix.auth.feature.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.taltanix.base.net.base.EnumServer;
import com.taltanix.base.net.base.NetManager;
import com.taltanix.base.net.base.OnRequestResultListener;
import com.taltanix.base.net.base.OnRetryFinishListener;
import com.taltanix.base.net.bean.ContactInfo;
import com.taltanix.base.net.bean.NiuxinLoginInfo;
import com.taltanix.base.net.bean.NiuxinResultInfo;
import com.taltanix.base.net.ConfigCallback;
import com.taltanix.base.net.CryptoUtil;
import com.taltanix.base.net.NetRequestQueue;
import com.taltanix.base.setting.SettingManager;
import com.taltanix.base.utils.CommonUtils;
import com.taltanix.base.utils.GLogger;
import com.taltanix.base.utils.LogUtil;
import com.taltanix.base.utils.SystemUtils;
import com.taltanix.mpublic.bean.auth.event.AlterPasswordResultEvent;
import com.taltanix.mpublic.bean.auth.event.LogoutEvent;
import com.taltanix.mpublic.listener.ActionListener;
import com.taltanix.mpublic.net.ContactNetwork;
import com.taltanix.mpublic.net.listener.LogoutIntercomResponse;
import com.taltanix.mpublic.router.api.Api;
import com.taltanix.sdk.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.koushikdutta.ion.Response;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.security.InvalidParameterException;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 统一管理登录相关功能
 */
public class LoginManager {
    private static final Logger logger = LoggerFactory.getLogger(LoginManager.class.getName());
    /**
     * Log tag used with android.util.Log alongside the slf4j logger.
     */
    private static final String tag = "com.taltanix.auth.feature.manager.xxxif";
    private Context context;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private ContactInfo contactInfo;
    private NetManager client;
    //正在登录标识
    private boolean loggingIn;
    /**
     * True when the IS_FIRST_KEY setting is empty; otherwise its parsed value, so any stored text
     * other than "true" (case-insensitive) gives false.
     */
    private boolean firstLaunch;
    private final String firstKey = "IS_FIRST_KEY";

    /**
     * Creates the instance on the first call and then derives the editor from the preferences the
     * constructor opened, so the editor always writes to the "loginMessage" file.
     */
    public static LoginManager getInstance() {
        if(instance == null) {
            instance = new LoginManager();
            instance.editor = instance.preferences.edit();
        }
        return instance;
    }

    private LoginManager() {
        // The "loginMessage" file holds the last logged-in user id written by the login wrapper.
        preferences = Utils.getApp().getSharedPreferences("loginMessage", Context.MODE_PRIVATE);
        client = NetManager.getInstance();
        firstLaunch = TextUtils.isEmpty(SettingManager.getInstance().getKeyValue(firstKey)) ? true : Boolean.parseBoolean(SettingManager.getInstance().getKeyValue(firstKey));
    }

    public void init(Context context) {
        this.context = context;
        client.setContext(context);
    }

    /**
     * Builds visitor_account_imei from the NetManager visitor value, the account and the device
     * IMEI; for example account "alice" with IMEI "123" gives "<visitor>_alice_123". An empty IMEI
     * is logged and yields an empty key instead of a partial one.
     */
    public String buildDeviceKey(String account){
        String imei = SystemUtils.getImei();
        String visitor = NetManager.getInstance().getVisitor().valueOf();
        String saveKey = visitor + "_" + account;
        if (!"".equals(imei)) {
            saveKey += "_" + imei;
            return saveKey;
        } else {
            Log.e(tag, "getImei Error");
            logger.debug("getImei Error");
            return "";
        }
    }
    /**
     * 用手机号和密码登录
     *
     * @param isSaveSharedPreferences  bool值， true 时保存 FTP 用户名和密码
     */
    public void loginWithServer(String phone, String password, String crop, boolean isSaveSharedPreferences,
                            OnRequestResultListener listener) {
        // The crop argument falls back to the phone number when null or empty.
        loggingIn = true;
        if(crop == null || "".equals(crop)){
            crop = phone;
        }

        // Only with the flag set are phone and password stored under the FTP user and password
        // settings.
        if (isSaveSharedPreferences) {
            SettingManager.getInstance().setValue(SettingManager.SettingKey.FTP_USER, phone);
            SettingManager.getInstance().setValue(SettingManager.SettingKey.FTP_PWD, password);
        }
        // Copies the primary address (IP1/PORT1) into the active SERVER_IP/SERVER_PORT settings
        // before the request, so a password login always starts from the primary server.
        String serverIp = SettingManager.getInstance().getValue(SettingManager.SettingKey.SERVER_IP1);
        String serverPort = SettingManager.getInstance().getValue(SettingManager.SettingKey.SERVER_PORT1);
        SettingManager.getInstance().setValue(SettingManager.SettingKey.SERVER_IP, serverIp);
        SettingManager.getInstance().setValue(SettingManager.SettingKey.SERVER_PORT, serverPort);

        client.loginWithPassword(phone, password, crop, wrapLoginListener(listener));
    }

    /**
     * 用手机号和token登录
     */
    public void loginWithCredentials(String phone, String token, OnRequestResultListener listener) {
        loggingIn = true;
        // A missing token falls back to the phone number; note that loginWithToken takes the token
        // first and the phone second.
        if (token == null || "".equals(token)) {
            token = phone;
        }
        // Same primary-to-active address copy as loginWithServer.
        String loginServerIp1 = SettingManager.getInstance().getValue(SettingManager.SettingKey.SERVER_IP1);
        String loginServerPort1 = SettingManager.getInstance().getValue(SettingManager.SettingKey.SERVER_PORT1);

        SettingManager.getInstance().setValue(SettingManager.SettingKey.SERVER_IP, loginServerIp1);
        SettingManager.getInstance().setValue(SettingManager.SettingKey.SERVER_PORT, loginServerPort1);

        client.loginWithToken(token, phone, wrapLoginListener(listener));

    }

    /**
     * 用手机号和密码登录（手机号登录引导）
     */
    public void loginWithPhone(String phone, String password, String devUid, OnRequestResultListener listener) {
        // Unlike the other two login paths, this one leaves the active server address settings as
        // they are.
        loggingIn = true;
        client.loginByPhone(phone, password, devUid, wrapLoginListener(listener));
    }

    /**
     * Every login path funnels through this wrapper, so success handling happens in one place and
     * the caller's listener is always invoked last, even when response or info is null.
     */
    private OnRequestResultListener wrapLoginListener(OnRequestResultListener listener) {
        return new OnRequestResultListener() {
            @Override
            public void onResult(Response<String> response, NiuxinResultInfo info) {
                if(loggingIn) {
                    loggingIn = false;
                }

                // Expects NetManager to pass a NiuxinLoginInfo for login results; the body is
                // decrypted with CryptoUtil and parsed as JSON to pick up data.userInfo.id.
                if(info != null && response != null) {
                    NiuxinLoginInfo loginInfo = (NiuxinLoginInfo) info;
                    JsonObject json = (JsonObject) new JsonParser().parse(CryptoUtil.decrypt(response.getResult()));
                    if (json.get("data") != null && json.get("data").isJsonObject()) {
                        JsonObject data = json.get("data").getAsJsonObject();
                        if (data.get("userInfo") != null && data.get("userInfo").isJsonObject() && !"".equals(data.get("userInfo"))) {
                            JsonObject userInfo = data.get("userInfo").getAsJsonObject();
                            // commit() writes synchronously, so the user id is on disk before the
                            // caller's listener runs.
                            editor.putString("loginUserId", userInfo.get("id").getAsString()).commit();
                        }
                    }
                    Log.d(tag, "loginInfo.isLoginSuccessed() = " + loginInfo.isLoginSuccessed());
                    if (loginInfo.isLoginSuccessed()) {
                        // Order matters: the state flag and queue login flag are set before the
                        // queue starts, and modules are initialised after the config fetch is
                        // scheduled.
                        SettingManager.getInstance().setValue(SettingManager.SettingKey.LOGIN_STATE, "true");
                        NetRequestQueue.getInstance().setLoggedIn(true);
                        NetRequestQueue.getInstance().start();
                        // 在 IO 线程拉取并保存应用配置
                        Observable.create(emitter -> this.fetchConfigOnIo(emitter))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe();
                        initModules(true);
                    }
                }
                listener.onResult(response, info);
            }

            // Passes a null callback, so the fetched configuration is only saved and nothing is
            // notified beyond completing the emitter.
            private void fetchConfigOnIo(ObservableEmitter emitter) throws Exception {
                getAppConfigurationAndSave(null);
                emitter.onComplete();
            }
        };
    }

    /**
     * The contacts module is always (re)initialised; emergency and map modules only when present.
     * The map file check and map init run only on login, so a logout leaves the map module
     * untouched here.
     */
    private void initModules(boolean isLogin) {
        Api.getApiContacts().init(isLogin);
        if (Api.getApiEmergency() != null) {
            Api.getApiEmergency().initMediaUpload(isLogin);
            Api.getApiEmergency().initTopicManager(isLogin);
        }
        if (Api.getApiMap() != null && isLogin) {
            Api.getApiMap().checkVmpFileExists(Utils.getApp());
        }
        if (Api.getApiMap() != null && isLogin) {
            Api.getApiMap().init(Utils.getApp(), 2);
        }
    }

    /**
     * Checks an account and password with the server by logging in with them; they are not saved.
     */
    public void authenticate(String userId, String password, OnRequestResultListener listener) {
        // Runs a full login with saving disabled, so only the FTP credentials are skipped; a
        // successful check still sets LOGIN_STATE, starts the queue and initialises modules
        // through the shared wrapper.
        loginWithServer(userId, password, null, false, listener);
    }

    /**
     * With unregister set and a registered intercom client, the whole logout is handed to
     * LogoutIntercomResponse with the caller's listener, and none of the cleanup in the else
     * branch runs here.
     */
    public void logout(OnRequestResultListener listener, boolean unregister) {
        if(Api.getApiConversation() != null) {
            Api.getApiConversation().stopConnect();
        }
        //关闭 SIP 电话
        String myUserId = Api.getApiAuth().getMyContactInfo().getId();
        if (Boolean.parseBoolean(SettingManager.getInstance().getKeyValue(SettingManager.SettingKey.USE_SIPPHONE + myUserId))) {
            Api.getApiPhone().stopGPhone(Utils.getApp());
        }
        //退出登录时取消注册
        if (unregister && Api.getApiIntercom() != null && Api.getApiIntercom().isRegistered()) {
            Api.getApiIntercom().unRegClient(new LogoutIntercomResponse(Utils.getApp(), listener));
        } else {
            // Local state is cleared before the server logout request: login state off, queue
            // stopped, session cleared and location sending stopped.
            SettingManager.getInstance().setValue(SettingManager.SettingKey.LOGIN_STATE, "false");
            NetRequestQueue.getInstance().stop();
            NetManager.getInstance().clearSession();
            //关闭地图定位
            if(Api.getApiMap() != null) {
                Api.getApiMap().stopSendingLocation();
            }
            NetManager.getInstance().logout(new OnRequestResultListener() {
                @Override
                public void onResult(Response<String> response, NiuxinResultInfo info) {
                    // The caller's listener is called before the cached contact is dropped and
                    // before LogoutEvent is posted, so it still sees the old contact.
                    initModules(false);
                    listener.onResult(response, info);
                    contactInfo = null;
                    EventBus.getDefault().post(new LogoutEvent());
                }
            });
        }
    }

    /**
     * 根据登录状态返回是否登录 true登录，false退出
     */
    public boolean isLoggedIn() {
        // A missing or unparsable LOGIN_STATE reads as false.
        return Boolean.parseBoolean(SettingManager.getInstance().getValue(SettingManager.SettingKey.LOGIN_STATE));
    }

    private static LoginManager instance;

    /**
     * Returns null whenever the auth API reports not logged in, even if a contact is cached.
     * Otherwise loads once from the "addressData" preferences, where LOGIN_CONTACT holds a Base64
     * Java-serialized ContactInfo, and keeps the result in memory until logout clears it.
     */
    public ContactInfo getContactInfo() {
        if(!Api.getApiAuth().isLogin()){
            return null;
        }
        if(contactInfo == null) {
            ByteArrayInputStream bais = null;
            ObjectInputStream ois = null;
            SharedPreferences  preferences = context.getSharedPreferences("addressData",Context.MODE_PRIVATE);
            if (preferences != null) {
                String contact = preferences.getString("LOGIN_CONTACT", "");
                // An empty stored string means nothing was cached, so null is returned and the
                // load is retried on the next call.
                if (contact.length() > 0) {
                    // 读取缓存的联系人
                    LogUtil.d("hh", "zyAppContact加载");
                    // 创建字节输入流
                    byte[] mobileBytes = Base64.decode(contact, Base64.DEFAULT);
                    bais = new ByteArrayInputStream(
                        mobileBytes);
                    // On any read or class error the exception is printed and contactInfo stays
                    // null, so the next call tries again.
                    try {
                        // 创建对象输入流
                        ois = new ObjectInputStream(bais);
                        // 读取一个对象
                        contactInfo = (ContactInfo) ois.readObject();
                        LogUtil.d("hh", "取出ZYApplication.contactInfo");
                        ois.close();
                        bais.close();
                    } catch (StreamCorruptedException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    LogUtil.d("hh", "zyAppContact为空");
                }
            }
        }
        return contactInfo;
    }

    /**
     * Persists through CommonUtils before updating the in-memory copy that getContactInfo returns.
     */
    public void setContactInfo(ContactInfo info) {
        CommonUtils.saveContact(context, info);
        contactInfo = info;
    }

    /**
     * Delegates to AuthConfigManager; the login wrapper calls it with a null callback.
     */
    public void getAppConfigurationAndSave(ConfigCallback listener) {
        AuthConfigManager.getInstance().getAppConfigurationAndSave(listener);
    }


    /**
     * 保存域名和端口，ip1、port1 为主地址，ip2、port2 为备用地址
     *
     */
    public void saveServerConfig(String ip1, String port1, String ip2, String port2,boolean useStandbyIp) {
        // Checks run in a fixed order (empty fields, domain format, then port range) and every
        // setting is written only after all checks pass, so a rejected call changes nothing. Ports
        // must be numeric, since Integer.valueOf throws NumberFormatException otherwise, and
        // within 0..65535; for example "70000" is rejected.
        if (useStandbyIp) {
            if (ip1.isEmpty() || port1.isEmpty() || ip2.isEmpty() || port2.isEmpty()) {
                throw new InvalidParameterException("信息不能为空");
            } else if (!CommonUtils.isValidDomain(ip1)) {
                throw new InvalidParameterException(context.getString(R.string.incorrect_main_domain));
            } else if (!CommonUtils.isValidDomain(ip2)) {
                throw new InvalidParameterException(context.getString(R.string.incorrect_backup_domain));
            } else {
                int p1 = Integer.valueOf(port1);
                if (p1 < 0 || p1 > 65535)
                    throw new InvalidParameterException(context.getString(R.string.incorrect_main_port));

                int p2 = Integer.valueOf(port2);
                if (p2 < 0 || p2 > 65535)
                    throw new InvalidParameterException(context.getString(R.string.incorrect_backup_port));
                // Both primary and standby addresses are stored, but only the primary becomes the
                // active address and server URL.
                SettingManager.getInstance().setValue(SettingManager.SettingKey.SERVER_IP1, ip1);
                SettingManager.getInstance().setValue(SettingManager.SettingKey.SERVER_PORT1, port1);
                SettingManager.getInstance().setValue(SettingManager.SettingKey.SERVER_IP2, ip2);
                SettingManager.getInstance().setValue(SettingManager.SettingKey.SERVER_PORT2, port2);

                SettingManager.getInstance().setValue(SettingManager.SettingKey.USE_STANDBY_IP, "" + useStandbyIp);

                SettingManager.getInstance().setValue(SettingManager.SettingKey.SERVER_IP, ip1);
                SettingManager.getInstance().setValue(SettingManager.SettingKey.SERVER_PORT, port1);

                // For example ip1 "example.org" and port1 "8080" give the URL "example.org:8080"
                // for the AS server entry.
                String url = ip1 + ":" + port1;
                NetManager.getInstance().setServerUrl(EnumServer.AS.valueOf(), url);
            }
        } else {
            // Without the standby option only the primary pair is validated and written; stored
            // IP2/PORT2 values are left as they were.
            if (ip1.isEmpty() || port1.isEmpty()) {
                throw new InvalidParameterException("信息不能为空");
            } else if (!CommonUtils.isValidDomain(ip1)) {
                throw new InvalidParameterException(context.getString(R.string.incorrect_domain));
            } else {
                int p1 = Integer.valueOf(port1);
                if (p1 < 0 || p1 > 65535)
                    throw new InvalidParameterException(context.getString(R.string.incorrect_port));

                SettingManager.getInstance().setValue(SettingManager.SettingKey.SERVER_IP1, ip1);
                SettingManager.getInstance().setValue(SettingManager.SettingKey.SERVER_PORT1, port1);

                SettingManager.getInstance().setValue(SettingManager.SettingKey.USE_STANDBY_IP, "" + useStandbyIp);

                SettingManager.getInstance().setValue(SettingManager.SettingKey.SERVER_IP, ip1);
                SettingManager.getInstance().setValue(SettingManager.SettingKey.SERVER_PORT, port1);

                String url = ip1 + ":" + port1;
                NetManager.getInstance().setServerUrl(EnumServer.AS.valueOf(), url);
            }
        }
    }

    /**
     * Forwards to ContactNetwork.sendVerificationCode with the given user id.
     */
    public void queryUserInfo(String userId, OnRequestResultListener listener) {
        ContactNetwork.getInstance().sendVerificationCode(userId, listener);
    }

    /**
     * Forwards to ContactNetwork.resetPassword; the argument order there is phone, userId, crop.
     */
    public void queryAccountInfo(String phone, String crop, String userId, OnRequestResultListener listener) {
        ContactNetwork.getInstance().resetPassword(phone, userId, crop, listener);
    }

    /**
     * Reports the outcome only as an AlterPasswordResultEvent on EventBus: -1 when no result info
     * arrived, otherwise the server status code.
     */
    public void changePassword(String oldPassword, String newPassword) {
        ContactNetwork.getInstance().changePassword(oldPassword, newPassword, new OnRequestResultListener() {
            @Override
            public void onResult(Response<String> response, NiuxinResultInfo info) {
                if (info == null) {
                    EventBus.getDefault().post(new AlterPasswordResultEvent(-1));
                } else {
                    EventBus.getDefault().post(new AlterPasswordResultEvent(info.getStatus().code));
                }
            }
        });
    }

    /**
     * 检查连接并重连，失败或重试结束时通知监听器
     */
    public void checkAndReconnect(ActionListener listener) {
        // onDone fires on a missing result or any non-zero status; a status of 0 only logs, so
        // success is not reported through onDone.
        ContactNetwork.getInstance().reconnect(new OnRequestResultListener() {
                                                   @Override
                                                   public void onResult(Response<String> response, NiuxinResultInfo info) {
                                                       if (info == null || info.status.code != 0) {
                                                           listener.onDone();
                                                       } else {
                                                           GLogger.debug("chekAndReconnect onResult success");
                                                       }
                                                   }
                                               }, new OnRetryFinishListener() {
                                                   @Override
                                                   public void onRetry(int retryTimes) {
                                                       GLogger.debug("chekAndReconnect onRetryFinish reconnectListener onSuccess, retryTimes "
                                                           + retryTimes);
                                                       // Each retry notification is passed on with its
                                                       // retry count through onDoneAt.
                                                       listener.onDoneAt(retryTimes);
                                                   }
                                               }
        );
    }
}
