/*
 * Robolectric tests that drive MainActivity's search screen through finding cards, connecting,
 * first pairing, the pairing password, the locked-card screen and reset, checking which screen
 * opens next and which events show up in Js.emitted(). Every test starts from freshInstall, which
 * resets process state through StartApp, turns Bluetooth on, grants fine location, enables
 * location and sets the phone's Bluetooth name; closeScreens tears down whichever controller is
 * open. The helpers build on each other: launchSearch opens the app on its SearchDeviceFragment,
 * connect taps Connect and answers the three card-check events, and inputPassword goes on to the
 * password screen. Results are read from the next started intent, the latest dialog, or text found
 * by walking the view tree.
 */
package com.seldera.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.seldera.Card;
import com.seldera.Js;
import com.seldera.MainApplication;
import com.seldera.R;
import com.seldera.StartApp;
import com.seldera.entity.AddressLabelDao;
import com.seldera.entity.Wallet;
import com.seldera.model.WalletModel;
import com.seldera.rn.BleModule;
import com.seldera.view.manage.AddCoinTokenActivity;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.skyfishjy.library.RippleBackground;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 6 to 11: find cards, connect and identify, first pairing, pairing password, locked card, reset. */
@RunWith(RobolectricTestRunner.class)
public class PairingJobsTest {

    /**
     * The Robolectric application; permissions, location state and the secure bluetooth_name
     * setting are set on it before each launch.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The MainActivity currently under test; launchSearch replaces it after closing the previous
     * one, so next() and the reset test always read the latest screen.
     */
    ActivityController<MainActivity> controller;

    /**
     * Runs before every test and is also called inside tests to start a new round; it has to run
     * before launchSearch so the screen starts with Bluetooth on, location granted and enabled,
     * and a phone name set.
     */
    @Before
    public void freshInstall() {
        StartApp.resetProcessState();
        shadowOf(StartApp.bluetooth()).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        location(true);
        // The pairing tests expect this name as the deviceName sent with REGISTER_DEVICE;
        // anInvalidPhoneNameIsEditedFirst overwrites it with an empty string.
        Settings.Secure.putString(app.getContentResolver(), "bluetooth_name", "Pixel 8");
    }

    @After
    public void closeScreens() {
        // launchSearch also calls this, so a test that launches several times closes each screen
        // before opening the next; the null check covers tests that never launched.
        if (controller != null) controller.pause().stop().destroy();
    }

    @Test
    public void searchShowsItsSearchingStateAndListsBondedAndScannedCardsOnce() {
        // Copies the adapter's current bonded set and adds a non-card device, so the bonded list
        // holds something that must not be shown.
        Set<BluetoothDevice> bonded = new HashSet<>(StartApp.bluetooth().getBondedDevices());
        bonded.add(device("00:11:22:33:AA:01", "Speaker"));
        shadowOf(StartApp.bluetooth()).setBondedDevices(bonded);
        SearchDeviceFragment search = launchSearch();
        RippleBackground ripple = search.requireView().findViewById(R.id.ripple_background_big);
        // Before any scan result, the big ripple has to be visible, laid out with a non-zero
        // height and animating.
        assertTrue(ripple.isShown() && ripple.getHeight() > 0 && ripple.isRippleAnimationRunning());
        assertTrue(((TextView) search.requireView().findViewById(R.id.tv_product_info)).getText().toString().startsWith("Searching"));
        // The bonded Speaker is not a card, so nothing is listed yet.
        assertEquals(0, rows(search).size());

        // The scanned card's name is Card.NAME with 123456 replaced by 777777; it is reported
        // twice alongside a headphone, so the expected single row checks both that non-card names
        // are dropped and that a repeated result gives one row.
        BluetoothDevice scanned = device("00:11:22:33:AA:CC", Card.NAME.replace("123456", "777777"));
        scan(scanned, scanned, device("00:11:22:33:AA:02", "Headphones"));
        // Finding a card switches the screen to its small search view with the small ripple
        // running.
        assertTrue(search.requireView().findViewById(R.id.ll_search_device2).isShown());
        assertTrue(((RippleBackground) search.requireView().findViewById(R.id.ripple_background_small)).isRippleAnimationRunning());
        assertEquals("[CWS777777]", rows(search).toString());

        // The screen is paused and resumed after the bonded card is set up, then both cards are
        // scanned; the expected list puts CWS123456 first and still has only one row for
        // CWS777777.
        Card card = Card.bonded(false);
        controller.pause().resume();
        scan(card.device, scanned);
        assertEquals("[CWS123456, CWS777777]", rows(search).toString());
    }

    @Test
    public void locationRefusedOrOffIsAskedFor() {
        // With location denied, the screen must request exactly ACCESS_FINE_LOCATION, which is
        // read from the request intent's REQUEST_PERMISSIONS_NAMES extra.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SearchDeviceFragment search = launchSearch();
        assertEquals("[" + Manifest.permission.ACCESS_FINE_LOCATION + "]",
                Arrays.toString(next().getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")));
        // Answering request code 1 with a denial brings up the dialog that explains why location
        // is needed.
        search.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.explain_why_need_location_permission), message(dialog()));

        // Second case: the permission is granted but location services are off; the looper is
        // idled before relaunching.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        location(false);
        shadowOf(Looper.getMainLooper()).idle();
        launchSearch();
        assertEquals(app.getString(R.string.enable_location), message(dialog()));
        // The positive button on the enable-location dialog must open the system location
        // settings.
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(controller.get()).getNextStartedActivity().getAction());
    }

    @Test
    public void connectRoutesByTheCardsAnswer() {
        // Each row pairs a GET_CARD_INFO answer with the screen expected next; the first flag is
        // true in every row. With the second flag true, CwLockActivity opens. Otherwise, third
        // true and fourth false opens InputPasswordActivity, third false and fourth true opens
        // EmptyWalletActivity, and both true opens AddCoinTokenActivity.
        Object[][] routes = {
                {Js.cardInfo(true, true, true, false, "d1", 10, 330), CwLockActivity.class},
                {Js.cardInfo(true, false, true, false, "d1", 10, 330), InputPasswordActivity.class},
                {Js.cardInfo(true, false, false, true, "d1", 10, 330), EmptyWalletActivity.class},
                {Js.cardInfo(true, false, true, true, "d1", 10, 330), AddCoinTokenActivity.class},
        };
        Intent next = null;
        for (Object[] route : routes) {
            // Restarting per row makes each connect begin from reset process state with a newly
            // launched screen.
            freshInstall();
            next = connect((WritableMap) route[0], false);
            // retainAll keeps only the three card-check events in their emitted order, so every
            // route must emit them in this sequence.
            assertEquals("[IS_APPLET_EXIST, GET_CARD_INFO, IS_NEED_FIRMWARE_UPDATE]", cardEvents().toString());
            assertEquals(((Class<?>) route[1]).getName(), next.getComponent().getClassName());
        }
        // Only the last route's intent, AddCoinTokenActivity, is checked here; the default of true
        // makes a missing extra fail.
        assertFalse(next.getBooleanExtra("isFromManageActivity", true));

        freshInstall();
        // With isNeedUpdate true, no screen starts straight away; instead the card's SE version
        // 330 is sent with IS_NEED_FIRMWARE_UPDATE and a dialog appears.
        assertEquals(null, connect(Js.cardInfo(true, false, true, true, "d1", 10, 330), true));
        assertEquals("330", Js.lastMap("IS_NEED_FIRMWARE_UPDATE").getMap("data").getString("cardSEVersion"));
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        Intent update = next();
        assertEquals(FirmwareUpdateActivity.class.getName(), update.getComponent().getClassName());
        // Worked example: card CWS123456, SE version 330 from the card info, OTA code 01 from
        // connect's update answer and previous page SCAN join to the expected string.
        assertEquals("CWS123456 330 01 SCAN", update.getStringExtra("cardId") + " " + update.getStringExtra("cardSeVersion")
                + " " + update.getStringExtra("otaCode") + " " + update.getStringExtra("previousPageName"));
    }

    @Test
    public void firstPairingRegistersThePhoneWithAGeneratedPasswordAndOpensTheEmptyWallet() {
        // All flags false with an empty string leads to REGISTER_DEVICE instead of a new screen.
        assertEquals(null, connect(Js.cardInfo(false, false, false, false, "", 10, 330), false));
        ReadableMap register = Js.lastMap("REGISTER_DEVICE").getMap("data");
        assertEquals("Pixel 8", register.getString("deviceName"));
        // The generated password must be 6 to 8 digits; the actual value is the failure message.
        assertTrue(register.getString("password"), register.getString("password").matches("[0-9]{6,8}"));
        // The empty wallet opens only after REGISTER_DEVICE succeeds.
        Js.success("REGISTER_DEVICE", "ok");
        assertEquals(EmptyWalletActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void anInvalidPhoneNameIsEditedFirst() {
        // An empty phone name holds back REGISTER_DEVICE until a name is typed into the "Your
        // Device Name" dialog.
        Settings.Secure.putString(app.getContentResolver(), "bluetooth_name", "");
        connect(Js.cardInfo(false, false, false, false, "", 10, 330), false);
        assertFalse(Js.emitted().contains("REGISTER_DEVICE"));
        AlertDialog edit = dialog();
        assertEquals("Your Device Name", ((TextView) edit.findViewById(R.id.alertTitle)).getText().toString());
        findEdit(edit).setText("My phone");
        click(edit, DialogInterface.BUTTON_POSITIVE);
        assertEquals("My phone", Js.lastMap("REGISTER_DEVICE").getMap("data").getString("deviceName"));
        // A failed registration with 6A80 starts no next screen.
        Js.answer("REGISTER_DEVICE", "failed", "6A80");
        assertEquals(null, next());
    }

    @Test
    public void pairingPasswordShowsRemainingTriesThenPairs() {
        InputPasswordActivity input = inputPassword();
        type(input, "11111111");
        assertEquals("11111111", Js.lastMap("REGISTER_DEVICE").getMap("data").getString("password"));
        // After a wrong password, the card info is read again with 2 tries left; the error must
        // contain the count as its own word once non-breaking spaces are turned into plain spaces.
        Js.answer("REGISTER_DEVICE", "failed", "wrong password");
        Js.success("GET_CARD_INFO", Js.cardInfo(true, false, true, false, "d1", 2, 330));
        TextView error = input.findViewById(R.id.tv_input_password_error_msg);
        assertTrue(error.isShown());
        assertTrue(error.getText().toString(), error.getText().toString().replace('\u00a0', ' ').contains(" 2 "));

        type(input, "22222222");
        assertEquals("22222222", Js.lastMap("REGISTER_DEVICE").getMap("data").getString("password"));
        // After a successful registration, the card check runs again, and these flags send the
        // password screen on to AddCoinTokenActivity.
        Js.success("REGISTER_DEVICE", "ok");
        Js.success("IS_APPLET_EXIST", true);
        Js.success("GET_CARD_INFO", Js.cardInfo(true, false, true, true, "d1", 10, 330));
        // The next screen is started by the password activity, so it is read from that activity
        // and not from MainActivity's controller.
        Intent next = shadowOf(input).getNextStartedActivity();
        assertEquals(AddCoinTokenActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("isFromManageActivity", true));
    }

    @Test
    public void lockedCardShowsItsLinesAndThePairingPasswordLineWhenTriesRunOut() {
        Intent locked = connect(Js.cardInfo(true, true, true, false, "d1", 10, 330), false);
        // The locked route's intent, built into CwLockActivity, shows the first two lines and
        // hides the pairing-password line.
        assertEquals("[true, true, false]", lines(Robolectric.buildActivity(CwLockActivity.class, locked).setup().get()));

        freshInstall();
        InputPasswordActivity input = inputPassword();
        type(input, "11111111");
        Js.answer("REGISTER_DEVICE", "failed", "wrong password");
        // Zero tries left after a wrong password sends the password screen to the lock screen with
        // isShowPairPwdMsg set, and that turns on the third line.
        Js.success("GET_CARD_INFO", Js.cardInfo(true, false, true, false, "d1", 0, 330));
        Intent lockedNow = shadowOf(input).getNextStartedActivity();
        assertTrue(lockedNow.getBooleanExtra("isShowPairPwdMsg", false));
        assertEquals("[true, true, true]", lines(Robolectric.buildActivity(CwLockActivity.class, lockedNow).setup().get()));
    }

    @Test
    public void resetFromSearchClearsTheCardsLabelsOrIsCancelledOnTheCard() {
        // Two labels under different card numbers; the reset below must remove only CWS123456's
        // label.
        WalletModel wallets = new WalletModel(app);
        wallets.updateAddressLabel(wallet("1BoatSLRHtKNngkdXEeobR76b53LETtpyT"), "Savings", "CWS123456");
        wallets.updateAddressLabel(wallet("1Other"), "Other card", "CWS999999");
        Card card = Card.bonded(false);
        SearchDeviceFragment search = launchSearch();
        // Reset is tapped before the card accepts the connection, and a dialog stays up while
        // RESET_PAIR is outstanding.
        search.requireView().findViewById(R.id.tv_search_device_reset).performClick();
        card.acceptConnection();
        assertTrue(dialog().isShowing());
        assertTrue(Js.emitted().contains("RESET_PAIR"));
        // Success closes the dialog, puts the success text somewhere in the window, and leaves
        // CWS999999's label as the only one.
        Js.success("RESET_PAIR", null);
        assertFalse(dialog().isShowing());
        assertTrue(shown(controller.get(), app.getString(R.string.snackbar_reset_successful_str)));
        AddressLabelDao labels = ((MainApplication) app).getDaoSession().getAddressLabelDao();
        assertEquals(1, labels.count());
        assertEquals("CWS999999", labels.loadAll().get(0).getCardNo());

        Js.reset();
        search.requireView().findViewById(R.id.tv_search_device_reset).performClick();
        assertEquals("[RESET_PAIR]", Js.emitted().toString());
        // The negative button, pressed while the reset waits on the card, starts the cancel path.
        click(dialog(), DialogInterface.BUTTON_NEGATIVE);
        // A status byte is queued on the card and a successful BLE_CMD for command 8052000000 is
        // passed to BleModule.receiveData with a promise that ignores both outcomes.
        card.status.add(new byte[]{0x01});
        WritableMap command = Arguments.createMap();
        command.putString("command", "8052000000");
        command.putString("packets", "");
        WritableMap cmd = Arguments.createMap();
        cmd.putString("event", "BLE_CMD");
        cmd.putString("status", "success");
        cmd.putMap("data", command);
        ((MainApplication) app).getReactContext().getNativeModule(BleModule.class).receiveData(cmd, new Promise() {
            public void resolve(Object value) {
            }

            public void reject(String code, String message) {
            }
        });
        // The card thread is run before the main looper; CANCEL_APDU must be emitted by then, and
        // answering it shows the cancel text.
        Card.idleCardThread();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Js.emitted().contains("CANCEL_APDU"));
        Js.success("CANCEL_APDU", null);
        assertTrue(shown(controller.get(), app.getString(R.string.snackbar_reset_cancel_successful_str)));
    }

    // ---- helpers ----

    SearchDeviceFragment launchSearch() {
        // Closing first keeps a single MainActivity open; the cast throws if the content fragment
        // is not the search screen.
        closeScreens();
        controller = StartApp.launch();
        return (SearchDeviceFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** Taps Connect on the listed card; the card comes up and JS answers the card check; returns the next screen's intent. */
    Intent connect(WritableMap cardInfo, boolean needUpdate) {
        // The card is bonded before the screen launches, so the search screen starts with it
        // already bonded.
        Card card = Card.bonded(false);
        SearchDeviceFragment search = launchSearch();
        search.requireView().findViewById(R.id.bt_search_device_connect).performClick();
        card.acceptConnection();
        // The three answers follow the order the card check emits them in; OTACode 01 is what
        // FirmwareUpdateActivity later receives as otaCode.
        Js.success("IS_APPLET_EXIST", true);
        Js.success("GET_CARD_INFO", cardInfo);
        WritableMap update = Arguments.createMap();
        update.putBoolean("isNeedUpdate", needUpdate);
        update.putString("OTACode", "01");
        Js.success("IS_NEED_FIRMWARE_UPDATE", update);
        // Null when no activity started, as on first pairing or when an update dialog is pending.
        return next();
    }

    private InputPasswordActivity inputPassword() {
        Intent intent = connect(Js.cardInfo(true, false, true, false, "d1", 10, 330), false);
        Js.reset();
        return Robolectric.buildActivity(InputPasswordActivity.class, intent).setup().get();
    }

    /**
     * Fills the password field, taps Pair and idles the main looper so the REGISTER_DEVICE request
     * is out before the test reads it.
     */
    static void type(InputPasswordActivity input, String password) {
        ((EditText) input.findViewById(R.id.et_input_password)).setText(password);
        input.findViewById(R.id.bt_input_password_pair).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent next() {
        // Robolectric removes the intent it returns, so a second call gives the following start or
        // null.
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    private List<String> cardEvents() {
        List<String> events = new ArrayList<>(Js.emitted());
        // Copying first leaves the emitted list untouched; repeated events stay, so a second card
        // check would show up as extra entries.
        events.retainAll(List.of("IS_APPLET_EXIST", "GET_CARD_INFO", "IS_NEED_FIRMWARE_UPDATE"));
        return events;
    }

    /**
     * Sets both the overall location switch and the GPS and network providers, so they all agree
     * on the given state.
     */
    private void location(boolean on) {
        LocationManager manager = app.getSystemService(LocationManager.class);
        shadowOf(manager).setLocationEnabled(on);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
    }

    private static BluetoothDevice device(String address, String name) {
        // Takes a device for the address from the test's adapter and names it through its shadow.
        BluetoothDevice device = StartApp.bluetooth().getRemoteDevice(address);
        shadowOf(device).setName(name);
        return device;
    }

    /** Waits for the scan the screen starts on its own thread, then the phone sees the devices. */
    private static void scan(BluetoothDevice... devices) {
        ShadowBluetoothLeScanner scanner = shadowOf(StartApp.bluetooth().getBluetoothLeScanner());
        // Polls up to 500 times at 10 ms (about 5 seconds) for the scan the screen starts on its
        // own thread; if none registers, iterator().next() throws NoSuchElementException.
        for (int i = 0; i < 500 && scanner.getScanCallbacks().isEmpty(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        ScanCallback callback = scanner.getScanCallbacks().iterator().next();
        for (BluetoothDevice device : devices) {
            // Each device is delivered as callback type 1 with RSSI -50 and no scan record;
            // duplicates are passed through as given.
            callback.onScanResult(1, new ScanResult(device, null, -50, 0));
        }
        // Idling lets the list update before rows reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> rows(SearchDeviceFragment search) {
        RecyclerView list = search.requireView().findViewById(R.id.recyclerview_search_device);
        // RecyclerView only creates children during layout, so the list is measured 720 wide and
        // up to 2000 tall and laid out first; rows beyond that height would not be counted.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_search_device_name)).getText().toString());
        }
        return rows;
    }

    static AlertDialog dialog() {
        // Casting to the AppCompat AlertDialog fails if the latest dialog is of another kind.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void click(AlertDialog dialog, int button) {
        // Idling after the click lets whatever the button starts run before the test checks.
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static EditText findEdit(AlertDialog dialog) {
        return (EditText) find(dialog.getWindow().getDecorView(), EditText.class);
    }

    /**
     * Depth-first search that returns the first view of the given type, or null.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean shown(Activity activity, String text) {
        return shownIn(activity.getWindow().getDecorView(), text);
    }

    /**
     * Needs an exact, whole-text match and searches depth-first from the decor view, so text added
     * to the window, such as a snackbar, is found.
     */
    static boolean shownIn(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shownIn(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static String lines(CwLockActivity lock) {
        List<Boolean> shown = new ArrayList<>();
        for (int id : new int[]{R.id.tv_cw_lock1, R.id.tv_cw_lock2, R.id.tv_cw_lock3}) {
            TextView line = lock.findViewById(id);
            // True only if the line is shown and not empty; for example, [true, true, false] means
            // the third line is hidden or blank.
            shown.add(line.isShown() && line.getText().length() > 0);
        }
        return shown.toString();
    }

    private static Wallet wallet(String address) {
        // Only the coin type 00 and the address are set before updateAddressLabel.
        Wallet wallet = new Wallet();
        wallet.setCoinType("00");
        wallet.setAddress(address);
        return wallet;
    }
}
