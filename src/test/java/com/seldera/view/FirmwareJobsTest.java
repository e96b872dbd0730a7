/*
 * Runs the firmware-update paths under Robolectric: from the Settings tab of MainActivity, on the
 * update screen itself, and from a deep-link signing with old firmware. clickFirmwareRow launches
 * the app, opens Settings and taps the firmware row through the card connection and card check;
 * the replies to GET_CARD_INFO and IS_NEED_FIRMWARE_UPDATE then decide whether the latest-version
 * screen or the update screen starts. Every activity built is recorded in opened, so closeScreens
 * can tear all of them down after each test. The main and container fields are set only by
 * clickFirmwareRow and hold nothing before it runs.
 */
package com.seldera.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.seldera.Card;
import com.seldera.Js;
import com.seldera.R;
import com.seldera.StartApp;
import com.seldera.ble.BleManager;
import com.seldera.model.WalletModel;
import com.seldera.utils.DateUtils;
import com.seldera.utils.SharedPreferencesUtils;
import com.seldera.view.deeplink.DeepLinkActivity;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FirmwareJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Created fresh for every test in walletAndCard; acceptConnection on it is called wherever a
     * flow waits for the card.
     */
    private Card card;
    private MainActivity main;
    private WalletContainerFragment container;
    /**
     * Controllers in build order; index 0 is the first screen built, which is MainActivity
     * whenever clickFirmwareRow runs first.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void walletAndCard() {
        StartApp.resetProcessState();
        card = Card.bonded(true);
        StartApp.storeWallet(app);
    }

    /**
     * With today's check already stamped, the row tap asks for card info, then
     * IS_NEED_FIRMWARE_UPDATE with that card's SE version. No update needed starts
     * FirmwareLatestVersionActivity with the version; a needed one starts FirmwareUpdateActivity
     * with card id, SE version, OTA code and SETTING as previousPageName.
     */
    @Test
    public void firmwareRowShowsTheLatestVersionOrOpensTheUpdate() {
        clickFirmwareRow(true);
        // The last argument is the SE version, which the following request quotes as
        // cardSEVersion.
        Js.success("GET_CARD_INFO", Js.cardInfo(true, false, true, true, "5d41402abc", 10, 330));
        assertEquals("330", Js.lastMap("IS_NEED_FIRMWARE_UPDATE").getMap("data").getString("cardSEVersion"));
        Js.success("IS_NEED_FIRMWARE_UPDATE", update(false, null));
        Intent latest = shadowOf(main).getNextStartedActivity();
        assertEquals(FirmwareLatestVersionActivity.class.getName(), latest.getComponent().getClassName());
        assertEquals("330", latest.getStringExtra("seVersion"));

        // The second tap runs no card step before updateFromSettings answers card info and a
        // needed update.
        container.requireView().findViewById(R.id.ll_firmware_update).performClick();
        Intent update = updateFromSettings("01");
        assertEquals(FirmwareUpdateActivity.class.getName(), update.getComponent().getClassName());
        assertEquals("CWS123456 330 01 SETTING", update.getStringExtra("cardId") + " " + update.getStringExtra("cardSeVersion")
                + " " + update.getStringExtra("otaCode") + " " + update.getStringExtra("previousPageName"));
    }

    /**
     * After the update tap, the IS_NEED_FIRMWARE_UPDATE reply triggers FIRMWARE_UPDATE with the
     * same card id, version and OTA code. PROGRESS 40 shows as 40%. On success the new SE version
     * 331 is shown and stored, the next card-info reply asks for public keys for coin codes 00 and
     * 3C, and the complete button sets result code 8 and finishes.
     */
    @Test
    public void updateShowsProgressAndRestoresTheWalletThenReturnsToSettings() {
        FirmwareUpdateActivity screen = open(FirmwareUpdateActivity.class, firmwareRow("01"));
        screen.findViewById(R.id.bt_firm_update).performClick();
        Js.success("IS_NEED_FIRMWARE_UPDATE", update(true, "01"));
        ReadableMap asked = Js.lastMap("FIRMWARE_UPDATE").getMap("data");
        assertEquals("CWS123456 330 01", asked.getString("cardId") + " " + asked.getString("cardSEVersion") + " " + asked.getString("otaCode"));
        Js.success("PROGRESS", 40);
        assertEquals("40%", text(screen, R.id.tv_firmware_update_progress));
        // Back during the update must leave both the BLE link and the screen open.
        screen.onBackPressed();
        assertTrue(BleManager.getInstance().isConnected() && !screen.isFinishing());
        Js.success("FIRMWARE_UPDATE", updated());
        assertEquals("SE version 331", text(screen, R.id.tv_se_version));
        assertEquals(331, SharedPreferencesUtils.readSeVersionPref(app));

        Js.success("GET_CARD_INFO", Js.cardInfo(true, false, true, true, "5d41402abc", 10, 331));
        assertEquals("{\"data\":{\"coinCode\":[\"00\",\"3C\"]}}", Js.last("DERIVE_ACC_PUBKEYS").toString());
        Js.success("DERIVE_ACC_PUBKEYS", null);
        screen.findViewById(R.id.bt_firm_update_complete).performClick();
        assertEquals(8, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    /**
     * Without today's stamp, the card check itself asks IS_NEED_FIRMWARE_UPDATE; a needed update
     * badges the Settings tab and stores the flag and today's stamp, while the row tap moves on to
     * GET_CARD_INFO as the last emitted event.
     */
    @Test
    public void pendingUpdateLearnedInTheCardCheckBadgesTheSettingsTab() {
        clickFirmwareRow(false);
        Js.success("IS_NEED_FIRMWARE_UPDATE", update(true, "01"));
        BottomNavigationView tabs = container.requireView().findViewById(R.id.bottom_navigation);
        assertTrue(tabs.getBadge(R.id.navigation_setting).isVisible());
        assertTrue(SharedPreferencesUtils.readIsNeedFirmwareUpdatePref(app));
        assertEquals(DateUtils.getNow(), SharedPreferencesUtils.readFirmwareCheckStampPref(app));
        assertEquals("GET_CARD_INFO", Js.emitted().get(Js.emitted().size() - 1));
    }

    /**
     * A failed FIRMWARE_UPDATE with no code shows the retry message with code 1003 and keeps the
     * update controls visible for another try. A later cancel reply shows its message, whose
     * positive button finishes the screen, while SE version 330 and coin types 00 and 3C stay as
     * stored.
     */
    @Test
    public void failedOrCancelledUpdateShowsItsMessageAndKeepsTheWallet() {
        FirmwareUpdateActivity screen = open(FirmwareUpdateActivity.class, firmwareRow("01"));
        screen.findViewById(R.id.bt_firm_update).performClick();
        Js.success("IS_NEED_FIRMWARE_UPDATE", update(true, "01"));
        Js.answer("FIRMWARE_UPDATE", "failed", null);
        assertEquals(app.getString(R.string.pls_retry_with_error_code, "1003"), dialogMessage());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_do_update).getVisibility());
        screen.findViewById(R.id.bt_firm_update).performClick();
        Js.success("IS_NEED_FIRMWARE_UPDATE", update(true, "01"));
        Js.success("FIRMWARE_UPDATE_CANCEL", null);
        assertEquals(app.getString(R.string.firmware_update_cancel_str), dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(screen.isFinishing());
        assertEquals(330, SharedPreferencesUtils.readSeVersionPref(app));
        assertEquals("[00, 3C]", new WalletModel(app).getCoinTypes().toString());
    }

    /**
     * With this card info after a successful update, completing starts MainActivity and the stored
     * coin types are all removed.
     */
    @Test
    public void updatedCardWithoutWalletRemovesTheAccountAndGoesToTheCardSearch() {
        FirmwareUpdateActivity screen = open(FirmwareUpdateActivity.class, firmwareRow("01"));
        screen.findViewById(R.id.bt_firm_update).performClick();
        Js.success("IS_NEED_FIRMWARE_UPDATE", update(true, "01"));
        Js.success("FIRMWARE_UPDATE", updated());
        Js.success("GET_CARD_INFO", Js.cardInfo(true, false, false, true, "", 10, 331));
        screen.findViewById(R.id.bt_firm_update_complete).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("[]", new WalletModel(app).getCoinTypes().toString());
    }

    /**
     * A stored SE version of 80 turns confirm on a deep-link signMessage into an update prompt
     * whose positive button starts FirmwareUpdateActivityForDeepLink with version 80, OTA code 0
     * and DEEP_LINK. That screen connects the card, checks IS_APPLET_EXIST and card info, asks
     * IS_NEED_FIRMWARE_UPDATE with version 80, and after the update, card info and key derivation,
     * completing sets result code 8.
     */
    @Test
    public void oldFirmwareOnADeepLinkSigningRunsTheUpdateAndFinishes() {
        SharedPreferencesUtils.restoreSeVersionPref(app, 80);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("seldera://dapp?action=signMessage&data=hi&from=0x52908400098527886e0f7030069857d2e4169ee7"));
        Activity deepLink = open(DeepLinkActivity.class, link);
        idle();
        deepLink.findViewById(R.id.bt_confirm).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent intent = shadowOf(deepLink).getNextStartedActivity();
        assertEquals(FirmwareUpdateActivityForDeepLink.class.getName(), intent.getComponent().getClassName());
        assertEquals("80 0 DEEP_LINK", intent.getStringExtra("cardSeVersion") + " " + intent.getStringExtra("otaCode") + " " + intent.getStringExtra("previousPageName"));

        // Index 0 is the deep-link activity here, and it is stopped as it would be when the update
        // screen opens over it.
        opened.get(0).pause().stop();
        Activity screen = open(FirmwareUpdateActivityForDeepLink.class, intent);
        screen.findViewById(R.id.bt_firm_update).performClick();
        card.acceptConnection();
        Js.success("IS_APPLET_EXIST", true);
        Js.success("GET_CARD_INFO", Js.cardInfo(true, false, true, true, "5d41402abc", 10, 80));
        assertEquals("80", Js.lastMap("IS_NEED_FIRMWARE_UPDATE").getMap("data").getString("cardSEVersion"));
        Js.success("IS_NEED_FIRMWARE_UPDATE", update(true, "01"));
        assertEquals("01", Js.lastMap("FIRMWARE_UPDATE").getMap("data").getString("otaCode"));
        Js.success("FIRMWARE_UPDATE", updated());
        Js.success("GET_CARD_INFO", Js.cardInfo(true, false, true, true, "5d41402abc", 10, 331));
        Js.success("DERIVE_ACC_PUBKEYS", null);
        screen.findViewById(R.id.bt_firm_update_complete).performClick();
        assertEquals(8, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    /**
     * Recording the controller is what lets closeScreens destroy this screen after the test.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Closes this test's screens, so their presenters stop listening to the next test's card and JS. */
    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) {
            try {
                // If pausing or stopping throws, as for a screen the test already stopped, the
                // controller is still destroyed.
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyClosed) {
                controller.destroy();
            }
        }
    }

    /**
     * Expects the card check to have run already: it answers card info with version 330 and a
     * needed update with the given OTA code, then returns the activity MainActivity started, or
     * null if none was started.
     */
    private Intent updateFromSettings(String otaCode) {
        Js.success("GET_CARD_INFO", Js.cardInfo(true, false, true, true, "5d41402abc", 10, 330));
        Js.success("IS_NEED_FIRMWARE_UPDATE", update(true, otaCode));
        return shadowOf(main).getNextStartedActivity();
    }

    private static String dialogMessage() {
        // No cast here, so the message is read from whatever kind of dialog came last.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The update screen's intent from Settings; the app behind it stops, as on a phone. */
    private Intent firmwareRow(String otaCode) {
        clickFirmwareRow(true);
        Intent update = updateFromSettings(otaCode);
        // Index 0 is MainActivity, because clickFirmwareRow adds it first.
        opened.get(0).pause().stop();
        return update;
    }

    /** Settings' firmware row, through the card check; the day's firmware check is done already when asked. */
    private void clickFirmwareRow(boolean checkedToday) {
        ActivityController<MainActivity> launched = StartApp.launch();
        opened.add(launched);
        main = launched.get();
        container = (WalletContainerFragment) main.getSupportFragmentManager().findFragmentById(R.id.content);
        ((BottomNavigationView) container.requireView().findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_setting);
        idle();
        // Stamping today before the tap keeps IS_NEED_FIRMWARE_UPDATE out of the card check;
        // unstamped, the check itself asks about updates.
        if (checkedToday) SharedPreferencesUtils.restoreFirmwareCheckStampPref(app, DateUtils.getNow());
        container.requireView().findViewById(R.id.ll_firmware_update).performClick();
        card.acceptConnection();
        Js.passCardCheck();
    }

    /** FIRMWARE_UPDATE's success answer: the card's new versions. */
    private static WritableMap updated() {
        WritableMap done = Arguments.createMap();
        // 331 is one above the 330 stored at the start, so tests can tell that the new version was
        // saved.
        done.putInt("SEVersion", 331);
        done.putString("MCUVersion", "MCU0102");
        return done;
    }

    /**
     * IS_NEED_FIRMWARE_UPDATE's answer; otaCode is null where no update is needed.
     */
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
