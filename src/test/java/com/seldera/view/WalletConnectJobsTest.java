/*
 * Drives the wallet-connect screens end to end under Robolectric: a dapp link or QR code opens
 * WalletConnectActivity, an address is picked, and dapp requests are shown, then confirmed,
 * rejected or disconnected. Each test plays the JS side itself. It checks the event names and
 * payloads the app emits through the Js helper, then makes the success or failure calls that move
 * the screens on. The private helpers chain into one path: connect() opens a session on a chain,
 * pickAddress() chooses the account, and loadingPage() confirms it so a test starts on the loading
 * fragment that waits for dapp requests.
 */
package com.seldera.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.seldera.Card;
import com.seldera.Js;
import com.seldera.MainApplication;
import com.seldera.R;
import com.seldera.StartApp;
import com.seldera.model.WalletModel;
import com.seldera.rn.NativePageModule;
import com.seldera.utils.SharedPreferencesUtils;
import com.seldera.view.manage.AddCoinTokenActivity;
import com.seldera.view.walletconnect.WalletConnectActivity;
import com.seldera.view.walletconnect.WalletConnectLoadingFragment;
import com.seldera.view.walletconnect.WalletConnectNotifyDataFragment;
import com.seldera.view.walletconnect.WalletConnectSelectAddressSingleActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

@RunWith(RobolectricTestRunner.class)
public class WalletConnectJobsTest {

    /**
     * Address the picker is expected to return for coin type 3C, compared against the
     * selected-address text and the shared payload.
     */
    private static final String ETH = "0x52908400098527886e0f7030069857d2e4169ee7";
    /**
     * Session link handed to navigateToWalletConnect; connect() checks that
     * WALLET_CONNECT_SET_CONNECTOR carries exactly this string.
     */
    private static final String URI = "wc:8a5e5bdc-a0e4-4702-ba63-8f1a5655744f@1?bridge=https%3A%2F%2Fbridge.example.org&key=41791102";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Every test starts from the same stored wallet with the Bluetooth adapter shadow enabled and
     * fixed SE and MCU version preferences. With SE version 330 no firmware-update dialog stops
     * the connect flow; the old-card branch lowers it to 85.
     */
    @Before
    public void freshProcess() {
        StartApp.resetProcessState();
        shadowOf(StartApp.bluetooth()).setEnabled(true);
        StartApp.storeWallet(app);
        SharedPreferencesUtils.restoreSeVersionPref(app, 330);
        SharedPreferencesUtils.restoreMcuVersionPref(app, "13041312");
    }

    @Test
    public void jsLinkConnectsTheDappOnTheChosenEthAddress() {
        // Chain id 1 is expected to produce the 3C connect text; connectBranches shows chain id 0
        // gives a different text and a disabled address selector.
        WalletConnectActivity activity = connect(1);
        assertEquals(app.getString(R.string.text_ethereum_connect), text(activity, R.id.txt_ready_to_connect));
        WalletConnectActivity shown = pickAddress(activity);
        assertEquals(ETH, text(shown, R.id.txt_selected_address));
        shown.findViewById(R.id.bt_confirm).performClick();
        ReadableMap shared = Js.lastMap("WALLET_CONNECT_SHARE_ADDR").getMap("data");
        // Both values are joined into one string so a single assertion checks the shared address
        // and the chain id together.
        assertEquals(ETH + " 1", shared.getString("address") + " " + shared.getInt("chainId"));
        Js.success("WALLET_CONNECT_SHARE_ADDR", null);
        // Once the shared address succeeds, the content fragment must be the loading page that
        // waits for dapp requests.
        assertTrue(content(shown) instanceof WalletConnectLoadingFragment);
    }

    @Test
    public void connectBranchesNoCoinScannedRefusedUriAndOldCard() {
        // Removing the 3C wallets leaves no address for chain id 1, so tapping the selector must
        // offer to add that coin instead of opening the picker.
        new WalletModel(app).deleteWallets("3C");
        WalletConnectActivity noAddress = connect(1, "https://d.app");
        noAddress.findViewById(R.id.ll_select_address).performClick();
        assertAddCoinAsked(noAddress, "3C");

        // Chain id 0 with this peer URL takes the other branch: the address selector is disabled
        // and coin type CA is asked for right away, without any tap.
        WalletConnectActivity bnb = connect(0, "https://www.binance.org");
        assertEquals(app.getString(R.string.text_binance_connect), text(bnb, R.id.txt_ready_to_connect));
        assertFalse(bnb.findViewById(R.id.ll_select_address).isEnabled());
        assertAddCoinAsked(bnb, "CA");

        bnb.findViewById(R.id.ll_scan_qr_code).performClick();
        Intent scan = shadowOf(bnb).getNextStartedActivity();
        assertEquals(CustomScannerActivity.class.getName(), scan.getComponent().getClassName());
        // The scanner's result is fed back with the SCAN_RESULT extra, and the scanned text must
        // be passed on unchanged as the connector URI.
        shadowOf(bnb).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "wc:bad"));
        assertEquals("wc:bad", Js.lastMap("WALLET_CONNECT_SET_CONNECTOR").getMap("data").getString("uri"));
        // A failed answer carrying code 13001 must be shown as the error_code string formatted
        // with that code.
        Js.answer("WALLET_CONNECT_SET_CONNECTOR", "failed", code("13001"));
        assertEquals(app.getString(R.string.error_code, "13001"), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_error)).getText());

        // With SE version 85 the activity asks for a firmware update on start; the positive button
        // must open FirmwareUpdateActivity carrying the version as the cardSeVersion extra.
        SharedPreferencesUtils.restoreSeVersionPref(app, 85);
        WalletConnectActivity old = Robolectric.buildActivity(WalletConnectActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        Intent update = shadowOf(old).getNextStartedActivity();
        assertEquals(FirmwareUpdateActivity.class.getName() + " 85", update.getComponent().getClassName() + " " + update.getStringExtra("cardSeVersion"));
    }

    @Test
    public void dappRequestIsShownThenSignedOnTheCheckedCard() {
        // A bonded card is set up before the request so that confirming can open a Bluetooth link
        // to it.
        Card card = Card.bonded(true);
        WalletConnectActivity activity = loadingPage();
        // A personal_sign request whose params are the message and the address; the fragment shows
        // only the message row.
        Js.success("WALLET_CONNECT_NOTIFY", request("personal_sign", "params", "0x68656c6c6f", ETH));
        assertTrue(content(activity) instanceof WalletConnectNotifyDataFragment);
        assertEquals("Message: 0x68656c6c6f", rows(activity));
        activity.findViewById(R.id.bt_confirm).performClick();
        card.acceptConnection();
        Js.passCardCheck();
        ReadableMap confirm = Js.lastMap("WALLET_CONNECT_CONFIRM").getMap("data");
        // The confirm payload must carry the sign type, the first param and the keyId of the first
        // stored 3C wallet as inputsInfo, which ties the signature to the chosen account.
        assertEquals("personal_sign 0x68656c6c6f " + new WalletModel(app).getWalletsByCoinType("3C").get(0).getKeyId(),
                confirm.getString("signType") + " " + confirm.getMap("data").getArray("params").getString(0) + " " + confirm.getArray("inputsInfo").getString(0));
        // The steps run in order: after TX_PREP_COMPLETE a confirm-deal dialog must be showing,
        // after TX_AUTHORIZE a ProgressDialog, and after WALLET_CONNECT_CONFIRM a result dialog
        // whose OK returns to the loading page.
        Js.success("TX_PREP_COMPLETE", null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.txt_confirm_deal) != null);
        Js.success("TX_AUTHORIZE", null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        Js.success("WALLET_CONNECT_CONFIRM", null);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(content(activity) instanceof WalletConnectLoadingFragment);
    }

    @Test
    public void requestKindsFingerprintRejectAndNotifyError() {
        WalletConnectActivity activity = loadingPage();
        // A transaction request given as field pairs: rows must read From, To and Value, with this
        // value field shown as 1.
        Js.success("WALLET_CONNECT_NOTIFY", request("eth_sendTransaction", "from", ETH, "to", "0xabc", "value", "0xde0b6b3a7640000"));
        assertEquals("From: " + ETH + " To: 0xabc Value: 1", rows(activity));
        // For typed-data requests the second param is the message shown.
        Js.success("WALLET_CONNECT_NOTIFY", request("eth_signTypedData_v4", "params", ETH, "{\"types\":1}"));
        assertEquals("Message: {\"types\":1}", rows(activity));

        Card card = Card.bonded(true);
        // Fingerprint hardware, one enrolled print, a secure keyguard, the permission and the app
        // preference are all set, so confirming asks for a fingerprint before it touches the card.
        ShadowFingerprintManager finger = Shadow.extract(app.getSystemService(FingerprintManager.class));
        finger.setIsHardwareDetected(true);
        finger.setDefaultFingerprints(1);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        SharedPreferencesUtils.restoreFingerPrintPref(app, true);
        activity.findViewById(R.id.bt_confirm).performClick();
        // No GATT connection may exist yet; the card is reached only after the fingerprint
        // succeeds and the main looper runs.
        assertTrue(shadowOf(card.device).getBluetoothGatts().isEmpty());
        finger.authenticationSucceeds();
        shadowOf(Looper.getMainLooper()).idle();
        card.acceptConnection();
        // IS_APPLET_EXIST being emitted shows the card check began after the fingerprint path.
        assertTrue(Js.emitted().contains("IS_APPLET_EXIST"));

        // Cancel asks for confirmation first; only after OK is WALLET_CONNECT_REJECT_REQUEST
        // emitted, and its success returns to the loading page.
        activity.findViewById(R.id.bt_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_ok).performClick();
        assertTrue(Js.emitted().contains("WALLET_CONNECT_REJECT_REQUEST"));
        Js.success("WALLET_CONNECT_REJECT_REQUEST", null);
        assertTrue(content(activity) instanceof WalletConnectLoadingFragment);

        // A notify error arrives without any pending request and must still raise the error dialog
        // with its code.
        Js.answer("WALLET_CONNECT_NOTIFY_ERROR", "failed", code("13002"));
        assertEquals(app.getString(R.string.error_code, "13002"), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_error)).getText());
    }

    @Test
    public void disconnectKillsTheSessionAndGoesHome() {
        WalletConnectActivity activity = loadingPage();
        activity.findViewById(R.id.bt_disconnect).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_ok).performClick();
        assertTrue(Js.emitted().contains("WALLET_CONNECT_KILL_SESSION"));
        Js.success("WALLET_CONNECT_KILL_SESSION", null);
        // After the session is killed the app must start MainActivity and finish the
        // wallet-connect screen.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // The emitted list is cleared so the next assertion proves that pressing back itself kills
        // the session when no address was chosen.
        Js.reset();
        WalletConnectActivity unchosen = connect(1);
        unchosen.onBackPressed();
        assertTrue(Js.emitted().contains("WALLET_CONNECT_KILL_SESSION"));
        assertTrue(unchosen.isFinishing());
    }

    /**
     * Runs connect on chain id 1, picks the address, confirms and gives the share a success,
     * leaving the activity on the loading fragment.
     */
    private WalletConnectActivity loadingPage() {
        WalletConnectActivity activity = pickAddress(connect(1));
        activity.findViewById(R.id.bt_confirm).performClick();
        Js.success("WALLET_CONNECT_SHARE_ADDR", null);
        return activity;
    }

    /** A request JS passes on: "params" then its values, or field and value pairs. */
    private static WritableMap request(String signType, String... fields) {
        // With "params" first, each later value is pushed into the params array. Otherwise the
        // values are read as key and value pairs, with i stepped twice per pair. For example,
        // ("from", A, "to", B) gives inner {from: A, to: B} and an empty params array.
        WritableMap inner = Arguments.createMap();
        WritableArray params = Arguments.createArray();
        for (int i = 1; i < fields.length; i++) {
            if (fields[0].equals("params")) params.pushString(fields[i]);
            else inner.putString(fields[i - 1], fields[i++]);
        }
        // The params array is always put, possibly empty, so the screen finds the key in both
        // request shapes.
        inner.putArray("params", params);
        WritableMap data = Arguments.createMap();
        data.putString("signType", signType);
        data.putMap("data", inner);
        return data;
    }

    private static WritableMap code(String code) {
        WritableMap data = Arguments.createMap();
        data.putString("code", code);
        return data;
    }

    /**
     * Idles so the add-coin dialog is showing, presses its positive button, and checks that
     * AddCoinTokenActivity was started with the expected walletConnectCoinType extra.
     */
    private void assertAddCoinAsked(WalletConnectActivity activity, String coinType) {
        shadowOf(Looper.getMainLooper()).idle();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddCoinTokenActivity.class.getName() + " " + coinType, add.getComponent().getClassName() + " " + add.getStringExtra("walletConnectCoinType"));
    }

    /**
     * The looper is idled after the click so any activity started or dialog closed by the button
     * has taken effect before the caller asserts.
     */
    private static void clickDialog(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Joins every row in ll_container as "title: content", separated by single spaces; two rows
     * give for example "From: X To: Y".
     */
    private static String rows(WalletConnectActivity activity) {
        ViewGroup container = activity.findViewById(R.id.ll_container);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < container.getChildCount(); i++) {
            out.append(i == 0 ? "" : " ").append(((TextView) container.getChildAt(i).findViewById(R.id.txt_title)).getText())
                    .append(": ").append(((TextView) container.getChildAt(i).findViewById(R.id.txt_content)).getText());
        }
        return out.toString();
    }

    private WalletConnectActivity connect(int chainId) {
        return connect(chainId, "https://d.app");
    }

    /**
     * Runs the real entry path: MainActivity is launched, navigateToWalletConnect starts the
     * activity, and its intent is used to build WalletConnectActivity.
     */
    private WalletConnectActivity connect(int chainId, String peerUrl) {
        MainActivity main = StartApp.<MainActivity>launch().get();
        ((MainApplication) app).getReactContext().getNativeModule(NativePageModule.class).navigateToWalletConnect(URI);
        Intent toConnect = shadowOf(main).getNextStartedActivity();
        WalletConnectActivity activity = Robolectric.buildActivity(WalletConnectActivity.class, toConnect).setup().get();
        // One second of looper time is run so the dialog posted on start is showing before its OK
        // button is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals(URI, Js.lastMap("WALLET_CONNECT_SET_CONNECTOR").getMap("data").getString("uri"));
        // Builds a session_request notification shaped as {type, payload: {params: [{chainId,
        // peerMeta: {url}}]}}. The chain id and the peer URL are what pick the connect branch.
        WritableMap peer = Arguments.createMap();
        peer.putString("url", peerUrl);
        WritableMap session = Arguments.createMap();
        session.putDouble("chainId", chainId);
        session.putMap("peerMeta", peer);
        WritableArray params = Arguments.createArray();
        params.pushMap(session);
        WritableMap payload = Arguments.createMap();
        payload.putArray("params", params);
        WritableMap data = Arguments.createMap();
        data.putString("type", "session_request");
        data.putMap("payload", payload);
        Js.success("WALLET_CONNECT_NOTIFY", data);
        return activity;
    }

    /**
     * The picker is built from the started intent, its done button fills its result, and that
     * result is delivered back to the wallet-connect activity as RESULT_OK.
     */
    private WalletConnectActivity pickAddress(WalletConnectActivity activity) {
        activity.findViewById(R.id.ll_select_address).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(WalletConnectSelectAddressSingleActivity.class.getName(), pick.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(WalletConnectSelectAddressSingleActivity.class, pick).setup().get();
        picker.findViewById(R.id.bt_select_address_single_done).performClick();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The fragment in R.id.content shows which step the screen is on: loading, or a dapp request.
     */
    private static Fragment content(WalletConnectActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }
}
