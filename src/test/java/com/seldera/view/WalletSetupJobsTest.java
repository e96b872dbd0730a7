/*
 * Robolectric tests that walk a paired, still-empty card through wallet setup: choosing create or
 * recover, generating words in the app or on the card, writing them down, saving them as an image,
 * verifying them, and recovering from a typed phrase. Each test opens a first screen with open,
 * then follows every screen the app starts with next; both go through show, which stops the screen
 * held in top and makes the new one the front. Card requests go out only after checkCard has
 * brought the link up, and each test then replies through Js calls before reading the next screen.
 */
package com.seldera.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.seldera.Card;
import com.seldera.Js;
import com.seldera.R;
import com.seldera.StartApp;
import com.seldera.attribute.DefaultCoin;
import com.seldera.utils.FileUtils;
import com.seldera.utils.SharedPreferencesUtils;
import com.seldera.view.createwallet.CreateWalletActivity;
import com.seldera.view.exchange.ReactFragment;
import com.seldera.view.manage.AddCoinTokenActivity;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.google.android.material.slider.Slider;

import java.io.File;
import java.util.Arrays;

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
public class WalletSetupJobsTest {

    /** A valid 12-word phrase (BIP39 checksum right), words all different. */
    private static final String PHRASE = "trash system pluck stable cost man walnut team awful basket desk design";

    /**
     * The Robolectric application; it supplies strings and preferences, and its shadow queue holds
     * the activities started during launch.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set anew before each test; tests call acceptConnection on it and inspect card.device's GATT
     * list to prove that no connection was opened.
     */
    private Card card;
    /** The screen in front; the one it covers is paused and stopped, as Android does. */
    private ActivityController<? extends Activity> top;

    /** The app runs (launcher, React context up) and a card is paired and saved, as after pairing. */
    @Before
    public void pairedEmptyCard() {
        StartApp.resetProcessState();
        shadowOf(StartApp.bluetooth()).setEnabled(true);
        top = StartApp.launch();
        while (shadowOf(app).getNextStartedActivity() != null) ;
        card = Card.bonded(true);
    }

    /** The screen left in front goes away, so that its presenter hears no later test's events. */
    @After
    public void leave() {
        top.pause().stop();
    }

    @Test
    public void emptyCardOffersCreateAndRecover() {
        EmptyWalletActivity empty = open(EmptyWalletActivity.class, null);
        // The screen stays paused and stopped behind the new one, not destroyed, so its second
        // button can still be clicked after next has moved top.
        empty.findViewById(R.id.bt_create_wallet).performClick();
        next(empty, CreateWalletActivity.class);
        empty.findViewById(R.id.bt_recover_wallet).performClick();
        next(empty, RecoveryWalletActivity.class);
    }

    @Test
    public void appMnemonicOfTheChosenLengthIsShownInOrder() {
        CreateWalletActivity create = open(CreateWalletActivity.class, null);
        create.findViewById(R.id.container_by_app).performClick();
        // Choosing the in-app seed first raises a warning dialog; its positive button lets the
        // flow continue.
        assertEquals(app.getString(R.string.walcrt_alert_title_appSeedIsDangerous), message(dialog()));
        button(dialog(), DialogInterface.BUTTON_POSITIVE);
        ((Slider) create.findViewById(R.id.slider_seed_length)).setValue(18);
        assertEquals("18", text(create, R.id.tv_seed_length_value));
        create.findViewById(R.id.btn_generate_seed).performClick();
        // The request is read only after checkCard, so the strength is checked after the card's
        // answers have come.
        checkCard();
        assertEquals(18, Js.lastMap("GEN_MNEMONIC").getMap("data").getInt("strength"));

        String words = "coin master mouse hour help capital airport exhibit prepare talent arrow twist lunch march shock always shadow tail";
        Js.success("GEN_MNEMONIC", words);
        WriteDownMnemonicActivity writeDown = next(create, WriteDownMnemonicActivity.class);
        String[] w = words.split(" ");
        StringBuilder expected = new StringBuilder();
        // For 18 words this builds "1.coin 2.master … 18.tail " with a trailing space; texts also
        // adds one space per visible TextView, so the two strings are equal only if each word sits
        // in its own visible TextView as number, dot and word, in order, with no other visible
        // text under ll_seed.
        for (int i = 0; i < w.length; i++) expected.append(i + 1).append('.').append(w[i]).append(' ');
        assertEquals(expected.toString(), texts(writeDown.findViewById(R.id.ll_seed)));
    }

    @Test
    public void cardSeedIsVerifiedByItsSum() {
        CreateWalletActivity create = open(CreateWalletActivity.class, null);
        // Without the in-app container being chosen, the click sends CREATE_WALLET with the
        // default strength of 12.
        create.findViewById(R.id.btn_generate_seed).performClick();
        checkCard();
        assertEquals(12, Js.lastMap("CREATE_WALLET").getMap("data").getInt("strength"));
        Js.success("CREATE_WALLET", null);
        WriteDownSeedActivity writeDown = next(create, WriteDownSeedActivity.class);
        writeDown.findViewById(R.id.bt_write_down_number).performClick();
        VerificationSeedActivity verify = next(writeDown, VerificationSeedActivity.class);
        assertEquals(app.getString(R.string.tv_verification_message_formatted, 12), text(verify, R.id.tv_title));

        ((EditText) verify.findViewById(R.id.et_verification)).setText("2399977");
        verify.findViewById(R.id.bt_verify).performClick();
        assertEquals(View.VISIBLE, verify.findViewById(R.id.tv_verify_error).getVisibility());
        assertFalse(Js.emitted().contains("FINISH_BACKUP"));

        ((EditText) verify.findViewById(R.id.et_verification)).setText("123456");
        verify.findViewById(R.id.bt_verify).performClick();
        assertEquals(View.GONE, verify.findViewById(R.id.tv_verify_error).getVisibility());
        assertEquals(123456, Js.lastMap("FINISH_BACKUP").getMap("data").getInt("checksum"));
        Js.success("FINISH_BACKUP", null);
        // getBooleanExtra defaults to true here, so the assertion passes only when the extra is
        // present and false.
        assertFalse(next(verify, AddCoinTokenActivity.class).getIntent().getBooleanExtra("isFromManageActivity", true));
        assertTrue(SharedPreferencesUtils.readExistWalletPref(app));
    }

    @Test
    public void wordsImageIsSavedOldOnesClearedAndTheWalletWritten() throws Exception {
        // An existing image in the public seed directory gives the share step an old file to
        // clear.
        File seedDir = Environment.getExternalStoragePublicDirectory(FileUtils.CWS_PATH);
        seedDir.mkdirs();
        File old = new File(seedDir, "IMG_20240101_000000.png");
        assertTrue(old.createNewFile());
        WriteDownMnemonicActivity writeDown = open(WriteDownMnemonicActivity.class, mnemonic());
        writeDown.findViewById(R.id.bt_send_seed).performClick();
        // Robolectric records the permission request as a started activity whose extras name the
        // requested permissions.
        assertEquals("[" + Manifest.permission.WRITE_EXTERNAL_STORAGE + "]", Arrays.toString(shadowOf(writeDown)
                .getNextStartedActivity().getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant is set on the shadow first, then the result is delivered by hand with request
        // code 1.
        writeDown.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Polls for a started activity, idling the main looper every 50 ms for at most 100 rounds
        // (about five seconds); if nothing starts, the following next fails.
        for (int i = 0; i < 100 && shadowOf(writeDown).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ShareActivity share = next(writeDown, ShareActivity.class);
        share.findViewById(R.id.bt_share).performClick();
        assertEquals(app.getString(R.string.tv_share_clear_olds_str), message(dialog()));
        button(dialog(), DialogInterface.BUTTON_POSITIVE);
        // Confirming the clear-old dialog removes the earlier image.
        assertFalse(old.exists());

        BackupFinishActivity finish = next(share, BackupFinishActivity.class);
        File[] saved = seedDir.listFiles();
        // Exactly one file is left, so the old one is gone and a single new image was written.
        assertEquals(1, saved.length);
        Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
        View words = writeDown.findViewById(R.id.ll_seed);
        // A positive height keeps the size comparison below from passing on an empty 0x0 view.
        assertTrue(saved[0].getName().startsWith("IMG_") && words.getHeight() > 0);
        // The saved PNG must have the same pixel size as the laid-out word list.
        assertEquals(words.getWidth() + "x" + words.getHeight(), png.getWidth() + "x" + png.getHeight());
        // The dialog over the finish screen must show the save path, found by walking its decor
        // view.
        assertTrue(texts(dialog().getWindow().getDecorView()).contains(FileUtils.getFilePath()));
        button(dialog(), DialogInterface.BUTTON_POSITIVE);
        finish.findViewById(R.id.bt_backup_finish).performClick();
        checkCard();
        assertRecover(true);
        Js.success("RECOVER_WALLET", null);
        assertFalse(next(finish, AddCoinTokenActivity.class).getIntent().getBooleanExtra("isFromManageActivity", true));
    }

    @Test
    public void wordsPickedInOrderAreWrittenToTheCard() {
        WriteDownMnemonicActivity writeDown = open(WriteDownMnemonicActivity.class, mnemonic());
        writeDown.findViewById(R.id.bt_write_down_number).performClick();
        VerificationMnemonicActivity verify = next(writeDown, VerificationMnemonicActivity.class);
        String[] words = PHRASE.split(" ");
        // Picking the second word before the first must fail with the message and open no GATT
        // connection.
        pick(verify, words[1]);
        pick(verify, words[0]);
        verify.findViewById(R.id.bt_verify).performClick();
        assertTrue(texts(verify.getWindow().getDecorView()).contains(app.getString(R.string.tv_seed_verify_fail_str)));
        assertTrue(shadowOf(card.device).getBluetoothGatts().isEmpty());

        // Clearing all picks lets the twelve words be picked again in order.
        verify.findViewById(R.id.tv_clearAll).performClick();
        for (String word : words) pick(verify, word);
        verify.findViewById(R.id.bt_verify).performClick();
        // Only the connection is accepted here, with no card-check answers, and the RECOVER_WALLET
        // request is read straight away.
        card.acceptConnection();
        assertRecover(true);
        Js.success("RECOVER_WALLET", null);
        assertFalse(next(verify, AddCoinTokenActivity.class).getIntent().getBooleanExtra("isFromManageActivity", true));
    }

    @Test
    public void leavingWhileTheCardWritesSendsCancelApdu() {
        VerificationMnemonicActivity verify = open(VerificationMnemonicActivity.class, mnemonic());
        for (String word : PHRASE.split(" ")) pick(verify, word);
        verify.findViewById(R.id.bt_verify).performClick();
        card.acceptConnection();
        assertRecover(true);
        // Backing out while the write is pending asks for confirmation; confirming sends
        // CANCEL_APDU, and its success sends the user back to CreateWalletActivity and finishes
        // this screen.
        verify.onBackPressed();
        button(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(Js.emitted().contains("CANCEL_APDU"));
        Js.success("CANCEL_APDU", null);
        Intent back = shadowOf(verify).getNextStartedActivity();
        assertEquals(CreateWalletActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(verify.isFinishing());
    }

    @Test
    public void typedPhraseIsCheckedAndWrittenToTheCard() {
        RecoveryWalletActivity recovery = open(RecoveryWalletActivity.class, null);
        recovery.findViewById(R.id.bt_basic_recovery).performClick();
        BasicRecoveryActivity basic = next(recovery, BasicRecoveryActivity.class);
        EditText seed = basic.findViewById(R.id.et_seed);
        // Mixed case and extra spaces still yield PHRASE in the request checked by assertRecover,
        // with isCreate false.
        seed.setText("  Trash   SYSTEM pluck stable cost man walnut team awful basket desk design ");
        basic.findViewById(R.id.bt_recover_verify).performClick();
        assertEquals(View.GONE, basic.findViewById(R.id.tv_recovery_error).getVisibility());
        checkCard();
        assertRecover(false);
        Js.success("RECOVER_WALLET", null);
        assertFalse(next(basic, AddCoinTokenActivity.class).getIntent().getBooleanExtra("isFromManageActivity", true));
        assertTrue(SharedPreferencesUtils.readExistWalletPref(app));
    }

    @Test
    public void unknownWordWrongLengthAndBadChecksumAreRefused() {
        BasicRecoveryActivity basic = open(BasicRecoveryActivity.class, null);
        EditText seed = basic.findViewById(R.id.et_seed);
        View error = basic.findViewById(R.id.tv_recovery_error);
        // The error follows the text as it is typed, without a click: an unknown word shows it,
        // and correcting that word hides it again.
        seed.setText("trash systen ");
        assertEquals(View.VISIBLE, error.getVisibility());
        seed.setText("trash system ");
        assertEquals(View.GONE, error.getVisibility());
        // Eleven words are refused on click, and no GATT connection is opened.
        seed.setText("trash system pluck stable cost man walnut team awful basket desk");
        basic.findViewById(R.id.bt_recover_verify).performClick();
        assertEquals(View.VISIBLE, error.getVisibility());
        assertTrue(shadowOf(card.device).getBluetoothGatts().isEmpty());

        // Words and length pass here; the card refuses the checksum.
        seed.setText("system trash pluck stable cost man walnut team awful basket desk design");
        basic.findViewById(R.id.bt_recover_verify).performClick();
        checkCard();
        WritableMap refused = Arguments.createMap();
        refused.putString("code", "6A80");
        // A failed reply carrying a code shows that code in the retry message, and no screen is
        // started.
        Js.answer("RECOVER_WALLET", "failed", refused);
        assertEquals(app.getString(R.string.pls_retry_with_error_code, "6A80"), message(dialog()));
        assertNull(shadowOf(basic).getNextStartedActivity());
    }

    @Test
    public void securityRecoveryOpensItsJsPageOrTheFirmwareUpdate() {
        // With the stored SE version at 97, security recovery opens a screen whose ReactFragment
        // is launched with the SecurityRecovery route.
        SharedPreferencesUtils.restoreSeVersionPref(app, 97);
        SharedPreferencesUtils.restoreMcuVersionPref(app, "13081E08");
        RecoveryWalletActivity recovery = open(RecoveryWalletActivity.class, null);
        recovery.findViewById(R.id.bt_security_recovery).performClick();
        SecurityRecoveryActivity security = next(recovery, SecurityRecoveryActivity.class);
        ReactFragment page = (ReactFragment) security.getSupportFragmentManager().findFragmentById(R.id.content);
        assertEquals("SecurityRecovery", page.getArguments().getBundle("arg_launch_options").getString("initialRouteName"));

        // At 96 no screen starts; instead the se_too_low dialog appears, and its positive button
        // starts a screen whose extras carry the paired card's name, "96", "03" and "SCAN".
        SharedPreferencesUtils.restoreSeVersionPref(app, 96);
        recovery.findViewById(R.id.bt_security_recovery).performClick();
        assertNull(shadowOf(recovery).getNextStartedActivity());
        assertEquals(app.getString(R.string.se_too_low), message(dialog()));
        button(dialog(), DialogInterface.BUTTON_POSITIVE);
        Bundle update = shadowOf(recovery).getNextStartedActivity().getExtras();
        assertEquals(SharedPreferencesUtils.readConnectDevicePref(app).getName() + " 96 03 SCAN", update.getString("cardId") + " " + update.getString("cardSeVersion") + " "
                + update.getString("otaCode") + " " + update.getString("previousPageName"));
    }

    /**
     * Extras for the screens that read the words under the "mnemonic" key.
     */
    private static Bundle mnemonic() {
        Bundle extras = new Bundle();
        extras.putString("mnemonic", PHRASE);
        return extras;
    }

    /** Taps the word among the shuffled ones. */
    private static void pick(VerificationMnemonicActivity verify, String word) {
        // Each child of the grid is cast to a row ViewGroup and each row child to a TextView; only
        // visible views with exactly matching text count, and the first match is clicked.
        ViewGroup all = verify.findViewById(R.id.gridView_all_seed);
        for (int i = 0; i < all.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) all.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                TextView tv = (TextView) row.getChildAt(j);
                if (tv.getVisibility() == View.VISIBLE && tv.getText().toString().equals(word)) {
                    tv.performClick();
                    return;
                }
            }
        }
        throw new AssertionError(word + " is not offered");
    }

    /**
     * Checks the RECOVER_WALLET data: the words, mnemonicType "01", whether the wallet is new, and
     * coinCode equal to DefaultCoin's defaults in the same order.
     */
    private static void assertRecover(boolean create) {
        ReadableMap data = Js.lastMap("RECOVER_WALLET").getMap("data");
        assertEquals(PHRASE, data.getString("mnemonic"));
        assertEquals("01", data.getString("mnemonicType"));
        assertEquals(create, data.getBoolean("isCreate"));
        assertEquals(Arrays.asList(DefaultCoin.getDefaultCoins()), data.getArray("coinCode").toArrayList());
    }

    /**
     * Builds an explicit intent for the screen; extras are added only when given.
     */
    private <T extends Activity> T open(Class<T> screen, Bundle extras) {
        Intent intent = new Intent(app, screen);
        if (extras != null) intent.putExtras(extras);
        return show(screen, intent);
    }

    /** The activity that from started last, opened with the intent the app built. */
    private <T extends Activity> T next(Activity from, Class<T> screen) {
        // A null intent is compared as null, so a missing start fails with the expected class name
        // instead of a NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
        return show(screen, intent);
    }

    private <T extends Activity> T show(Class<T> screen, Intent intent) {
        // The old front screen is stopped before the new one is set up, so only one activity is
        // resumed at a time and the @After teardown stops the right one.
        top.pause().stop();
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        top = controller;
        // Runs the work the new screen posted during setup before the test touches it.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The card link comes up and the card check's two answers come for the paired empty card. */
    private void checkCard() {
        card.acceptConnection();
        Js.success("IS_APPLET_EXIST", true);
        Js.success("GET_CARD_INFO", Js.cardInfo(true, false, false, true, "", 10, 330));
    }

    /**
     * The most recently shown dialog, cast on the assumption that it is an AlertDialog.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static void button(AlertDialog dialog, int which) {
        // The looper is idled after the click so that work posted by the click handler runs before
        // the next assertion.
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String texts(View view) {
        // Idles first so that pending layout and text updates are applied before the walk.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder out = new StringBuilder();
        texts(view, out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        // Checks only each view's own visibility and walks depth-first in child order; EditTexts
        // count as TextViews.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) out.append(((TextView) view).getText()).append(' ');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
