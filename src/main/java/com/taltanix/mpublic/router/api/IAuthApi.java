package com.taltanix.mpublic.router.api;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.taltanix.base.net.ConfigCallback;
import com.taltanix.base.net.base.OnRequestResultListener;
import com.taltanix.base.net.bean.ContactInfo;
import com.taltanix.mpublic.listener.ActionListener;

/**
 * 身份认证与授权接口
 */
public interface IAuthApi extends IProvider {

    /**
     * 账号 密码验证 并跳转到个人中心界面
     *
     * @param account
     * @param password
     * @param onRequestResultListener
     */
    void auth(String account, String password, OnRequestResultListener onRequestResultListener);

    /**
     * Sign-in that also carries the old password and whether it changed.
     */
    void login(String account, String password, String oldPassword, boolean passwordIsChanged, OnRequestResultListener onRequestResultListener);

    /**
     * 验证码
     *
     * @param phoneNumber             手机号
     * @param onRequestResultListener 请求事件
     */
    void getCaptcha(String phoneNumber, OnRequestResultListener onRequestResultListener);

    /**
     * 重置密码
     *
     * @param phoneNumber             手机号
     * @param code                    验证码
     * @param newPassword             新密码
     * @param onRequestResultListener 请求事件
     */
    void resetPassword(String phoneNumber, String code, String newPassword, OnRequestResultListener onRequestResultListener);

    /**
     * Has no callback, so the caller gets no result.
     */
    void alterPassword(String oldPassword, String newPassword);

    /**
     * Sign-in variant named for token use; the result comes through the listener.
     */
    void loginByToken(String account, String password, OnRequestResultListener onRequestResultListener);


    /**
     * 是否处于登录状态
     *
     * @return
     */
    boolean isLogin();

    /**
     * 退出登录
     *
     * @param onRequestResultListener
     */
    void logout(OnRequestResultListener onRequestResultListener, boolean destroyApp);

    /**
     * Overload without the destroyApp flag.
     */
    void logout(OnRequestResultListener onRequestResultListener);

    /**
     * 获取云管家服务地址
     *
     * @return
     */
    String getServerHost();

    /**
     * Saves web host and port, the XMPP address and the video port together; defaultSetting marks
     * them as the built-in values.
     */
    void saveServerUrlData(String webHOst, String webPort, String xmpp, String mVideoPort, boolean defaultSetting);

    /**
     * Returns the port paired with getServerHost.
     */
    String getServerPort();

    /**
     * Opens the dialer screen.
     */
    void startDialActivity();

    /**
     * 重连Pbx SignalingChannel and Xmpp Service
     *
     * @param actionListener 用于回调Pbx Service重连结果
     */
    void reconnection(ActionListener actionListener);

    /**
     * Opens the user settings screen.
     */
    void startAuthUserSettingActivity();

    /**
     * 获取我的信息，并刷新
     *
     * @return
     */
    ContactInfo getMyContactInfo();

    /**
     * Replaces the local copy of the current user that getMyContactInfo returns.
     */
    void refreshMyContactInfo(ContactInfo contactInfo);

    /**
     * 根据TAG获取对应的IMEI号
     *
     * @param tag
     * @return
     */
    String getImeiNum(String tag);

    /**
     * Fetches the app configuration, saves it, and reports through the ConfigCallback.
     */
    void getAppConfigurationAndSave(ConfigCallback onRequestResultListener);

    /**
     * 获取默认拨号界面的拔号键盘上默认显示的号码
     * @return
     */
    String getDefaultNumber();
}
