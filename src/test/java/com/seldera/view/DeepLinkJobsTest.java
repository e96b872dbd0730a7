package com.seldera.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.seldera.Card;
import com.seldera.Js;
import com.seldera.R;
import com.seldera.MainApplication;
import com.seldera.StartApp;
import com.seldera.ble.BleManager;
import com.seldera.model.WalletModel;
import com.seldera.rn.BleModule;
import com.seldera.utils.SharedPreferencesUtils;
import com.seldera.view.deeplink.DeepLinkActivity;
import com.seldera.view.deeplink.DeepLinkGetAccountFragment;
import com.seldera.view.deeplink.DeepLinkSignMessageFragment;
import com.seldera.view.deeplink.DeepLinkSignTransactionFragment;
import com.seldera.view.deeplink.DeepLinkSignTypedDataFragment;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The tests idle the main looper after actions whose effects are posted rather than run at once,
 * so assertions see the finished state.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkJobsTest {

    /**
     * Address passed as from= in every link; after storeWallet the getAccounts tests get exactly
     * this address back, and replacing it with another address makes signing refuse the link.
     */
    private static final String ETH = "0x52908400098527886e0f7030069857d2e4169ee7";
    private static final String LINK = "seldera://dapp?callback=https%3A%2F%2Fd.app%2Fcb&from=" + ETH + "&action=";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshProcess() {
        // Each test starts with Bluetooth enabled and a stored SE version of 330, which passes the
        // firmware check; only the cases that lower it to 85 see the update prompt.
        StartApp.resetProcessState();
        shadowOf(StartApp.bluetooth()).setEnabled(true);
        SharedPreferencesUtils.restoreSeVersionPref(app, 330);
    }

    /**
     * With the development flag set, accepting getAccounts first emits TOGGLE_ETHEREUM_CHAIN with
     * environment development, and the accounts request waits for that toggle's success; a cancel
     * from a second link waits the same way. The first activity then takes new intents and swaps
     * its content fragment per action.
     */
    @Test
    public void linkOpensTheActionsPageAndActsOnceJsSwitchedTheEnvironment() {
        StartApp.storeWallet(app);
        SharedPreferencesUtils.restoreDevEnvironmentPref(app, true);
        ActivityController<DeepLinkActivity> link = open(LINK + "getAccounts");
        DeepLinkActivity activity = link.get();
        assertTrue(content(activity) instanceof DeepLinkGetAccountFragment);
        activity.findViewById(R.id.bt_accept).performClick();
        // Nothing has reached the dapp yet, because the accounts request is held behind the chain
        // toggle.
        assertFalse(Js.emitted().contains("DEEP_LINK_GET_ACCOUNTS"));
        assertEquals("development", Js.lastMap("TOGGLE_ETHEREUM_CHAIN").getMap("data").getString("environment"));
        Js.success("TOGGLE_ETHEREUM_CHAIN", null);
        // Only after the toggle succeeds does the request go out, carrying the address list as a
        // JSON array.
        assertEquals("[\"" + ETH + "\"]", Js.lastMap("DEEP_LINK_GET_ACCOUNTS").getMap("data").getArray("accounts").toString());
        DeepLinkActivity sign = open(LINK + "signMessage").get();
        sign.findViewById(R.id.bt_cancel).performClick();
        // The cancel is held as well, until a second toggle reply arrives.
        assertFalse(Js.emitted().contains("DEEP_LINK_CANCEL"));
        Js.success("TOGGLE_ETHEREUM_CHAIN", null);
        // Cancelling or denying reports code 0000 to the callback URL.
        assertEquals("https://d.app/cb 0000", cancelSent());

        // Parallel arrays matched by index: each sign action, sent as a new intent to the first
        // activity, must put its own fragment class into R.id.content.
        String[] actions = {"signMessage", "signTransaction", "signTypedData"};
        Class<?>[] pages = {DeepLinkSignMessageFragment.class, DeepLinkSignTransactionFragment.class, DeepLinkSignTypedDataFragment.class};
        for (int i = 0; i < actions.length; i++) {
            link.newIntent(view(LINK + actions[i])).resume();
            // Idling lets a posted fragment transaction run before content() is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(pages[i], content(activity).getClass());
        }
        Fragment shown = content(activity);
        // An unknown action leaves the page in place, so the fragment from the last loop step is
        // still shown.
        link.newIntent(view(LINK + "unknown")).resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, content(activity));
        link.newIntent(view(LINK + "exchange")).resume();
        // The exchange action starts ShowWalletActivity instead of swapping a page; the check
        // passes with no idle, so the start is recorded during resume itself.
        assertEquals(ShowWalletActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Without the development flag, accept sends DEEP_LINK_GET_ACCOUNTS straight away with the
     * decoded callback URL and the stored address, and the activity finishes once that event is
     * answered with success.
     */
    @Test
    public void getAccountsSendsTheWalletsEthAddressesToTheCallback() {
        StartApp.storeWallet(app);
        DeepLinkActivity activity = open(LINK + "getAccounts").get();
        activity.findViewById(R.id.bt_accept).performClick();
        ReadableMap sent = Js.lastMap("DEEP_LINK_GET_ACCOUNTS").getMap("data");
        assertEquals("https://d.app/cb [\"" + ETH + "\"]", sent.getString("url") + " " + sent.getArray("accounts"));
        Js.success("DEEP_LINK_GET_ACCOUNTS", null);
        assertTrue(activity.isFinishing());
    }

    /**
     * Four getAccounts outcomes in turn: deny sends cancel code 0000 and finishes; SE version 85
     * leads to the firmware prompt; a failed reply with code 13100 shows the retry message quoting
     * that code; and with the 3C wallets deleted, the no-address dialog leads to the landing page
     * and no accounts event is sent.
     */
    @Test
    public void getAccountsDeniedOnOldFirmwareRelayFailedOrWithoutEthAddress() {
        StartApp.storeWallet(app);
        DeepLinkActivity denied = open(LINK + "getAccounts").get();
        denied.findViewById(R.id.bt_denied).performClick();
        assertEquals("https://d.app/cb 0000", cancelSent());
        assertTrue(denied.isFinishing());

        SharedPreferencesUtils.restoreSeVersionPref(app, 85);
        DeepLinkActivity old = open(LINK + "getAccounts").get();
        old.findViewById(R.id.bt_accept).performClick();
        assertFirmwareUpdateStarted(old);

        // Back to 330 so the next accept reaches the request instead of the firmware prompt.
        SharedPreferencesUtils.restoreSeVersionPref(app, 330);
        open(LINK + "getAccounts").get().findViewById(R.id.bt_accept).performClick();
        WritableMap relay = Arguments.createMap();
        // The failure's code field is the value the retry message quotes.
        relay.putString("code", "13100");
        Js.answer("DEEP_LINK_GET_ACCOUNTS", "failed", relay);
        assertEquals(app.getString(R.string.pls_retry_with_error_code, "13100"), dialogMessage());

        // The reset is needed for the last check, since the accept above already emitted
        // DEEP_LINK_GET_ACCOUNTS.
        Js.reset();
        new WalletModel(app).deleteWallets("3C");
        DeepLinkActivity none = open(LINK + "getAccounts").get();
        none.findViewById(R.id.bt_accept).performClick();
        assertEquals(app.getString(R.string.no_address), dialogMessage());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertLandingStarted(none);
        assertFalse(Js.emitted().contains("DEEP_LINK_GET_ACCOUNTS"));
    }

    /**
     * Hex fields are shown in decimal, e.g. gas 0x5208 as 21000 and gasPrice 0x4a817c800 as
     * 20000000000, while to and data are shown as given. The request read after the card connects
     * and passes its check keeps the hex strings and the first 3C wallet's keyId. TX_PREP_COMPLETE
     * brings up a dialog, TX_AUTHORIZE replaces it with a progress dialog, and a successful
     * signature reply finishes the activity.
     */
    @Test
    public void signTransactionShowsDecodedFieldsChecksTheCardAndSendsTheSignRequest() {
        StartApp.storeWallet(app);
        Card card = Card.bonded(true);
        DeepLinkActivity activity = open(LINK + "signTransaction&to=0xabc&value=0xde0b6b3a7640000&gas=0x5208"
                + "&gasPrice=0x4a817c800&nonce=0x1&data=0x").get();
        assertEquals(ETH + " 0xabc 1000000000000000000 21000 20000000000 1 0x", texts(activity, R.id.tv_from, R.id.tv_to,
                R.id.tv_value, R.id.tv_gas, R.id.tv_gas_price, R.id.tv_nonce, R.id.tv_data));
        activity.findViewById(R.id.bt_confirm).performClick();
        // The sign request is read only after the card has accepted the connection and passed the
        // card check.
        card.acceptConnection();
        Js.passCardCheck();
        ReadableMap sent = Js.lastMap("DEEP_LINK_SIGN_TRANSACTION").getMap("data");
        assertEquals("https://d.app/cb 0xabc 0xde0b6b3a7640000 0x5208 0x4a817c800 0x1", sent.getString("url") + " "
                + sent.getString("to") + " " + sent.getString("value") + " " + sent.getString("gas") + " "
                + sent.getString("gasPrice") + " " + sent.getString("nonce"));
        assertEquals(new WalletModel(app).getWalletsByCoinType("3C").get(0).getKeyId(), sent.getString("keyId"));
        Js.success("TX_PREP_COMPLETE", null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Js.success("TX_AUTHORIZE", null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
        Js.success("DEEP_LINK_SIGN_TRANSACTION", "0xsigned");
        assertTrue(activity.isFinishing());
    }

    /**
     * signMessage shows raw next to the hex data and sends both unchanged; signTypedData shows its
     * percent-decoded JSON and sends it as is. A failed typed-data reply leaves the activity open
     * with a dialog instead of finishing it.
     */
    @Test
    public void messageAndTypedDataAreShownAndSentOverTheLinkedCard() {
        StartApp.storeWallet(app);
        Card card = Card.bonded(true);
        DeepLinkActivity activity = open(LINK + "signMessage&data=0x68656c6c6f&raw=hello").get();
        assertEquals(ETH + " hello 0x68656c6c6f", texts(activity, R.id.tv_from, R.id.tv_raw, R.id.tv_data));
        activity.findViewById(R.id.bt_confirm).performClick();
        card.acceptConnection();
        Js.passCardCheck();
        assertEquals("0x68656c6c6f hello", Js.lastMap("DEEP_LINK_SIGN_MESSAGE").getMap("data").getString("data") + " "
                + Js.lastMap("DEEP_LINK_SIGN_MESSAGE").getMap("data").getString("raw"));

        ActivityController<DeepLinkActivity> typed = open(LINK + "signTypedData&data=%7B%22types%22%3A1%7D");
        assertEquals(ETH + " {\"types\":1}", texts(typed.get(), R.id.tv_from, R.id.tv_data));
        // No further card step is run before the typed-data request is read.
        typed.get().findViewById(R.id.bt_confirm).performClick();
        assertEquals("{\"types\":1}", Js.lastMap("DEEP_LINK_SIGN_TYPED_DATA").getMap("data").getString("data"));
        Js.answer("DEEP_LINK_SIGN_TYPED_DATA", "failed", null);
        assertFalse(typed.get().isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Three refusals: a from address that is not in the wallet shows no-address, sends cancel code
     * 0001 and opens the landing page; dismissing the dialog shown after TX_PREP_COMPLETE,
     * followed by a BLE_CMD, makes the app emit CANCEL_APDU and drop the BLE link once that
     * succeeds, and a later cancel still sends 0000; SE version 85 leads to the firmware update.
     */
    @Test
    public void signRejectsAForeignAddressCancelsTheCardAndAsksForNewFirmware() {
        StartApp.storeWallet(app);
        DeepLinkActivity foreign = open(LINK.replace(ETH, "0x0000000000000000000000000000000000000001") + "signMessage&data=0x1").get();
        foreign.findViewById(R.id.bt_confirm).performClick();
        assertEquals(app.getString(R.string.no_address), dialogMessage());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://d.app/cb 0001", cancelSent());
        assertLandingStarted(foreign);

        Card card = Card.bonded(true);
        DeepLinkActivity waiting = open(LINK + "signMessage&data=0x1").get();
        waiting.findViewById(R.id.bt_confirm).performClick();
        card.acceptConnection();
        Js.passCardCheck();
        Js.success("TX_PREP_COMPLETE", null);
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        // The card is given a one-byte status reply before the command arrives.
        card.status.add(new byte[]{0x00});
        WritableMap cmd = Arguments.createMap();
        cmd.putString("command", "8052000000");
        cmd.putString("packets", "");
        WritableMap bleCmd = Arguments.createMap();
        bleCmd.putString("event", "BLE_CMD");
        bleCmd.putString("status", "success");
        bleCmd.putMap("data", cmd);
        ((MainApplication) app).getReactContext().getNativeModule(BleModule.class).receiveData(bleCmd, null);
        Card.idleCardThread();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Js.emitted().contains("CANCEL_APDU"));
        Js.success("CANCEL_APDU", null);
        assertFalse(BleManager.getInstance().isConnected());
        waiting.findViewById(R.id.bt_cancel).performClick();
        assertEquals("https://d.app/cb 0000", cancelSent());

        SharedPreferencesUtils.restoreSeVersionPref(app, 85);
        DeepLinkActivity old = open(LINK + "signMessage&data=0x1").get();
        old.findViewById(R.id.bt_confirm).performClick();
        assertFirmwareUpdateStarted(old);
    }

    /**
     * Joins the URL and code of the latest DEEP_LINK_CANCEL with a space, so a single assertEquals
     * checks both.
     */
    private String cancelSent() {
        ReadableMap sent = Js.lastMap("DEEP_LINK_CANCEL").getMap("data");
        return sent.getString("url") + " " + sent.getString("code");
    }

    /**
     * Expects the se_too_low dialog; its positive button must start
     * FirmwareUpdateActivityForDeepLink with the stored SE version (85 wherever this is called)
     * and DEEP_LINK as previousPageName.
     */
    private void assertFirmwareUpdateStarted(DeepLinkActivity activity) {
        assertEquals(app.getString(R.string.se_too_low), dialogMessage());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        Intent update = shadowOf(activity).getNextStartedActivity();
        assertEquals(FirmwareUpdateActivityForDeepLink.class.getName(), update.getComponent().getClassName());
        assertEquals("85 DEEP_LINK", update.getStringExtra("cardSeVersion") + " " + update.getStringExtra("previousPageName"));
    }

    /**
     * The landing page must be started with FLAG_ACTIVITY_CLEAR_TASK; the flag is tested by mask
     * because other flags may also be set.
     */
    private void assertLandingStarted(DeepLinkActivity activity) {
        Intent landing = shadowOf(activity).getNextStartedActivity();
        assertEquals(LandingPageActivity.class.getName(), landing.getComponent().getClassName());
        assertTrue((landing.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    private static String dialogMessage() {
        // The cast to the AppCompat AlertDialog throws ClassCastException if the latest dialog is
        // of another kind, such as a ProgressDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static void clickDialog(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // Idling after the click lets whatever the dialog's handler posts, such as starting an
        // activity or sending an event, run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Joins the texts of the given views with single spaces, in argument order, so a whole row of
     * fields is checked in one assertion.
     */
    private static String texts(DeepLinkActivity activity, int... ids) {
        StringBuilder out = new StringBuilder();
        for (int id : ids) {
            out.append(out.length() == 0 ? "" : " ").append(((TextView) activity.findViewById(id)).getText());
        }
        return out.toString();
    }

    /**
     * Builds the intent a tapped link would deliver: the app's browsable VIEW handler is resolved
     * and pinned as the component, and this throws NullPointerException if no activity in the
     * package matches.
     */
    private static Intent view(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        intent.setComponent(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).getComponentInfo().getComponentName());
        return intent;
    }

    private static ActivityController<DeepLinkActivity> open(String uri) {
        // setup() takes the activity through create, start, post-create, resume and visible; the
        // idle afterwards lets posted work, such as the first fragment transaction, finish.
        ActivityController<DeepLinkActivity> controller = Robolectric.buildActivity(DeepLinkActivity.class, view(uri)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static Fragment content(DeepLinkActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }
}
