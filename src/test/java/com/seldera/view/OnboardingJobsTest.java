/*
 * Exercises onboarding and card changes by playing both the card, through Card, and the JS side,
 * through Js. Each emitted request is answered in order, and the resulting screens, stored wallets
 * and preferences are checked. A PairingJobsTest instance is reused for its fresh-install reset,
 * launch, connect and screen cleanup, and changeTo overwrites its controller field. changeTo runs
 * the Settings path to a second bonded card and stops once GET_CARD_INFO is answered, leaving each
 * test to drive the dialog that follows. storeCheck relaunches the app against a local HTTP server
 * that serves a version string.
 */
package com.seldera.view;

import static com.seldera.view.PairingJobsTest.click;
import static com.seldera.view.PairingJobsTest.dialog;
import static com.seldera.view.PairingJobsTest.shownIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.seldera.Card;
import com.seldera.Js;
import com.seldera.R;
import com.seldera.adapter.AddCoinTokenAdapter;
import com.seldera.attribute.CoinAttribute;
import com.seldera.StartApp;
import com.seldera.entity.Wallet;
import com.seldera.model.WalletModel;
import com.seldera.utils.SharedPreferencesUtils;
import com.seldera.view.init.FullAddressInstructionActivity;
import com.seldera.view.manage.AddCoinTokenActivity;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Setting up coins, the full-address step, changing the card and the store-update prompt. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingJobsTest {

    /**
     * Bluetooth address of the second bonded card that changeTo connects to; the change tests
     * expect it saved as the connected device afterwards.
     */
    private static final String OTHER = "00:11:22:33:AA:CC";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Used only for its helpers and shared state, not run as a test from here.
     */
    private final PairingJobsTest search = new PairingJobsTest();
    /**
     * Controllers of the screens opened by start, torn down after each test.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void freshInstall() {
        search.freshInstall();
    }

    @After
    public void closeScreens() {
        // Tears down PairingJobsTest's screens first, then destroys this class's screens in
        // lifecycle order.
        search.closeScreens();
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        // Cleared so a store URL set by one test cannot reach later launches.
        System.clearProperty("store.page");
    }

    @Test
    public void chosenCoinsAreSetUpOnTheCardStoredAndThenTheFullAddressStep() {
        // search.connect returns the intent for the add-coin screen after a card answers with this
        // card info.
        AddCoinTokenActivity add = start(AddCoinTokenActivity.class, search.connect(Js.cardInfo(true, false, true, true, "d1", 10, 330), false));
        RecyclerView list = add.findViewById(R.id.recyclerview_support_coin_list);
        // The supported-coin list is filled in the background, so the adapter may be missing or
        // empty at first.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // The list is measured and laid out first; without that, findViewHolderForAdapterPosition
        // finds no holder for the BTC position.
        int btc = ((AddCoinTokenAdapter) list.getAdapter()).getCoinTypePos(CoinAttribute.COIN_TYPE_BTC);
        layout(list).findViewHolderForAdapterPosition(btc).itemView.findViewById(R.id.constraint_layout_coin).performClick();
        add.findViewById(R.id.fab_add_to_wallet).performClick();
        // Exactly one coin code must be sent for the single tap; its value is reused below instead
        // of being assumed.
        ReadableArray coins = Js.lastMap("SETUP_ACCOUNT").getMap("data").getArray("coinCode");
        assertEquals(1, coins.size());
        String coin = coins.getString(0);

        // The progress percentage must show in the adding dialog's message, 40 here.
        Js.success("PROGRESS", 40);
        assertTrue(shownIn(latest().getWindow().getDecorView(), app.getString(R.string.dialog_msg_adding_progress, 40)));
        // The answers follow the chain SETUP_ACCOUNT, UPDATE_KEYID, GET_BALANCE, UPDATE_BALANCE,
        // GET_CARD_INFO; the emitted checks confirm that each request went out before it is
        // answered.
        Js.success("SETUP_ACCOUNT", accounts(coin, "addr-" + coin));
        assertTrue(Js.emitted().contains("UPDATE_KEYID"));
        Js.success("UPDATE_KEYID", null);
        ReadableMap asked = Js.lastMap("GET_BALANCE").getArray("data").getMap(0);
        assertEquals(coin + " addr-" + coin, asked.getString("coinType") + " " + asked.getArray("addresses").getString(0));
        Js.success("GET_BALANCE", balance(coin, "addr-" + coin, "0.5"));
        assertTrue(Js.emitted().contains("UPDATE_BALANCE"));
        Js.success("UPDATE_BALANCE", null);
        Js.success("GET_CARD_INFO", Js.cardInfo(true, false, true, true, "d1", 10, 330));

        // Only after the final card info does the screen move on to the full-address step.
        assertEquals(FullAddressInstructionActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        // The stored wallet holds the new address, and the balance answer sits in its currency
        // field, giving "addr-<coin> 0.5".
        Wallet stored = new WalletModel(app).getWalletsMap().get(coin).get(0);
        assertEquals("addr-" + coin + " 0.5", stored.getAddress() + " " + stored.getCurrency());
    }

    @Test
    public void fullAddressSwitchTurnsItOnThroughTheCardCheckOrIsSkipped() {
        search.launchSearch();
        StartApp.storeWallet(app);
        Card card = Card.bonded(true);
        FullAddressInstructionActivity step = start(FullAddressInstructionActivity.class, new Intent(app, FullAddressInstructionActivity.class));
        // The switch needs the card: the test connects the bonded card and passes the card check,
        // and only then is SHOW_FULL_ADDRESS sent with showFullAddress true.
        step.findViewById(R.id.btn_display_address).performClick();
        card.acceptConnection();
        Js.passCardCheck();
        assertTrue(Js.lastMap("SHOW_FULL_ADDRESS").getMap("data").getBoolean("showFullAddress"));
        Js.success("SHOW_FULL_ADDRESS", true);
        // The success answer starts ShowWalletActivity, which must show WalletContainerFragment.
        ShowWalletActivity wallet = start(ShowWalletActivity.class, shadowOf(step).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(wallet.getSupportFragmentManager().findFragmentById(R.id.content) instanceof WalletContainerFragment);

        FullAddressInstructionActivity skipped = start(FullAddressInstructionActivity.class, new Intent(app, FullAddressInstructionActivity.class));
        // Cleared after the screen starts, so the emitted check below covers only the skip click.
        Js.reset();
        skipped.findViewById(R.id.btn_skip).performClick();
        assertEquals(ShowWalletActivity.class.getName(), shadowOf(skipped).getNextStartedActivity().getComponent().getClassName());
        assertFalse(Js.emitted().contains("SHOW_FULL_ADDRESS"));
    }

    @Test
    public void changeToACardWithAnotherWalletSetsTheAccountsUpAgain() {
        // With this card info, confirming the dialog runs the account set-up chain again, answered
        // here for coin 3C with a new address.
        MainActivity main = changeTo(Js.cardInfo(true, false, true, true, "9f9f9f9f", 10, 330));
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(Js.emitted().contains("SETUP_ACCOUNT"));
        Js.success("SETUP_ACCOUNT", accounts("3C", "0xNEW"));
        Js.success("UPDATE_KEYID", null);
        Js.success("GET_BALANCE", balance("3C", "0xNEW", "1"));
        Js.success("UPDATE_BALANCE", null);

        // Afterwards the connected device, the digest preference and the wallets all come from the
        // new card, and only coin 3C remains.
        assertEquals(OTHER, SharedPreferencesUtils.readConnectDevicePref(app).getAddress());
        assertEquals("9f9f9f9f", SharedPreferencesUtils.readAccountDigestPref(app));
        assertEquals("[3C]", new WalletModel(app).getWalletsMap().keySet().toString());
        assertTrue(shownIn(main.getWindow().getDecorView(), app.getString(R.string.snackbar_change_card_successful_str)));
    }

    @Test
    public void changeCardRoutesByTheNewCardsAnswer() {
        // With this info the app checks firmware first. Once that answer says no update and the
        // dialog is confirmed, it sends UPDATE_KEYID and saves the other card as connected.
        changeTo(Js.cardInfo(true, false, true, true, "5d41402abc", 10, 330));
        WritableMap noUpdate = Arguments.createMap();
        noUpdate.putBoolean("isNeedUpdate", false);
        Js.success("IS_NEED_FIRMWARE_UPDATE", noUpdate);
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(Js.emitted().contains("UPDATE_KEYID"));
        assertEquals(OTHER, SharedPreferencesUtils.readConnectDevicePref(app).getAddress());

        // The fourth flag is false: a password dialog appears, and the typed password goes out in
        // REGISTER_DEVICE.
        changeTo(Js.cardInfo(true, false, true, false, "7a7a7a7a", 10, 330));
        AlertDialog password = dialog();
        ((EditText) password.findViewById(R.id.et_input_password)).setText("12345678");
        click(password, DialogInterface.BUTTON_POSITIVE);
        assertEquals("12345678", Js.lastMap("REGISTER_DEVICE").getMap("data").getString("password"));

        // Only the second flag changes from the previous call, and the result is the freeze
        // failure message.
        changeTo(Js.cardInfo(true, true, true, false, "7a7a7a7a", 10, 330));
        assertTrue(shownIn(dialog().getWindow().getDecorView(), app.getString(R.string.change_card_failed_freeze)));

        // Third flag false and an empty digest: confirming restarts MainActivity with all wallets
        // removed.
        MainActivity main = changeTo(Js.cardInfo(true, false, false, true, "", 10, 330));
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(new WalletModel(app).getWalletsMap().isEmpty());

        // Null makes changeTo answer GET_CARD_INFO with a failure. Confirming sends RESET_PAIR,
        // and after that answer MainActivity restarts with the digest preference emptied.
        main = changeTo(null);
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(Js.emitted().contains("RESET_PAIR"));
        Js.success("RESET_PAIR", null);
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", SharedPreferencesUtils.readAccountDigestPref(app));
    }

    @Test
    public void storePageWithANewerVersionPromptsForcedOrWithCancelAndElseNothing() throws Exception {
        String[] page = new String[1];
        // Port 0 picks a free port. Each request is answered from page[0], so the version can
        // change between checks without restarting the server.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            StringBuilder html = new StringBuilder("<html><body><div class='hAyfc'>");
            // Seven filler spans, then the version in the eighth htlgb span inside the hAyfc div.
            for (int i = 0; i < 7; i++) html.append("<span class='htlgb'>x</span>");
            byte[] body = html.append("<span class='htlgb'>").append(page[0]).append("</span></div></body></html>").toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Base address for the store check; it ends in "?id=" like the Play Store link the prompt
        // opens.
        System.setProperty("store.page", "http://localhost:" + server.getAddress().getPort() + "/details?id=");
        try {
            page[0] = "1.0.3";
            // With 1.0.3 the prompt is optional: it is cancellable and has a visible negative
            // button. Its positive button opens the Play Store page for this package.
            AlertDialog prompt = storeCheck();
            assertTrue(shadowOf(prompt).isCancelable());
            assertEquals(View.VISIBLE, prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
            click(prompt, DialogInterface.BUTTON_POSITIVE);
            Intent store = shadowOf(search.controller.get()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), store.getDataString());

            // With 2.0.0 the prompt is forced: it cannot be cancelled and has no negative button.
            page[0] = "2.0.0";
            prompt = storeCheck();
            assertFalse(shadowOf(prompt).isCancelable());
            assertEquals(View.GONE, prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

            // With 1.0.0 no prompt appears.
            page[0] = "1.0.0";
            assertNull(storeCheck());
        } finally {
            server.stop(0);
        }
        // With the server stopped, the check gets no page and shows nothing.
        assertNull(storeCheck());
    }

    // ---- helpers ----

    /** Launches the app and waits for the store check; returns the prompt it shows, or null. */
    private AlertDialog storeCheck() {
        // Emptied so the wait below ends only once the check writes a version name again.
        SharedPreferencesUtils.restoreVersionNamePref(app, "");
        // Remembered so a dialog from an earlier launch is not taken for this check's prompt.
        Dialog before = latest();
        search.launchSearch();
        waitFor(() -> !SharedPreferencesUtils.readVersionNamePref(app).isEmpty());
        Dialog shown = latest();
        // The new dialog counts only while it is showing and contains has_new_version_in_store.
        return shown != before && shown.isShowing() && shownIn(shown.getWindow().getDecorView(), app.getString(R.string.has_new_version_in_store))
                ? (AlertDialog) shown : null;
    }

    /** With a stored wallet whose card is not reachable, a Settings card item offers the other bonded card; it is picked and answers. */
    private MainActivity changeTo(WritableMap cardInfo) {
        // Starts each change from a fresh install, even when one test calls this several times.
        search.freshInstall();
        StartApp.storeWallet(app);
        Card.bonded(true);
        // Second bonded card at OTHER, named after Card.NAME with "123456" replaced by "777777".
        Card other = Card.bonded(OTHER, Card.NAME.replace("123456", "777777"), false);
        // Closes the previous launch's screens before a new MainActivity goes into
        // search.controller.
        search.closeScreens();
        search.controller = StartApp.launch();
        MainActivity main = search.controller.get();
        Fragment container = main.getSupportFragmentManager().findFragmentById(R.id.content);
        ((BottomNavigationView) container.requireView().findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_setting);
        shadowOf(Looper.getMainLooper()).idle();
        // tv_device_lists on the Settings page opens the bonded-device picker dialog.
        container.getChildFragmentManager().findFragmentById(R.id.fragment_content).requireView().findViewById(R.id.tv_device_lists).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog picker = dialog();
        // The picker list is laid out so its first child, the other card, exists to be clicked.
        layout(picker.findViewById(R.id.recyclerview_ble_bonded_device)).getChildAt(0).performClick();
        click(picker, DialogInterface.BUTTON_POSITIVE);
        other.acceptConnection();
        // After connecting, the app asks IS_APPLET_EXIST and then GET_CARD_INFO; null cardInfo
        // turns the latter into a failed answer.
        Js.success("IS_APPLET_EXIST", true);
        if (cardInfo == null) {
            Js.answer("GET_CARD_INFO", "failed", "please recover your wallet");
        } else {
            Js.success("GET_CARD_INFO", cardInfo);
        }
        return main;
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs create through resume; the controller is kept so the teardown can destroy the
        // screen.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    private static Dialog latest() {
        // The most recent dialog Robolectric recorded, which may already be dismissed.
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    /** Lets the app's own background work (AsyncTask) finish and its results reach the main thread. */
    private static void waitFor(BooleanSupplier done) {
        // Up to 1000 rounds of about 10 ms. If done still fails at the end, the final assertion
        // fails the test instead of returning quietly.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    private static RecyclerView layout(RecyclerView list) {
        // Measured 720 px wide and at most 4000 tall, then laid out, so the RecyclerView creates
        // views for its items.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        return list;
    }

    /** SETUP_ACCOUNT's answer: one coin with account 0, chain 0 and one address. */
    private static WritableArray accounts(String coinType, String address) {
        // Leaf of the account tree: address index "0000" holding the given address as value.
        WritableMap a = Arguments.createMap();
        a.putString("index", "0000");
        a.putString("value", address);
        WritableMap coin = Arguments.createMap();
        coin.putString("coinType", coinType);
        coin.putArray("account", list(level("chain", level("address", a))));
        return list(coin);
    }

    /**
     * One tree level with index "00" and a single child under childKey; used for both the account
     * and chain levels.
     */
    private static WritableMap level(String childKey, WritableMap child) {
        WritableMap map = Arguments.createMap();
        map.putString("index", "00");
        map.putArray(childKey, list(child));
        return map;
    }

    private static WritableArray balance(String coinType, String address, String amount) {
        // GET_BALANCE answer: one coin with status success and a single address balance.
        WritableMap b = Arguments.createMap();
        b.putString("address", address);
        b.putString("balance", amount);
        WritableMap coin = Arguments.createMap();
        coin.putString("status", "success");
        coin.putString("coinType", coinType);
        coin.putArray("balances", list(b));
        return list(coin);
    }

    private static WritableArray list(WritableMap item) {
        // Wraps one map in a new one-element WritableArray.
        WritableArray array = Arguments.createArray();
        array.pushMap(item);
        return array;
    }
}
