package com.seldera;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.seldera.rn.ReceiveModule;
import com.seldera.utils.SharedPreferencesUtils;
import com.facebook.react.JsEvents;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: plays the JS side. Reads what native code emitted (JsEvents) and answers as the JS bundle would,
 * through ReceiveModule.receiveRN({event, status, data}) on the app's React context.
 */
public final class Js {

    private static final List<JsEvents.Event> LOG = new ArrayList<>();

    private Js() {
    }

    /** Forgets every event emitted so far. */
    public static void reset() {
        JsEvents.clear();
        LOG.clear();
    }

    /** Names of all events emitted since the last reset, oldest first. */
    public static List<String> emitted() {
        LOG.addAll(JsEvents.takeAll());
        List<String> names = new ArrayList<>();
        for (JsEvents.Event event : LOG) {
            names.add(event.name);
        }
        return names;
    }

    /** The payload of the latest emitted event of that name; fails when it was not emitted. */
    public static Object last(String name) {
        emitted();
        for (int i = LOG.size() - 1; i >= 0; i--) {
            if (LOG.get(i).name.equals(name)) {
                return LOG.get(i).data;
            }
        }
        throw new AssertionError(name + " was not emitted; emitted: " + emitted());
    }

    /** The payload of the latest emitted event of that name, as a map. */
    public static ReadableMap lastMap(String name) {
        return (ReadableMap) last(name);
    }

    /** Answers an event as JS does: receiveRN with event, status and data (a map, array, string, boolean, number or null). */
    public static void answer(String event, String status, Object data) {
        WritableMap result = Arguments.createMap();
        result.putString("event", event);
        result.putString("status", status);
        if (data instanceof ReadableMap) {
            result.putMap("data", (ReadableMap) data);
        } else if (data instanceof ReadableArray) {
            result.putArray("data", (ReadableArray) data);
        } else if (data instanceof Boolean) {
            result.putBoolean("data", (Boolean) data);
        } else if (data instanceof Integer) {
            result.putInt("data", (Integer) data);
        } else if (data instanceof Number) {
            result.putDouble("data", ((Number) data).doubleValue());
        } else if (data != null) {
            result.putString("data", data.toString());
        }
        receiveModule().receiveRN(result);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void success(String event, Object data) {
        answer(event, "success", data);
    }

    /** The card's info as GET_CARD_INFO gives it. */
    public static WritableMap cardInfo(boolean paired, boolean frozen, boolean hasWallet, boolean recognized,
                                       String accountDigest, int pairRemainTimes, int seVersion) {
        WritableMap info = Arguments.createMap();
        info.putBoolean("pairStatus", paired);
        info.putBoolean("freezeStatus", frozen);
        info.putBoolean("walletStatus", hasWallet);
        info.putBoolean("isCardRecognized", recognized);
        info.putBoolean("showFullAddress", false);
        info.putString("accountDigest", accountDigest);
        info.putInt("pairRemainTimes", pairRemainTimes);
        info.putInt("SEVersion", seVersion);
        info.putString("MCUVersion", "MCU0101");
        return info;
    }

    /** Plays the card check's two answers for the stored card: the applet exists and the card holds the stored wallet. */
    public static void passCardCheck() {
        success("IS_APPLET_EXIST", true);
        success("GET_CARD_INFO", cardInfo(true, false, true, true,
                SharedPreferencesUtils.readAccountDigestPref(RuntimeEnvironment.getApplication()), 10, 330));
    }

    public static ReceiveModule receiveModule() {
        return ((MainApplication) RuntimeEnvironment.getApplication()).getReactContext().getNativeModule(ReceiveModule.class);
    }
}
