/*
 * Drives the app's push handling under Robolectric and checks what a user would tap. Messages
 * enter through the messaging service's onMessageReceived or through PushReceiver. The posted
 * helper then reads back the single notification, checks its channel, title and immutable
 * PendingIntent, and returns the activity intent that its tap would start. The other tests launch
 * MainActivity with a stored wallet, watch the bridge events listed by Js.emitted, and answer them
 * with Js.success. The Analytics shadow keeps the user id that the app passes to FirebaseAnalytics
 * in a static field.
 */
package com.seldera.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.seldera.Js;
import com.seldera.R;
import com.seldera.StartApp;
import com.seldera.receiver.PushReceiver;
import com.seldera.utils.ABTestingUtils;
import com.seldera.utils.SharedPreferencesUtils;
import com.seldera.view.LandingPageActivity;
import com.seldera.view.MainActivity;
import com.seldera.view.NotificationsActivity;
import com.seldera.view.PinCodeActivity;
import com.seldera.view.SettingFragment;
import com.seldera.view.WalletContainerFragment;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

/**
 * Registering the Analytics shadow here applies it to every test in the class, so setUserId calls
 * land in its static field.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PushJobsTest.Analytics.class)
public class PushJobsTest {

    /**
     * assertBrowser expects exactly this url as the data of the ACTION_VIEW intent that the app
     * builds from the payload.
     */
    private static final String URL_PAYLOAD = "{\"url\":\"https://news.example/item\"}";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshProcess() {
        // Runs before every test, so each one starts from StartApp's reset state and not from
        // whatever the previous test left behind.
        StartApp.resetProcessState();
    }

    @Test
    public void eachPushPostsItsNotificationOpeningItsScreen() {
        // One service instance takes all five messages in order, so state set between them, such
        // as the pin flag, still holds for the messages that follow.
        CbxFirebaseMessagingService service = Robolectric.buildService(CbxFirebaseMessagingService.class).create().get();
        // A notification message with the action ImportantNews must post on the latestNews
        // channel, and its tap must open LandingPageActivity with the title as an extra.
        service.onMessageReceived(message(true, "action", "ImportantNews"));
        Intent news = posted("latestNews", "Big news");
        assertEquals(LandingPageActivity.class.getName() + " Big news", news.getComponent().getClassName() + " " + news.getStringExtra("title"));

        // A data-only message posts its title on the default channel, and its tap carries the body
        // as message, along with action and payload, to MainActivity.
        service.onMessageReceived(message(false, "title", "Offer", "body", "Read it", "action", "openExternalBrowser", "payload", URL_PAYLOAD));
        Intent data = posted("default", "Offer");
        assertEquals(MainActivity.class.getName() + " Read it openExternalBrowser " + URL_PAYLOAD, data.getComponent().getClassName() + " "
                + data.getStringExtra("message") + " " + data.getStringExtra("action") + " " + data.getStringExtra("payload"));
        // Once the pin is enabled, the same message must route its tap through PinCodeActivity
        // instead of MainActivity.
        SharedPreferencesUtils.restoreEnablePinCode(app, true);
        service.onMessageReceived(message(false, "title", "Offer", "body", "Read it", "action", "openExternalBrowser", "payload", URL_PAYLOAD));
        assertEquals(PinCodeActivity.class.getName(), posted("default", "Offer").getComponent().getClassName());

        // A notification with no data pairs falls back to the default channel and MainActivity,
        // but it still takes its title from the notification block.
        service.onMessageReceived(message(true));
        assertEquals(MainActivity.class.getName(), posted("default", "Big news").getComponent().getClassName());

        // This is the broadcast path: PushReceiver posts from the intent's title and message
        // extras, and its tap opens LandingPageActivity.
        Intent push = new Intent().putExtra("title", "Legacy").putExtra("message", "Hello");
        new PushReceiver().onReceive(app, push);
        assertEquals(LandingPageActivity.class.getName(), posted("default", "Legacy").getComponent().getClassName());
    }

    @Test
    public void tappedNotificationsOpenTheListOrTheBrowser() {
        // The stored wallet makes launch reach MainActivity, and running stays alive so the tap
        // below can arrive as a new intent.
        StartApp.storeWallet(app);
        ActivityController<MainActivity> running = StartApp.launch();
        Bundle notification = new Bundle();
        notification.putString("id", "n1");
        // A fresh MainActivity given a notification bundle must pass it on, so the next activity
        // it starts is the notifications list.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("notification", notification)).setup().get();
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(NotificationsActivity.class.getName(), list.getComponent().getClassName());
        FragmentActivity page = Robolectric.buildActivity(NotificationsActivity.class, list).setup().get();
        // The list screen hosts a React root view, and its app properties name the first JS route
        // and carry the same notification bundle, here with the id n1.
        Bundle options = ((ReactRootView) page.getSupportFragmentManager().findFragmentById(R.id.content).requireView()
                .findViewById(R.id.fragment_react_root)).getAppProperties();
        assertEquals("Notifications n1", options.getString("initialRouteName") + " " + options.getBundle("notification").getString("id"));

        Intent tap = new Intent(app, MainActivity.class).putExtra("action", "openExternalBrowser").putExtra("payload", URL_PAYLOAD);
        // newIntent delivers the tap to the MainActivity that is already running, and that
        // activity must answer with a chooser for the payload url.
        running.newIntent(tap);
        assertBrowser(shadowOf(running.get()).getNextStartedActivity());
        // PinCodeActivity given the same tap intent must also open the browser chooser, so the
        // link still works when the pin screen comes first.
        assertBrowser(shadowOf(Robolectric.buildActivity(PinCodeActivity.class, tap).setup().get()).getNextStartedActivity());
    }

    @Test
    public void walletSubscribesToTopicsStoresVariantAndUserIdAndRemovalResetsTopics() throws Exception {
        StartApp.storeWallet(app);
        MainActivity main = StartApp.<MainActivity>launch().get();
        // Bridge events come from other threads, so this polls Js.emitted every 100 ms, for about
        // 5 seconds at most, until GET_USER_ID shows up.
        for (int i = 0; i < 50 && !Js.emitted().contains("GET_USER_ID"); i++) {
            Thread.sleep(100);
        }
        assertTrue(Js.emitted().contains("FCM_SUBSCRIBE_TO_ALL_TOPICS"));
        // The A/B request names test 001, and the answer below gives variant B, which
        // ABTestingUtils must then return under that test name.
        assertEquals("001", Js.lastMap("GET_AB_TESTING_VARIANT").getMap("data").getString("testName"));
        shadowOf(Looper.getMainLooper()).idle();
        WritableMap variant = Arguments.createMap();
        variant.putString("testName", "001");
        variant.putString("variant", "B");
        Js.success("GET_AB_TESTING_VARIANT", variant);
        Js.success("FCM_SUBSCRIBE_TO_ALL_TOPICS", null);
        // The user id from JS must reach FirebaseAnalytics.setUserId, and the Analytics shadow
        // records it.
        Js.success("GET_USER_ID", "user-7");
        assertEquals("B", new ABTestingUtils().getHashMapResult(app, "001").get("001"));
        assertEquals("user-7", Analytics.userId);

        // Account removal goes through the Settings tab: select the tab, let the looper commit the
        // fragment, tap remove, then confirm the dialog.
        WalletContainerFragment container = (WalletContainerFragment) main.getSupportFragmentManager().findFragmentById(R.id.content);
        ((BottomNavigationView) container.requireView().findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_setting);
        shadowOf(Looper.getMainLooper()).idle();
        SettingFragment settings = (SettingFragment) container.getChildFragmentManager().findFragmentById(R.id.fragment_content);
        settings.requireView().findViewById(R.id.tv_remove_account).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the removal must make the app emit RESET_FCM_TOPICS to JS.
        assertTrue(Js.emitted().contains("RESET_FCM_TOPICS"));
    }

    /**
     * Both MainActivity and PinCodeActivity must open the url as a chooser that wraps an
     * ACTION_VIEW intent for the payload.
     */
    private static void assertBrowser(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW + " https://news.example/item", view.getAction() + " " + view.getData());
    }

    /** FCM's message as the service gets it: data pairs, and with notification the title "Big news". */
    private static RemoteMessage message(boolean notification, String... data) {
        Bundle bundle = new Bundle();
        // The data arguments are read as key/value pairs in turn, so message(false, "title",
        // "Offer") puts title=Offer, and an odd count throws on the last key.
        for (int i = 0; i < data.length; i += 2) bundle.putString(data[i], data[i + 1]);
        if (notification) {
            // Setting gcm.n.e to 1 marks the bundle as a notification message for RemoteMessage,
            // and the gcm.n.title and gcm.n.body keys fill that notification.
            bundle.putString("gcm.n.e", "1");
            bundle.putString("gcm.n.title", "Big news");
            bundle.putString("gcm.n.body", "Read all of it");
        }
        return new RemoteMessage(bundle);
    }

    /** The one notification posted since the last check: on that channel with that title; returns the intent its tap starts. */
    private Intent posted(String channel, String title) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        // Each call expects exactly one notification, and cancelAll below clears the manager, so
        // the next call sees only the next push.
        assertEquals(1, all.size());
        Notification shown = all.get(0);
        manager.cancelAll();
        assertEquals(channel + " " + title, shown.getChannelId() + " " + shown.extras.getString(Notification.EXTRA_TITLE));
        PendingIntent tap = shown.contentIntent;
        // Android 12+ refuses a PendingIntent without a mutability flag once the target SDK (the manifest's 34) is 31 or more.
        assertTrue(app.getApplicationInfo().targetSdkVersion >= 31 && (shadowOf(tap).getFlags() & PendingIntent.FLAG_IMMUTABLE) != 0);
        // The tap must start an activity, so getSavedIntent returns that activity's intent for the
        // caller to check.
        assertTrue(shadowOf(tap).isActivityIntent());
        return shadowOf(tap).getSavedIntent();
    }

    /** Records the user id that the app gives analytics. */
    @Implements(FirebaseAnalytics.class)
    public static class Analytics {
        /**
         * The field is static so the test can read it without reaching the shadow instance that
         * received the call.
         */
        static String userId;

        @Implementation
        protected void setUserId(String id) {
            userId = id;
        }
    }
}
