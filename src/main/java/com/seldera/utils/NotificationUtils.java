/*
 * Builds and posts system notifications and reacts to data messages handed in as a Bundle. Both
 * send methods follow the same path: they drop a missing title or body, build a NotificationCompat
 * with the shared small icon and colour, register a channel on Android O and later, then post
 * through NotificationManager. News notifications use the "latestNews" channel under id 0, so each
 * one replaces the one before. General alerts get a time-derived id that is never 0.
 * handleDataPayloadFromFCM turns an action/payload pair into an Intent and opens it through a
 * chooser.
 */
package com.seldera.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.seldera.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import timber.log.Timber;

public class NotificationUtils {
    public static final String EVENT_FCM_SUBSCRIBE_TO_ALL_TOPICS = "FCM_SUBSCRIBE_TO_ALL_TOPICS";
    private static final String DEFAULT_CHANNEL_ID = "default";
    private static final String DEFAULT_CHANNEL_NAME = "General";

    public static void sendLatestNewsNotification(Context context, String title, String body, PendingIntent pi) {
        // A null or empty title or body drops the request silently, so nothing is posted and no
        // channel is created.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(body)) return;

        String channelName = context.getString(R.string.no_3_title_news);
        // The channel id given to the builder must match the one registered below, because on O
        // and later a notification whose channel does not exist is not shown.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "latestNews")
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(getNotificationIcon())
                .setColor(context.getResources().getColor(R.color.golden_yellow))
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setContentIntent(pi);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel that already exists only refreshes its name and description. Calling
        // this before every notification leaves the importance set on first creation in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("latestNews", channelName, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        //id of 0 is used for latest news notification
        notificationManager.notify(0, builder.build());
    }

    /**
     * Send a notification (a.k.a alert)
     */
    public static void sendNotification(Context context, String title, String body, PendingIntent pi) {
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(body)) return;

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, DEFAULT_CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(getNotificationIcon())
                .setColor(context.getResources().getColor(R.color.golden_yellow))
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setContentIntent(pi);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(
                DEFAULT_CHANNEL_ID,
                DEFAULT_CHANNEL_NAME,
                NotificationManager.IMPORTANCE_DEFAULT
            );
            notificationChannel.setDescription(context.getString(R.string.notification_channel_description));
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // The modulo result lies in 0 to Integer.MAX_VALUE - 1, so adding 1 gives 1 to
        // Integer.MAX_VALUE without overflow and never reaches the news id 0. For example,
        // 2147483648 ms gives 2147483648 % 2147483647 = 1, so the id is 2. Two alerts in the same
        // millisecond share an id, and the second replaces the first.
        notificationManager.notify((int) (System.currentTimeMillis() % Integer.MAX_VALUE) + 1, builder.build());
    }

    /**
     * Chooses the small icon by API level: Lollipop (21) and later get the ic_notification
     * drawable, and earlier versions get the launcher mipmap.
     */
    private static int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.ic_notification : R.mipmap.ic_launcher;
    }

    public static void handleDataPayloadFromFCM(Context context, Bundle extras) {
        if (extras == null) return;

        // Bundle.getString yields null for a missing key or a non-string value, and the emptiness
        // check below rejects both.
        String action = extras.getString("action");
        String payload = extras.getString("payload");

        if (TextUtils.isEmpty(action) || TextUtils.isEmpty(payload)) {
            Timber.w("action and payload are empty");
            return;
        }
        Intent intent = null;

        // Only openExternalBrowser produces an Intent. Any other action leaves intent null, and
        // the method returns without doing anything.
        switch (action) {
            case "openExternalBrowser":
                // The payload must be a JSON object with a url member. A malformed payload or a
                // missing member makes Gson or getAsString throw, and that exception reaches the
                // caller.
                String url = new Gson().fromJson(payload, JsonObject.class).get("url").getAsString();
                if (TextUtils.isEmpty(url)) return;
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)) ;
            break;
        }
        if (intent == null) return;
        // Wrapping the Intent in a chooser makes the user pick the handling app each time, under
        // the fcm_intent_title heading.
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.fcm_intent_title)));
    }
}
