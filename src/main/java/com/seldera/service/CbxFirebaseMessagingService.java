/*
 * Turns each incoming push message into a local notification, and the payload decides which screen
 * a tap opens. Three cases are checked in order. A data message whose action is "ImportantNews"
 * and that has a notification block opens the landing page. Any other data message opens the PIN
 * screen or the main screen, depending on the PIN preference. A notification-only message opens
 * the main screen. The first two branches return, so each message shows at most one notification;
 * onNewToken only logs the token.
 */
package com.seldera.service;

import android.app.PendingIntent;
import android.content.Intent;

import com.seldera.utils.NotificationUtils;
import com.seldera.utils.SharedPreferencesUtils;
import com.seldera.view.LandingPageActivity;
import com.seldera.view.MainActivity;
import com.seldera.view.PinCodeActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import timber.log.Timber;

public class CbxFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * The data-message PendingIntent, which is updated in place, has its own request code. Each
     * one-shot PendingIntent takes a request code from the time, so every notification keeps its
     * own.
     */
    private final int REQUEST_CODE_DATA = 2;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Timber.d("From: %s", remoteMessage.getFrom());

        // Important news messages open the landing page
        if (remoteMessage.getData().size() > 0) {
            Map<String, String> map = remoteMessage.getData();
            Timber.d("Message data payload: %s", map);

            String action = map.get("action");
            // Calling equalsIgnoreCase on the constant lets a missing action compare as false
            // without throwing. A matching action with no notification block falls through to the
            // generic data branch.
            if ("ImportantNews".equalsIgnoreCase(action) && remoteMessage.getNotification() != null) {
                RemoteMessage.Notification msgNotification = remoteMessage.getNotification();
                Timber.d("Message important notification payload, title: %s", msgNotification.getTitle());
                Intent intent = new Intent(this, LandingPageActivity.class);
                intent.putExtra("title", msgNotification.getTitle());
                intent.putExtra("message", msgNotification.getBody());
                // The send time and message id go to the landing page under the "google." keys,
                // next to the title, body and action.
                intent.putExtra("google.sent_time", remoteMessage.getSentTime());
                intent.putExtra("action", action);
                intent.putExtra("google.message_id", remoteMessage.getMessageId());

                // The request code is the current time in milliseconds cast to int. FLAG_IMMUTABLE
                // is needed because newer Android versions require every PendingIntent to state
                // whether it is mutable.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

                NotificationUtils.sendLatestNewsNotification(this, msgNotification.getTitle(), msgNotification.getBody(), pendingIntent);
                return;
            }
        }

        // Other data messages open the pin code screen if enabled, otherwise the main screen
        if (remoteMessage.getData().size() > 0) {
            Map<String, String> map = remoteMessage.getData();
            Timber.d("Message data payload: %s", map);

            // Title and body are read from the data map, not from the notification block; any
            // missing key becomes a null extra.
            String title = map.get("title");
            String msgBody = map.get("body");
            String action = map.get("action");
            String payload = map.get("payload");

            boolean isEnablePinCode = SharedPreferencesUtils.readEnablePinCode(this);
            Timber.d("is pin code enabled: %s", isEnablePinCode);

            Intent intent;
            if (isEnablePinCode) {
                intent = new Intent(this, PinCodeActivity.class);
            } else {
                intent = new Intent(this, MainActivity.class);
            }

            intent.putExtra("title", title);
            intent.putExtra("message", msgBody);
            intent.putExtra("action", action);
            intent.putExtra("payload", payload);

            // If the target activity is already on top, it gets the new intent instead of a second
            // instance being started.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // With a fixed request code and FLAG_UPDATE_CURRENT, a later data notification aimed
            // at the same activity replaces the extras of the earlier PendingIntent. An older
            // notification from this branch then opens with the latest title, message, action and
            // payload.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, REQUEST_CODE_DATA, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            NotificationUtils.sendNotification(this, title, msgBody, pendingIntent);

            return;
        }

        // Notification-only messages
        if (remoteMessage.getNotification() != null) {
            RemoteMessage.Notification msgNotification = remoteMessage.getNotification();
            Timber.d("Message notification payload, title: %s", msgNotification.getTitle());

            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP removes any activities above an existing MainActivity, so the tap returns
            // there instead of stacking another copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

            NotificationUtils.sendNotification(this, msgNotification.getTitle(), msgNotification.getBody(), pendingIntent);
        }
    }

    @Override
    public void onNewToken(String token) {
        // The refreshed token is only logged.
        Timber.d("Refreshed token: %s", token);
    }
}
