/*
 * Robolectric tests that drive the settings page of a freshly launched app through its
 * account-level rows. Each test checks what a row leaves behind: stored preferences, database
 * tables, events sent to JS, dialogs, toasts and the next activity started. The helpers and their
 * state come from one SettingsJobsTest instance. freshProcess must run before each test, and
 * settings() must run before any tap, because it sets the card, activity and page those helpers
 * read. Each JS reply is fed in right after the step that emits its request, in the order the flow
 * asks for them.
 */
package com.seldera.view;

import static com.seldera.rn.JsDataServicesTest.map;
import static com.seldera.view.SettingsJobsTest.idle;
import static com.seldera.view.SettingsJobsTest.lastEmitted;
import static com.seldera.view.SettingsJobsTest.resolved;
import static com.seldera.view.SettingsJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.seldera.Card;
import com.seldera.Js;
import com.seldera.MainApplication;
import com.seldera.R;
import com.seldera.StartApp;
import com.seldera.attribute.CommonAttribute;
import com.seldera.attribute.RNAttribute;
import com.seldera.ble.BleManager;
import com.seldera.entity.DaoSession;
import com.seldera.rn.BleModule;
import com.seldera.rn.CoinModule;
import com.seldera.utils.SharedPreferencesUtils;
import com.seldera.view.settings.NotificationActivity;
import com.facebook.react.ReactRootView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings jobs 44 to 49: fiat, reset card, remove account, environment, notifications and about. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAccountJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SettingsJobsTest on = new SettingsJobsTest();

    @Before
    public void freshProcess() throws ReflectiveOperationException {
        on.freshProcess();
    }

    @Test
    public void pickedFiatIsStoredShownInTheTotalAndAnsweredToJs() {
        on.settings();
        // The rates are answered before the row is tapped so the picker has entries; the map lists
        // USD, TWD, EUR, while the picker shows EUR, TWD, USD.
        Js.success("GET_CURRENCIES_RATE", map("USD", map("USD", "1", "TWD", "30", "EUR", "0.9")));
        on.tap(R.id.ll_exchange_currency);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView rates = picker.getListView();
        assertEquals("EUR TWD USD", rates.getItemAtPosition(0) + " " + rates.getItemAtPosition(1) + " " + rates.getItemAtPosition(2));
        // Position 1 of the shown order is TWD, so this click should close the picker and make TWD
        // the fiat everywhere checked below.
        shadowOf(rates).performItemClick(1);
        idle();
        assertFalse(picker.isShowing());
        String symbol = CommonAttribute.getFiatSymbol("TWD");
        assertEquals(symbol, ((TextView) on.page.requireView().findViewById(R.id.tv_exchange_currency)).getText().toString());
        CoinModule coins = on.main.getReactContext().getNativeModule(CoinModule.class);
        assertEquals("TWD", resolved(coins::getLocalFiatName));
        assertEquals(symbol, resolved(coins::getLocalFiatSymbol));
        on.tab(R.id.navigation_wallet);
        // The wallet tab's total reads the same symbol followed by a space and a zero amount.
        assertEquals(symbol + " 0", text(on.main, R.id.tv_total_currency_exchange_rate));
    }

    @Test
    public void resetCardRemovesTheAccountAndRestartsOnTheCardSearch() {
        on.settings();
        on.tap(R.id.tv_reset_card);
        // RESET_PAIR is emitted only after the row's card check passes; answering it leads
        // straight to RESET_FCM_TOPICS.
        on.cardCheck();
        assertEquals("RESET_PAIR", lastEmitted());
        Js.success("RESET_PAIR", null);
        assertEquals("RESET_FCM_TOPICS", lastEmitted());
        assertEquals("", SharedPreferencesUtils.readAccountDigestPref(app));
        assertFalse(BleManager.getInstance().isConnected());
        Intent restart = shadowOf(on.main).getNextStartedActivity();
        // The restart clears the task, and a MainActivity built from that same intent lands on the
        // device search because the account digest is now empty.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        MainActivity again = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        idle();
        assertTrue(again.getSupportFragmentManager().findFragmentById(R.id.content) instanceof SearchDeviceFragment);
    }

    @Test
    public void cancellingTheResetWhileTheCardWaitsSendsCancelApdu() {
        on.settings();
        on.tap(R.id.tv_reset_card);
        on.cardCheck();
        // A queued status byte plus a BLE_CMD reply with empty packets leave the reset waiting on
        // the card when the negative button is pressed.
        on.card.status.add(new byte[]{0x01});
        on.main.getReactContext().getNativeModule(BleModule.class).receiveData(map("event", "BLE_CMD", "status", "success",
                "data", map("command", "8054000000", "packets", "")), null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // The cancel is not sent at once; it appears only after 100 ms of main-looper time have
        // passed and the card thread has been drained.
        assertFalse(Js.emitted().contains("CANCEL_APDU"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Card.idleCardThread();
        idle();
        assertEquals("CANCEL_APDU", lastEmitted());
        Js.success("CANCEL_APDU", null);
        assertEquals(app.getString(R.string.snackbar_reset_cancel_successful_str), on.snackbar());
        assertFalse(BleManager.getInstance().isConnected());
        // The stored account digest survives because the reset was cancelled rather than finished.
        assertEquals("5d41402abc", SharedPreferencesUtils.readAccountDigestPref(app));
    }

    @Test
    public void removeAccountClearsEveryTableAndTheCardThenStartsOnTheSearch() {
        on.settings();
        on.tap(R.id.tv_remove_account);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("RESET_FCM_TOPICS", lastEmitted());
        DaoSession db = ((MainApplication) app).getDaoSession();
        // The sum of these six table counts is zero only if every one of them is empty.
        assertEquals(0, db.getWalletDao().count() + db.getHDWalletDao().count() + db.getAccountDao().count()
                + db.getChainDao().count() + db.getAddressDao().count() + db.getCoinDao().count());
        assertEquals("", SharedPreferencesUtils.readConnectDevicePref(app).getAddress());
        assertEquals("", SharedPreferencesUtils.readAccountDigestPref(app));

        // A plain new launch, not a restart intent, must also land on the device search.
        MainActivity next = StartApp.<MainActivity>launch().get();
        assertTrue(next.getSupportFragmentManager().findFragmentById(R.id.content) instanceof SearchDeviceFragment);
    }

    @Test
    public void sevenVersionTapsSwitchTheEnvironmentThatTheNextLaunchApplies() {
        on.settings();
        // Seven taps with no clock advance between them count as quick, so they start the
        // environment screen.
        for (int i = 0; i < 7; i++) {
            on.tap(R.id.ll_app_version);
        }
        Activity environment = on.open(SwitchDevEnvironmentActivity.class);
        environment.findViewById(R.id.switch_dev_environment).performClick();
        assertEquals(RNAttribute.DEVELOP_ENVIRONMENT, Js.lastMap("TOGGLE_ETHEREUM_CHAIN").getMap("data").getString("environment"));
        Js.success("TOGGLE_ETHEREUM_CHAIN", RNAttribute.DEVELOP_ENVIRONMENT);
        assertTrue(SharedPreferencesUtils.readDevEnvironmentPref(app));

        // Clearing the recorded JS traffic lets the check after the launch see only what that
        // launch emitted, which is the stored develop environment together with its toast.
        Js.reset();
        StartApp.launch();
        assertEquals(RNAttribute.DEVELOP_ENVIRONMENT, Js.lastMap("TOGGLE_ETHEREUM_CHAIN").getMap("data").getString("environment"));
        assertEquals(app.getString(R.string.develop_environment), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void slowVersionTapsOpenNothingAndAFailedSwitchIsUndone() {
        on.settings();
        for (int i = 0; i < 7; i++) {
            on.tap(R.id.ll_app_version);
            // Advancing 700 ms after each tap makes the taps too slow to count, so no activity is
            // started.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        }
        assertNull(shadowOf(on.main).getNextStartedActivity());

        // The environment screen is built directly because the slow taps never started it.
        Activity environment = Robolectric.buildActivity(SwitchDevEnvironmentActivity.class).setup().get();
        environment.findViewById(R.id.switch_dev_environment).performClick();
        // The failure answer raises a dialog; once it is confirmed, the switch must be unchecked
        // again and the preference must stay false.
        Js.answer("TOGGLE_ETHEREUM_CHAIN", "failure", null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(((android.widget.CompoundButton) environment.findViewById(R.id.switch_dev_environment)).isChecked());
        assertFalse(SharedPreferencesUtils.readDevEnvironmentPref(app));
    }

    @Test
    public void notificationRowOpensItsJsPage() {
        on.settings();
        on.tap(R.id.tv_notification);
        // The notification page is a React root whose JS module name and initialRouteName property
        // select the screen.
        ReactRootView root = on.open(NotificationActivity.class).findViewById(R.id.fragment_react_root);
        assertEquals("SeldeRa", root.getJSModuleName());
        assertEquals("NotificationSetting", root.getAppProperties().getString("initialRouteName"));
    }

    @Test
    public void aboutRowsShowVersionCardAndFeedbackLink() {
        // The SE and MCU versions are stored before settings() so the page reads them when it
        // builds.
        SharedPreferencesUtils.restoreSeVersionPref(app, 330);
        SharedPreferencesUtils.restoreMcuVersionPref(app, "MCU0101");
        on.settings();
        assertEquals("2.33.1", ((TextView) on.page.requireView().findViewById(R.id.tv_app_version)).getText().toString());
        assertEquals("CWS123456", ((TextView) on.page.requireView().findViewById(R.id.tv_card_serial_no)).getText().toString());
        // A long press on the version row toasts the build type, version and build number; a long
        // press on the serial row toasts the stored SE and MCU versions.
        on.page.requireView().findViewById(R.id.ll_app_version).performLongClick();
        assertEquals("release, version: 2.33.1, build: 1102657", ShadowToast.getTextOfLatestToast());
        on.page.requireView().findViewById(R.id.ll_card_serial_no).performLongClick();
        assertEquals("SE: 330, MCU: MCU0101", ShadowToast.getTextOfLatestToast());
        on.tap(R.id.tv_feedback);
        Intent feedback = shadowOf(on.main).getNextStartedActivity();
        // Feedback opens a VIEW intent to a web page instead of an in-app screen.
        assertEquals(Intent.ACTION_VIEW, feedback.getAction());
        assertEquals("https://www.wallet-vendor.example/contact/", feedback.getDataString());
    }
}
