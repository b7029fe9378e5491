/*
 * Extends the NGN engine as the app's engine singleton and posts the GPhone status and call
 * notifications. getEngine replaces any instance that is not of this type and creates the "gphone"
 * notification channel first, since every notification built here names that channel. start
 * registers the USB camera video producer before the base start when the setting asks for it. Both
 * notification kinds go through postNotification, which does nothing until the engine has started.
 * Each kind uses a fixed id, so a repost replaces the previous one and cancel removes it.
 */
package com.taltanix.gphone.base;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.blankj.utilcode.util.Utils;
import com.taltanix.base.setting.SettingManager;
import com.taltanix.gphone.uvccamera.NgnProxyUsbVideoProducer;
import com.taltanix.sdk.R;

import org.fenvavia.ngn.NgnEngine;
import org.fenvavia.ngn.sip.NgnAVSession;
import org.fenvavia.ngn.utils.NgnConfigurationEntry;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GPhoneEngine extends NgnEngine {
    
    private static final Logger logger = LoggerFactory.getLogger(GPhoneEngine.class);
    private static final String logTag = GPhoneEngine.class.getCanonicalName();

    public static boolean initialized = false;
    public static long lastCallId = -1;
    private boolean fullScreenVideo = false;

    /**
     * A missing instance or a plain NgnEngine in sInstance is replaced by a GPhoneEngine; later
     * calls return that same object.
     */
    public static NgnEngine getEngine() {
        if(sInstance == null || !(sInstance instanceof GPhoneEngine)){
            ensureChannel();
            sInstance = new GPhoneEngine();
        }
        return sInstance;
    }

    public static void ensureChannel() {
        createChannel(Utils.getApp());
    }

    private static void createChannel(Context context){
        // NotificationChannel exists only from API 26, so older devices skip channel creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Resources res = context.getResources();
            NotificationManager noManager = context.getSystemService(NotificationManager.class);
            createChannel(res, noManager);
        }
    }

    /**
     * Creating a channel whose id already exists does not duplicate it, so repeated getEngine
     * replacements are harmless. High importance lets the notification pop up, and private
     * visibility hides its text on a secure lock screen.
     */
    private static void createChannel(Resources res, NotificationManager noManager) {
        String channelId = "gphone";
        String groupName = res.getString(R.string.nuchat_notification_group_channel_name);
        String groupDesc = res.getString(R.string.nuchat_notification_group_channel_description);
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel channel = new NotificationChannel(channelId, groupName, importance);
        channel.setDescription(groupDesc);
        channel.enableVibration(true);
        channel.enableLights(true);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        noManager.createNotificationChannel(channel);
    }

    @Override
    public boolean start() {
        // Boolean.valueOf is true only for the string "true" in any case; a null or other value
        // leaves the USB camera unregistered.
        if(Boolean.valueOf(SettingManager.getInstance().getValue(SettingManager.SettingKey.USE_UVC_CAMERA))) {
            //enable uvccamera
            NgnProxyUsbVideoProducer.register();
        }
        return super.start();
    }

    @Override
    public boolean stop() {
        return super.stop();
    }

    /**
     * NOTIF_ID also serves as the PendingIntent request code, so the app and call notifications
     * keep separate PendingIntents. FLAG_UPDATE_CURRENT makes a repost carry the new intent's
     * extras.
     */
    private void postNotification(int NOTIF_ID, int imageDrawableResId, String notifMsg, long callId, Intent intent) {
        if (!mStarted) {
            return;
        }

        // Build notification's ticker (scrolling text)
        final NotificationCompat.Builder notifBuilder = new NotificationCompat.Builder(Utils.getApp().getApplicationContext(), "gphone");
        notifBuilder.setWhen(System.currentTimeMillis());
        notifBuilder.setTicker("");
        notifBuilder.setSmallIcon(imageDrawableResId);

        PendingIntent contentIntent = PendingIntent.getActivity(Utils.getApp(), NOTIF_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // set the latest event info
        notifBuilder.setContentTitle("GPhone");
        notifBuilder.setContentText(notifMsg);
        notifBuilder.setContentIntent(contentIntent);

        // get final notif object
        final Notification notif = notifBuilder.build();
        // FLAG_NO_CLEAR keeps the notification from being dismissed by the user's clear-all.
        notif.flags = Notification.FLAG_NO_CLEAR;
        mNotifManager.notify(NOTIF_ID, notif);
    }

    /**
     * 19833894 is the status notification id, shared with cancelAppNotif.
     */
    public void showAppNotif(int imageDrawableResId, String notifMsg, long callId, Intent intent) {
        Log.d(logTag, "showAppNotif");
        int NOTIF_ID = 19833894;
        postNotification(NOTIF_ID, imageDrawableResId, notifMsg, callId, intent);
    }

    public void cancelAppNotif() {
        mNotifManager.cancel(19833894);
    }

    public void showAVCallNotif(int imageDrawableResId, String notifMsg, long callId, Intent intent) {
        int NOTIF_ID = 19833892;
        postNotification(NOTIF_ID, imageDrawableResId, notifMsg, callId, intent);
    }

    /**
     * With no active AV session, the call notification (id 19833892) is removed instead of being
     * reposted, and the posted text is always "In Call".
     */
    public void refreshAVCallNotif(int imageDrawableResId, long callId, Intent intent) {
        // Do never refresh if the call is not active
        if (!NgnAVSession.hasActiveSession()) {
            mNotifManager.cancel(19833892);
        } else {
            postNotification(19833892, imageDrawableResId, "In Call", callId, intent);
        }
    }

    public void toggleFullScreenVideo() {
        // fullScreenVideo takes the old default, and the default flips to its negation. For
        // example, a false default becomes true and fullScreenVideo stores false; the UPDATA flag
        // marks that the value changed.
        NgnConfigurationEntry.DEFAULT_GENERAL_FULL_SCREEN_VIDEO = !(fullScreenVideo = NgnConfigurationEntry.DEFAULT_GENERAL_FULL_SCREEN_VIDEO);
        NgnConfigurationEntry.UPDATA_GENERAL_FULL_SCREEN_VIDEO = true;
    }
}
