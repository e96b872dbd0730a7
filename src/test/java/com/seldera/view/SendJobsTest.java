/*
 * Robolectric tests of the send flow: opening SendActivity from MainActivity's send button or from
 * NativePageModule.navigateToSend, filling the destination and amount, the rules for DOT, XRP, BNB
 * and the C8 coin in the usdt test, and the confirm page that signs on the card. StartApp stores a
 * wallet and coins and launches MainActivity, after which GET_BALANCE and GET_EXCHANGE_RATE are
 * answered with maps from balances and rate. The main and sendActivity fields carry screens
 * between helpers, and openSend must run before anything reads sendActivity. Confirm tests go
 * through sendFromJs, fillEth and confirmNext, in that order.
 */
package com.seldera.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.seldera.Card;
import com.seldera.Js;
import com.seldera.R;
import com.seldera.StartApp;
import com.seldera.rn.BleModule;
import com.seldera.utils.SharedPreferencesUtils;
import com.seldera.rn.NativePageModule;
import com.seldera.view.send.SendActivity;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

@RunWith(RobolectricTestRunner.class)
public class SendJobsTest {

    /**
     * Sample addresses for coin types 00, 3C, 162, 90 and CA as used below; TO_ETH is the ETH
     * destination.
     */
    private static final String BTC = "1BoatSLRHtKNngkdXEeobR76b53LETtpyT";
    private static final String ETH = "0x52908400098527886e0f7030069857d2e4169ee7";
    private static final String DOT = "15oF4uVJwmo4TdGW7VfQxNLavjCXviqxT9S1MgbjMNHr6Sp5";
    private static final String XRP = "rEb8TK3gBgk5auZkwc6sHnwrGVJH8DuaLh";
    private static final String BNB = "bnb1grpf0955h0ykzq3ar5nmum7y6gdfl6lxfn46h2";
    private static final String TO_ETH = "0x1111111111111111111111111111111111111111";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by the launch helpers and by openSend, and reassigned in every test, so they only hold
     * the current test's screens.
     */
    private MainActivity main;
    private SendActivity sendActivity;

    @Before
    public void freshProcess() {
        // Unlike the pairing tests, no location permission or phone name is set; the process state
        // is reset and Bluetooth turned on.
        StartApp.resetProcessState();
        shadowOf(StartApp.bluetooth()).setEnabled(true);
    }

    @Test
    public void sendShowsTheSpendableTotalPicksSourceAddressesAndSwitchesCoin() {
        launchWithBalances();
        ((WalletContainerFragment) main.getSupportFragmentManager().findFragmentById(R.id.content)).requireView()
                .findViewById(R.id.btn_send).performClick();
        // The send button's started intent is built into SendActivity, which opens on BTC with its
        // one address.
        SendFragment send = openSend(shadowOf(main).getNextStartedActivity());
        assertEquals(BTC, text(R.id.tv_send_from_address));
        // Worked example: 0.5 BTC at a rate of 20000 gives $ 10,000, shown with a grouping comma.
        assertEquals("0.5 BTC", text(R.id.tv_total_crypto_amount));
        assertEquals("$ 10,000", text(R.id.tv_send_balance_exchange_rate));

        sendActivity.findViewById(R.id.ll_send_from_address).performClick();
        // Peek leaves the picker intent queued, so returnResult can take it later.
        Intent pick = shadowOf(sendActivity).peekNextStartedActivityForResult().intent;
        assertEquals(SelectAddressMultipleActivity.class.getName(), pick.getComponent().getClassName());
        Activity multiple = Robolectric.buildActivity(SelectAddressMultipleActivity.class, pick).setup().get();
        // The multiple-address picker shows the same total without grouping, $ 10000, with the
        // rate line visible.
        assertEquals("0.5 BTC $ 10000", text(multiple, R.id.tv_select_address_multiple_currency) + " "
                + text(multiple, R.id.tv_select_address_multiple_exchange_rate));
        assertEquals(View.VISIBLE, multiple.findViewById(R.id.tv_select_address_multiple_exchange_rate).getVisibility());
        multiple.findViewById(R.id.bt_select_address_multiple_done).performClick();
        returnResult(multiple);
        assertEquals(BTC, text(R.id.tv_send_from_address));
        assertEquals("0.5 BTC", text(R.id.tv_total_crypto_amount));

        // The coin menu opens a popup list; item 1 switches to ETH, giving 1.5 ETH and $ 3,000
        // (1.5 × 2000), and GET_EST_GAS is asked from the ETH address.
        shadowOf(sendActivity).clickMenuItem(R.id.menu_coin);
        ListView coins = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        coins.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ETH, text(R.id.tv_send_from_address));
        assertEquals("1.5 ETH", text(R.id.tv_total_crypto_amount));
        assertEquals("$ 3,000", text(R.id.tv_send_balance_exchange_rate));
        assertEquals(ETH, Js.lastMap("GET_EST_GAS").getMap("data").getString("from"));

        sendActivity.findViewById(R.id.ll_send_from_address).performClick();
        pick = shadowOf(sendActivity).peekNextStartedActivityForResult().intent;
        // ETH uses the single-address picker; picking its first row keeps ETH and the same value.
        Activity single = Robolectric.buildActivity(SelectAddressSingleActivity.class, pick).setup().get();
        RecyclerView rows = single.findViewById(R.id.recyclerview_single_address);
        rows.getChildAt(0).performClick();
        single.findViewById(R.id.bt_select_address_single_done).performClick();
        returnResult(single);
        assertEquals(ETH, text(R.id.tv_send_from_address));
        assertEquals("$ 3,000", text(R.id.tv_send_balance_exchange_rate));
    }

    @Test
    public void pastedScannedOrBitPayDestinationFillsAddressAndAmount() {
        SendFragment send = sendFromJs("00");
        // A single UTXO of 0.5 with txId b7c1 is answered so that the fee calculation below has an
        // input.
        WritableMap utxo = Arguments.createMap();
        for (String key : new String[]{"address", "output_no", "script_hex"}) utxo.putString(key, "0");
        utxo.putString("txId", "b7c1");
        utxo.putString("value", "0.5");
        WritableArray utxos = Arguments.createArray();
        utxos.pushMap(utxo);
        Js.success("GET_UTXO", utxos);
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "bitcoin:1To?amount=0.1"));
        ((TextView) sendActivity.findViewById(R.id.et_send_to_address)).onTextContextMenuItem(android.R.id.paste);
        // The pasted bitcoin: URI is sent unchanged as GET_TRANSFER_INFO params, and the answer
        // fills address 1ToAddress and amount 0.1.
        assertEquals("bitcoin:1To?amount=0.1", Js.lastMap("GET_TRANSFER_INFO").getMap("data").getString("params"));
        Js.success("GET_TRANSFER_INFO", transferInfo("1ToAddress", "0.1"));
        assertEquals("1ToAddress", text(R.id.et_send_to_address));
        assertEquals("0.1", text(R.id.et_send_amount));
        // The fee request carries amount 0.1, a fee rate of 0.0002 matching the GET_TX_FEE answer
        // given in sendFromJs, and the UTXO; its answer fills the fee field.
        ReadableMap calc = Js.lastMap("GET_CALCULATING_FEE").getMap("data");
        assertEquals("0.1 0.0002 b7c1", calc.getString("amount") + " " + calc.getString("feeRate") + " "
                + calc.getArray("utxos").getMap(0).getString("txId"));
        Js.success("GET_CALCULATING_FEE", "0.00015");
        assertEquals("0.00015", text(R.id.et_send_fee));

        // The scan button starts CustomScannerActivity, and its result goes through
        // GET_TRANSFER_INFO the same way as a paste.
        sendActivity.findViewById(R.id.img_scan).performClick();
        scanned("bitcoin:1Scanned?amount=0.2");
        Js.success("GET_TRANSFER_INFO", transferInfo("1Scanned", "0.2"));
        assertEquals("1Scanned", text(R.id.et_send_to_address));

        sendActivity.findViewById(R.id.img_bitPay).performClick();
        scanned("bitcoin:?r=https://bitpay.com/i/abc");
        // A BitPay scan sends the URI as requestUrl; the output amount 25000000 shows as 0.25,
        // that is, divided by 100,000,000.
        assertEquals("bitcoin:?r=https://bitpay.com/i/abc", Js.lastMap("GET_RAW_PAYMENT_REQUEST").getMap("data").getString("requestUrl"));
        WritableMap request = Arguments.createMap();
        request.putString("rawBody", "{\"outputs\":[{\"amount\":\"25000000\",\"address\":\"1BitPay\"}],\"requiredFeeRate\":\"1000\"}");
        request.putMap("headers", Arguments.createMap());
        Js.success("GET_RAW_PAYMENT_REQUEST", request);
        assertEquals("1BitPay", text(R.id.et_send_to_address));
        assertEquals("0.25", text(R.id.et_send_amount));
    }

    @Test
    public void anAddressJsCallsInvalidShowsTheError() {
        sendFromJs("3C");
        fillEth(TO_ETH, "0.5");
        sendActivity.findViewById(R.id.btn_next).performClick();
        // Next asks ADDRESS_VALIDATION with the typed address; a false answer shows the
        // invalid-address text and starts nothing.
        ReadableMap asked = Js.lastMap("ADDRESS_VALIDATION").getMap("data");
        assertEquals(TO_ETH, asked.getString("address"));
        Js.success("ADDRESS_VALIDATION", false);
        assertTrue(shown(sendActivity, app.getString(R.string.sn_X_con_title_invalidAddress)));
        assertEquals(null, shadowOf(sendActivity).getNextStartedActivity());
    }

    @Test
    public void amountConvertsBothWaysMaxTakesTheBalanceLessTheFeeAndTooMuchIsRefused() {
        sendFromJs("3C");
        // Worked fee: gas 21000 × gasPrice 20 = 420000, shown as 0.00042 ETH, which matches
        // gasPrice read in units of 1e-9 ETH.
        assertEquals("0.00042", text(R.id.et_send_fee));
        fillEth(TO_ETH, "0.5");
        // 0.5 ETH at 2000 shows 1000; typing 300 and idling one second converts back to 300 / 2000
        // = 0.15 ETH.
        assertEquals("1000", text(R.id.et_send_exchange_rate));
        ((TextView) sendActivity.findViewById(R.id.et_send_exchange_rate)).setText("300");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("0.15", text(R.id.et_send_amount));

        // Max asks for the balance and gas again; 1.5 − 0.00042 = 1.49958 is shown cut to four
        // decimals as 1.4995.
        sendActivity.findViewById(R.id.img_max).performClick();
        Js.success("GET_BALANCE", balances("3C", ETH, "1.5"));
        answerGas();
        assertEquals("1.4995", text(R.id.et_send_amount));

        ((TextView) sendActivity.findViewById(R.id.et_send_amount)).setText("2");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        sendActivity.findViewById(R.id.btn_next).performClick();
        assertTrue(shown(sendActivity, app.getString(R.string.validate_total_currency_str)));
    }

    @Test
    public void dotAsksItsLockedAmountBeforeNextAndWarnsWhenTheRestWouldBeBurnt() {
        StartApp.storeWallet(app);
        StartApp.storeCoin(app, "162", DOT);
        main = StartApp.<MainActivity>launch().get();
        Js.success("GET_BALANCE", balances("162", DOT, "10"));
        main.getReactContext().getNativeModule(NativePageModule.class).navigateToSend("162");
        openSend(shadowOf(main).getNextStartedActivity());
        // The DOT send page asks GET_DOT_LOCKED_AMOUNT for the source address and keeps Next
        // disabled until it is answered.
        assertEquals(DOT, Js.lastMap("GET_DOT_LOCKED_AMOUNT").getMap("data").getString("address"));
        assertFalse(sendActivity.findViewById(R.id.btn_next).isEnabled());
        WritableMap locked = Arguments.createMap();
        locked.putDouble("lockedAmount", 0);
        Js.success("GET_DOT_LOCKED_AMOUNT", locked);
        assertTrue(sendActivity.findViewById(R.id.btn_next).isEnabled());
        // With balance 10, fee 0.01 and amount 9.5, the rest is 0.49, which brings up the burn
        // warning formatted with "1 DOT" and "DOT".
        Js.success("GET_TX_FEE", "0.01");
        ((TextView) sendActivity.findViewById(R.id.et_send_amount)).setText("9.5");
        assertEquals(app.getString(R.string.tv_dot_send_burn_warning, "1 DOT", "DOT"), text(R.id.tv_dot_burn_prompt_warning));
    }

    @Test
    public void xrpShowsTheTagAndAsksJsWhetherTheRestKeepsTheReserve() {
        StartApp.storeWallet(app);
        StartApp.storeCoin(app, "90", XRP);
        main = StartApp.<MainActivity>launch().get();
        // Balance 30 and rate 0.5 for coin type 90.
        Js.success("GET_BALANCE", balances("90", XRP, "30"));
        WritableArray rates = Arguments.createArray();
        rates.pushMap(rate("90", "0.5"));
        Js.success("GET_EXCHANGE_RATE", rates);
        main.getReactContext().getNativeModule(NativePageModule.class).navigateToSend("90");
        openSend(shadowOf(main).getNextStartedActivity());
        Js.success("GET_TX_FEE", "0.00001");
        // The tag row is visible for this coin.
        assertEquals(View.VISIBLE, sendActivity.findViewById(R.id.ll_send_tag).getVisibility());
        ((TextView) sendActivity.findViewById(R.id.et_send_to_address)).setText("rDestination");
        ((TextView) sendActivity.findViewById(R.id.et_send_amount)).setText("25");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A second fee answer is needed after typing; Next then asks CHECK_REMAINING_BALANCE for
        // the destination.
        Js.success("GET_TX_FEE", "0.00001");
        sendActivity.findViewById(R.id.btn_next).performClick();
        assertEquals("rDestination", Js.lastMap("CHECK_REMAINING_BALANCE").getMap("data").getString("toAddress"));
        // isValid false with amount 20 puts "20" and "XRP" into the minimum-balance dialog
        // message.
        WritableMap rest = Arguments.createMap();
        rest.putBoolean("isValid", false);
        rest.putString("amount", "20");
        Js.success("CHECK_REMAINING_BALANCE", rest);
        assertEquals(app.getString(R.string.validate_balance_mini_require, "20", "XRP"),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void usdtShowsTheDustItCarriesAndIsRefusedWhenBtcCannotPayFeePlusDust() {
        // Coin 00 holds only 0.000205 BTC at the same address, while C8 holds 100.
        WritableArray all = balances("00", BTC, "0.000205");
        all.pushMap(balances("C8", BTC, "100").getMap(0));
        sendStoredCoin("C8", BTC, all);
        // The dust row shows 0.00000546; fee 0.0002 plus dust gives 0.00020546, more than
        // 0.000205, so Next shows the BTC fee text and never asks ADDRESS_VALIDATION.
        Js.success("GET_TX_FEE", "0.0002");
        assertEquals(View.VISIBLE, sendActivity.findViewById(R.id.ll_dust).getVisibility());
        assertEquals("0.00000546", text(R.id.tv_dust_amount));
        ((TextView) sendActivity.findViewById(R.id.et_send_to_address)).setText("1ToAddress");
        ((TextView) sendActivity.findViewById(R.id.et_send_amount)).setText("10");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        sendActivity.findViewById(R.id.btn_next).performClick();
        assertTrue(shown(sendActivity, app.getString(R.string.validate_btc_fee_str)));
        assertFalse(Js.emitted().contains("ADDRESS_VALIDATION"));
    }

    @Test
    public void bnbShowsTheMemoAndSignsWithIt() {
        sendStoredCoin("CA", BNB, balances("CA", BNB, "2"));
        Js.success("GET_TX_FEE", "0.000375");
        assertEquals(View.VISIBLE, sendActivity.findViewById(R.id.ll_send_memo).getVisibility());
        ((TextView) sendActivity.findViewById(R.id.et_send_to_address)).setText("bnb1destination");
        ((TextView) sendActivity.findViewById(R.id.et_send_amount)).setText("1");
        ((TextView) sendActivity.findViewById(R.id.et_memo)).setText("order 42");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The memo shows as the confirm page's tag and goes into SIGN_AND_TRANSFER with the
        // destination and amount.
        ConfirmActivity confirm = confirmNext(Card.bonded(true));
        assertEquals("order 42", text(confirm, R.id.tv_confirm_detail_tag));
        ReadableMap sign = Js.lastMap("SIGN_AND_TRANSFER").getMap("data");
        assertEquals("bnb1destination 1 order 42", sign.getString("toAddress") + " " + sign.getString("amount") + " " + sign.getString("memo"));
    }

    @Test
    public void confirmSignsOnTheCardBroadcastsAndRefreshesBalances() {
        Card card = Card.bonded(true);
        ConfirmActivity confirm = confirmOnCard(card);
        assertEquals(TO_ETH, text(confirm, R.id.tv_confirm_detail_send_address));
        assertEquals("0.5 ETH", text(confirm, R.id.tv_confirm_detail_amount));
        assertEquals("0.00042 ETH", text(confirm, R.id.tv_confirm_detail_fee));
        ReadableMap sign = Js.lastMap("SIGN_AND_TRANSFER").getMap("data");
        // The sign request carries both addresses, the amount and the gas values from answerGas.
        assertEquals(ETH + " " + TO_ETH + " 0.5 21000 20", sign.getString("fromAddress") + " " + sign.getString("toAddress") + " "
                + sign.getString("amount") + " " + sign.getString("gas") + " " + sign.getString("gasPrice"));
        // The card flow is answered step by step in order; after TX_PREP_COMPLETE a dialog must be
        // showing.
        Js.success("TX_PREP_COMPLETE", null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Js.success("TX_AUTHORIZE", null);
        Js.success("SIGN_AND_TRANSFER", "0xsent");
        Js.success("GET_BALANCE", balances("3C", ETH, "0.99958"));
        Js.lastMap("UPDATE_BALANCE");
        Js.success("UPDATE_BALANCE", null);
        AlertDialog result = (AlertDialog) ShadowDialog.getLatestDialog();
        // The emitted event list serves as the failure message if the last dialog is not the
        // success text.
        assertEquals(Js.emitted().toString(), app.getString(R.string.dialog_confirm_tx_send_successful_str),
                ((TextView) result.findViewById(android.R.id.message)).getText().toString());
        result.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(confirm.isFinishing());
        // OK on the result dialog finishes ConfirmActivity with result code 2.
        assertEquals(2, shadowOf(confirm).getResultCode());
    }

    @Test
    public void cancelWhileTheCardWaitsSendsCancelApdu() {
        Card card = Card.bonded(true);
        ConfirmActivity confirm = confirmOnCard(card);
        Js.success("TX_PREP_COMPLETE", null);
        // A status byte is queued on the card and a successful BLE_CMD for 8032000000 is passed to
        // BleModule with a null promise before the dialog's negative button is pressed.
        card.status.add(new byte[]{0x01});
        WritableMap cmd = Arguments.createMap();
        cmd.putString("command", "8032000000");
        cmd.putString("packets", "");
        WritableMap ble = Arguments.createMap();
        ble.putString("event", "BLE_CMD");
        ble.putString("status", "success");
        ble.putMap("data", cmd);
        main.getReactContext().getNativeModule(BleModule.class).receiveData(ble, null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Up to 5 rounds of 100 ms of main-looper time plus a card-thread idle, stopping once
        // CANCEL_APDU is emitted; answering it finishes the page with result 2.
        for (int i = 0; i < 5 && !Js.emitted().contains("CANCEL_APDU"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Card.idleCardThread();
        }
        Js.success("CANCEL_APDU", null);
        assertTrue(confirm.isFinishing());
        assertEquals(2, shadowOf(confirm).getResultCode());
    }

    @Test
    public void aFailedSignShowsTheErrorToRetry() {
        // The fingerprint preference is turned on, so confirmNext takes the fingerprint path.
        SharedPreferencesUtils.restoreFingerPrintPref(app, true);
        confirmOnCard(Card.bonded(true));
        // A failed SIGN_AND_TRANSFER with a null message shows the retry text with code 600.
        Js.answer("SIGN_AND_TRANSFER", "failed", null);
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shown(error.getWindow().getDecorView(), app.getString(R.string.pls_retry_with_error_code, "600")));
    }

    /** From JS's navigateToSend to the card check passed on the confirm page, for 0.5 ETH. */
    private ConfirmActivity confirmOnCard(Card card) {
        sendFromJs("3C");
        fillEth(TO_ETH, "0.5");
        return confirmNext(card);
    }

    /** Next on the send page, JS calls the address valid, and the confirm page's card check passed. */
    private ConfirmActivity confirmNext(Card card) {
        sendActivity.findViewById(R.id.btn_next).performClick();
        Js.success("ADDRESS_VALIDATION", true);
        // Peek keeps the intent queued; only its target class is checked.
        Intent toConfirm = shadowOf(sendActivity).peekNextStartedActivityForResult().intent;
        assertEquals(ConfirmActivity.class.getName(), toConfirm.getComponent().getClassName());
        ConfirmActivity confirm = Robolectric.buildActivity(ConfirmActivity.class, toConfirm).setup().get();
        // Keyguard security follows the stored fingerprint preference, while fingerprint hardware
        // and enrolment are always reported present.
        ShadowFingerprintManager fingerprint = Shadow.extract(confirm.getSystemService(FingerprintManager.class));
        boolean withFingerprint = SharedPreferencesUtils.readFingerPrintPref(app);
        shadowOf(confirm.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(withFingerprint);
        fingerprint.setIsHardwareDetected(true);
        fingerprint.setHasEnrolledFingerprints(true);
        confirm.findViewById(R.id.bt_confirm).performClick();
        // With fingerprint on, tapping confirm must not open a GATT to the card yet; without it, a
        // GATT must already exist.
        assertEquals(withFingerprint, shadowOf(card.device).getBluetoothGatts().isEmpty());
        // The fingerprint succeeds before the card accepts the connection and the card check
        // passes.
        if (withFingerprint) fingerprint.authenticationSucceeds();
        card.acceptConnection();
        Js.passCardCheck();
        return confirm;
    }

    /** Stores one more coin, launches with these balances and a rate of 1 for the coin, and JS opens its send page. */
    private void sendStoredCoin(String coinType, String address, WritableArray balances) {
        StartApp.storeWallet(app);
        StartApp.storeCoin(app, coinType, address);
        main = StartApp.<MainActivity>launch().get();
        Js.success("GET_BALANCE", balances);
        WritableArray rates = Arguments.createArray();
        rates.pushMap(rate(coinType, "1"));
        Js.success("GET_EXCHANGE_RATE", rates);
        main.getReactContext().getNativeModule(NativePageModule.class).navigateToSend(coinType);
        openSend(shadowOf(main).getNextStartedActivity());
    }

    private void launchWithBalances() {
        StartApp.storeWallet(app);
        main = StartApp.<MainActivity>launch().get();
        // A second coin entry is merged into one array by pushing index 0 of another balances
        // result; BTC 0.5 at 20000 and ETH 1.5 at 2000.
        WritableArray all = balances("00", BTC, "0.5");
        all.pushMap(balances("3C", ETH, "1.5").getMap(0));
        Js.success("GET_BALANCE", all);
        WritableArray rates = Arguments.createArray();
        rates.pushMap(rate("00", "20000"));
        rates.pushMap(rate("3C", "2000"));
        Js.success("GET_EXCHANGE_RATE", rates);
        Js.reset();
    }

    /** JS opens the send page on a coin (NativePageModule.navigateToSend), with the fee JS gives. */
    private SendFragment sendFromJs(String coinType) {
        launchWithBalances();
        main.getReactContext().getNativeModule(NativePageModule.class).navigateToSend(coinType);
        SendFragment send = openSend(shadowOf(main).getNextStartedActivity());
        // ETH is answered with GET_EST_GAS; every other coin used here gets GET_TX_FEE with
        // 0.0002.
        if ("3C".equals(coinType)) {
            answerGas();
        } else {
            Js.success("GET_TX_FEE", "0.0002");
        }
        return send;
    }

    private SendFragment openSend(Intent intent) {
        // Idling after setup lets posted work run before the fragment in R.id.container is
        // returned.
        sendActivity = Robolectric.buildActivity(SendActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (SendFragment) sendActivity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private void fillEth(String to, String amount) {
        ((TextView) sendActivity.findViewById(R.id.et_send_to_address)).setText(to);
        // Gas is answered once after the address and again after the amount's one-second idle, so
        // the later answer is the one in place when the test goes on.
        answerGas();
        ((TextView) sendActivity.findViewById(R.id.et_send_amount)).setText(amount);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        answerGas();
    }

    private static void answerGas() {
        // Gas 21000 at price 20 gives the 0.00042 ETH fee the tests expect.
        WritableMap gas = Arguments.createMap();
        gas.putString("gasPrice", "20");
        gas.putString("gas", "21000");
        Js.success("GET_EST_GAS", gas);
    }

    private void scanned(String content) {
        // Takes the scanner intent off the queue, checks it targets CustomScannerActivity, and
        // returns RESULT_OK with the content under SCAN_RESULT.
        Intent scan = shadowOf(sendActivity).getNextStartedActivityForResult().intent;
        assertEquals(CustomScannerActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(sendActivity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", content));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void returnResult(Activity picker) {
        // The picker must have finished; its result code and intent are handed to sendActivity
        // against the picker intent that the earlier peek left queued.
        assertTrue(picker.isFinishing());
        shadowOf(sendActivity).receiveResult(shadowOf(sendActivity).getNextStartedActivityForResult().intent,
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static WritableMap transferInfo(String address, String amount) {
        // Shaped like a GET_TRANSFER_INFO answer: address, options.amount and an empty others.
        WritableMap options = Arguments.createMap();
        options.putString("amount", amount);
        WritableMap info = Arguments.createMap();
        info.putString("address", address);
        info.putMap("options", options);
        info.putString("others", "");
        return info;
    }

    private static WritableArray balances(String coinType, String address, String balance) {
        // One successful coin entry with a single address balance, wrapped in an outer array so it
        // can be answered directly or have index 0 pushed into another array.
        WritableMap one = Arguments.createMap();
        one.putString("address", address);
        one.putString("balance", balance);
        WritableArray list = Arguments.createArray();
        list.pushMap(one);
        WritableMap coin = Arguments.createMap();
        coin.putString("coinType", coinType);
        coin.putString("status", "success");
        coin.putArray("balances", list);
        WritableArray all = Arguments.createArray();
        all.pushMap(coin);
        return all;
    }

    private static WritableMap rate(String coinType, String rate) {
        WritableMap map = Arguments.createMap();
        map.putString("coinType", coinType);
        map.putString("status", "success");
        map.putString("rate", rate);
        return map;
    }

    private String text(int id) {
        return text(sendActivity, id);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity activity, String text) {
        // Idles first so that posted text updates, such as a snackbar, are in the view tree.
        shadowOf(Looper.getMainLooper()).idle();
        return shown(activity.getWindow().getDecorView(), text);
    }

    private static boolean shown(View view, String text) {
        // contentEquals compares spanned text by its characters; only an exact, whole-text match
        // counts.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shown(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
