/*
 * Forwards only the screen-on broadcast to the default EventBus, carrying the action string in a
 * ScreenChangeEvent; the receiver ignores any other action.
 */
package com.taltanix.auth.feature.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taltanix.mpublic.bean.auth.event.ScreenChangeEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Passes the screen turning on to the modules as a ScreenChangeEvent.
 */
public class ScreenStatusChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            EventBus.getDefault().post(new ScreenChangeEvent(intent.getAction()));
        }
    }
}
