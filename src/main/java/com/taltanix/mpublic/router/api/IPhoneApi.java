/*
 * Declares the SIP phone service obtained through ARouter. Callers start, restart and stop it with
 * a Context, and it also handles registration, placing and ending calls, USB video source
 * registration, call notifications and call history.
 */
package com.taltanix.mpublic.router.api;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.taltanix.base.net.base.OnRequestResultListener;
import com.taltanix.base.setting.SipPhoneSettingBean;
import com.taltanix.mpublic.bean.gphone.GPhoneHistoryInfo;
import com.taltanix.mpublic.bean.gphone.event.GPhoneMediaType;

import java.util.List;

public interface IPhoneApi extends IProvider {
    public void initGPhone(Context context);

    public void restartGPhone(Context context);

    public void stopGPhone(Context context);

    public void setSipPhoneSetting(SipPhoneSettingBean sipPhoneSetting);

    /**
     * makeCall returns a boolean outcome, while checkPermissionsAndMakeCall returns nothing, so
     * only makeCall gives the caller a result to check. The four-argument overload adds the
     * showCamera flag.
     */
    public boolean makeCall(Context context, String value, GPhoneMediaType gphoneMediaType);

    public boolean makeCall(Context context, String value, GPhoneMediaType gphoneMediaType, boolean showCamera);

    public void checkPermissionsAndMakeCall(Context context, String value, GPhoneMediaType gphoneMediaType);

    public void getSipInfo();

    public void sendSipRegisterRequest();

    public boolean isGPhoneRegister();

    public boolean isGPhoneInCall();

    /**
     * Host and port are set together, so a port change needs the host as well.
     */
    public void setServerHost(String serverHost, int serverPort);

    /**
     * Identifies the call by the same long callId that showAppNotif takes.
     */
    public void handUpCall(long callId);

    public void registerUsbVideoProducer();

    public void unregisterUsbVideoProducer();

    public void refreshAVCallNotif(int id, long remoteMediaType, Intent intent);

    public void showAppNotif(int id, String title, long callId, Intent intent);

    /**
     * This method and getEventList both return a List of GPhoneHistoryInfo.
     */
    public List<GPhoneHistoryInfo> getObservableHistoryInfos();

    public void startVideoConference(Context context, String roomId, OnRequestResultListener onRequestResultListener);

    public void cancelAppNotif();

    public void addGPhoneHistoryUpdateObserver();

    public List<GPhoneHistoryInfo> getEventList();

    public void showAVCallNotif(int id, String name, long media, Intent intent);
}
