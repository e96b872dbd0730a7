/*
 * Runs a firmware update on a Bluetooth-connected card through a presenter and then recovers or
 * removes the app's accounts for that card, switching layout sections between start, progress,
 * result and retry states. The update button subscribes the presenter to EventBus and connects;
 * the card-check callbacks call startFirmwareUpdate, whose check result starts doFirmwareUpdate,
 * and progress and result callbacks drive the screen. After a successful update, wallet checks,
 * card info and key derivation decide whether accounts are restored or removed. Five boolean
 * flags, shared by all callbacks, decide how back presses, disconnects and the complete button
 * behave.
 */
package com.seldera.view;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.seldera.AppInjections;
import com.seldera.R;
import com.seldera.ble.BleManager;
import com.seldera.presenter.FirmwareUpdatePresenter;
import com.seldera.utils.AnalyticsUtils;
import com.seldera.utils.DateUtils;
import com.seldera.utils.ProgressUtils;
import com.seldera.utils.SharedPreferencesUtils;
import com.seldera.view.bluetooth.CheckCardActivity;
import com.seldera.view.manage.AddCoinTokenActivity;
import com.seldera.view.viewInterface.IFirmwareUpdate;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class FirmwareUpdateActivityForDeepLink extends CheckCardActivity implements IFirmwareUpdate.View {

    /**
     * Page name sent with each analytics event from this screen.
     */
    private static final String TAG = "FirmwareUpdateActivity";
    private LinearLayout mRootViewGroup = null;
    private LinearLayout mDoUpdateLinearLayout;
    private LinearLayout mFirmwareUpdateInfoLinearLayout;
    private LinearLayout mFirmwareUpdateNeedRecoveryLinearLayout;
    private ConstraintLayout mProgressbarConstraintLayout;
    private ConstraintLayout mFirmwareUpdateResultConstraintLayout;
    private LinearLayout mFirmwareUpdateCompleteLinearLayout;
    private LinearLayout mFirmwareUpdateRetryLinearLayout;
    private TextView mFirmwareUpdateProgressValueTextView;
    private TextView mMcuVersionTextView;
    private TextView mSeVersionTextView;
    private ImageView mMcuUpdateStatusImageView;
    private ImageView mSeUpdateStatusImageView;
    private ProgressBar mFirmwareUpdateProgressBar;
    /**
     * Set true only by a final success result; afterwards progress goes to the recovery dialog and
     * back or complete lead to account handling.
     */
    private boolean mIsUpdateComplete = false;
    /**
     * Set when a check or update starts; while it is true and the update is not complete, back
     * presses are ignored and the link is kept.
     */
    private boolean mIsUpdating = false;
    /**
     * Copied from the last result; when true, a disconnect reconnects instead of resetting the
     * screen.
     */
    private boolean mIsContinueToUpdate = false;
    /**
     * Gates the deep-link completion paths; set once card info or recovery ends, or when
     * connecting is cancelled.
     */
    private boolean mIsFinishGetCardInfo = false;
    /**
     * Starts true; set by onFinishGetCardInfo, cleared by an OTA "02" success, and reset to true
     * by cancel and retry callbacks.
     */
    private boolean mIsEmptyWallet = true;
    /**
     * Recovery progress dialog; dismissDialogs nulls it so onUpdateProgress can create a fresh
     * one.
     */
    private ProgressDialog mSetupAccountProgressDialog = null;
    private Button mFirmwareCompleteBtn;
    /**
     * The four values below come from intent extras and stay null when the intent has none.
     */
    private String mCardId;
    private String mCardSeVersion;
    /**
     * Replaced by the OTA code returned from the update check.
     */
    private String mOtaCode;
    /**
     * When equal to DEEP_LINK, completion waits for card info before leaving; otherwise it always
     * removes accounts.
     */
    private String mPreviousPageName;

    public static final String DEEP_LINK = "DEEP_LINK";

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_firmware_update);
    }

    @Override
    public void init() {
        // Extras are optional, so each field keeps its null default when the bundle is missing.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mCardId = bundle.getString("cardId");
            mCardSeVersion = bundle.getString("cardSeVersion");
            mOtaCode = bundle.getString("otaCode");
            mPreviousPageName = bundle.getString("previousPageName");
        }

        // keep the screen on
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //Log event
        AnalyticsUtils.logPageEvent(context, TAG);

        initView();
        // mPresenter is also what getSubscriber returns and what the listeners register with and
        // unregister from EventBus.
        mPresenter = new FirmwareUpdatePresenter(this, context, getReactContext());

        // Shown on each entry and not cancelable, so only the OK button closes it.
        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(context);
        builder.setCancelable(false);
        builder.setMessage(R.string.empty_wallet_msg1_str);
        builder.setPositiveButton(getString(R.string.dialog_btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public ViewGroup getRoot() {
        return mRootViewGroup;
    }

    @Override
    public Object getSubscriber() {
        return mPresenter;
    }

    private void initView() {
        // Returned by getRoot.
        mRootViewGroup = findViewById(R.id.root);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.title_firmware_update));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Firmware Update
        mDoUpdateLinearLayout = findViewById(R.id.ll_do_update);
        mFirmwareUpdateInfoLinearLayout = findViewById(R.id.ll_firmware_update_info);
        mFirmwareUpdateNeedRecoveryLinearLayout = findViewById(R.id.ll_firmware_need_recovery);
        mProgressbarConstraintLayout = findViewById(R.id.ll_progressbar);
        mFirmwareUpdateResultConstraintLayout = findViewById(R.id.ll_firmware_update_result);
        mFirmwareUpdateCompleteLinearLayout = findViewById(R.id.ll_firmware_update_complete);
        mFirmwareUpdateRetryLinearLayout = findViewById(R.id.ll_firmware_update_retry);
        mFirmwareUpdateProgressValueTextView = findViewById(R.id.tv_firmware_update_progress);
        mMcuVersionTextView = findViewById(R.id.tv_mcu_version);
        mSeVersionTextView = findViewById(R.id.tv_se_version);
        mMcuUpdateStatusImageView = findViewById(R.id.img_mcu_version);
        mSeUpdateStatusImageView = findViewById(R.id.img_se_version);
        Button firmwareUpdateBtn = findViewById(R.id.bt_firm_update);
        firmwareUpdateBtn.setOnClickListener(new FirmwareUpdateClickListener());
        mFirmwareCompleteBtn = findViewById(R.id.bt_firm_update_complete);
        mFirmwareCompleteBtn.setOnClickListener(new FirmwareCompleteClickListener());
        Button retryBtn = findViewById(R.id.bt_firm_update_retry);
        retryBtn.setOnClickListener(new FirmwareRetryClickListener());
        mFirmwareUpdateProgressBar = findViewById(R.id.progressBar_firmware_update);
        // Stored SE version sets two notices: below 77 the recovery notice shows (76 shows it, 77
        // hides it), and below 100 the derive-new-address text shows.
        int seVersion = SharedPreferencesUtils.readSeVersionPref(context);
        if (seVersion >= 77) {
            mFirmwareUpdateNeedRecoveryLinearLayout.setVisibility(View.GONE);
        } else {
            mFirmwareUpdateNeedRecoveryLinearLayout.setVisibility(View.VISIBLE);
        }
        TextView txtDeriveNewAddressAfterReset = findViewById(R.id.txt_derive_new_address_after_reset);
        if (seVersion >= 100) {
            txtDeriveNewAddressAfterReset.setVisibility(View.GONE);
        } else {
            txtDeriveNewAddressAfterReset.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onShowSeUpdateResult(final String result, final String updatedCardSeVersion, final String updatedCardMcuVersion, final boolean isContinueUpdate) {
        // Any open progress dialog is closed before the state is read from the result.
        dismissDialogs();
        mIsContinueToUpdate = isContinueUpdate;
        // A partial result keeps the screen in the updating state with the layout unchanged;
        // mIsContinueToUpdate makes a disconnect reconnect to go on.
        if (isContinueUpdate) {
            //update has not finished
            mIsUpdating = true;
            mIsUpdateComplete = false;
        } else {
            // update result
            mDoUpdateLinearLayout.setVisibility(View.GONE);
            mProgressbarConstraintLayout.setVisibility(View.GONE);
            mFirmwareUpdateInfoLinearLayout.setVisibility(View.GONE);
            mFirmwareUpdateResultConstraintLayout.setVisibility(View.VISIBLE);
            if ("success".equals(result)) {
                // For OTA code "01" and previous page DEEP_LINK the message is "ANDROID
                // FIRMWARE_UPDATE_01_SUCCESS_DEEP_LINK".
                AppInjections.getSentryProxy().captureMessage("ANDROID " + "FIRMWARE_UPDATE_" + mOtaCode + "_SUCCESS" + "_" + mPreviousPageName);
                //Flag set to false when update success
                SharedPreferencesUtils.restoreIsNeedFirmwareUpdatePref(context, false);
                SharedPreferencesUtils.restoreFirmwareCheckStampPref(context, DateUtils.getNow());
                AnalyticsUtils.logCardUpdateEvent(context, updatedCardSeVersion, updatedCardMcuVersion);
                // Deep link only: OTA "02" counts as wallet kept, so card info is marked finished
                // and non-empty and the complete button returns result 8; "01" with a live link
                // shows a wait dialog and checks the wallet on the card.
                if (mPreviousPageName.equals(DEEP_LINK)) {
                    if (mOtaCode.equals("02")) {
                        mIsFinishGetCardInfo = true;
                        mIsEmptyWallet = false;
                        if (EventBus.getDefault().isRegistered(mPresenter)) {
                            EventBus.getDefault().unregister(mPresenter);
                        }
                    } else {
                        AppInjections.getSentryProxy().captureMessage("FIRMWARE_UPDATE_DELETE_DB_START");
                        AppInjections.getSentryProxy().captureMessage("FIRMWARE_UPDATE_DELETE_DB_END");
                        if ("01".equals(mOtaCode)) {
                            if (BleManager.getInstance().isConnected()) {
                                ProgressUtils.createProgress(context, getString(R.string.dialog_please_wait_str));
                                ((IFirmwareUpdate.Presenter) mPresenter).checkWalletOnCard();
                            }
                        }
                    }
                }
                // Success shows the updated SE and MCU versions with correct icons.
                mFirmwareUpdateCompleteLinearLayout.setVisibility(View.VISIBLE);
                mSeVersionTextView.setText("SE version " + updatedCardSeVersion);
                mMcuVersionTextView.setText("MCU version " + updatedCardMcuVersion);
                mSeUpdateStatusImageView.setImageResource(R.drawable.correct);
                mMcuUpdateStatusImageView.setImageResource(R.drawable.correct);
                mIsUpdating = false;
                // From here progress callbacks feed the recovery dialog and back and complete
                // handle accounts.
                mIsUpdateComplete = true;
            } else {
                //FAIL
                mFirmwareUpdateRetryLinearLayout.setVisibility(View.VISIBLE);
                mSeVersionTextView.setText("SE version " + mCardSeVersion);
                mMcuVersionTextView.setText("MCU version " + updatedCardMcuVersion);
                mSeUpdateStatusImageView.setImageResource(R.drawable.fail);
                mMcuUpdateStatusImageView.setImageResource(R.drawable.fail);
                mIsUpdating = false;
                mIsUpdateComplete = false;
            }
            // Outside the deep link the presenter is unsubscribed after any final result; in the
            // deep link it stays subscribed for the wallet check, except after an OTA "02"
            // success.
            if (!mPreviousPageName.equals(DEEP_LINK)) {
                if (EventBus.getDefault().isRegistered(mPresenter)) {
                    EventBus.getDefault().unregister(mPresenter);
                }
            }
        }
    }

    @Override
    public void onUpdateProgress(int progress) {
        // After completion, progress belongs to account recovery and the dialog is rebuilt if
        // dismissDialogs nulled it; before completion it drives the bar and text, so 45 shows
        // "45%".
        if (mIsUpdateComplete) {
            if (mSetupAccountProgressDialog == null) {
                mSetupAccountProgressDialog = ProgressUtils.createHorizontalProgress(context, getString(R.string.dialog_recovering_str));
            }
            mSetupAccountProgressDialog.setProgress(progress);
        } else {
            mFirmwareUpdateProgressValueTextView.setText(progress + "%");
            mFirmwareUpdateProgressBar.setProgress(progress);
        }
    }

    @Override
    public void onShowSearchDeviceView() {
        // Drops the link and restarts MainActivity as a fresh task, clearing this screen's stack.
        dismissDialogs();
        BleManager.getInstance().disConnectBle();
        transitionToActivity(MainActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK, null, true);
    }

    @Override
    public void onAppletChecked() {
        // After completion only OTA "03" and "01" check the wallet, and other codes do nothing
        // here; before completion card info is fetched.
        if (mIsUpdateComplete) {
            if ("03".equals(mOtaCode) || "01".equals(mOtaCode)) {
                //need to check wallet on card
                ((IFirmwareUpdate.Presenter) mPresenter).checkWalletOnCard();
            }
        } else {
            ((IFirmwareUpdate.Presenter) mPresenter).getCardInfo();
        }
    }

    @Override
    public void onFirmwareUpdateCanceled() {
        // OK clears mIsUpdating first so the onBackPressed that follows is not swallowed as an
        // update in progress.
        dismissDialogs();
        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(context);
        builder.setCancelable(false);
        builder.setMessage(R.string.firmware_update_cancel_str);
        builder.setPositiveButton(getString(R.string.dialog_btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                mIsUpdating = false;
                onBackPressed();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void onCheckNeedSeUpdateResult(boolean isNeedUpdate, final String otaCode) {
        dismissDialogs();
        // An update is needed: keep the OTA code for retries, reset the progress view to 0 and
        // start.
        if (isNeedUpdate) {
            mIsUpdating = true;
            mIsUpdateComplete = false;
            mOtaCode = otaCode;
            updateFirmwareUI();
            updateFirmware(otaCode);
        } else {
            // No update needed: show the complete state with stored versions and swap in a
            // complete listener that finishes with result 8.
            mDoUpdateLinearLayout.setVisibility(View.GONE);
            mProgressbarConstraintLayout.setVisibility(View.GONE);
            mFirmwareUpdateInfoLinearLayout.setVisibility(View.GONE);
            mFirmwareUpdateResultConstraintLayout.setVisibility(View.VISIBLE);
            mFirmwareUpdateCompleteLinearLayout.setVisibility(View.VISIBLE);
            mSeVersionTextView.setText("SE version " + SharedPreferencesUtils.readSeVersionPref(context));
            mSeUpdateStatusImageView.setImageResource(R.drawable.correct);
            mMcuVersionTextView.setText("MCU version " + SharedPreferencesUtils.readMcuVersionPref(context));
            mMcuUpdateStatusImageView.setImageResource(R.drawable.correct);
            // set onclick for didn't firmware update btn
            mFirmwareCompleteBtn.setOnClickListener(new FirmwareNonUpdateClickListener());
            mIsUpdating = false;
            mIsUpdateComplete = false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow goes through the same back handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back drops the BLE link, except while an update is running and not complete, when the press
     * is swallowed. After completion in the deep-link flow, nothing happens until card info has
     * finished. An empty wallet then removes accounts instead of leaving the screen.
     */
    @Override
    public void onBackPressed() {
        SharedPreferencesUtils.readSeVersionPref(context);
        // The link is dropped unless an update is running and not complete.
        if (mIsUpdateComplete || !mIsUpdating) {
            BleManager.getInstance().disConnectBle();
        }
        // Outside the deep link, a completed update always calls doRemoveAccount whatever the
        // wallet state; in the deep link, back does nothing until mIsFinishGetCardInfo is set.
        if (mIsUpdateComplete) {
            //if update SE success, remove the existing accounts
            if (mPreviousPageName.equals(DEEP_LINK)) {
                if (mIsFinishGetCardInfo) {
                    if (mIsEmptyWallet) {
                        ((IFirmwareUpdate.Presenter) mPresenter).doRemoveAccount();
                    } else {
                        // update complete and has wallet
                        super.onBackPressed();
                    }

                }
            } else {
                ((IFirmwareUpdate.Presenter) mPresenter).doRemoveAccount();
            }
        } else {
            if (!mIsUpdating) {
                //update not start yet
                super.onBackPressed();
            }
        }
    }

    /**
     * Switch to the progress view: hide start, result, complete and retry sections, recheck the
     * recovery notice against 77, and reset to "0%" so a retry starts from zero.
     */
    private void updateFirmwareUI() {
        mDoUpdateLinearLayout.setVisibility(View.GONE);
        mFirmwareUpdateResultConstraintLayout.setVisibility(View.GONE);
        mFirmwareUpdateCompleteLinearLayout.setVisibility(View.GONE);
        mFirmwareUpdateRetryLinearLayout.setVisibility(View.GONE);
        mProgressbarConstraintLayout.setVisibility(View.VISIBLE);
        if (SharedPreferencesUtils.readSeVersionPref(context) >= 77) {
            mFirmwareUpdateNeedRecoveryLinearLayout.setVisibility(View.GONE);
        } else {
            mFirmwareUpdateNeedRecoveryLinearLayout.setVisibility(View.VISIBLE);
        }
        mFirmwareUpdateInfoLinearLayout.setVisibility(View.VISIBLE);
        mFirmwareUpdateProgressValueTextView.setText("0%");
        mFirmwareUpdateProgressBar.setProgress(0);
    }

    /**
     * Back to the start state; clearing both flags lets back leave the screen again.
     */
    private void restoreFirmwareUI() {
        mIsUpdating = false;
        mIsUpdateComplete = false;
        mDoUpdateLinearLayout.setVisibility(View.VISIBLE);
        mProgressbarConstraintLayout.setVisibility(View.GONE);
        mFirmwareUpdateInfoLinearLayout.setVisibility(View.VISIBLE);
        if (SharedPreferencesUtils.readSeVersionPref(context) >= 77) {
            mFirmwareUpdateNeedRecoveryLinearLayout.setVisibility(View.GONE);
        } else {
            mFirmwareUpdateNeedRecoveryLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the card id and SE version from the extras with the given OTA code.
     */
    private void updateFirmware(String otaCode) {
        ((IFirmwareUpdate.Presenter) mPresenter).doFirmwareUpdate(mCardId, mCardSeVersion, otaCode);
    }

    /**
     * Registers the presenter only if needed, so repeated taps don't subscribe twice, then
     * connects; the card-check callbacks below start the check.
     */
    private class FirmwareUpdateClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            AnalyticsUtils.logPageEvent(context, TAG, "Firmware Update Clicked");
            if (!EventBus.getDefault().isRegistered(mPresenter)) {
                EventBus.getDefault().register(mPresenter);
            }
            executeBluetoothAction();
        }
    }

    /**
     * Drops the link first; in the deep link, finished card info either removes accounts (empty)
     * or returns result 8, and unfinished card info reconnects to continue; outside the deep link
     * it always removes accounts.
     */
    private class FirmwareCompleteClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            AnalyticsUtils.logPageEvent(context, TAG, "Firmware Complete Clicked");
            BleManager.getInstance().disConnectBle();
            if (mPreviousPageName.equals(DEEP_LINK)) {
                if (mIsFinishGetCardInfo) {
                    if (mIsEmptyWallet) {
                        ((IFirmwareUpdate.Presenter) mPresenter).doRemoveAccount();
                    } else {
                        // update complete and has wallets, or didn't update and has wallets
                        Intent data = new Intent();
                        // Same result code 8 as FirmwareNonUpdateClickListener.
                        setResult(8, data);
                        finish();
                    }
                } else {
                    executeBluetoothAction();
                }
            } else {
                ((IFirmwareUpdate.Presenter) mPresenter).doRemoveAccount();
            }
        }
    }

    /**
     * Retry reuses the stored OTA code; with a live link it restarts the update at once, otherwise
     * it reconnects, which runs the check again.
     */
    private class FirmwareRetryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            AnalyticsUtils.logPageEvent(context, TAG, "Firmware Retry Clicked");
            if (!EventBus.getDefault().isRegistered(mPresenter)) {
                EventBus.getDefault().register(mPresenter);
            }
            // check state again to ensure the Bluetooth is connected for Retry Button
            if (BleManager.getInstance().isConnected()) {
                updateFirmwareUI();
                updateFirmware(mOtaCode);
            } else {
                executeBluetoothAction();
            }
        }
    }

    /**
     * Set only when no update was needed; finishes with result 8 without any account work.
     */
    private class FirmwareNonUpdateClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            AnalyticsUtils.logPageEvent(context, TAG, "Firmware Non Update Clicked");
            BleManager.getInstance().disConnectBle();
            Intent data = new Intent();
            setResult(8, data);
            finish();
        }
    }

    /**
     * An empty card ends the flow and unsubscribes; otherwise recovery starts and the finished
     * flag waits for onFinishDeriveAccountPublicKey.
     */
    @Override
    public void onFinishGetCardInfo(boolean noAccount) {
        mIsEmptyWallet = noAccount;
        if (noAccount) {
            // no wallets on the card
            mIsFinishGetCardInfo = true;
            dismissDialogs();
            if (EventBus.getDefault().isRegistered(mPresenter)) {
                EventBus.getDefault().unregister(mPresenter);
            }
        } else {
            // there are wallets on the card, restore the accounts
            AppInjections.getSentryProxy().captureMessage("FIRMWARE_UPDATE_SETUP_ACCOUNT_START");
            // Dismissing before creating matters: dismissDialogs nulls
            // mSetupAccountProgressDialog, so calling it afterwards would drop the new dialog.
            dismissDialogs();
            mSetupAccountProgressDialog = ProgressUtils.createHorizontalProgress(context, getString(R.string.dialog_recovering_str));
            mSetupAccountProgressDialog.show();
            ((IFirmwareUpdate.Presenter) mPresenter).doDeriveAccountExtPubKey();
        }
    }

    @Override
    public void onFinishUpdateBalance() {
        // Marks card info finished and stops EventBus delivery to the presenter.
        mIsFinishGetCardInfo = true;
        dismissDialogs();
        if (EventBus.getDefault().isRegistered(mPresenter)) {
            EventBus.getDefault().unregister(mPresenter);
        }
    }

    @Override
    public void onFinishDeriveAccountPublicKey() {
        // Key derivation done: marks card info finished so complete and back can proceed, then
        // unsubscribes.
        mIsFinishGetCardInfo = true;
        dismissDialogs();
        if (EventBus.getDefault().isRegistered(mPresenter)) {
            EventBus.getDefault().unregister(mPresenter);
        }
    }

    @Override
    public void onShowDeriveAccountPublicFailed(String errorCode) {
        Timber.e("onShowDeriveAccountPublicFailed, errorCode: %s", errorCode);
        dismissDialogs();
        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(context);
        builder.setCancelable(false);
        if (TextUtils.isEmpty(errorCode)) {
            Timber.e("errorCode is empty");
            return;
        }
        // "11020" retries derivation, "11021" deletes the account and opens the add-token screen,
        // and any other code finishes this screen after OK.
        if (errorCode.equals("11020")) {
            //Derive account information failed, Please try again
            builder.setTitle(getString(R.string.dialog_title_derive_failed_key));
            builder.setMessage(getString(R.string.dialog_msg_derive_failed_key));
            builder.setPositiveButton(getString(R.string.btn_continue), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    //Derive account information failed, Re-try
                    ((IFirmwareUpdate.Presenter) mPresenter).doDeriveAccountExtPubKey();
                }
            });
        } else if (errorCode.equals("11021")) {
            //Root public key is different, Re-create wallet
            builder.setTitle(getString(R.string.dialog_title_derive_failed_comparison));
            builder.setMessage(getString(R.string.dialog_msg_derive_failed_comparison));
            builder.setPositiveButton(getString(R.string.btn_continue), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    ((IFirmwareUpdate.Presenter) mPresenter).deleteAccount();
                    Bundle bundle = new Bundle();
                    // identify where  call Add Token Activity
                    bundle.putBoolean("isFromManageActivity", false);
                    transitionToActivity(AddCoinTokenActivity.class, bundle);
                }
            });
        } else {
            builder.setMessage(getString(R.string.dialog_msg_derive_failed_unknown));
            builder.setPositiveButton(getString(R.string.dialog_btn_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    finish();
                }
            });
        }
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void onCancelConnect() {
        // Dialogs are closed only for a completed deep-link update; the card is then treated as
        // empty and finished, so complete and back lead to account removal.
        super.onCancelConnect();
        if (mIsUpdateComplete) {
            if (mPreviousPageName.equals(DEEP_LINK)) {
                dismissDialogs();
            }
        }
        if (EventBus.getDefault().isRegistered(mPresenter)) {
            EventBus.getDefault().unregister(mPresenter);
        }
        mIsEmptyWallet = true;
        mIsFinishGetCardInfo = true;
    }

    @Override
    public void onUpdateProgressFinish() {
        // The update has finished sending; a wait dialog covers the key id update that follows.
        dismissDialogs();
        ProgressUtils.createProgress(context, getString(R.string.dialog_please_wait_str));
        ((IFirmwareUpdate.Presenter) mPresenter).updateKeyId();
    }

    @Override
    public void onCardChecked() {
        // Card check passed: run the update check with the stored SE version.
        startFirmwareUpdate();
    }

    @Override
    public void onCardCheckFailed() {
        //Reset the stored SE version before checking the firmware update
        SharedPreferencesUtils.restoreSeVersionPref(context, 0);
        startFirmwareUpdate();
    }

    /**
     * Sets mIsUpdating so back is ignored during the check; the stored version is sent as text, so
     * 83 becomes "83".
     */
    private void startFirmwareUpdate() {
        mIsUpdating = true;
        mIsUpdateComplete = false;
        dismissDialogs();
        ProgressUtils.createProgress(context, getString(R.string.dialog_please_wait_str));
        ((IFirmwareUpdate.Presenter) mPresenter).checkFirmwareUpdate(String.valueOf(SharedPreferencesUtils.readSeVersionPref(context)));
    }

    @Override
    public void onDisconnected() {
        super.onDisconnected();
        if (mIsContinueToUpdate) {
            executeBluetoothAction();
        } else {
            if (mFirmwareUpdateRetryLinearLayout.getVisibility() == View.VISIBLE) {
                //view status is fail, not to do anything
                return;
            }
            if (mFirmwareUpdateCompleteLinearLayout.getVisibility() == View.VISIBLE) {
                executeBluetoothAction();
            } else {
                //Bluetooth is disabled or manually exit, then restore to the original page
                restoreFirmwareUI();
            }
        }
    }

    @Override
    public void onDeviceBleDisabled() {
        super.onDeviceBleDisabled();
        if (mIsContinueToUpdate) {
            executeBluetoothAction();
        } else {
            if (mFirmwareUpdateRetryLinearLayout.getVisibility() == View.VISIBLE) {
                //Not to do anything, update failed
                return;
            }
            if (mFirmwareUpdateCompleteLinearLayout.getVisibility() == View.VISIBLE) {
                //update complete, and then turn on the bluetooth
                executeBluetoothAction();
            } else {
                //Bluetooth is disabled or manually exit, then restore to the original page
                restoreFirmwareUI();
            }
        }
    }

    @Override
    public void onShowReTryView(String content) {
        super.onShowReTryView(content);
        if (!mIsUpdateComplete) {
            restoreFirmwareUI();
        } else {
            // update complete, use mIsEmptyWallet to decide next flow
            mIsEmptyWallet = true;
        }
    }

    @Override
    public void dismissDialogs() {
        if (mSetupAccountProgressDialog != null && mSetupAccountProgressDialog.isShowing()) {
            mSetupAccountProgressDialog.dismiss();
            mSetupAccountProgressDialog = null;
        }
        super.dismissDialogs();
    }
}
