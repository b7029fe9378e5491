/*
 * Returns an ongoing NotificationCompat builder with the app's small icon, title and text. On
 * Android O and later it first registers the channel with the notification manager, so that the
 * builder's channel id resolves.
 */
package com.ixlerex.pluginamap;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * Builds the notification that keeps background location running; the channel is created first
 * on Android O and later.
 */
public class NotifyUtils {

    public static NotificationCompat.Builder buildNotify(Context context, String title, String text, String channelId, String channelName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel with an id that already exists adds no second channel, so calling
            // this again with the same id adds none.
            manager.createNotificationChannel(new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT));
        }
        return new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_small_logo)
                .setContentTitle(title)
                .setContentText(text)
                .setOngoing(true);
    }
}
