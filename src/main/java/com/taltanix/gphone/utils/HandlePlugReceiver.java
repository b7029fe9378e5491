/*
 * Turns a handset hook broadcast into call actions: a state extra of 0 means the handset was put
 * down, 1 means it was lifted, and broadcasts without that extra are ignored. Putting it down
 * calls HandleStateManager.notifyHandUp only when the last call has no session or its speaker is
 * off, so a speakerphone call continues after the handset is replaced. Lifting it switches the
 * last call's speaker off, posts SpeakerphoneOffEvent and sends the accept broadcast.
 */
package com.taltanix.gphone.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.taltanix.gphone.base.GPhoneEngine;
import com.taltanix.gphone.bean.SpeakerphoneOffEvent;

import org.fenvavia.ngn.sip.NgnAVSession;
import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HandlePlugReceiver extends BroadcastReceiver {

    private final String tag = HandlePlugReceiver.class.getName();
    public static final Logger logger = LoggerFactory.getLogger(HandlePlugReceiver.class);


    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra("state")) {
            if (intent.getIntExtra("state", 0) == 0) {
                Log.d(tag, "Handle hand up");
                logger.debug("Handle hand up");
                NgnAVSession mSession = NgnAVSession.getSession(GPhoneEngine.lastCallId);
                boolean hasActiveSession = (mSession != null) ? !mSession.isSpeakerOn() : true;
                if (hasActiveSession) {
                    HandleStateManager.getInstance().notifyHandUp();
                }
            } else if (intent.getIntExtra("state", 0) == 1) {
                Log.d(tag, "Handle pickup");
                logger.debug("Handle pickup");
                NgnAVSession mSession = NgnAVSession.getSession(GPhoneEngine.lastCallId);
                if (mSession != null) {
                    mSession.setSpeakerphoneOn(false);
                    EventBus.getDefault().post(new SpeakerphoneOffEvent());
                }
                // The accept broadcast goes out even when no session exists for lastCallId.
                HandleStateManager.getInstance().onHandPickup();
            }
        }
    }

}
