/*
 * Maps hardware key broadcasts to call and push-to-talk actions. Dock button broadcasts carry key
 * code, scan code and action extras, and fixed code pairs choose hang-up, call accept, or PTT
 * press and release. Separate PTT down and up actions go straight to PTT, as does a third-party
 * PTT action whose fromPttDown extra gives the direction. Hang-up and accept use the same session
 * checks as HandlePlugReceiver, and PTT is passed on to the intercom API.
 */
package com.taltanix.gphone.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.taltanix.gphone.base.GPhoneEngine;
import com.taltanix.gphone.bean.SpeakerphoneOffEvent;
import com.taltanix.mpublic.router.api.Api;
import com.taltanix.mpublic.router.api.IIntercomApi;

import org.fenvavia.ngn.sip.NgnAVSession;
import org.greenrobot.eventbus.EventBus;

public class PhoneStateBroadcastReceiver extends BroadcastReceiver {

    private static final String tag = PhoneStateBroadcastReceiver.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.intuito.action.DOCK_BUTTON_EVENT".equals(intent.getAction())) {
            // Missing extras default to -1, which matches none of the code pairs below, so such a
            // broadcast is only logged.
            int keyCode = intent.getIntExtra("extra_key_code", -1);
            int scanCode = intent.getIntExtra("extra_scan_code", -1);
            int extraAction = intent.getIntExtra("extra_action", -1);
            Log.d(tag, "onReceive: keyCode = " + keyCode + ", scanCode = " + scanCode + ", extraAction = " + extraAction);
            // The 88/142 pair ignores extraAction. It ends the call only when the last call has no
            // session or its speaker is off.
            if (scanCode == 88 && keyCode == 142) {
                NgnAVSession mSession = NgnAVSession.getSession(GPhoneEngine.lastCallId);
                boolean hasActiveSession = (mSession != null) ? !mSession.isSpeakerOn() : true;
                if (hasActiveSession) {
                    HandleStateManager.getInstance().notifyHandUp();
                }
                Log.i(tag, "收到HandUp广播");
            }
            // Two pairs lead to accept: 87/141 with any action, and 61/138 only when extraAction
            // is 0. Both switch the speaker off and post SpeakerphoneOffEvent when a session
            // exists, and both send accept even when none does.
            if (scanCode == 87 && keyCode == 141) {
                NgnAVSession mSession = NgnAVSession.getSession(GPhoneEngine.lastCallId);
                if (mSession != null) {
                    mSession.setSpeakerphoneOn(false);
                    EventBus.getDefault().post(new SpeakerphoneOffEvent());
                }
                HandleStateManager.getInstance().onHandPickup();
                Log.i(tag, "收到ACCEPT_CALL广播");
            }
            if (scanCode == 61 && keyCode == 138  && extraAction==0) {
                NgnAVSession mSession = NgnAVSession.getSession(GPhoneEngine.lastCallId);
                if (mSession != null) {
                    mSession.setSpeakerphoneOn(false);
                    EventBus.getDefault().post(new SpeakerphoneOffEvent());
                }
                HandleStateManager.getInstance().onHandPickup();
                Log.i(tag, "收到ACCEPT_CALL广播");
            }
            // For the 59/137 pair, action 0 presses PTT and action 1 releases it; any other action
            // is ignored.
            if (scanCode == 59 && keyCode == 137 && extraAction==0) {
                Log.i(tag, "PTT 按下");
                dispatchPtt(true);
            }
            if (scanCode == 59 && keyCode == 137 && extraAction==1) {
                Log.i(tag, "PTT 松开");
                dispatchPtt(false);
            }
        } else if ("android.intent.action.PTT.down".equals(intent.getAction())
                || "com.caltta.echat.hotkey.ptt.down".equals(intent.getAction())) {
            Log.i(tag, "PTT 按下");
            dispatchPtt(true);
        } else if ("android.intent.action.PTT.up".equals(intent.getAction())
                || "com.caltta.echat.hotkey.ptt.up".equals(intent.getAction())) {
            Log.i(tag, "PTT 松开");
            dispatchPtt(false);
        }
        else if("com.android.action.OPEN_THIRDPARTY_PTT_APPLICATION".equals(intent.getAction())){
            // A missing fromPttDown extra reads as false, so it dispatches a PTT release.
            dispatchPtt(intent.getBooleanExtra("fromPttDown",false));
        }
    }

    /**
     * The event is dropped when the intercom API is not available.
     */
    private void dispatchPtt(boolean isDown) {
        IIntercomApi intercomApi = Api.getApiIntercom();
        if (intercomApi != null) {
            intercomApi.handlePTTKeyEvent(isDown);
        }
    }
}
