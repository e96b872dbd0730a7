/*
 * Runs coin and token jobs end to end against a simulated card. Before each test, a bonded Card
 * and a stored wallet are set up and MainActivity is launched. Each screen opened through open is
 * kept in opened, so closeScreens can shut it down afterwards. Tests move between MainActivity and
 * ManageActivity by stopping one controller and resuming the other. They answer the app's bridge
 * requests with Js.success in the order the app sends them, and they wait with until, which
 * advances the main looper and sleeps so work on other threads can finish. Helpers gather the
 * TextView text a user would see and read the shown coin types straight from preferences.
 */
package com.seldera.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.seldera.Card;
import com.seldera.Js;
import com.seldera.MainApplication;
import com.seldera.R;
import com.seldera.StartApp;
import com.seldera.model.CoinModel;
import com.seldera.rn.NativePageModule;
import com.seldera.model.WalletModel;
import com.seldera.utils.SharedPreferencesUtils;
import com.seldera.view.addtoken.AddCustomTokenActivity;
import com.seldera.view.addtoken.AddTokenScannerActivity;
import com.seldera.view.addtoken.SelectTokenChainDialog;
import com.seldera.view.manage.AddCoinTokenActivity;
import com.seldera.view.manage.ManageActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.time.Duration;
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
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CoinTokenJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The card is created bonded before launch, and tests call acceptConnection when an add job
     * reaches it.
     */
    private Card card;
    private ActivityController<MainActivity> main;
    /**
     * manage is set again on every openManage call, so it always refers to the newest
     * ManageActivity.
     */
    private ActivityController<ManageActivity> manage;
    /**
     * Holds every controller that open created, and closeScreens shuts them all down, together
     * with main, after each test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * The contract is in mixed case, and the app stores a custom token under C2: followed by the
     * lowercase contract, as storeToken does.
     */
    private static final String CONTRACT = "0x1234567890AbCdEf1234567890aBcDeF12345678";

    @Before
    public void walletAndCard() {
        StartApp.resetProcessState();
        card = Card.bonded(true);
        StartApp.storeWallet(app);
        main = StartApp.launch();
    }

    @Test
    public void manageHidesACoinFromTheWalletListAndShowsItAgain() {
        // Waits for BTC to appear in the wallet list, after which Manage must show two rows, BTC
        // and ETH.
        until(() -> walletList().contains("BTC"));
        RecyclerView rows = openManage().findViewById(R.id.recyclerview_manage);
        until(() -> rows.getChildCount() == 2);
        // Switching BTC off must remove the coin type 00 from the shown set, and after returning
        // to main, BTC must leave the wallet list while ETH stays.
        row(rows, "BTC").findViewById(R.id.switch_coin).performClick();
        until(() -> !shown().contains("00"));
        // Only one of the two screens is resumed at a time, as on a device, and the wallet list is
        // checked after main resumes.
        manage.pause().stop();
        main.start().resume();
        until(() -> !walletList().contains("BTC") && walletList().contains("ETH"));

        main.pause().stop();
        manage.start().resume();
        // Switching BTC back on restores 00 to the shown set, and BTC then returns to the wallet
        // list.
        row(rows, "BTC").findViewById(R.id.switch_coin).performClick();
        until(() -> shown().contains("00"));
        manage.pause().stop();
        main.start().resume();
        until(() -> walletList().contains("BTC"));
    }

    @Test
    public void addCoinFromManageSetsItUpOnTheCardAndListsIt() {
        // Stores SE version 330 for the add job, and the GET_CARD_INFO answer below reports the
        // same 330.
        SharedPreferencesUtils.restoreSeVersionPref(app, 330);
        ManageActivity screen = openManage();
        AddCoinTokenActivity add = pick(open(AddCoinTokenActivity.class, addSheet(screen, 0)), "BCH", "BCH");
        add.findViewById(R.id.fab_add_to_wallet).performClick();
        // The add job connects to the card and passes the card check before it asks JS to set up
        // coin code 91 with isCreate false.
        card.acceptConnection();
        Js.passCardCheck();
        assertEquals("{\"data\":{\"coinCode\":[\"91\"],\"isCreate\":false}}", Js.last("SETUP_ACCOUNT").toString());
        // The answers follow the order of the app's requests: account setup, key id, balance,
        // balance update, then card info, after which the add screen finishes.
        Js.success("SETUP_ACCOUNT", account("91", "qpm2qsznhks23z7629mms6s4cwef74vcwvy22gdx6a"));
        Js.success("UPDATE_KEYID", null);
        Js.success("GET_BALANCE", Arguments.createArray());
        Js.success("UPDATE_BALANCE", null);
        Js.success("GET_CARD_INFO", Js.cardInfo(true, false, true, true, "5d41402abc", 10, 330));
        assertTrue(add.isFinishing());
        // Resuming Manage must list BCH, and its coin type 91 joins the shown set.
        manage.start().resume();
        until(() -> texts(screen.findViewById(R.id.recyclerview_manage)).contains("BCH"));
        assertTrue(shown().contains("91"));
    }

    @Test
    public void supportedTokenIsAddedWithBalanceAndRateAndAMissingParentCoinIsSetUpFirst() {
        SharedPreferencesUtils.restoreSeVersionPref(app, 330);
        // AXS is offered once per chain, and picking the ERC-20 row adds it under C2: plus its
        // contract, with no card connection accepted before the rate request.
        AddCoinTokenActivity add = pick(open(AddCoinTokenActivity.class, addSheet(openManage(), 0)), "AXS", "(ERC-20)");
        add.findViewById(R.id.fab_add_to_wallet).performClick();
        until(() -> Js.emitted().contains("GET_EXCHANGE_RATE"));
        String axs = "C2:0xbb0e17ef65f82ab018d8edd776e8dd940327b28b";
        assertTrue(new WalletModel(app).getCoinTypes().contains(axs));
        // The rate request lists only the new coin type, and an empty balance answer then finishes
        // the screen.
        assertEquals("{\"data\":[\"" + axs + "\"]}", Js.last("GET_EXCHANGE_RATE").toString());
        Js.success("GET_BALANCE", Arguments.createArray());
        assertTrue(add.isFinishing());

        // The BEP-20 AXS needs a parent coin first, so the app shows the one-item plural error,
        // and confirming it starts a card setup for coin code 3EC.
        AddCoinTokenActivity bep20 = pick(open(AddCoinTokenActivity.class, addSheet(openManage(), 0)), "AXS", "(BEP-20)");
        bep20.findViewById(R.id.fab_add_to_wallet).performClick();
        assertEquals(app.getResources().getQuantityString(R.plurals.dialog_msg_error_add_token, 1), dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        card.acceptConnection();
        Js.passCardCheck();
        assertEquals("[\"3EC\"]", Js.lastMap("SETUP_ACCOUNT").getMap("data").getArray("coinCode").toString());
    }

    /** Searches the list and checks the first row that shows the text. */
    private AddCoinTokenActivity pick(AddCoinTokenActivity add, String symbol, String rowText) {
        RecyclerView rows = add.findViewById(R.id.recyclerview_support_coin_list);
        // Waits for the list to fill before searching, then waits until the first row starts with
        // the symbol so the filter has been applied.
        until(() -> rows.getChildCount() > 0);
        ((SearchView) add.findViewById(R.id.search_view)).setQuery(symbol, false);
        until(() -> texts(rows).startsWith(symbol));
        // row takes the first row that contains rowText, so a text such as (ERC-20) or (BEP-20)
        // tells apart tokens with the same symbol.
        row(rows, rowText).findViewById(R.id.constraint_layout_coin).performClick();
        return add;
    }

    @Test
    public void customTokenIsLookedUpOnTheChosenChainAndAdded() {
        // Choosing ERC-20 in the chain sheet must show the ETH result of GET_TOKEN_INFO as its
        // name, symbol and type.
        AddCustomTokenActivity add = openChainSheet();
        ((SelectTokenChainDialog) add.getSupportFragmentManager().findFragmentByTag("dialog")).requireView()
                .findViewById(R.id.selectTokenChainDialog_option_erc20).performClick();
        idle();
        assertEquals("Name Sample Token Symbol STK Type ERC-20", texts(add.findViewById(R.id.token_info)).trim());
        add.findViewById(R.id.btn_add).performClick();
        until(() -> Js.emitted().contains("GET_EXCHANGE_RATE"));
        // The added token is stored under C2: plus the lowercase contract, with the symbol STK
        // taken from the token info.
        String coinType = "C2:" + CONTRACT.toLowerCase();
        assertEquals("STK", new CoinModel(app).getSymbol(coinType));
        assertTrue(new WalletModel(app).getCoinTypes().contains(coinType));
        Js.success("GET_BALANCE", Arguments.createArray());
        assertTrue(add.isFinishing());
        assertTrue(shown().contains(coinType));
    }

    @Test
    public void chainSheetShownWhenTheScreenIsRecreatedIsClosed() {
        // Recreating the screen while the chain sheet is open must leave no fragment behind under
        // the dialog tag.
        openChainSheet();
        AddCustomTokenActivity again = (AddCustomTokenActivity) opened.get(opened.size() - 1).recreate().get();
        idle();
        assertNull(again.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    /** Pastes the contract, answers GET_TOKEN_INFO with a BSC and an ETH token and opens the chain sheet. */
    private AddCustomTokenActivity openChainSheet() {
        // Row 1 of the add sheet leads to the custom token screen, and pasting from the clipboard
        // sends GET_TOKEN_INFO with the contract exactly as copied.
        AddCustomTokenActivity add = open(AddCustomTokenActivity.class, addSheet(openManage(), 1));
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", CONTRACT));
        add.findViewById(R.id.btn_paste_address).performClick();
        assertEquals(CONTRACT, Js.lastMap("GET_TOKEN_INFO").getMap("data").getString("address"));
        WritableArray found = Arguments.createArray();
        // Two results on different networks give the chain sheet a choice to offer.
        found.pushMap(token("BSC"));
        found.pushMap(token("ETH"));
        Js.success("GET_TOKEN_INFO", found);
        add.findViewById(R.id.btn_change_network).performClick();
        idle();
        return add;
    }

    @Test
    public void userTokenIsDeletedButItsParentCoinIsKeptWhileTheTokenIsThere() {
        // storeToken adds the STK token and its coin type, so with BTC and ETH, Manage must list
        // three rows.
        String token = storeToken(CONTRACT);
        ManageActivity screen = openManage();
        RecyclerView rows = screen.findViewById(R.id.recyclerview_manage);
        until(() -> rows.getChildCount() == 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Deleting ETH while its token exists brings up a title naming ETH, and after confirming,
        // ETH must still be listed, as the last check proves.
        row(rows, "ETH").findViewById(R.id.img_delete_coin).performClick();
        assertEquals(app.getString(R.string.dialog_title_deleting_coin_existed_token_formatted, "ETH"),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        row(rows, "STK").findViewById(R.id.img_delete_coin).performClick();
        assertEquals(app.getString(R.string.dialog_msg_deleting_coin_token, "STK"), dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deleting STK must remove its coin type from the wallet, its row and its user token
        // record, which leaves the count at 0.
        until(() -> !new WalletModel(app).getCoinTypes().contains(token) && !texts(rows).contains("STK"));
        assertFalse(new CoinModel(app).isUserTokenExistInWallet(token));
        assertEquals(0, new CoinModel(app).getUserTokenCount());
        assertTrue(texts(rows).contains("ETH"));
    }

    @Test
    public void coinTheCardFirmwareIsTooOldForOffersTheFirmwareUpdate() {
        // SE version 80 is too low for ICX: the row shows a version warning, and after the card
        // reports 80, the app shows se_too_low and never sends SETUP_ACCOUNT.
        SharedPreferencesUtils.restoreSeVersionPref(app, 80);
        AddCoinTokenActivity add = pick(open(AddCoinTokenActivity.class, addSheet(openManage(), 0)), "ICX", "ICX");
        RecyclerView rows = add.findViewById(R.id.recyclerview_support_coin_list);
        assertEquals(View.VISIBLE, row(rows, "ICX").findViewById(R.id.tv_warning_se_version).getVisibility());
        add.findViewById(R.id.fab_add_to_wallet).performClick();
        card.acceptConnection();
        Js.success("IS_APPLET_EXIST", true);
        Js.success("GET_CARD_INFO", Js.cardInfo(true, false, true, true, "5d41402abc", 10, 80));
        assertEquals(app.getString(R.string.se_too_low), dialogMessage());
        assertFalse(Js.emitted().contains("SETUP_ACCOUNT"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog starts FirmwareUpdateActivity with the card's version 80, OTA code
        // 01 and SETTING as the previous page name.
        idle();
        Intent update = shadowOf(add).getNextStartedActivity();
        assertEquals(FirmwareUpdateActivity.class.getName(), update.getComponent().getClassName());
        assertEquals("80 01 SETTING", update.getStringExtra("cardSeVersion") + " " + update.getStringExtra("otaCode") + " " + update.getStringExtra("previousPageName"));
    }

    @Test
    public void settingsManageRowOpensManageFromFirmware64AndOffersTheUpdateBelow() {
        WalletContainerFragment container = (WalletContainerFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.content);
        ((BottomNavigationView) container.requireView().findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_setting);
        idle();
        // The manage row in Settings refuses at SE version 63 with se_too_low and opens
        // ManageActivity at 64, so 64 is the lowest version it accepts.
        SharedPreferencesUtils.restoreSeVersionPref(app, 63);
        container.requireView().findViewById(R.id.tv_manage_wallet).performClick();
        assertEquals(app.getString(R.string.se_too_low), dialogMessage());
        SharedPreferencesUtils.restoreSeVersionPref(app, 64);
        container.requireView().findViewById(R.id.tv_manage_wallet).performClick();
        assertEquals(ManageActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void jsOpensTheCoinSetupScreen() {
        ((MainApplication) app).getReactContext().getNativeModule(NativePageModule.class).navigateToSetupCoin(false);
        // Calling navigateToSetupCoin(false), as JS does, must start AddCoinTokenActivity and
        // finish MainActivity, and the default true in getBooleanExtra makes the check fail if the
        // extra is missing.
        Intent setup = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(AddCoinTokenActivity.class.getName(), setup.getComponent().getClassName());
        assertFalse(setup.getBooleanExtra("isFromManageActivity", true));
        assertTrue(main.get().isFinishing());
    }

    @Test
    public void customTokenRefusesAnInvalidContractATronTokenOnThisCardATokenAlreadyAddedAndTheUserTokenLimit() {
        storeToken(CONTRACT);
        AddCustomTokenActivity add = open(AddCustomTokenActivity.class, addSheet(openManage(), 1));
        ((EditText) add.findViewById(R.id.edit_contract_address)).setText("0x12");
        // A short address like 0x12 must show the invalid-address warning, keep Add disabled and
        // send no lookup.
        assertEquals(app.getString(R.string.ct_X_con_title_InvalidAddr),
                ((TextView) add.findViewById(R.id.warning_invalid_address).findViewById(R.id.tv_warning_title)).getText().toString());
        assertFalse(add.findViewById(R.id.btn_add).isEnabled());
        assertFalse(Js.emitted().contains("GET_TOKEN_INFO"));

        // A TRON result must show warning_only_on_cwp and keep Add disabled.
        WritableArray tron = Arguments.createArray();
        tron.pushMap(token("TRON"));
        ((EditText) add.findViewById(R.id.edit_contract_address)).setText("TJCnKsPa7y5okkXvQAidZBzqx3QyQ6sxMW");
        Js.success("GET_TOKEN_INFO", tron);
        assertEquals(View.VISIBLE, add.findViewById(R.id.warning_only_on_cwp).getVisibility());
        assertFalse(add.findViewById(R.id.btn_add).isEnabled());

        // A scanned contract comes back in the SCAN_RESULT extra and is looked up the same way,
        // and an empty result brings back the invalid-address warning.
        add.findViewById(R.id.img_scan).performClick();
        Intent scan = shadowOf(add).getNextStartedActivity();
        assertEquals(AddTokenScannerActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(add).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", CONTRACT));
        assertEquals(CONTRACT, Js.lastMap("GET_TOKEN_INFO").getMap("data").getString("address"));
        Js.success("GET_TOKEN_INFO", Arguments.createArray());
        assertEquals(View.VISIBLE, add.findViewById(R.id.warning_invalid_address).getVisibility());

        // An ETH result for the contract that storeToken already stored must end in the
        // ct_alert_title_coin_added message.
        WritableArray found = Arguments.createArray();
        found.pushMap(token("ETH"));
        ((EditText) add.findViewById(R.id.edit_contract_address)).setText(CONTRACT);
        Js.success("GET_TOKEN_INFO", found);
        add.findViewById(R.id.btn_add).performClick();
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && app.getString(R.string.ct_alert_title_coin_added).equals(dialogMessage()));

        // Adding 99 tokens to the one from storeToken makes 100, so a new contract, made by
        // turning each 1 into 9, is refused with Reach User Token Limit and the screen stays open.
        for (int i = 1; i < 100; i++) new CoinModel(app).addNewToken("C2:0x" + i, "T" + i, "T" + i, "18");
        ((EditText) add.findViewById(R.id.edit_contract_address)).setText(CONTRACT.replace('1', '9'));
        Js.success("GET_TOKEN_INFO", found);
        add.findViewById(R.id.btn_add).performClick();
        until(() -> "Reach User Token Limit".equals(dialogMessage()));
        assertFalse(add.isFinishing());
    }

    /** A user token in the wallet, stored as adding a custom token stores it. */
    private String storeToken(String contract) {
        String coinType = "C2:" + contract.toLowerCase();
        new CoinModel(app).addNewToken(coinType, "Sample Token", "STK", "18");
        // Both records are written: the token's details in CoinModel and its coin type in
        // WalletModel.
        new WalletModel(app).addHdWalletsByTokenType(coinType);
        return coinType;
    }

    private static String dialogMessage() {
        // Returns null when the latest dialog has no android.R.id.message view.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup runs the screen through create, start, post-create, resume and visible, so it is
        // ready to be tapped.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Closes this test's screens, so their presenters stop listening to the next test's card and JS. */
    @After
    public void closeScreens() {
        // main is added last, so it closes after the screens opened over it.
        opened.add(main);
        for (ActivityController<?> controller : opened) {
            // If pausing or stopping throws, destroy is still called so the activity does not
            // outlive the test.
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyClosed) {
                controller.destroy();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private ManageActivity openManage() {
        // The menu click makes main start ManageActivity, and main is stopped so that only Manage
        // is running.
        shadowOf(main.get()).clickMenuItem(R.id.action_manage);
        main.pause().stop();
        ManageActivity screen = open(ManageActivity.class, shadowOf(main.get()).getNextStartedActivity());
        // open has just appended the Manage controller, so it is the last element.
        manage = (ActivityController<ManageActivity>) opened.get(opened.size() - 1);
        return screen;
    }

    /** Taps the manage screen's add button and the sheet's row; returns the screen the app starts. */
    private Intent addSheet(ManageActivity screen, int rowIndex) {
        // The add menu shows a bottom sheet as the manager's first fragment, and the tests pass
        // row 0 for coins and row 1 for custom tokens.
        shadowOf(screen).clickMenuItem(R.id.action_add);
        idle();
        RecyclerView rows = screen.getSupportFragmentManager().getFragments().get(0).requireView().findViewById(R.id.recycler_view_bottom_sheet);
        rows.getChildAt(rowIndex).performClick();
        idle();
        // Manage is stopped because the started screen comes to the front.
        manage.pause().stop();
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Every GET_TOKEN_INFO result is Sample Token STK with 18 decimals, and only network differs,
     * so it decides which chain the entry belongs to.
     */
    private static WritableMap token(String network) {
        WritableMap info = Arguments.createMap();
        info.putString("tokenName", "Sample Token");
        info.putString("symbol", "STK");
        info.putString("decimals", "18");
        info.putString("network", network);
        return info;
    }

    /**
     * Builds the nested SETUP_ACCOUNT answer: a leaf with index 0000 and the address as value is
     * wrapped, in turn, as the only child of an address, a chain and an account level, each with
     * index 00. The outer level gets coinType, so 91 yields [{coinType:91, index:00,
     * account:[{chain:[{address:[leaf]}]}]}].
     */
    private static WritableArray account(String coinType, String address) {
        WritableMap a = Arguments.createMap();
        a.putString("index", "0000");
        a.putString("value", address);
        WritableMap level = a;
        for (String key : new String[]{"address", "chain", "account"}) {
            WritableMap up = Arguments.createMap();
            WritableArray children = Arguments.createArray();
            children.pushMap(level);
            up.putArray(key, children);
            up.putString("index", "00");
            level = up;
        }
        level.putString("coinType", coinType);
        WritableArray data = Arguments.createArray();
        data.pushMap(level);
        return data;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the coin types the app marks as shown straight from its preferences, and returns an
     * empty set when none were saved.
     */
    private java.util.Set<String> shown() {
        return app.getSharedPreferences("PREF_SHOWN_COIN_TYPE", Context.MODE_PRIVATE).getStringSet("shownCoinTypesKey", java.util.Collections.emptySet());
    }

    private String walletList() {
        return texts(main.get().findViewById(R.id.recyclerview_wallet));
    }

    /**
     * Returns the first laid-out row whose text contains symbol, which is a substring match, and
     * on failure lists the text of every row.
     */
    private static View row(RecyclerView rows, String symbol) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains(symbol)) return rows.getChildAt(i);
        }
        throw new AssertionError(symbol + " not in " + texts(rows));
    }

    /**
     * Gathers each TextView's text in view order with a space after each one, so a row with the
     * texts BTC and 0.5 yields "BTC 0.5 ".
     */
    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + " ";
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** Lets the app's own threads and the main looper run until the condition holds. */
    private static void until(BooleanSupplier condition) {
        // Runs up to 100 rounds of 500 ms of looper time plus a 20 ms real sleep, about 50 seconds
        // of looper time and 2 seconds of sleep, before the final assertion decides.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
