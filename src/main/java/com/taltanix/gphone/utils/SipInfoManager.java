/*
 * Loads the user's SIP account from the contact server and applies it to local settings and the
 * NGN SIP stack. fetchSipInfo ignores results that arrive after logout. On success it passes the
 * returned SipInfo to applySipInfo; on a non-zero status it shows a tip and applies an empty
 * account, which clears the stored credentials. applySipInfo saves the domain, user name and
 * password under keys built from the contact id and the app server IP, and writes the SIP identity
 * and proxy into the NGN configuration. When this contact's sipphone setting is true, it then
 * refreshes or starts NativeService.
 */
package com.taltanix.gphone.utils;

import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.taltanix.base.net.base.OnRequestResultListener;
import com.taltanix.base.net.bean.NiuxinResultInfo;
import com.taltanix.base.setting.SettingManager;
import com.taltanix.base.utils.ServiceUtils;
import com.taltanix.base.utils.UiUtils;
import com.taltanix.gphone.base.GPhoneEngine;
import com.taltanix.gphone.base.NativeService;
import com.taltanix.gphone.base.NativeServiceManager;
import com.taltanix.mpublic.bean.SipInfo;
import com.taltanix.mpublic.net.ContactNetwork;
import com.taltanix.mpublic.net.bean.SipInfoResult;
import com.taltanix.mpublic.router.api.Api;
import com.taltanix.sdk.R;
import com.koushikdutta.ion.Response;

import org.fenvavia.ngn.services.INgnConfigurationService;
import org.fenvavia.ngn.utils.NgnConfigurationEntry;
import org.fenvavia.utils.xxxfor;
import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SipInfoManager {
    private static final Logger logger = LoggerFactory.getLogger(SipInfoManager.class);
    public static void fetchSipInfo() {
        ContactNetwork.getInstance().getSipInfo(new OnRequestResultListener() {
            @Override
            public void onResult(Response<String> result, NiuxinResultInfo resultInfo) {
                // The logout check comes first, so a response that arrives after logout changes
                // nothing.
                if (!Api.getApiAuth().isLogin()) {
                    logger.debug("APP is logout,ignore this result");
                    return;
                }
                // A null resultInfo matches neither branch and leaves the settings untouched.
                if (resultInfo != null && resultInfo.getStatus().code == 0) {
                    // Status 0 is taken to mean the result is a SipInfoResult. An empty account
                    // shows a tip but is still applied.
                    SipInfo info = ((SipInfoResult) resultInfo).data;
                    if (info != null) {
                        if (TextUtils.isEmpty(info.getAccount())) {
                            UiUtils.showTip(Utils.getApp().getString(R.string.not_have_sip_accounts));
                        }
                        applySipInfo(info);
                    }
                } else if (resultInfo != null && resultInfo.getStatus().code != 0) {
                    // Codes 205 and 203 get specific tips; every other non-zero code shows the
                    // generic fetch-failure tip.
                    if (205 == resultInfo.getStatus().code) {
                        UiUtils.showTip(Utils.getApp().getString(R.string.gphone_user_sip_registered));
                    } else if (203 == resultInfo.getStatus().code) {
                        UiUtils.showTip(Utils.getApp().getString(R.string.not_have_sip_accounts));
                    } else {
                        UiUtils.showTip(Utils.getApp().getString(R.string.gphone_get_sip_failed));
                    }
                    // With blank ip, account and password, applySipInfo stores empty values; the
                    // port keeps whatever SipInfo holds by default.
                    SipInfo info = new SipInfo();
                    info.setIp("");
                    info.setAccount("");
                    info.setPassword("");
                    applySipInfo(info);
                }
            }
        });

    }

    public static void applySipInfo(SipInfo sipInfo) {
        // This is the app server IP from settings, not the SIP server IP. It is appended to the
        // per-contact keys, so each contact and server pair keeps its own SIP entries.
        String newServerIp = SettingManager.getInstance().getValue(SettingManager.SettingKey.SERVER_IP);
        String serverIp = sipInfo.getIp();

        int port = sipInfo.getPort();

        String sipAccount ;
        if (!TextUtils.isEmpty(serverIp)) {
            sipAccount = serverIp + ":" + port;
        } else {
            sipAccount = "";
        }
        String userName = sipInfo.getAccount();
        SettingManager.getInstance().setValue(SettingManager.SettingKey.CALL_SIP_DOMAIN, sipAccount);
        // Requires a logged-in contact. The same contact id is the suffix for the user name,
        // password and sipphone keys.
        String contactId = Api.getApiAuth().getMyContactInfo().getId();
        SettingManager.getInstance().setKeyValue("linphoneDomain:" + contactId+newServerIp, sipAccount);
        SettingManager.getInstance().setKeyValue(SettingManager.SettingKey.CALL_SIP_USER_NAME + contactId, userName);
        SettingManager.getInstance().setKeyValue(SettingManager.SettingKey.CALL_SIP_PASSWORD + contactId, sipInfo.getPassword());
        SettingManager.getInstance().setKeyValue("linphoneName:" + contactId+newServerIp, userName);
        SettingManager.getInstance().setKeyValue("linphonePassword:" + contactId+newServerIp, sipInfo.getPassword());

        INgnConfigurationService configurationService = ((GPhoneEngine) GPhoneEngine.getEngine()).getConfigurationService();
        String pcscfHost = serverIp;
        String impi = userName;
        String impu = "sip:" + userName + "@" + pcscfHost;
        String password = sipInfo.getPassword();
        String realm = pcscfHost;

        configurationService.putString(NgnConfigurationEntry.IDENTITY_IMPI, impi);
        configurationService.putString(NgnConfigurationEntry.IDENTITY_IMPU, impu);
        configurationService.putString(NgnConfigurationEntry.IDENTITY_PASSWORD, password);
        configurationService.putString(NgnConfigurationEntry.NETWORK_PCSCF_HOST, pcscfHost);
        configurationService.putInt(NgnConfigurationEntry.NETWORK_PCSCF_PORT, port);
        configurationService.putString(NgnConfigurationEntry.NETWORK_REALM, realm);

        // The commit comes after all the puts, so the identity and network entries are saved
        // together.
        configurationService.commit();
        String gphoneEnable = SettingManager.getInstance().getKeyValue(SettingManager.SettingKey.USE_SIPPHONE + Api.getApiAuth().getMyContactInfo().getId());
        // parseBoolean treats null, or any text other than true (ignoring case), as false, and the
        // service step is then skipped.
        boolean isHaveGPhone = Boolean.parseBoolean(gphoneEnable);
        if(isHaveGPhone) {
            // When the service is running and its GPhone has started, an xxxfor event is posted
            // rather than restarting the service. Otherwise NativeServiceManager starts the
            // service.
            if (ServiceUtils.isServiceRunning(Utils.getApp(), NativeService.class.getName()) && NativeService.gphoneStarted) {
                Log.d("SipUtils", "startGPhone,NativeService is Existed and GPhone registered");
                logger.debug("startGPhone,NativeService is Existed and GPhone registered");
                EventBus.getDefault().post(new xxxfor());
            } else {
                NativeServiceManager.getInstance().startService(Utils.getApp());
            }
        }
    }
}
