/*
 * Connects the app's phone layer to the NGN SIP stack. convertHistory and toNgnMediaType translate
 * NGN history records and media types to and from the app's own types by matching constant names.
 * makeCall places a SIP call through the running GPhoneEngine, while callNumber asks the contact
 * server to connect the user's default number to a target. Before dialing, makeCall resolves tel:
 * URIs through an ENUM DNS lookup, opens the call screen and holds any other active call. Server
 * call results all arrive in one shared static listener, which turns the returned status code into
 * a toast.
 */
package com.taltanix.gphone.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.blankj.utilcode.util.CollectionUtils;
import com.taltanix.base.net.base.OnRequestResultListener;
import com.taltanix.base.net.bean.NiuxinResultInfo;
import com.taltanix.base.utils.UiUtils;
import com.taltanix.gphone.base.GPhoneEngine;
import com.taltanix.gphone.base.NativeService;
import com.taltanix.mpublic.bean.gphone.GPhoneHistoryInfo;
import com.taltanix.mpublic.bean.gphone.event.GPhoneMediaType;
import com.taltanix.mpublic.net.ContactNetwork;
import com.taltanix.mpublic.router.api.Api;
import com.koushikdutta.ion.Response;

import java.util.ArrayList;
import java.util.List;

import org.fenvavia.ngn.media.NgnMediaType;
import org.fenvavia.ngn.model.NgnHistoryEvent;
import org.fenvavia.ngn.services.INgnConfigurationService;
import org.fenvavia.ngn.services.INgnSipService;
import org.fenvavia.ngn.sip.NgnAVSession;
import org.fenvavia.ngn.sip.NgnSipStack;
import org.fenvavia.ngn.utils.NgnConfigurationEntry;
import org.fenvavia.ngn.utils.NgnUriUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CallUtils {
    public static boolean enabled = true;
    private static final Logger logger = LoggerFactory.getLogger(CallUtils.class);

    /**
     * Builds one GPhoneHistoryInfo per event, in input order; a null or empty list yields a new
     * empty list, never null. Media type and status are copied by identical constant name, so a
     * constant missing from either switch leaves that field unset on the record. Each event's
     * media type and status must be non-null, because switching on a null enum throws
     * NullPointerException.
     */
    public static List<GPhoneHistoryInfo> convertHistory(List<NgnHistoryEvent> eventList) {
        List<GPhoneHistoryInfo> historyInfoList = new ArrayList<>();
        if (CollectionUtils.isEmpty(eventList)) return historyInfoList;
        for (NgnHistoryEvent ngnHistoryEvent : eventList) {
            GPhoneHistoryInfo gPhoneHistoryInfo = new GPhoneHistoryInfo();
            NgnMediaType ngnMediaType = ngnHistoryEvent.getMediaType();
            switch (ngnMediaType) {
                case None:
                    gPhoneHistoryInfo.setmMediaType(GPhoneMediaType.None);
                    break;
                case Audio:
                    gPhoneHistoryInfo.setmMediaType(GPhoneMediaType.Audio);
                    break;
                case Chat:
                    gPhoneHistoryInfo.setmMediaType(GPhoneMediaType.Chat);
                    break;
                case BFCP:
                    gPhoneHistoryInfo.setmMediaType(GPhoneMediaType.BFCP);
                    break;
                case Msrp:
                    gPhoneHistoryInfo.setmMediaType(GPhoneMediaType.Msrp);
                    break;
                case T140:
                    gPhoneHistoryInfo.setmMediaType(GPhoneMediaType.T140);
                    break;
                case Video:
                    gPhoneHistoryInfo.setmMediaType(GPhoneMediaType.Video);
                    break;
                case AudioT140:
                    gPhoneHistoryInfo.setmMediaType(GPhoneMediaType.AudioT140);
                    break;
                case Audiobfcp:
                    gPhoneHistoryInfo.setmMediaType(GPhoneMediaType.Audiobfcp);
                    break;
                case ShortMessage:
                    gPhoneHistoryInfo.setmMediaType(GPhoneMediaType.ShortMessage);
                    break;
                case FileTransfer:
                    gPhoneHistoryInfo.setmMediaType(GPhoneMediaType.FileTransfer);
                    break;
                case AudioVideo:
                    gPhoneHistoryInfo.setmMediaType(GPhoneMediaType.AudioVideo);
                    break;
                case Messaging:
                    gPhoneHistoryInfo.setmMediaType(GPhoneMediaType.Messaging);
                    break;
                case Videobfcp:
                    gPhoneHistoryInfo.setmMediaType(GPhoneMediaType.Videobfcp);
                    break;
                case SMS:
                    gPhoneHistoryInfo.setmMediaType(GPhoneMediaType.SMS);
                    break;
            }
            // Remote party, display name, start and end times and the seen flag are copied as they
            // are, with no formatting or checks.
            gPhoneHistoryInfo.setmRemoteParty(ngnHistoryEvent.getRemoteParty());
            gPhoneHistoryInfo.setmDisplayName(ngnHistoryEvent.getDisplayName());
            gPhoneHistoryInfo.setmEndTime(ngnHistoryEvent.getEndTime());
            gPhoneHistoryInfo.setmStartTime(ngnHistoryEvent.getStartTime());
            gPhoneHistoryInfo.setmSeen(ngnHistoryEvent.isSeen());
            switch (ngnHistoryEvent.getStatus()) {
                case Outgoing:
                    gPhoneHistoryInfo.setmStatus(GPhoneHistoryInfo.StatusType.Outgoing);
                    break;
                case Incoming:
                    gPhoneHistoryInfo.setmStatus(GPhoneHistoryInfo.StatusType.Incoming);
                    break;
                case Missed:
                    gPhoneHistoryInfo.setmStatus(GPhoneHistoryInfo.StatusType.Missed);
                    break;
                case Failed:
                    gPhoneHistoryInfo.setmStatus(GPhoneHistoryInfo.StatusType.Failed);
                    break;
            }
            historyInfoList.add(gPhoneHistoryInfo);
        }
        return historyInfoList;
    }

    /**
     * Reverses the media mapping in convertHistory, by constant name. A constant without a case
     * falls through to None, and a null argument throws NullPointerException from the switch.
     */
    public static NgnMediaType toNgnMediaType(GPhoneMediaType mediaType) {
        switch (mediaType) {
            case None:
                return NgnMediaType.None;
            case Audio:
                return NgnMediaType.Audio;
            case Chat:
                return NgnMediaType.Chat;
            case BFCP:
                return NgnMediaType.BFCP;
            case Msrp:
                return NgnMediaType.Msrp;
            case T140:
                return NgnMediaType.T140;
            case Video:
                return NgnMediaType.Video;
            case AudioT140:
                return NgnMediaType.AudioT140;
            case Audiobfcp:
                return NgnMediaType.Audiobfcp;
            case ShortMessage:
                return NgnMediaType.ShortMessage;
            case FileTransfer:
                return NgnMediaType.FileTransfer;
            case AudioVideo:
                return NgnMediaType.AudioVideo;
            case Messaging:
                return NgnMediaType.Messaging;
            case Videobfcp:
                return NgnMediaType.Videobfcp;
            case SMS:
                return NgnMediaType.SMS;
        }
        return NgnMediaType.None;
    }

    /**
     * GPhoneEngine must already be running, since its SIP and configuration services are used
     * directly. Returns false when the target cannot be made into a SIP URI; otherwise it returns
     * the session's own makeCall result.
     */
    public static boolean makeCall(String remoteUri, GPhoneMediaType gPhoneMediaType) {
        GPhoneEngine engine = (GPhoneEngine) GPhoneEngine.getEngine();

        final INgnSipService sipService = engine.getSipService();
        final INgnConfigurationService configurationService = engine.getConfigurationService();

        remoteUri = NgnUriUtils.makeValidSipUri(remoteUri);
        if (remoteUri == null) {
            return false;
        }
        // ENUM domain
        if (remoteUri.startsWith("tel:")) {
            final NgnSipStack sipStack = sipService.getSipStack();
            if (sipStack != null) {
                final String phoneNumber = NgnUriUtils.getValidPhoneNumber(remoteUri);
                if (phoneNumber != null) {
                    final String e164 = configurationService.getString(NgnConfigurationEntry.GENERAL_ENUM_DOMAIN, "e164.org");
                    final String tuUri = sipStack.dnsENUM("E2U+SIP", phoneNumber, e164);
                    if (tuUri != null) {
                        remoteUri = tuUri;
                    }
                }
            }
        }
        NgnAVSession avSession = NgnAVSession.createOutgoingSession(sipService.getSipStack(), toNgnMediaType(gPhoneMediaType));
        avSession.setRemotePartyUri(remoteUri);
        // The call screen is shown for the new session id before the hold and dial steps, so the
        // UI exists while the call is still being set up.
        NativeService.postShowCallActivity(avSession.getId());
        // Finds an active call other than the session just created and holds it before the new
        // call is dialed.
        NgnAVSession activeSession = NgnAVSession.getFirstActiveCallAndNot(avSession.getId());
        if (activeSession != null) {
            activeSession.holdCall();
        }
        return avSession.makeCall(remoteUri);
    }

    /**
     * Does not dial from this device: it asks the contact network to connect the user's default
     * number to phone. The outcome is reported later through callResultListener.
     */
    public static void callNumber(Context context, String phone, String desc) {
        placeCall(context, phone, desc);
    }

    private static void placeCall(final Context context, String phone, String desc) {
        ContactNetwork netManager = ContactNetwork.getInstance();
        String currentPhoneNo = Api.getApiAuth().getDefaultNumber();
        // Only null is rejected here. This check runs before the caller-number check, so a null
        // target shows its toast even when the user has no number.
        if (phone == null) {
            Toast.makeText(context, "被叫号码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        boolean isPhoneNull = TextUtils.isEmpty(currentPhoneNo);
        if (!isPhoneNull) {
            UiUtils.showToast("已发起呼叫请求，请稍等……");
            // The waiting toast appears before the request goes out; the final outcome toast comes
            // from callResultListener when the response arrives.
            netManager.requestCall(currentPhoneNo, phone, callResultListener);
        } else {
            Toast.makeText(context, "当前用户没有电话号码", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * One static listener is shared by every placeCall request. A null result info is reported as
     * an unknown or network error. Otherwise the status code chooses the toast, and the status
     * description and raw response are only logged.
     */
    private static OnRequestResultListener callResultListener = new OnRequestResultListener() {
        @Override
        public void onResult(Response<String> response, NiuxinResultInfo niuxinResultInfo) {
            if (niuxinResultInfo != null) {
                Log.d("mac", "desc------->" + niuxinResultInfo.status.desc);
                showCallResult(niuxinResultInfo.status.code);
            } else {
                UiUtils.showToast("未知错误, 请检查网络是否正常！");
            }
            if (response != null) {
                Log.d("mac", "response.getResult()------->response.getResult()---------->" + response.getResult());
            }
        }
    };

    /**
     * Maps each server status code to a fixed toast. 0 reports success and 61443 a busy line; the
     * other listed codes report token, permission, signature, object id, busy-system or
     * unsupported-operation failures. Any other code shows nothing.
     */
    private static void showCallResult(int code) {
        switch (code) {
            case 100:
                UiUtils.showToast("请求失败，Token 无效");
                break;
            case 101:
                UiUtils.showToast("请求失败，无操作权限");
                break;
            case 102:
                UiUtils.showToast("无效的签名");
                break;
            case 99:
                UiUtils.showToast("无效的对象ID");
                break;
            case -1:
                UiUtils.showToast("系统繁忙，请稍候再试");
                break;
            case 61443:
                UiUtils.showToast("电话占线，请稍后再试！");
                break;
            case -2:
                UiUtils.showToast("不支持的操作");
                break;
            case 0:
                UiUtils.showToast("呼叫成功");
                break;
            default:
        }

    }
}
