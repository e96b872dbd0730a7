/*
 * Drives the wallet tab and the Receive screen of the app under Robolectric. Covered: balance and
 * fiat totals, offline handling, setting up a coin that failed on the card, address labels, market
 * analysis, the coin page, and receive addresses with their QR codes. launch() starts MainActivity
 * and polls until WalletFragment has rows. The tests then give success or failure results for the
 * JS events the app emits and read the resulting views, database rows, snackbars and dialogs. The
 * static helpers build the JS payload shapes: an account tree for a coin, balance triples and rate
 * pairs. Controllers started by a test are kept in a list and torn down after it.
 */
package com.seldera.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.seldera.BuildConfig;
import com.seldera.Card;
import com.seldera.Js;
import com.seldera.MainApplication;
import com.seldera.R;
import com.seldera.StartApp;
import com.seldera.attribute.CommonAttribute;
import com.seldera.bean.TotalWallet;
import com.seldera.ble.BleManager;
import com.seldera.entity.AddressLabel;
import com.seldera.model.WalletModel;
import com.seldera.rn.NativePageModule;
import com.seldera.utils.DateUtils;
import com.seldera.utils.SharedPreferencesUtils;
import com.seldera.view.receive.ReceiveActivity;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/**
 * Native graphics mode lets the QR bitmaps hold real pixels, which qr() decodes; the qualifiers
 * fix the screen size the layouts are measured at.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WalletJobsTest {

    static final String BTC = "1BoatSLRHtKNngkdXEeobR76b53LETtpyT", ETH = "0x52908400098527886e0f7030069857d2e4169ee7",
            LTC = "LbTjMGN7gELw4KbeyQf6cTCq859hD18guE", XRP = "rHb9CJAWyB4rj91VRWn96DkukG4bwdtyTh", NEW = "1NewAddrXXXXXXXXXXXXXXXXXXXXXXXXXX";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller built by launch() or receive() is kept here so closeScreens can pause, stop
     * and destroy it after each test.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void walletStored() {
        // Each test starts from the same stored wallet, which gives a row for coin 00 and one for
        // 3C, with the Bluetooth adapter shadow enabled. The feature version preference is set to
        // BuildConfig's NEW_FEATURE_VERSION.
        StartApp.resetProcessState();
        shadowOf(StartApp.bluetooth()).setEnabled(true);
        StartApp.storeWallet(app);
        SharedPreferencesUtils.restoreFeatureVersionPref(app, BuildConfig.NEW_FEATURE_VERSION);
    }

    @After
    public void closeScreens() {
        // openNewCoinPage is static, so it is put back here or one test's setting would carry into
        // the next.
        CommonAttribute.openNewCoinPage = false;
        for (ActivityController<?> controller : started) controller.pause().stop().destroy();
    }

    @Test
    public void overviewShowsBalancesAndFiatValuesAndRefreshes() throws Exception {
        SharedPreferencesUtils.restoreLocalCurrencyPref(app, "EUR");
        WalletFragment wallet = launch();
        assertTrue(Js.emitted().contains("GET_CURRENCIES_RATE"));
        // The first balance request lists each stored coin type with its addresses, in row order:
        // 00 then 3C.
        assertEquals("{\"data\":[{\"coinType\":\"00\",\"addresses\":[\"" + BTC + "\"]},{\"coinType\":\"3C\",\"addresses\":[\"" + ETH + "\"]}]}",
                Js.last("GET_BALANCE").toString());
        WritableMap fiat = Arguments.createMap(), usd = Arguments.createMap();
        usd.putString("USD", "1");
        usd.putString("EUR", "0.5");
        fiat.putMap("USD", usd);
        Js.success("GET_CURRENCIES_RATE", fiat);
        Js.success("GET_BALANCE", balances("00", BTC, "0.5", "3C", ETH, "2"));
        assertEquals("{\"data\":[\"00\",\"3C\"]}", Js.last("GET_EXCHANGE_RATE").toString());
        Js.success("GET_EXCHANGE_RATE", rates("00", "20000", "3C", "1000"));
        // Worked total: 0.5 × 20000 = 10000 USD and 2 × 1000 = 2000 USD; at 0.5 EUR per USD that
        // is 5000 + 1000, shown as € 6,000.
        assertEquals("€ 6,000", text(wallet.requireView(), R.id.tv_total_currency_exchange_rate));
        View btc = row(wallet, 0);
        assertEquals("Bitcoin 0.5 € 5,000", text(btc, R.id.tv_wallet_currency_name) + " " + text(btc, R.id.tv_wallet_currency_balance)
                + " " + text(btc, R.id.tv_wallet_currency_balance_usd));
        assertEquals("Ethereum 2 € 1,000", text(row(wallet, 1), R.id.tv_wallet_currency_name) + " " + text(row(wallet, 1), R.id.tv_wallet_currency_balance)
                + " " + text(row(wallet, 1), R.id.tv_wallet_currency_balance_usd));
        ImageView icon = btc.findViewById(R.id.img_wallet_currency);
        // The icon loads off the main thread, so this waits up to 100 × 50 ms, idling the looper
        // each time, until a drawable is set.
        for (int i = 0; i < 100 && icon.getDrawable() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertNotNull(icon.getDrawable());

        // After a pull to refresh, only GET_BALANCE may be emitted; the rates are not asked for
        // again.
        Js.reset();
        pull(wallet);
        assertEquals("[GET_BALANCE]", Js.emitted().toString());
    }

    @Test
    public void offlineTheWalletShowsTheNetworkNoticeAndAsksNothing() throws Exception {
        addCoins(coin("02", null));
        // A null active network makes the app see itself as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        WalletFragment wallet = launch();
        String offline = app.getString(R.string.snackbar_network_connect_message_str);
        assertEquals(offline, snack(wallet.requireActivity()));
        pull(wallet);
        assertEquals(offline, snack(wallet.requireActivity()));
        // Tapping the failed coin's row while offline must neither emit balance or rate requests
        // nor open any GATT connection to the card.
        rowOf(wallet, "02").performClick();
        assertFalse(Js.emitted().contains("GET_BALANCE") || Js.emitted().contains("GET_CURRENCIES_RATE"));
        assertTrue(shadowOf(Card.bonded(true).device).getBluetoothGatts().isEmpty());
    }

    @Test
    public void cardButtonSetsUpTheFailedCoinAndSendsBalancesToTheCard() throws Exception {
        addCoins(coin("02", null));
        Card card = Card.bonded(true);
        WalletFragment wallet = launch();
        rowOf(wallet, "02").performClick();
        assertTrue(shadowOf(card.device).getBluetoothGatts().isEmpty()); // held while balances load
        Js.success("GET_BALANCE", balances());
        // The card link is only accepted after both balances and rates have results, matching the
        // hold checked above.
        Js.success("GET_EXCHANGE_RATE", rates("00", "20000"));
        card.acceptConnection();
        Js.passCardCheck();
        // SETUP_ACCOUNT must name only the failed coin 02 in coinCode.
        assertEquals("[\"02\"]", Js.lastMap("SETUP_ACCOUNT").getMap("data").getArray("coinCode").toString());
        WritableArray setup = Arguments.createArray();
        setup.pushMap(coin("02", LTC));
        Js.success("SETUP_ACCOUNT", setup);
        Js.success("UPDATE_KEYID", null);
        // After UPDATE_KEYID succeeds, the balance request must include the address the card just
        // reported for 02.
        assertTrue(Js.last("GET_BALANCE").toString().contains(LTC));
        Js.success("GET_BALANCE", balances("00", BTC, "0.5", "3C", ETH, "2", "02", LTC, "3"));
        String update = Js.last("UPDATE_BALANCE").toString();
        // The balances sent to the card include the new coin's 3 and the existing 0.5, so every
        // coin's balance goes, not only the new one.
        assertTrue(update, update.contains("\"02\"") && update.contains("\"3\"") && update.contains("\"0.5\""));
        Js.success("UPDATE_BALANCE", null);
        // The Bluetooth link is dropped once UPDATE_BALANCE succeeds, and the row shows the new
        // balance.
        assertFalse(BleManager.getInstance().isConnected());
        assertEquals("3", text(rowOf(wallet, "02"), R.id.tv_wallet_currency_balance));
    }

    @Test
    public void aFailedSetupShowsTheCardsErrorAndDropsTheLink() throws Exception {
        addCoins(coin("02", null));
        Card card = Card.bonded(true);
        WalletFragment wallet = launch();
        // An empty rate list is given so that the card flow is not held waiting for rates.
        Js.success("GET_EXCHANGE_RATE", rates());
        rowOf(wallet, "02").performClick();
        card.acceptConnection();
        Js.passCardCheck();
        // A failed setup must show a dialog, drop the link and stop before UPDATE_KEYID.
        Js.answer("SETUP_ACCOUNT", "failed", null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(BleManager.getInstance().isConnected());
        assertFalse(Js.emitted().contains("UPDATE_KEYID"));
    }

    @Test
    public void labelIsStoredForWalletAndCardAndAddressIsCopied() throws Exception {
        Card.bonded(true);
        WalletFragment wallet = launch();
        View detail = expand(wallet, 0);
        detail.findViewById(R.id.img_edit_label).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText label = dialog.findViewById(R.id.et_wallet_dialog_label);
        // A blank label is refused: the dialog stays open and the field shows the cant_be_blank
        // error. Only a non-blank label closes it.
        label.setText("");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.cant_be_blank), label.getError().toString());
        label.setText("Savings");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        List<AddressLabel> stored = ((MainApplication) app).getDaoSession().getAddressLabelDao().loadAll();
        // The label is stored with its address and with the name of the connected card from
        // preferences, so labels are kept per card.
        assertEquals("Savings " + BTC + " " + SharedPreferencesUtils.readConnectDevicePref(app).getName(), stored.get(0).getLabel() + " " + stored.get(0).getAddress() + " " + stored.get(0).getCardNo());

        detail.performLongClick();
        assertEquals(BTC, ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        // A fresh launch reads the label back from the database into the expanded row.
        assertEquals("Savings", text(expand(launch(), 0), R.id.tv_wallet_label));
    }

    @Test
    public void marketAnalysisOpensTheCoinsPageAndOnlyForCoinsWithOne() throws Exception {
        addCoins(coin("90", XRP));
        WalletFragment wallet = launch();
        rowOf(wallet, "3C").findViewById(R.id.tv_market_analysis).performClick();
        idle();
        // The bottom sheet is added to the wallet's parent fragment manager, so the last fragment
        // there is taken as the sheet.
        List<Fragment> shown = wallet.getParentFragmentManager().getFragments();
        MarketAnalysisBottomSheetFragment sheet = (MarketAnalysisBottomSheetFragment) shown.get(shown.size() - 1);
        assertTrue(sheet.getDialog().isShowing());
        assertEquals("ETH market analysis", text(sheet.requireView(), R.id.tv_market_analysis));
        String page = shadowOf((WebView) sheet.requireView().findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("ETH"));
        // Coin type 90 has no market analysis, so its row hides the link.
        assertEquals(View.GONE, rowOf(wallet, "90").findViewById(R.id.tv_market_analysis).getVisibility());
    }

    @Test
    public void rowTapShowsTheCoinsAddressesAndBalances() throws Exception {
        WalletFragment wallet = launch();
        Js.success("GET_BALANCE", balances("00", BTC, "0.5"));
        View btc = expand(wallet, 0);
        // The expanded detail shows label 1, the address and the balance 0.5.
        assertEquals("1 " + BTC + " 0.5", text(btc, R.id.tv_wallet_label) + " " + text(btc, R.id.tv_wallet_address) + " " + text(btc, R.id.tv_wallet_currency));
        assertEquals(ETH, text(expand(wallet, 1), R.id.tv_wallet_address));
        // Expanding row 1 collapses row 0, and tapping row 1 again collapses it too, so at most
        // one detail is open.
        assertEquals(View.GONE, row(wallet, 0).findViewById(R.id.ll_wallet_detail).getVisibility());
        row(wallet, 1).performClick();
        assertEquals(View.GONE, row(wallet, 1).findViewById(R.id.ll_wallet_detail).getVisibility());
    }

    @Test
    public void withTheNewCoinPageOnARowOpensItAndItRefreshesTheCoin() throws Exception {
        CommonAttribute.openNewCoinPage = true;
        WalletFragment wallet = launch();
        Js.success("GET_BALANCE", balances("00", BTC, "0.5"));
        Js.success("GET_EXCHANGE_RATE", rates("00", "20000"));
        row(wallet, 0).performClick();
        Intent intent = shadowOf(wallet.requireActivity()).getNextStartedActivity();
        assertEquals(CoinPageActivity.class.getName(), intent.getComponent().getClassName());
        JSONObject coin = new JSONObject(intent.getStringExtra("coin"));
        // The coin is passed as JSON: currency is the amount 0.5 and balance its fiat value, 0.5 ×
        // 20000 = 10000, with rate 20000.
        assertEquals("Bitcoin 0.5 10000 20000", coin.get("name") + " " + coin.get("currency") + " " + coin.get("balance") + " " + coin.get("exchangeRate"));

        Js.reset();
        ActivityController<CoinPageActivity> controller = Robolectric.buildActivity(CoinPageActivity.class, intent).setup();
        started.add(controller);
        CoinPageActivity page = controller.get();
        idle();
        assertEquals(intent.getStringExtra("coin"), page.getSupportFragmentManager().findFragmentById(R.id.content)
                .requireArguments().getBundle("arg_launch_options").getString("coin"));
        // The coin page asks for fresh rates for its own coin only. The new balance and rate
        // results must reach the stored wallet: 0.7 and 30000.0.
        assertEquals("{\"data\":[\"00\"]}", Js.last("GET_EXCHANGE_RATE").toString());
        Js.success("GET_BALANCE", balances("00", BTC, "0.7"));
        Js.success("GET_EXCHANGE_RATE", rates("00", "30000"));
        WalletModel model = new WalletModel(app);
        assertEquals("0.7 30000.0", model.calcTotalCurrencyByCoinType("00") + " " + model.getExchangeRateByCoinType("00").get(0).getRates());
    }

    @Test
    public void receiveShowsTheCoinsAddressAndQrAndSwitchesCoin() throws Exception {
        WalletFragment wallet = launch();
        wallet.requireView().findViewById(R.id.btn_receive).performClick();
        ReceiveFragment receive = receive(shadowOf(wallet.requireActivity()).getNextStartedActivity());
        View view = receive.requireView();
        assertEquals(BTC, text(view, R.id.tv_receive_address));
        assertEquals(BTC, qr(view));
        // Tapping the QR code redraws it inverted; qr() reports that with the "inverted " prefix.
        view.findViewById(R.id.img_qrcode).performClick();
        assertEquals("inverted " + BTC, qr(view));
        RecyclerView addresses = view.findViewById(R.id.recyclerview_receive_address);
        assertEquals(1, addresses.getAdapter().getItemCount());

        receive.onOptionsItemSelected(new RoboMenuItem(R.id.menu_coin));
        // The coin menu's popup is a private field, read by reflection so a test can pick its
        // second entry (3C) directly.
        Field popup = ReceiveFragment.class.getDeclaredField("mListPopupWindow");
        popup.setAccessible(true);
        ((ListPopupWindow) popup.get(receive)).performItemClick(1);
        idle();
        assertEquals(ETH, text(view, R.id.tv_receive_address));
        assertEquals("inverted " + ETH, qr(view));
    }

    @Test
    public void jsOpensReceiveOnXrpWithItsReserveNotice() throws Exception {
        addCoins(coin("90", XRP));
        MainActivity main = (MainActivity) launch().requireActivity();
        main.getReactContext().getNativeModule(NativePageModule.class).navigateToReceive("90");
        ReceiveFragment receive = receive(shadowOf(main).getNextStartedActivity());
        assertEquals(XRP, text(receive.requireView(), R.id.tv_receive_address));
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        // Opening Receive on coin 90 must show a notice dialog with the dialog_xrp_activate_msg
        // text formatted with 1.
        assertEquals(app.getString(R.string.dialog_xrp_activate_msg, "1"), ((TextView) notice.findViewById(R.id.tv_change_card_message1)).getText().toString());
    }

    @Test
    public void newAddressIsStoredAndShownAndSyncGoesThroughTheCard() throws Exception {
        ReceiveFragment receive = openReceive(null);
        receive.requireView().findViewById(R.id.btn_add).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The new-address request carries the keyId 0000000001 of the stored wallet.
        assertEquals("0000000001", Js.lastMap("NEW_ADDRESS").getMap("data").getString("keyId"));
        WritableArray added = Arguments.createArray();
        added.pushMap(tree("00", "0001", NEW));
        Js.success("NEW_ADDRESS", added);
        assertEquals(NEW, text(receive.requireView(), R.id.tv_receive_address));
        assertEquals(app.getString(R.string.add_address_successful_str), snack(receive.requireActivity()));
        RecyclerView sheet = receive.requireView().findViewById(R.id.recyclerview_receive_address);
        assertEquals(2, sheet.getAdapter().getItemCount());
        // The list now holds two addresses; tapping the second one switches the shown address back
        // to BTC.
        sheet.getChildAt(1).performClick();
        assertEquals(BTC, text(receive.requireView(), R.id.tv_receive_address));

        Card card = Card.bonded(true);
        receive.onOptionsItemSelected(new RoboMenuItem(R.id.menu_sync_address));
        card.acceptConnection();
        Js.passCardCheck();
        // Syncing goes through the card: SYNC_KEYID for the same keyId, then a balance request
        // that includes the new address, then UPDATE_BALANCE with its 1.5. Finally a success
        // snackbar is shown and the link is dropped.
        assertTrue(Js.last("SYNC_KEYID").toString().contains("0000000001"));
        Js.success("SYNC_KEYID", Arguments.createArray());
        assertTrue(Js.last("GET_BALANCE").toString().contains(NEW));
        Js.success("GET_BALANCE", balances("00", NEW, "1.5"));
        assertTrue(Js.last("UPDATE_BALANCE").toString().contains("1.5"));
        Js.success("UPDATE_BALANCE", null);
        assertEquals(app.getString(R.string.snackbar_sync_balance_successful_str), snack(receive.requireActivity()));
        assertFalse(BleManager.getInstance().isConnected());
    }

    @Test
    public void newAddressIsRefusedWhileFiveUnusedOnesExistAndAFailedOneIsReported() throws Exception {
        ReceiveFragment receive = openReceive(null);
        receive.requireView().findViewById(R.id.btn_add).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A failed NEW_ADDRESS result must be reported with the add_address_failed snackbar.
        Js.answer("NEW_ADDRESS", "failed", null);
        assertEquals(app.getString(R.string.add_address_failed_str), snack(receive.requireActivity()));

        // Five stored addresses for coin 02, none given a balance, make the app refuse another
        // one: no NEW_ADDRESS is emitted and a dialog explains why.
        addCoins(many("02", 5));
        receive = openReceive("02");
        receive.requireView().findViewById(R.id.btn_add).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(Js.emitted().contains("NEW_ADDRESS"));
        assertEquals(app.getString(R.string.dialog_receive_new_address_error_message_str), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
    }

    @Test
    public void copyAndShareTheAddressQr() throws Exception {
        ReceiveFragment receive = openReceive(null);
        View view = receive.requireView();
        view.findViewById(R.id.img_copy).performClick();
        assertEquals(BTC, ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        view.findViewById(R.id.img_share).performClick();
        Intent chooser = shadowOf(receive.requireActivity()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared image is written as "cws_" plus the address, as a PNG in the app's external
        // Pictures directory, and served through the app's FileProvider authority.
        File png = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "cws_" + BTC + ".png");
        assertEquals("com.seldera.fileprovider", uri.getAuthority());
        // A FileProvider query with a null projection returns the display name and the size, which
        // are compared with the file on disk.
        try (Cursor file = app.getContentResolver().query(uri, null, null, null, null)) {
            file.moveToFirst();
            assertEquals(png.getName() + " " + png.length(), file.getString(0) + " " + file.getLong(1));
        }

        // A denied result (-1) for the storage permission must show the share_no_permission
        // snackbar instead of sharing.
        receive.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        assertEquals(app.getString(R.string.share_no_permission), snack(receive.requireActivity()));
    }

    /** Opens Receive as the Receive button does, or as JS does on a coin. */
    private ReceiveFragment openReceive(String coinType) throws InterruptedException {
        MainActivity main = (MainActivity) launch().requireActivity();
        // A null coin type uses the Receive button; any other coin type goes through
        // navigateToReceive, as the JS side does.
        if (coinType == null) main.findViewById(R.id.btn_receive).performClick();
        else main.getReactContext().getNativeModule(NativePageModule.class).navigateToReceive(coinType);
        return receive(shadowOf(main).getNextStartedActivity());
    }

    private ReceiveFragment receive(Intent intent) {
        assertEquals(ReceiveActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ReceiveActivity> controller = Robolectric.buildActivity(ReceiveActivity.class, intent).setup();
        started.add(controller);
        ReceiveActivity activity = controller.get();
        idle();
        // The fragment is looked up after idling so that its views and first address are in place.
        return (ReceiveFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static String qr(View view) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) view.findViewById(R.id.img_qrcode)).getDrawable()).getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // A white first pixel means a normal code. Otherwise every pixel is inverted, keeping full
        // alpha through the OR with black, so the decoder sees dark modules on light, and the
        // result gets the "inverted " prefix.
        String mode = pixels[0] == Color.WHITE ? "" : "inverted ";
        for (int i = 0; i < pixels.length && !mode.isEmpty(); i++) pixels[i] = ~pixels[i] | Color.BLACK;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER asks ZXing for the slower, more thorough search.
        hints.put(DecodeHintType.TRY_HARDER, true);
        return mode + new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))), hints).getText();
    }

    private static View expand(WalletFragment wallet, int i) {
        row(wallet, i).performClick();
        // The first child of the row's detail layout is the address entry that the tests read and
        // tap.
        return ((ViewGroup) row(wallet, i).findViewById(R.id.ll_wallet_detail)).getChildAt(0);
    }

    private static View rowOf(WalletFragment wallet, String coinType) {
        RecyclerView list = wallet.requireView().findViewById(R.id.recyclerview_wallet);
        idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows are matched by the TotalWallet tag on each laid-out child; a missing coin type
            // fails the test with that type as the message.
            if (((TotalWallet) list.getChildAt(i).getTag()).getCoinType().equals(coinType)) return list.getChildAt(i);
        }
        throw new AssertionError(coinType);
    }

    private static String snack(Activity activity) {
        idle();
        TextView text = activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        // Null means no snackbar is on screen; launch() relies on that while polling.
        return text == null ? null : text.getText().toString();
    }

    /** Stores more coins as the app does once the card reports them; null address: the card gave no account (a failed coin). */
    private void addCoins(ReadableMap... coins) {
        WritableArray data = Arguments.createArray();
        for (ReadableMap coin : coins) data.pushMap(coin);
        WritableMap input = Arguments.createMap();
        input.putArray("data", data);
        WalletModel wallets = new WalletModel(app);
        // Both calls are made in this order with the {data: [coins]} input, as the app does after
        // the card reports coins.
        wallets.addHdWallets(input);
        wallets.addWallets();
    }

    static WritableMap coin(String coinType, String address) {
        // A null address passes two nulls, so tree() adds no address and no account: the coin gets
        // an empty account list.
        return address == null ? tree(coinType, null, null) : tree(coinType, "0000", address);
    }

    /** A coin's account tree as the card reports it: account 00, chain 00 and the given address index and value. */
    static WritableMap tree(String coinType, String... indexAndAddress) {
        WritableArray addresses = Arguments.createArray(), chains = Arguments.createArray(), accounts = Arguments.createArray();
        // Pairs are read until the first null. For ("0000", A) the chain's address list is
        // [{index: 0000, value: A}].
        for (int i = 0; i < indexAndAddress.length && indexAndAddress[i] != null; i += 2) {
            WritableMap a = Arguments.createMap();
            a.putString("index", indexAndAddress[i]);
            a.putString("value", indexAndAddress[i + 1]);
            addresses.pushMap(a);
        }
        WritableMap chain = Arguments.createMap(), account = Arguments.createMap(), coin = Arguments.createMap();
        chain.putString("index", "00");
        chain.putArray("address", addresses);
        chains.pushMap(chain);
        account.putString("index", "00");
        account.putArray("chain", chains);
        if (indexAndAddress[0] != null) accounts.pushMap(account);
        coin.putString("coinType", coinType);
        coin.putArray("account", accounts);
        return coin;
    }

    private static WritableMap many(String coinType, int n) {
        String[] list = new String[2 * n];
        for (int i = 0; i < n; i++) {
            // Indices are four hex digits from 0000 upward. Each address is the first 30
            // characters of LTC plus "000" and the index, so n = 5 gives five distinct addresses
            // 0000 to 0004.
            list[2 * i] = String.format("%04X", i);
            list[2 * i + 1] = LTC.substring(0, 30) + "000" + i;
        }
        return tree(coinType, list);
    }

    /** Starts the app from its launcher; WalletFragment reads the wallet and asks JS from its own threads: waits for both. */
    private WalletFragment launch() throws InterruptedException {
        // The emitted list is cleared on every launch, so later assertions see only what this
        // launch and the test caused.
        Js.reset();
        ActivityController<MainActivity> controller = StartApp.launch();
        started.add(controller);
        MainActivity main = controller.get();
        SharedPreferencesUtils.restoreFirmwareCheckStampPref(app, DateUtils.getNow()); // the card's firmware was checked today
        WalletFragment wallet = (WalletFragment) ((WalletContainerFragment) main.getSupportFragmentManager().findFragmentById(R.id.content))
                .getChildFragmentManager().findFragmentById(R.id.fragment_content);
        // Polls up to 250 × 20 ms. The loop continues while the first row is missing, or while
        // neither GET_USER_ID has been emitted nor an offline snackbar appeared. The second
        // condition covers the offline test, where no JS request is made.
        for (int i = 0; i < 250 && (!Js.emitted().contains("GET_USER_ID") && snack(main) == null || row(wallet, 0) == null); i++) Thread.sleep(20);
        return wallet;
    }

    private static void pull(WalletFragment wallet) throws Exception {
        // SwipeRefreshLayout's listener is private; calling it by reflection runs a refresh
        // without a swipe gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(wallet.requireView().findViewById(R.id.swipeRefreshLayout))).onRefresh();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(WalletFragment wallet, int i) {
        idle();
        // getChildAt returns null while the list has fewer children, which launch() uses to wait
        // for rows.
        return ((RecyclerView) wallet.requireView().findViewById(R.id.recyclerview_wallet)).getChildAt(i);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** GET_BALANCE's answer: coin type, address and balance, in threes. */
    static ReadableArray balances(String... c) {
        // Each triple gives one success entry with a single-address balance list. For example,
        // ("00", A, "0.5") gives [{status: success, coinType: 00, balances: [{address: A, balance:
        // 0.5}]}]; no arguments give an empty array.
        WritableArray data = Arguments.createArray();
        for (int i = 0; i < c.length; i += 3) {
            WritableMap coin = Arguments.createMap(), balance = Arguments.createMap();
            WritableArray list = Arguments.createArray();
            balance.putString("address", c[i + 1]);
            balance.putString("balance", c[i + 2]);
            list.pushMap(balance);
            coin.putString("status", "success");
            coin.putString("coinType", c[i]);
            coin.putArray("balances", list);
            data.pushMap(coin);
        }
        return data;
    }

    /** GET_EXCHANGE_RATE's answer: coin type and rate, in pairs. */
    static ReadableArray rates(String... c) {
        // Each pair gives one success entry; ("00", "20000") gives [{status: success, coinType:
        // 00, rate: 20000}].
        WritableArray data = Arguments.createArray();
        for (int i = 0; i < c.length; i += 2) {
            WritableMap rate = Arguments.createMap();
            rate.putString("status", "success");
            rate.putString("coinType", c[i]);
            rate.putString("rate", c[i + 1]);
            data.pushMap(rate);
        }
        return data;
    }
}
