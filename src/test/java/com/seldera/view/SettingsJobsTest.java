/*
 * Robolectric tests for the settings rows that cover the PIN, transaction authentication, the
 * pairing password, paired devices and the card switches. The helpers shared with
 * SettingsAccountJobsTest live here too. settings() stores a wallet, bonds a fake card, launches
 * MainActivity and opens the settings tab, filling the fields that tap, open, snackbar and digest
 * read. Every UI action is followed by idle() so posted main-looper work finishes before the
 * assertions. Rows that reach the card first need cardCheck, which plays the connection and the JS
 * answers in order before the row's own request. The static helpers need no instance.
 */
package com.seldera.view;

import static com.seldera.rn.JsDataServicesTest.array;
import static com.seldera.rn.JsDataServicesTest.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.seldera.BuildConfig;
import com.seldera.Card;
import com.seldera.Js;
import com.seldera.MainApplication;
import com.seldera.R;
import com.seldera.StartApp;
import com.seldera.entity.PairedDevice;
import com.seldera.rn.CoinModule;
import com.seldera.rn.DatabaseModule;
import com.seldera.utils.SharedPreferencesUtils;
import com.facebook.react.bridge.Promise;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.time.Duration;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

/** Settings jobs 37 to 43: PIN, authentication, pairing password, paired devices and the card switches. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * These four fields stay null until settings() runs, so any helper that reads them must be
     * called after it.
     */
    Card card;
    MainActivity main;
    WalletContainerFragment container;
    SettingFragment page;

    @Before
    public void freshProcess() {
        // Resets process-wide state so no test sees another's wallet or card, and turns Bluetooth
        // on so the fake card can connect.
        StartApp.resetProcessState();
        shadowOf(StartApp.bluetooth()).setEnabled(true);
    }

    @Test
    public void samePinTwiceEnablesIt() {
        settings();
        tap(R.id.tv_pin_code);
        Activity enable = open(EnablePinCodeActivity.class);
        Intent pin = switchPinOn(enable);
        Activity pinScreen = Robolectric.buildActivity(PinCodeActivity.class, pin).setup().get();
        // The same six digits typed twice confirm the PIN, so the screen finishes with RESULT_OK
        // and that result is handed back to the enable screen.
        type(pinScreen, "246810");
        type(pinScreen, "246810");
        assertEquals(Activity.RESULT_OK, shadowOf(pinScreen).getResultCode());
        shadowOf(enable).receiveResult(pin, Activity.RESULT_OK, shadowOf(pinScreen).getResultIntent());
        assertTrue(SharedPreferencesUtils.readEnablePinCode(app));
        assertEquals("246810", SharedPreferencesUtils.readPinCode(app));
    }

    @Test
    public void differentPinEntriesStartOverAndSwitchingOffDisables() {
        settings();
        tap(R.id.tv_pin_code);
        Activity enable = open(EnablePinCodeActivity.class);
        Intent pin = switchPinOn(enable);
        Activity pinScreen = Robolectric.buildActivity(PinCodeActivity.class, pin).setup().get();
        type(pinScreen, "123456");
        type(pinScreen, "654321");
        // 123456 and then 654321 mismatch, so the tip appears and entry starts over: the third
        // entry counts as a first entry, and only the fourth, matching it, finishes the screen.
        assertEquals(app.getString(R.string.pin_code_not_match), text(pinScreen, R.id.tv_pincode_tip));
        type(pinScreen, "654321");
        assertFalse(pinScreen.isFinishing());
        type(pinScreen, "654321");
        assertTrue(pinScreen.isFinishing());
        // A null result intent still leaves the PIN stored, so the value is read from preferences
        // and not from the result.
        shadowOf(enable).receiveResult(pin, Activity.RESULT_OK, null);
        assertEquals("654321", SharedPreferencesUtils.readPinCode(app));
        assertTrue(SharedPreferencesUtils.readEnablePinCode(app));

        // Switching off clears the flag and resets the stored PIN to an empty string.
        enable.findViewById(R.id.switch_pin_cde).performClick();
        assertFalse(SharedPreferencesUtils.readEnablePinCode(app));
        assertEquals("", SharedPreferencesUtils.readPinCode(app));
    }

    @Test
    public void screenLockGuardsTheToggleThatPairingPasswordAndJsThenHonour() {
        secureLockScreen(true);
        // With biometrics reported unavailable and a secure keyguard, the row asks for the device
        // credential, whose intent action contains CONFIRM_DEVICE_CREDENTIAL.
        Shadow.<ShadowBiometricManager>extract(app.getSystemService(BiometricManager.class)).setCanAuthenticate(false);
        settings();
        tap(R.id.tv_tx_authentication);
        Intent confirm = shadowOf(main).getNextStartedActivity();
        assertTrue(confirm.getAction(), confirm.getAction().contains("CONFIRM_DEVICE_CREDENTIAL"));
        shadowOf(main).receiveResult(confirm, Activity.RESULT_OK, null);
        idle();
        open(EnableFingerprintActivity.class).findViewById(R.id.switch_finger_print).performClick();
        assertTrue(SharedPreferencesUtils.readFingerPrintPref(app));
        // Both native modules read the same stored preference, and each resolves true through its
        // promise.
        assertEquals(true, resolved(p -> main.getReactContext().getNativeModule(DatabaseModule.class).isNeedAuthentication(p)));
        assertEquals(true, resolved(p -> main.getReactContext().getNativeModule(CoinModule.class).isSupportAuthenticate(p)));

        // Once the preference is on, the pairing password row also asks for the credential first
        // and opens no GATT connection to the card.
        tap(R.id.tv_show_pairing_password);
        assertEquals(confirm.getAction(), shadowOf(main).getNextStartedActivity().getAction());
        assertTrue(shadowOf(card.device).getBluetoothGatts().isEmpty());
    }

    @Test
    public void withoutSecureLockScreenTheRowIsHiddenAndALaterTapShowsTheNotice() {
        settings();
        // After the process reset the keyguard is not secure, so the authentication row is hidden.
        assertFalse(page.requireView().findViewById(R.id.tv_tx_authentication).isShown());

        // The lock screen is secure while the page builds, so the row shows, then insecure at tap
        // time, so the tap shows the notice and starts nothing.
        secureLockScreen(true);
        settings();
        secureLockScreen(false);
        tap(R.id.tv_tx_authentication);
        assertEquals(app.getString(R.string.enable_screen_lock), snackbar());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void pairingPasswordRowShowsThePasswordJsReads() {
        settings();
        tap(R.id.tv_show_pairing_password);
        cardCheck();
        Js.success("GET_PAIR_PWD", "778899");
        Activity shown = open(PairingPasswordActivity.class);
        assertEquals("778899", text(shown, R.id.tv_pairing_password));
    }

    @Test
    public void pairingPasswordAsksForAnEnrolledFingerprintAndStopsOnFailure() {
        secureLockScreen(true);
        SharedPreferencesUtils.restoreFingerPrintPref(app, true);
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        settings();
        tap(R.id.tv_show_pairing_password);
        // A failed fingerprint stops the row before any card link; the second tap succeeds and
        // goes on to the card check and GET_PAIR_PWD.
        fingerprints.authenticationFails();
        idle();
        assertEquals(app.getString(R.string.fingerprint_auth_fail), snackbar());
        assertTrue(shadowOf(card.device).getBluetoothGatts().isEmpty());

        tap(R.id.tv_show_pairing_password);
        fingerprints.authenticationSucceeds();
        idle();
        cardCheck();
        assertEquals("GET_PAIR_PWD", lastEmitted());
    }

    @Test
    public void pairingPasswordFailuresShowTheirDialogs() {
        settings();
        tap(R.id.tv_show_pairing_password);
        cardCheck();
        // A failed GET_PAIR_PWD shows the retry dialog with error code 50001.
        Js.answer("GET_PAIR_PWD", "failure", null);
        assertEquals(app.getString(R.string.pls_retry_with_error_code, "50001"), dialogText());

        Js.reset();
        tap(R.id.tv_show_pairing_password);
        card.acceptConnection();
        // When JS reports the applet missing right after the link, the firmware update dialog
        // appears and the password is never requested.
        Js.success("IS_APPLET_EXIST", false);
        assertEquals(app.getString(R.string.pls_update_firmware), dialogText());
        assertFalse(Js.emitted().contains("GET_PAIR_PWD"));
    }

    @Test
    public void pairedDevicesAreStoredShownAndRemoved() {
        settings();
        tap(R.id.tv_device_lists);
        cardCheck();
        // The device marked isCurrent is shown apart from the list; the other two appear as Old
        // phone, Tablet, an order different from the one given.
        Js.success("GET_PAIRED_DEVICES", array(map("appId", "a1", "deviceName", "This phone", "isCurrent", true),
                map("appId", "a2", "deviceName", "Tablet"), map("appId", "a3", "deviceName", "Old phone")));
        Activity devices = open(PairedDevicesActivity.class);
        assertEquals("This phone", text(devices, R.id.tv_paired_devices_my_davice));
        ListView list = devices.findViewById(R.id.listview_paired_devices);
        assertEquals("[Old phone, Tablet]", names(list));

        // Position 0 is Old phone, so the delete sends only its appId a3; after success the list
        // keeps Tablet and the table keeps two rows, the current device and Tablet.
        list.setItemChecked(0, true);
        idle();
        devices.findViewById(R.id.menu_delete).performClick();
        idle();
        assertEquals("[\"a3\"]", Js.lastMap("REMOVE_DEVICE").getMap("data").getArray("removeAppId").toString());
        Js.success("REMOVE_DEVICE", null);
        assertEquals("[Tablet]", names(list));
        assertEquals(2, ((MainApplication) app).getDaoSession().getPairedDeviceDao().count());
    }

    @Test
    public void allowNewPairingShowsTheCardsStateAndTogglesFreeze() {
        settings();
        tap(R.id.tv_allow_new_pairing);
        cardCheck();
        Js.success("GET_CARD_INFO", Js.cardInfo(true, true, true, true, digest(), 10, 330));
        Activity screen = open(AllowNewPairingActivity.class);
        CompoundButton toggle = screen.findViewById(R.id.switch_allow_new_pairing);
        // With this card info the toggle starts unchecked.
        assertFalse(toggle.isChecked());
        // Turning the toggle on emits UNFREEZE_PAIR and turning it off emits FREEZE_PAIR; a failed
        // answer leaves the toggle checked.
        toggle.performClick();
        assertEquals("UNFREEZE_PAIR", lastEmitted());
        Js.success("UNFREEZE_PAIR", null);
        toggle.performClick();
        assertEquals("FREEZE_PAIR", lastEmitted());
        Js.answer("FREEZE_PAIR", "failure", null);
        assertTrue(toggle.isChecked());
    }

    @Test
    public void showFullAddressSendsTheChoiceAndStoresTheCardsAnswer() {
        settings();
        tap(R.id.tv_show_full_address);
        cardCheck();
        Js.success("GET_CARD_INFO", Js.cardInfo(true, false, true, true, digest(), 10, 330));
        Activity screen = open(ShowFullAddressActivity.class);
        CompoundButton toggle = screen.findViewById(R.id.switch_show_full_address);
        assertFalse(toggle.isChecked());
        toggle.performClick();
        // The request carries the new choice, and only the card's successful answer is written to
        // preferences.
        assertTrue(Js.lastMap("SHOW_FULL_ADDRESS").getMap("data").getBoolean("showFullAddress"));
        Js.success("SHOW_FULL_ADDRESS", true);
        assertTrue(SharedPreferencesUtils.readShowFullAddress(app));
        toggle.performClick();
        // A failed second toggle leaves the switch checked and shows the retry dialog with code
        // 1000.
        Js.answer("SHOW_FULL_ADDRESS", "failure", null);
        assertTrue(toggle.isChecked());
        assertEquals(app.getString(R.string.pls_retry_with_error_code, "1000"), dialogText());
    }

    @Test
    public void bchBalanceOnCardPutsTheBchTotalInTheBitcoinSlot() {
        settings();
        // GET_BALANCE gives coinType 00 a balance of 0.5, and SE version 330 is stored before the
        // tap so the firmware check passes.
        Js.success("GET_BALANCE", array(map("status", "success", "coinType", "00", "balances",
                array(map("address", "1BoatSLRHtKNngkdXEeobR76b53LETtpyT", "balance", "0.5")))));
        SharedPreferencesUtils.restoreSeVersionPref(app, 330);
        tap(R.id.tv_show_bch_balance);
        cardCheck();
        Js.success("UPDATE_BALANCE", null);
        Js.success("GET_CARD_INFO", Js.cardInfo(true, false, true, true, digest(), 10, 330));
        CompoundButton toggle = open(ShowBchBalanceOnCardActivity.class).findViewById(R.id.switch_show_bch_balance);
        toggle.performClick();
        // Switching on reports "0" in the coinType 00 slot; switching off restores the 0.5, and
        // the preference follows each successful UPDATE_BALANCE.
        assertEquals("0", bitcoinSlot());
        Js.success("UPDATE_BALANCE", null);
        assertTrue(SharedPreferencesUtils.readBchBalancePref(app));
        toggle.performClick();
        assertEquals("0.5", bitcoinSlot());
        Js.success("UPDATE_BALANCE", null);
        assertFalse(SharedPreferencesUtils.readBchBalancePref(app));
    }

    @Test
    public void cardSwitchBelowTheirFirmwareOfferTheUpdate() {
        settings();
        // SE version 62 is stored after the page is built but before the tap, and that is enough
        // for the row to offer the update instead of reaching the card.
        SharedPreferencesUtils.restoreSeVersionPref(app, 62);
        tap(R.id.tv_show_bch_balance);
        assertEquals(app.getString(R.string.se_too_low), dialogText());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent update = shadowOf(main).getNextStartedActivity();
        assertEquals(FirmwareUpdateActivity.class.getName(), update.getComponent().getClassName());
        // The update screen receives the stored SE version as a string and the code 01, and no
        // GATT connection is opened.
        assertEquals("62 01", update.getStringExtra("cardSeVersion") + " " + update.getStringExtra("otaCode"));
        assertTrue(shadowOf(card.device).getBluetoothGatts().isEmpty());
    }

    /**
     * Stores a wallet and the new feature version, bonds a fake card, launches MainActivity and
     * selects the settings tab, then captures the settings fragment from the container's child
     * fragment manager.
     */
    void settings() {
        StartApp.storeWallet(app);
        SharedPreferencesUtils.restoreFeatureVersionPref(app, BuildConfig.NEW_FEATURE_VERSION);
        card = Card.bonded(true);
        main = StartApp.<MainActivity>launch().get();
        container = (WalletContainerFragment) main.getSupportFragmentManager().findFragmentById(R.id.content);
        tab(R.id.navigation_setting);
        page = (SettingFragment) container.getChildFragmentManager().findFragmentById(R.id.fragment_content);
    }

    /**
     * Selecting the bottom navigation item swaps the container's child fragment, and idle() lets
     * that transaction finish.
     */
    void tab(int id) {
        ((BottomNavigationView) container.requireView().findViewById(R.id.bottom_navigation)).setSelectedItemId(id);
        idle();
    }

    void tap(int id) {
        page.requireView().findViewById(id).performClick();
        idle();
    }

    /** The card check of a row: the card accepts the link, JS answers the applet, the card's info and the firmware. */
    void cardCheck() {
        card.acceptConnection();
        Js.passCardCheck();
        Js.success("IS_NEED_FIRMWARE_UPDATE", map("isNeedUpdate", false));
    }

    /**
     * Takes the next started activity from the queue, checks its class, and builds the screen from
     * that same intent so its extras arrive.
     */
    Activity open(Class<? extends Activity> screen) {
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * Throws IndexOutOfBoundsException when nothing has been emitted yet.
     */
    static String lastEmitted() {
        List<String> names = Js.emitted();
        return names.get(names.size() - 1);
    }

    /**
     * The card info built by these tests carries the digest already stored for the account.
     */
    String digest() {
        return SharedPreferencesUtils.readAccountDigestPref(app);
    }

    /**
     * Sets both the keyguard-secure and device-secure flags, so either check sees the same answer.
     */
    void secureLockScreen(boolean secure) {
        KeyguardManager keyguard = app.getSystemService(KeyguardManager.class);
        shadowOf(keyguard).setIsKeyguardSecure(secure);
        shadowOf(keyguard).setIsDeviceSecure(secure);
    }

    /**
     * Throws a NullPointerException if no snackbar is showing in main.
     */
    String snackbar() {
        return text(main, com.google.android.material.R.id.snackbar_text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Calls a native module method with a promise that stores any resolved value in a one-element
     * array; a reject fails the test, and a method that calls neither yields null.
     */
    static Object resolved(Consumer<Promise> call) {
        Object[] value = new Object[1];
        call.accept(new Promise() {
            @Override public void resolve(Object v) { value[0] = v; }
            @Override public void reject(String code, String message) { throw new AssertionError(code + " " + message); }
        });
        return value[0];
    }

    /**
     * Runs only the main-looper tasks that are due now; delayed work needs idleFor.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Turns the PIN switch on and confirms the notice; returns the PIN screen's intent it starts. */
    private static Intent switchPinOn(Activity enable) {
        enable.findViewById(R.id.switch_pin_cde).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The confirmed notice starts the PIN screen from the enable screen, not from main.
        Intent pin = shadowOf(enable).getNextStartedActivity();
        assertEquals(PinCodeActivity.class.getName(), pin.getComponent().getClassName());
        return pin;
    }

    private static void type(Activity pinScreen, String digits) {
        int[] keys = {R.id.number0, R.id.number1, R.id.number2, R.id.number3, R.id.number4, R.id.number5,
                R.id.number6, R.id.number7, R.id.number8, R.id.number9};
        // Each character minus '0' indexes the key array, so '7' gives 7 and clicks number7; a
        // non-digit would fall outside the array.
        for (char digit : digits.toCharArray()) {
            pinScreen.findViewById(keys[digit - '0']).performClick();
        }
        // Advances the clock by three seconds so delayed steps after the last digit have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private static String names(ListView list) {
        StringBuilder names = new StringBuilder();
        // Joins each adapter item's device name in adapter order, which gives strings such as
        // "[Old phone, Tablet]".
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.append(i == 0 ? "" : ", ").append(((PairedDevice) list.getAdapter().getItem(i)).getDeviceName());
        }
        return "[" + names + "]";
    }

    /**
     * Searches the latest UPDATE_BALANCE data for coinType 00 and fails with the whole array if
     * that slot is missing.
     */
    private static String bitcoinSlot() {
        com.facebook.react.bridge.ReadableArray slots = Js.lastMap("UPDATE_BALANCE").getArray("data");
        for (int i = 0; i < slots.size(); i++) {
            if ("00".equals(slots.getMap(i).getString("coinType"))) return slots.getMap(i).getString("balance");
        }
        throw new AssertionError(slots.toString());
    }
}
