/*
 * Builds and posts a high-importance notification that opens the given intent when tapped. It
 * creates its channel on first use on API 26 and later.
 */
package com.velrodex.easy.miaoxin.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * Posts the message notifications of ToolsUtils. Each requestCode (the chat partner's or group's id)
 * is also the notification id, so a newer message of the same chat replaces the older one.
 */
public class NotificationUtils {

    private static final String CHANNEL_ID = "miaoxin_message";

    public static void notification(Context context, Intent intent, int requestCode, int smallIcon, String ticker, String title, String content) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        // Channels exist only from API 26; the null check skips creating one that is already
        // registered.
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息通知", NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(smallIcon)
                .setTicker(ticker)
                .setContentTitle(title)
                .setContentText(content)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_ALL);
        if (intent != null) {
            // NEW_TASK is needed because the activity is started through a PendingIntent from
            // outside any activity task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Passing requestCode as the PendingIntent request code keeps one pending intent per
            // chat. FLAG_UPDATE_CURRENT replaces its extras with the newest intent's, and
            // FLAG_IMMUTABLE is added from API 23.
            builder.setContentIntent(PendingIntent.getActivity(context, requestCode, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0)));
        }
        manager.notify(requestCode, builder.build());
    }
}
