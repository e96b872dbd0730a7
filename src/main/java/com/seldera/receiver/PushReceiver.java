/*
 * Turns an incoming broadcast into a user notification, reading optional message and title extras
 * and showing them with a tap action that opens LandingPageActivity.
 */
package com.seldera.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.seldera.utils.NotificationUtils;
import com.seldera.view.LandingPageActivity;

import timber.log.Timber;

/**
 * Push receiver
 */

public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // A missing extra keeps these defaults, so the notification always gets non-null text and
        // title.
        String notificationText = "";
        String title = "ExampleApp";

        if (intent.getStringExtra("message") != null) {
            notificationText = intent.getStringExtra("message");
        }

        if (intent.getStringExtra("title") != null) {
            title = intent.getStringExtra("title");
        }

        Timber.d("notificationText:"+notificationText);

        Intent contentIntent = new Intent(context, LandingPageActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT makes each push reuse one pending intent,
        // updating it in place.
        PendingIntent intent1 = PendingIntent.getActivity(context, 0,         contentIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationUtils.sendNotification(context,title,notificationText,intent1);

    }

}
