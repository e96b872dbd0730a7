package com.seldera.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.seldera.Card;
import com.seldera.Js;
import com.seldera.R;
import com.seldera.StartApp;
import com.seldera.utils.DateUtils;
import com.seldera.utils.SharedPreferencesUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirmwareJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Card card;
    private MainActivity main;
    private WalletContainerFragment container;

    @Before
    public void walletAndCard() {
        StartApp.resetProcessState();
        card = Card.bonded(true);
        StartApp.storeWallet(app);
    }

    @Test
    public void firmwareRowShowsTheLatestVersionOrOpensTheUpdate() {
        clickFirmwareRow();
        Js.success("GET_CARD_INFO", Js.cardInfo(true, false, true, true, "5d41402abc", 10, 330));
        assertEquals("330", Js.lastMap("IS_NEED_FIRMWARE_UPDATE").getMap("data").getString("cardSEVersion"));
        Js.success("IS_NEED_FIRMWARE_UPDATE", update(false, null));
        Intent latest = shadowOf(main).getNextStartedActivity();
        assertEquals(FirmwareLatestVersionActivity.class.getName(), latest.getComponent().getClassName());
        assertEquals("330", latest.getStringExtra("seVersion"));

        container.requireView().findViewById(R.id.ll_firmware_update).performClick();
        Intent update = updateFromSettings("01");
        assertEquals(FirmwareUpdateActivity.class.getName(), update.getComponent().getClassName());
        assertEquals("CWS123456 330 01 SETTING", update.getStringExtra("cardId") + " " + update.getStringExtra("cardSeVersion")
                + " " + update.getStringExtra("otaCode") + " " + update.getStringExtra("previousPageName"));
    }

    @Test
    public void updateShowsProgressAndRestoresTheWalletThenReturnsToSettings() {
        FirmwareUpdateActivity screen = Robolectric.buildActivity(FirmwareUpdateActivity.class, firmwareRow("01")).setup().get();
        screen.findViewById(R.id.bt_firm_update).performClick();
        Js.success("IS_NEED_FIRMWARE_UPDATE", update(true, "01"));
        ReadableMap asked = Js.lastMap("FIRMWARE_UPDATE").getMap("data");
        assertEquals("CWS123456 330 01", asked.getString("cardId") + " " + asked.getString("cardSEVersion") + " " + asked.getString("otaCode"));
        Js.success("PROGRESS", 40);
        assertEquals("40%", text(screen, R.id.tv_firmware_update_progress));
        WritableMap done = Arguments.createMap();
        done.putInt("SEVersion", 331);
        done.putString("MCUVersion", "MCU0102");
        Js.success("FIRMWARE_UPDATE", done);
        assertEquals("SE version 331", text(screen, R.id.tv_se_version));
        assertEquals(331, SharedPreferencesUtils.readSeVersionPref(app));

        Js.success("GET_CARD_INFO", Js.cardInfo(true, false, true, true, "5d41402abc", 10, 331));
        assertEquals("{\"data\":{\"coinCode\":[\"00\",\"3C\"]}}", Js.last("DERIVE_ACC_PUBKEYS").toString());
        Js.success("DERIVE_ACC_PUBKEYS", null);
        screen.findViewById(R.id.bt_firm_update_complete).performClick();
        assertEquals(8, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    private Intent updateFromSettings(String otaCode) {
        Js.success("GET_CARD_INFO", Js.cardInfo(true, false, true, true, "5d41402abc", 10, 330));
        Js.success("IS_NEED_FIRMWARE_UPDATE", update(true, otaCode));
        return shadowOf(main).getNextStartedActivity();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private Intent firmwareRow(String otaCode) {
        clickFirmwareRow();
        return updateFromSettings(otaCode);
    }

    private void clickFirmwareRow() {
        main = StartApp.<MainActivity>launch().get();
        container = (WalletContainerFragment) main.getSupportFragmentManager().findFragmentById(R.id.content);
        ((BottomNavigationView) container.requireView().findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_setting);
        idle();
        SharedPreferencesUtils.restoreFirmwareCheckStampPref(app, DateUtils.getNow());
        container.requireView().findViewById(R.id.ll_firmware_update).performClick();
        card.acceptConnection();
        Js.passCardCheck();
    }

    private static WritableMap update(boolean need, String otaCode) {
        WritableMap data = Arguments.createMap();
        data.putBoolean("isNeedUpdate", need);
        data.putString("OTACode", otaCode);
        return data;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
