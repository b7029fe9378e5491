/*
 * Implements the phone routing API registered under Api.API_PHONE, mostly by delegating to the
 * shared GPhoneEngine, NativeServiceManager and helper utilities. Every engine call goes through
 * GPhoneEngine.getEngine() cast to GPhoneEngine, so all methods share one engine's started state,
 * SIP registration, configuration and history services. makeCall needs a registered engine and no
 * active call, and may add a leading zero to the number. setSipPhoneSetting commits codec and
 * resolution settings, drops any current registration, and then starts or stops the native service
 * according to the per-user flag.
 */
package com.taltanix.gphone.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.Utils;
import com.taltanix.base.net.base.OnRequestResultListener;
import com.taltanix.base.permission.PermissionCallback;
import com.taltanix.base.permission.PermissionsUtil;
import com.taltanix.base.setting.SettingManager;
import com.taltanix.base.setting.SipPhoneSettingBean;
import com.taltanix.base.utils.ToastUtils;
import com.taltanix.base.utils.UiUtils;
import com.taltanix.gphone.base.GPhoneEngine;
import com.taltanix.gphone.base.NativeServiceManager;
import com.taltanix.gphone.sms.SipHistoryStore;
import com.taltanix.gphone.utils.CallUtils;
import com.taltanix.gphone.utils.PhoneCityCodeLookup;
import com.taltanix.gphone.utils.PhoneDbCopier;
import com.taltanix.gphone.utils.SipInfoManager;
import com.taltanix.gphone.uvccamera.NgnProxyUsbVideoProducer;
import com.taltanix.mpublic.bean.gphone.GPhoneHistoryInfo;
import com.taltanix.mpublic.bean.gphone.event.GPhoneHistoryUpdateEvent;
import com.taltanix.mpublic.bean.gphone.event.GPhoneMediaType;
import com.taltanix.mpublic.router.api.Api;
import com.taltanix.mpublic.router.api.IPhoneApi;
import com.taltanix.sdk.R;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.fenvavia.ngn.model.NgnHistoryAVCallEvent;
import org.fenvavia.ngn.model.NgnHistoryEvent;
import org.fenvavia.ngn.services.INgnConfigurationService;
import org.fenvavia.ngn.services.INgnSipService;
import org.fenvavia.ngn.sip.NgnAVSession;
import org.fenvavia.ngn.sip.NgnRegistrationSession;
import org.fenvavia.ngn.sip.NgnSipSession;
import org.fenvavia.ngn.utils.NgnConfigurationEntry;
import org.fenvavia.tinyWRAP.SipStack;
import org.greenrobot.eventbus.EventBus;

@Route(path = Api.API_PHONE)
public class GPhoneApi implements IPhoneApi {

    /**
     * Does nothing, so the router's init call leaves no state behind.
     */
    @Override
    public void init(Context mContext) {

    }

    @Override
    public boolean isGPhoneInCall() {
        // The engine's static initialized flag serves as the in-call state, and makeCall refuses
        // to dial while it is true.
        return GPhoneEngine.initialized;
    }

    @Override
    public void restartGPhone(Context context) {
        NativeServiceManager.getInstance().restartService(context);
    }

    @Override
    public void showAppNotif(int icon, String contentTitle, long when, Intent intent) {
        ((GPhoneEngine) GPhoneEngine.getEngine()).showAppNotif(icon, contentTitle, when, intent);
    }

    @Override
    public void cancelAppNotif() {
        ((GPhoneEngine) GPhoneEngine.getEngine()).cancelAppNotif();
    }

    @Override
    public void showAVCallNotif(int type, String to, long when, Intent intent) {
        ((GPhoneEngine) GPhoneEngine.getEngine()).showAVCallNotif(type, to, when, intent);
    }

    @Override
    public void refreshAVCallNotif(int id, long when, Intent intent) {
        ((GPhoneEngine) GPhoneEngine.getEngine()).refreshAVCallNotif(id, when, intent);
    }

    @Override
    public List<GPhoneHistoryInfo> getObservableHistoryInfos() {
        // Keeps only audio/video call events from the engine's live history before converting them
        // for callers.
        List<NgnHistoryEvent> items = ((GPhoneEngine) GPhoneEngine.getEngine()).getHistoryService().getObservableEvents()
                .filter(new NgnHistoryAVCallEvent.HistoryEventAVFilter());
        return CallUtils.convertHistory(items);
    }

    @Override
    public List<GPhoneHistoryInfo> getEventList() {
        // Reads from the XML-backed SipHistoryStore rather than from the engine's observable
        // history.
        List<NgnHistoryEvent> items = SipHistoryStore.getInstance().getHistoryEvents();
        return CallUtils.convertHistory(items);
    }

    /**
     * Each call registers another observer, so calling this twice posts two update events for
     * every history change.
     */
    @Override
    public void addGPhoneHistoryUpdateObserver() {
        ((GPhoneEngine) GPhoneEngine.getEngine()).getHistoryService().getObservableEvents().addObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                //观察者接收到
                EventBus.getDefault().post(new GPhoneHistoryUpdateEvent());
            }
        });
    }

    @Override
    public boolean makeCall(Context context, String number, GPhoneMediaType type) {
        // This overload never falls back to the system dialer.
        return makeCall(context, number, type, false);
    }

    @Override
    public void checkPermissionsAndMakeCall(Context context, String phoneNum, GPhoneMediaType type) {
        // The call runs only after permissions are granted; the result of makeCall is discarded,
        // and a denial only shows a toast.
        PermissionsUtil.requestCallPermissions(new PermissionCallback() {
            @Override
            public void permissionGranted(String[] permissions) {
                GPhoneApi.this.makeCall(context, phoneNum, type, false);
            }

            @Override
            public void permissionDenied(String[] permissions) {
                ToastUtils.showLong(R.string.gphone_phone_needs_phonestate_audio_camera);
            }
        });
    }

    @Override
    public boolean makeCall(Context context, String number, GPhoneMediaType type, boolean rechUseSystemDial) {
        if (isGPhoneRegister()) {
            if (isGPhoneInCall()) {
                UiUtils.showToast(context.getString(R.string.gphone_is_running));
                return false;
            }
            // The local code is "0" plus the stored AREA value, which defaults to "755" and so
            // gives "0755". If the lookup returns "010" for the number, the codes differ and a "0"
            // is prepended. A null, empty or equal code leaves the number unchanged.
            String localCarrierCode = "0" + context.getSharedPreferences("addressData", Context.MODE_PRIVATE).getString("AREA", "755");
            String carrierCode = PhoneCityCodeLookup.lookupCityCode(number, context);
            if (carrierCode != null && !carrierCode.equals("") && !carrierCode.equals(localCarrierCode)) {
                number = "0" + number;
            }
            return CallUtils.makeCall(number, type);
        } else {
            // When not registered, the system dialer is used only if the caller asked for it, and
            // false is still returned.
            if (rechUseSystemDial) {
                CallUtils.callNumber(context, number, Api.getApiAuth().getMyContactInfo().id);
            } else {
                UiUtils.showToast(context.getString(R.string.gphone_need_register));
            }
        }
        return false;
    }

    @Override
    public boolean isGPhoneRegister() {
        GPhoneEngine engine = (GPhoneEngine) GPhoneEngine.getEngine();
        INgnSipService sipService = engine.getSipService();
        // Registration counts only while the engine is started and its SIP service also reports
        // registered.
        return engine.isStarted() && sipService.isRegistered();
    }

    @Override
    public void registerUsbVideoProducer() {
        NgnProxyUsbVideoProducer.register();
    }

    @Override
    public void unregisterUsbVideoProducer() {
        NgnProxyUsbVideoProducer.unregister();
    }

    @Override
    public void setServerHost(String serverHost, int serverPort) {
        INgnConfigurationService configurationService = ((GPhoneEngine) GPhoneEngine.getEngine()).getConfigurationService();
        configurationService.putString(NgnConfigurationEntry.NETWORK_SERVER_HOST_NAME, serverHost);
        configurationService.putInt(NgnConfigurationEntry.NETWORK_SERVER_PORT_NAME, serverPort);
    }

    @Override
    public void startVideoConference(Context context, String number, OnRequestResultListener listener) {
    }

    @Override
    public void getSipInfo() {
        SipInfoManager.fetchSipInfo();
    }

    @Override
    public void setSipPhoneSetting(SipPhoneSettingBean sipPhoneSettingBean) {
        GPhoneEngine serviceEngine = (GPhoneEngine) GPhoneEngine.getEngine();
        INgnConfigurationService configurationService = serviceEngine.getConfigurationService();
        // A SIP code of zero means no codec choice, so only non-zero values reach both the stored
        // configuration and the native SipStack.
        if (sipPhoneSettingBean.getSipCode() != 0) {
            configurationService.putInt(NgnConfigurationEntry.MEDIA_CODECS, sipPhoneSettingBean.getSipCode());
            SipStack.setCodecs_2(sipPhoneSettingBean.getSipCode());
        }
        if (!TextUtils.isEmpty(sipPhoneSettingBean.getSipResolution())) {
            configurationService.putString(NgnConfigurationEntry.QOS_PREF_VIDEO_SIZE, sipPhoneSettingBean.getSipResolution());
        }
        // A failed commit is only logged, and the registration and service steps below still run.
        boolean commit = configurationService.commit();
        if (!commit) {
            Log.e("GPhoneApi", "Failed to commit() configuration");
        }

        // An active registration is dropped before the service is started or stopped below.
        INgnSipService sipService = serviceEngine.getSipService();
        if (serviceEngine.isStarted() && sipService.isRegistered()) {
            sipService.unRegister();
        }
        String userId = Api.getApiAuth().getMyContactInfo().getId();
        // The flag is stored per user, under USE_SIPPHONE followed by the user id, as the string
        // "true" or "false".
        SettingManager.getInstance().setKeyValue(SettingManager.SettingKey.USE_SIPPHONE + userId, "" + sipPhoneSettingBean.isUseSip());
        if (sipPhoneSettingBean.isUseSip()) {
            NativeServiceManager.getInstance().startService(Utils.getApp());
        } else {
            NativeServiceManager.getInstance().stopService(Utils.getApp());
        }
    }

    @Override
    public void handUpCall(long sessionId) {
        // An unknown session id yields null, and the method then does nothing.
        NgnAVSession avSession = NgnAVSession.getSession(sessionId);
        if (avSession != null) {
            avSession.hangUpCall();
        }
    }

    @Override
    public void initGPhone(Context context) {
        PhoneDbCopier.copyIfMissing(context);
    }

    @Override
    public void sendSipRegisterRequest() {
        GPhoneEngine serviceEngine = (GPhoneEngine) GPhoneEngine.getEngine();
        INgnSipService sipService = serviceEngine.getSipService();
        // Re-registration happens only while already registered. The state is reset to NONE first
        // and set to CONNECTED only if register() returns true. A null session makes ret false.
        if (serviceEngine.isStarted() && sipService.isRegistered()) {
            NgnRegistrationSession session = sipService.getNgnRegistrationSession();
            if (session != null) {
                session.setConnectionState(NgnSipSession.ConnectionState.NONE);
            }
            boolean ret = session != null && session.register();
            Log.d("SIP", "session.register() return result " + ret);
            if (session != null && ret) {
                session.setConnectionState(NgnSipSession.ConnectionState.CONNECTED);
            }
        }
    }

    @Override
    public void stopGPhone(Context context) {
        NativeServiceManager.getInstance().stopService(context);
    }
}
