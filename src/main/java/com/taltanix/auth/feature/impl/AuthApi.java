/*
 * Exposes authentication to other modules as an ARouter service under Api.API_AUTH. Most calls
 * forward directly to the LoginManager singleton; the stored server host and port come from
 * SettingManager, the default number from PhoneNumberCache, and screen launches go through Router.
 * No state is kept here.
 */
package com.taltanix.auth.feature.impl;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;

import com.taltanix.auth.feature.manager.LoginManager;
import com.taltanix.auth.feature.phonenumber.PhoneNumberCache;
import com.taltanix.base.net.ConfigCallback;
import com.taltanix.base.net.base.OnRequestResultListener;
import com.taltanix.base.net.bean.ContactInfo;
import com.taltanix.base.setting.SettingManager;
import com.taltanix.mpublic.listener.ActionListener;
import com.taltanix.mpublic.router.Router;
import com.taltanix.mpublic.router.api.Api;
import com.taltanix.mpublic.router.api.IAuthApi;

@Route(path = Api.API_AUTH)
public class AuthApi implements IAuthApi {
    @Override
    public void init(Context context) {

    }

    @Override
    public void saveServerUrlData(String mServer, String mPort, String mInterface, String mPns, boolean mTls) {
        LoginManager.getInstance().saveServerConfig(mServer, mPort, mInterface, mPns, mTls);
    }

    /**
     * Reads SERVER_IP1, while AuthFeatureApplication builds the network address from SERVER_IP.
     */
    @Override
    public String getServerHost() {
        // 获取到的是 存储的 server ip， 和 登录 中的 server ip 不一样
        return SettingManager.getInstance().getValue(SettingManager.SettingKey.SERVER_IP1);
    }

    @Override
    public String getServerPort() {
        // 获取到的是 存储的 server port， 和 登录 中的 server port 不一样
        return SettingManager.getInstance().getValue(SettingManager.SettingKey.SERVER_PORT1);
    }

    /**
     * Returns whatever device key LoginManager builds for the given username.
     */
    @Override
    public String getImeiNum(String username) {
        return LoginManager.getInstance().buildDeviceKey(username);
    }

    /**
     * Login by password passes the url and HTTPS flag straight through; loginByToken uses
     * loginWithCredentials instead.
     */
    @Override
    public void login(String userId, String password, String url, boolean isHttps, OnRequestResultListener listener) {
        LoginManager.getInstance().loginWithServer(userId, password, url, isHttps, listener);
    }

    /**
     * 使用 token 登录
     */
    @Override
    public void loginByToken(String account, String token, OnRequestResultListener listener) {
        LoginManager.getInstance().loginWithCredentials(account, token, listener);
    }

    /**
     * The one-argument logout always passes true as isCancelRegister, matching logout(listener,
     * true).
     */
    @Override
    public void logout(OnRequestResultListener listener) {
        LoginManager.getInstance().logout(listener, true);
    }

    @Override
    public void logout(OnRequestResultListener listener, boolean isCancelRegister) {
        LoginManager.getInstance().logout(listener, isCancelRegister);
    }

    @Override
    public boolean isLogin() {
        return LoginManager.getInstance().isLoggedIn();
    }

    @Override
    public ContactInfo getMyContactInfo() {
        return LoginManager.getInstance().getContactInfo();
    }

    @Override
    public void refreshMyContactInfo(ContactInfo contactInfo) {
        LoginManager.getInstance().setContactInfo(contactInfo);
    }

    @Override
    public void getAppConfigurationAndSave(ConfigCallback callback) {
        LoginManager.getInstance().getAppConfigurationAndSave(callback);
    }

    /**
     * Fetching a captcha is served by LoginManager.queryUserInfo with only the user id.
     */
    @Override
    public void getCaptcha(String userId, OnRequestResultListener listener) {
        LoginManager.getInstance().queryUserInfo(userId, listener);
    }

    /**
     * Password reset goes through LoginManager.queryAccountInfo, passing id, captcha and new
     * password in that order.
     */
    @Override
    public void resetPassword(String userId, String captcha,String newPass, OnRequestResultListener listener) {
        LoginManager.getInstance().queryAccountInfo(userId, captcha, newPass, listener);
    }

    /**
     * No listener is taken, so callers get no result for the password change from this method.
     */
    @Override
    public void alterPassword(String oldPass, String newPass) {
        LoginManager.getInstance().changePassword(oldPass, newPass);
    }

    /**
     * Reads the cached phone number statically from PhoneNumberCache.
     */
    @Override
    public String getDefaultNumber() {
        return PhoneNumberCache.getPhoneNumber();
    }

    /**
     * Reconnection is delegated to LoginManager.checkAndReconnect, which receives the given
     * ActionListener.
     */
    @Override
    public void reconnection(ActionListener listener) {
        LoginManager.getInstance().checkAndReconnect(listener);
    }

    @Override
    public void auth(String userId, String token, OnRequestResultListener listener) {
        LoginManager.getInstance().authenticate(userId, token, listener);
    }

    @Override
    public void startDialActivity() {
        Router.startDialActivity();
    }

    @Override
    public void startAuthUserSettingActivity() {
        Router.startAuthUserSettingActivity();
    }

}
