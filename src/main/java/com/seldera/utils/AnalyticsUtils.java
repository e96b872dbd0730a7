/*
 * Sends events and screen names to the app's FirebaseAnalytics instance, which each method fetches
 * through MainApplication and skips when it is null. Page and card-update events carry three
 * shared keys: the stored phone name, the connected card name and the current Wi-Fi IP address.
 * The Bundle overload of logPageEvent instead sends the caller's bundle unchanged.
 */
package com.seldera.utils;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.seldera.AppInjections;
import com.seldera.MainApplication;
import com.seldera.bean.CardInfo;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

public class AnalyticsUtils {
    public static final String TAG = "AnalyticsUtils";


    private static String getPhoneName(Context ctx){
        return SharedPreferencesUtils.readPhoneDevicePref(ctx);
    }

    /**
     * Returns an empty string rather than null when no connected card is stored, so every bundle
     * still gets a cardName value.
     */
    private static String getCardName(Context ctx){
        CardInfo context = SharedPreferencesUtils.readConnectDevicePref(ctx);
        return  (context != null) ? context.getName() : "";
    }

    /**
     * Any failure, such as a missing Wi-Fi service or connection info, is sent to the error
     * reporter from AppInjections, and the method returns an empty string.
     */
    private static String getDeviceIP(Context context) {
        String ipStr = "";
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            int ip = wm.getConnectionInfo().getIpAddress();

            ipStr = String.format(Locale.US, "%d.%d.%d.%d", (ip & 0xff), (ip >> 8 & 0xff), (ip >> 16 & 0xff), (ip >> 24 & 0xff));

        } catch (Exception ex) {
            AppInjections.getSentryProxy().captureMessage("firebase get ip:" + ex.getLocalizedMessage());
        }
        return ipStr;
    }

    public static void setUserId(Context context, String uid) {
        // The application context must be a MainApplication or this cast throws
        // ClassCastException; the same holds for logEvent and logPage.
        FirebaseAnalytics analytics = ((MainApplication) context.getApplicationContext()).getFirebaseAnalytics();
        if(analytics != null) {
            analytics.setUserId(uid);
        }
    }

    private static void logEvent(Context context, String key, Bundle bundle) {
        FirebaseAnalytics analytics = ((MainApplication) context.getApplicationContext()).getFirebaseAnalytics();
        if (analytics != null) {
            analytics.logEvent(key, bundle);
        }
    }

    public static void logPageEvent(Context context, String page) {
        // Passes an empty value, so no action key is added, but the phone, card and IP keys still
        // are.
        logPageEvent(context, page, "");
    }

    /**
     * Unlike the String overload, no phone, card or IP keys are added to the caller's bundle.
     */
    public static void logPageEvent(Context context, String page, Bundle bundle){
        logEvent(context, page, bundle);
    }

    public static void logPage(Activity activity, String screen){
        FirebaseAnalytics analytics = ((MainApplication) activity.getApplicationContext()).getFirebaseAnalytics();
        if (analytics != null) {
            analytics.setCurrentScreen(activity, screen, null);
        }
    }

    public static void logPageEvent(Context context, String page, String value) {
        Bundle bundle = new Bundle();
        bundle.putString("phoneName", getPhoneName(context));
        bundle.putString("cardName", getCardName(context));
        bundle.putString("ipAddress", getDeviceIP(context));
        // Null and empty values both leave out the action key.
        if(!TextUtils.isEmpty(value)) {
            bundle.putString("action", value);
        }
        logEvent(context, page, bundle);
    }


    public static void logCardUpdateEvent(Context context, String seVer, String mcuVer) {
        Bundle bundle = new Bundle();
        bundle.putString("phoneName", getPhoneName(context));
        // Joins card name, SE version and MCU version with underscores in one value, e.g. name
        // Card, versions 3 and 1.2 give Card_3_1.2.
        bundle.putString("cardName", getCardName(context)+"_"+ seVer + "_" + mcuVer);
        bundle.putString("ipAddress", getDeviceIP(context));
        logEvent(context, "card_update", bundle);
    }

}
