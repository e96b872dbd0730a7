/*
 * Runs a card firmware update screen over BLE. It reads the card id, SE version, OTA code and
 * calling page from the launch extras, builds a FirmwareUpdatePresenter, and switches between the
 * start, progress and result panels as presenter callbacks arrive. The update button registers the
 * presenter on EventBus and runs the inherited Bluetooth action; onCardChecked and
 * onCardCheckFailed call startFirmwareUpdate, and a positive update check leads to
 * doFirmwareUpdate. The flags mIsUpdating and mIsUpdateComplete decide how back presses, progress
 * values and disconnects are handled. After a successful update, mIsFinishGetCardInfo and
 * mIsEmptyWallet choose between doRemoveAccount and finishing with result code 8.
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

public class FirmwareUpdateActivity extends CheckCardActivity implements IFirmwareUpdate.View {
    /**
     * Card id and SE version come only from the launch extras and go to doFirmwareUpdate as given.
     * mCardSeVersion is also the SE version shown after a failed update.
     */
    private String mCardId;
    private String mCardSeVersion;
    /**
     * Taken from the extras and overwritten by onCheckNeedSeUpdateResult when an update is needed.
     * It picks the post-update branch ("01", "02", "03") and is resent by the retry button.
     */
    private String mOtaCode;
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
     * True only after a final success result, when continueToUpdate is false. It sends progress
     * values to the recovery dialog and sends back presses down the account path.
     */
    private boolean mIsUpdateComplete = false;
    /**
     * True from startFirmwareUpdate until a final result, a reset or a confirmed cancel. While it
     * is true and the update has not completed, back press does nothing.
     */
    private boolean mIsUpdating = false;
    /**
     * Copied from the latest result callback. When true, a disconnect or BLE switch-off re-runs
     * the Bluetooth action instead of resetting the screen.
     */
    private boolean mIsContinueToUpdate = false;
    /**
     * Becomes true once the post-update wallet work ends: derive, balance, empty wallet, OTA code
     * "02" or a canceled connect. Until then, the complete button reconnects, and back press from
     * the setting page does nothing.
     */
    private boolean mIsFinishGetCardInfo = false;
    /**
     * Starts true and is set back to true by a canceled connect or by a retry view after
     * completion. Together with mIsFinishGetCardInfo, it chooses doRemoveAccount over finishing.
     */
    private boolean mIsEmptyWallet =true;
    /**
     * equals is called on this value, so the previousPageName extra must be present (non-null).
     */
    private String mPreviousPageName;
    /**
     * Horizontal dialog that onUpdateProgress creates on first use after completion.
     * dismissDialogs closes it and clears the reference.
     */
    private ProgressDialog mSetupAccountProgressDialog =null;
    private Button mFirmwareCompleteBtn;


    /**
     * Values for the previousPageName extra. Only SETTING is compared here, and it switches the
     * post-update flow.
     */
    public static final String SCAN = "SCAN";
    public static final String SETTING = "SETTING";
    private static final String TAG = "FirmwareUpdateActivity";

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_firmware_update);

    }

    @Override
    public void init() {
        // Without extras, every value read here stays null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mCardId = bundle.getString("cardId");
            mCardSeVersion = bundle.getString("cardSeVersion");
            mOtaCode = bundle.getString("otaCode");
            mPreviousPageName = bundle.getString("previousPageName");
        }

        // Keeps the display on for as long as this window is shown, so it does not sleep during a
        // long update.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AnalyticsUtils.logPageEvent(context, "FirmwareUpdateActivity");

        initView();

        // The presenter is what getSubscriber returns and what the click listeners register on
        // EventBus.
        mPresenter = new FirmwareUpdatePresenter(this, context, getReactContext());

        // A non-cancelable notice with only an OK button appears each time the screen opens,
        // before any update starts.
        AlertDialog.Builder dialog = new MaterialAlertDialogBuilder(context);
        dialog.setCancelable(false);
        dialog.setMessage(R.string.empty_wallet_msg1_str);
        dialog.setPositiveButton(getString(R.string.dialog_btn_ok), (dialog1, id) -> dialog1.dismiss());
        dialog.create().show();
    }

    @Override
    public ViewGroup getRoot() {
        return mRootViewGroup;
    }

    @Override
    public Object getSubscriber() {
        // The presenter is the EventBus subscriber. This activity registers and unregisters it
        // itself at the points below.
        return mPresenter;
    }

    private void initView() {
        mRootViewGroup = (LinearLayout) findViewById(R.id.root);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.title_firmware_update));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        mDoUpdateLinearLayout = (LinearLayout) findViewById(R.id.ll_do_update);
        mFirmwareUpdateInfoLinearLayout = (LinearLayout) findViewById(R.id.ll_firmware_update_info);
        mFirmwareUpdateNeedRecoveryLinearLayout = (LinearLayout) findViewById(R.id.ll_firmware_need_recovery);
        mProgressbarConstraintLayout = (ConstraintLayout) findViewById(R.id.ll_progressbar);
        mFirmwareUpdateResultConstraintLayout = (ConstraintLayout) findViewById(R.id.ll_firmware_update_result);
        mFirmwareUpdateCompleteLinearLayout = (LinearLayout) findViewById(R.id.ll_firmware_update_complete);
        mFirmwareUpdateRetryLinearLayout = (LinearLayout) findViewById(R.id.ll_firmware_update_retry);
        mFirmwareUpdateProgressValueTextView = (TextView) findViewById(R.id.tv_firmware_update_progress);
        mMcuVersionTextView = (TextView) findViewById(R.id.tv_mcu_version);
        mSeVersionTextView = (TextView) findViewById(R.id.tv_se_version);
        mMcuUpdateStatusImageView = (ImageView) findViewById(R.id.img_mcu_version);
        mSeUpdateStatusImageView = (ImageView) findViewById(R.id.img_se_version);

        // Only the complete button is kept in a field, because onCheckNeedSeUpdateResult later
        // swaps its listener.
        Button firmwareUpdateBtn = (Button) findViewById(R.id.bt_firm_update);
        firmwareUpdateBtn.setOnClickListener(new FirmwareUpdateClickListener());
        mFirmwareCompleteBtn = (Button) findViewById(R.id.bt_firm_update_complete);
        mFirmwareCompleteBtn.setOnClickListener(new FirmwareCompleteClickListener());
        Button firmwareUpdateRetryBtn = (Button) findViewById(R.id.bt_firm_update_retry);
        firmwareUpdateRetryBtn.setOnClickListener(new FirmwareRetryClickListener());

        mFirmwareUpdateProgressBar = (ProgressBar) findViewById(R.id.progressBar_firmware_update);

        // Reads the SE version from preferences, not from the cardSeVersion extra. At 77 or above
        // the recovery notice is hidden: 76 shows it, 77 hides it.
        int seVersion = SharedPreferencesUtils.readSeVersionPref(context);

        if (seVersion >= 77) {
            mFirmwareUpdateNeedRecoveryLinearLayout.setVisibility(View.GONE);
        } else {
            mFirmwareUpdateNeedRecoveryLinearLayout.setVisibility(View.VISIBLE);
        }

        TextView deriveNewAddressTextView = (TextView) findViewById(R.id.txt_derive_new_address_after_reset);
        // A separate threshold of 100 controls the derive-new-address note. For example, 80 hides
        // the recovery notice but still shows this note.
        if (seVersion >= 100) {
            deriveNewAddressTextView.setVisibility(View.GONE);
        } else {
            deriveNewAddressTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onShowSeUpdateResult(String otaStatus, String seVersion, String mcuVersion, boolean continueToUpdate) {
        dismissDialogs();
        // With continueToUpdate true, only the flags change and the progress panel stays up. The
        // next disconnect then runs executeBluetoothAction through onDisconnected.
        mIsContinueToUpdate = continueToUpdate;
        if (continueToUpdate) {
            mIsUpdating = true;
            mIsUpdateComplete = false;
        } else {
            // Final result: the start and progress panels are hidden, and the result panel shows
            // either the complete or the retry sub-panel.
            mDoUpdateLinearLayout.setVisibility(View.GONE);
            mProgressbarConstraintLayout.setVisibility(View.GONE);
            mFirmwareUpdateInfoLinearLayout.setVisibility(View.GONE);
            mFirmwareUpdateResultConstraintLayout.setVisibility(View.VISIBLE);
            if ("success".equals(otaStatus)) {
                // Sends the OTA code and the calling page to the error-reporting proxy inside the
                // message text.
                AppInjections.getSentryProxy().captureMessage("ANDROID FIRMWARE_UPDATE_" + mOtaCode + "_SUCCESS_"
                        + mPreviousPageName);
                // Clears the need-update flag and stores the current time as the last firmware
                // check.
                SharedPreferencesUtils.restoreIsNeedFirmwareUpdatePref(context, false);
                SharedPreferencesUtils.restoreFirmwareCheckStampPref(context, DateUtils.getNow());
                AnalyticsUtils.logCardUpdateEvent(context, seVersion, mcuVersion);

                // Only the setting page runs post-update wallet work here. Other callers leave it
                // to doRemoveAccount on complete or back.
                if (!mPreviousPageName.equals(SETTING)) {
                } else {
                    // OTA code "02" skips the wallet check. The work is marked finished with a
                    // non-empty wallet, so complete then just finishes with result 8.
                    if (mOtaCode.equals("02")) {
                        mIsFinishGetCardInfo = true;
                        mIsEmptyWallet = false;
                        if (EventBus.getDefault().isRegistered(mPresenter)) {
                            EventBus.getDefault().unregister(mPresenter);
                        }
                    } else {
                        AppInjections.getSentryProxy().captureMessage("FIRMWARE_UPDATE_DELETE_DB_START");
                        AppInjections.getSentryProxy().captureMessage("FIRMWARE_UPDATE_DELETE_DB_END");
                        // Only "01" with a connected link starts the wallet check here, behind a
                        // wait dialog. onAppletChecked also starts it for "01" and "03" once the
                        // update has completed.
                        if ("01".equals(mOtaCode) && BleManager.getInstance().isConnected()) {
                            ProgressUtils.createProgress(context, getString(R.string.dialog_please_wait_str));
                            ((IFirmwareUpdate.Presenter) mPresenter).checkWalletOnCard();
                        }
                    }
                }

                mFirmwareUpdateCompleteLinearLayout.setVisibility(View.VISIBLE);
                // Shows the versions reported by the update. The failure branch shows the SE
                // version from the extras instead.
                String seText = "SE version " + seVersion;
                mSeVersionTextView.setText(seText);
                String mcuText = "MCU version " + mcuVersion;
                mMcuVersionTextView.setText(mcuText);
                mSeUpdateStatusImageView.setImageResource(R.drawable.correct);
                mMcuUpdateStatusImageView.setImageResource(R.drawable.correct);
                mIsUpdating = false;
                mIsUpdateComplete = true;
            } else {
                // Both flags end false, so back press disconnects and leaves. The retry button can
                // resend mOtaCode.
                mFirmwareUpdateRetryLinearLayout.setVisibility(View.VISIBLE);
                String seText = "SE version " + mCardSeVersion;
                mSeVersionTextView.setText(seText);
                String mcuText = "MCU version " + mcuVersion;
                mMcuVersionTextView.setText(mcuText);
                mSeUpdateStatusImageView.setImageResource(R.drawable.fail);
                mMcuUpdateStatusImageView.setImageResource(R.drawable.fail);
                mIsUpdating = false;
                mIsUpdateComplete = false;

            }
            // Callers other than the setting page stop EventBus delivery to the presenter after a
            // final result. The setting page keeps it registered for the wallet callbacks, except
            // for code "02".
            if (!mPreviousPageName.equals(SETTING)) {
                if (EventBus.getDefault().isRegistered(mPresenter)) {
                    EventBus.getDefault().unregister(mPresenter);
                }
            }
        }
    }

    @Override
    public void onUpdateProgress(int value) {
        // After completion, this callback feeds a horizontal dialog created on first use. Before
        // completion, the value goes to the inline bar and label; for example, 42 shows "42%".
        if (mIsUpdateComplete) {
            if (mSetupAccountProgressDialog ==null){
                mSetupAccountProgressDialog = ProgressUtils.createHorizontalProgress(context, getString(R.string.dialog_recovering_str));
            }
            mSetupAccountProgressDialog.setProgress(value);
        } else {
            String value2 = value + "%";
            mFirmwareUpdateProgressValueTextView.setText(value2);
            mFirmwareUpdateProgressBar.setProgress(value);
        }

    }

    @Override
    public void onShowSearchDeviceView() {
        dismissDialogs();
        // Drops the BLE link before handing over to MainActivity.
        BleManager.getInstance().disConnectBle();
        transitionToActivity(MainActivity.class, 335577088, null, true);
    }

    @Override
    public void onAppletChecked() {
        // Before completion, the applet check leads to getCardInfo. After completion, only OTA
        // codes "03" and "01" go on to checkWalletOnCard.
        if (mIsUpdateComplete) {
            if ("03".equals(mOtaCode) ||
                    "01".equals(mOtaCode)) {
                ((IFirmwareUpdate.Presenter) mPresenter).checkWalletOnCard();
            }
        } else {
            ((IFirmwareUpdate.Presenter) mPresenter).getCardInfo();
        }
    }

    @Override
    public void onFirmwareUpdateCanceled() {
        dismissDialogs();
        AlertDialog.Builder dialog = new MaterialAlertDialogBuilder(context);
        dialog.setCancelable(false);
        dialog.setMessage(R.string.firmware_update_cancel_str);
        dialog.setPositiveButton(getString(R.string.dialog_btn_ok), (dialog1, id) -> {
            dialog1.dismiss();
            // mIsUpdating is cleared only when OK is tapped, so the following onBackPressed takes
            // the disconnect-and-leave path.
            mIsUpdating = false;
            onBackPressed();
        });
        dialog.create().show();
    }

    @Override
    public void onCheckNeedSeUpdateResult(boolean isNeedUpdate, String otaCode) {
        dismissDialogs();
        // When an update is needed, mOtaCode is replaced by the code from the check. The progress
        // panel is reset before doFirmwareUpdate is sent.
        if (isNeedUpdate) {
            mIsUpdating = true;
            mIsUpdateComplete = false;
            mOtaCode = otaCode;
            updateFirmwareUI();
            updateFirmware(otaCode);
        } else {
            // No update needed: the result panel shows versions from preferences. The complete
            // button switches to a listener that only disconnects and finishes with result 8. Both
            // flags end false, so back press leaves.
            mDoUpdateLinearLayout.setVisibility(View.GONE);
            mProgressbarConstraintLayout.setVisibility(View.GONE);
            mFirmwareUpdateInfoLinearLayout.setVisibility(View.GONE);
            mFirmwareUpdateResultConstraintLayout.setVisibility(View.VISIBLE);
            mFirmwareUpdateCompleteLinearLayout.setVisibility(View.VISIBLE);
            String seText = "SE version " + SharedPreferencesUtils.readSeVersionPref(context);
            mSeVersionTextView.setText(seText);
            mSeUpdateStatusImageView.setImageResource(R.drawable.correct);
            String mcuText = "MCU version " + SharedPreferencesUtils.readMcuVersionPref(context);
            mMcuVersionTextView.setText(mcuText);
            mMcuUpdateStatusImageView.setImageResource(R.drawable.correct);
            mFirmwareCompleteBtn.setOnClickListener(new FirmwareNonUpdateClickListener());
            mIsUpdating = false;
            mIsUpdateComplete = false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow goes through the same guarded back path.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        Timber.d("onBackPressed:mIsUpdateComplete" + mIsUpdateComplete + ",mIsUpdating:" + mIsUpdating);
        SharedPreferencesUtils.readSeVersionPref(context);
        // The BLE link is dropped on every back press except one ignored while an update runs.
        if (mIsUpdateComplete || !mIsUpdating) {
            BleManager.getInstance().disConnectBle();
        }
        // After completion, the exit depends on the wallet work. From the setting page nothing
        // happens until mIsFinishGetCardInfo is true; then an empty wallet removes the account and
        // a non-empty one leaves. Other callers always remove the account.
        if (mIsUpdateComplete) {
            if (mPreviousPageName.equals(SETTING)){
                if (mIsFinishGetCardInfo){
                    if (mIsEmptyWallet){
                        ((IFirmwareUpdate.Presenter) mPresenter).doRemoveAccount();
                    }else {
                        super.onBackPressed();
                    }
                }
            } else {
                ((IFirmwareUpdate.Presenter) mPresenter).doRemoveAccount();
            }
        } else if (mIsUpdating) {
        } else {
            // Idle or failed state: a plain back press after the disconnect above.
            super.onBackPressed();
        }
    }

    /**
     * Switches to the progress view at 0% and hides every result panel, so a retry starts from a
     * clean screen. The recovery notice uses the same threshold of 77 as initView.
     */
    private void updateFirmwareUI() {
        mDoUpdateLinearLayout.setVisibility(View.GONE);
        mFirmwareUpdateResultConstraintLayout.setVisibility(View.GONE);
        mFirmwareUpdateCompleteLinearLayout.setVisibility(View.GONE);
        mFirmwareUpdateRetryLinearLayout.setVisibility(View.GONE);
        mProgressbarConstraintLayout.setVisibility(View.VISIBLE);
        int seVersion = SharedPreferencesUtils.readSeVersionPref(context);
        if (seVersion >= 77) {
            mFirmwareUpdateNeedRecoveryLinearLayout.setVisibility(View.GONE);
        } else {
            mFirmwareUpdateNeedRecoveryLinearLayout.setVisibility(View.VISIBLE);
        }
        mFirmwareUpdateInfoLinearLayout.setVisibility(View.VISIBLE);
        mFirmwareUpdateProgressValueTextView.setText("0%");
        mFirmwareUpdateProgressBar.setProgress(0);
    }

    /**
     * Goes back to the start panel and clears both flags, so a later back press disconnects and
     * leaves. Used when the link drops or a retry view appears before completion.
     */
    private void restoreFirmwareUI() {
        mIsUpdating = false;
        mIsUpdateComplete = false;
        mDoUpdateLinearLayout.setVisibility(View.VISIBLE);
        mProgressbarConstraintLayout.setVisibility(View.GONE);
        mFirmwareUpdateInfoLinearLayout.setVisibility(View.VISIBLE);
        int seVersion = SharedPreferencesUtils.readSeVersionPref(context);
        if (seVersion >= 77) {
            mFirmwareUpdateNeedRecoveryLinearLayout.setVisibility(View.GONE);
        } else {
            mFirmwareUpdateNeedRecoveryLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the card id and SE version from the extras together with the given OTA code,
     * unchecked.
     */
    private void updateFirmware(String otaCode) {
        ((IFirmwareUpdate.Presenter) mPresenter).doFirmwareUpdate(mCardId, mCardSeVersion, otaCode);
    }

    @Override
    public void onFinishGetCardInfo(boolean isEmptyWallet) {
        mIsEmptyWallet = isEmptyWallet;
        // An empty wallet ends the wallet work at once. Otherwise the account extended public key
        // is derived under a progress dialog, and the finish flag stays false until a later finish
        // callback.
        if (isEmptyWallet) {
            mIsFinishGetCardInfo = true;
            dismissDialogs();
            if (EventBus.getDefault().isRegistered(mPresenter)) {
                EventBus.getDefault().unregister(mPresenter);
            }
        } else {
            AppInjections.getSentryProxy().captureMessage("FIRMWARE_UPDATE_SETUP_ACCOUNT_START");
            dismissDialogs();
            ProgressUtils.createProgress(context, getString(R.string.dialog_msg_deriving));
            // derive public key
            Timber.d("doDeriveAccountExtPubKey: FirmwareUpdateActivity");
            ((IFirmwareUpdate.Presenter) mPresenter).doDeriveAccountExtPubKey();
        }
    }

    @Override
    public void onFinishUpdateBalance() {
        // Marks the wallet work done and stops EventBus delivery. mIsEmptyWallet keeps the value
        // onFinishGetCardInfo set.
        mIsFinishGetCardInfo = true;
        dismissDialogs();
        if (EventBus.getDefault().isRegistered(mPresenter)) {
            EventBus.getDefault().unregister(mPresenter);
        }
    }

    @Override
    public void onFinishDeriveAccountPublicKey() {
        // Same end state as onFinishUpdateBalance.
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
        BleManager.getInstance().disConnectBle();

        AlertDialog.Builder dialog = new MaterialAlertDialogBuilder(context);
        dialog.setCancelable(false);

        if (TextUtils.isEmpty(errorCode)) {
            Timber.e("errorCode is empty");
            return;
        }

        // Code "11020" offers to retry the derivation. Code "11021" deletes the account and opens
        // AddCoinTokenActivity. Any other code returns to MainActivity.
        if (errorCode.equals("11020")) {
            dialog.setMessage(getString(R.string.dialog_msg_derive_failed_key));
            dialog.setPositiveButton(getString(R.string.btn_continue),
                    (dialog1, id) -> {
                        dialog1.dismiss();
                        ((IFirmwareUpdate.Presenter) mPresenter).doDeriveAccountExtPubKey();
                    });
        } else if (errorCode.equals("11021")) {
            dialog.setMessage(getString(R.string.dialog_msg_derive_failed_comparison));
            dialog.setPositiveButton(getString(R.string.btn_continue),
                    (dialog1, id) -> {
                        dialog1.dismiss();
                        ((IFirmwareUpdate.Presenter) mPresenter).deleteAccount();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isFromManageActivity", false);
                        transitionToActivity(AddCoinTokenActivity.class, bundle);
                    });
        } else {
            dialog.setMessage(getString(R.string.dialog_msg_derive_failed_unknown));
            dialog.setPositiveButton(getString(R.string.dialog_btn_ok),
                    (dialog1, id) -> {
                        dialog1.dismiss();
                        transitionToActivity(MainActivity.class, 335577088, null, true);
                    });
        }
        dialog.create().show();
    }

    @Override
    public void onCancelConnect() {
        super.onCancelConnect();
        // Only the post-update setting flow closes dialogs here.
        if (mIsUpdateComplete) {
            if (mPreviousPageName.equals(SETTING))
                dismissDialogs();
        }
        if (EventBus.getDefault().isRegistered(mPresenter)) {
            EventBus.getDefault().unregister(mPresenter);
        }
        // A canceled connection counts as finished with an empty wallet, so complete or back then
        // calls doRemoveAccount.
        mIsEmptyWallet = true;
        mIsFinishGetCardInfo = true;

    }

    @Override
    public void onUpdateProgressFinish() {
       // When the transfer ends, the progress view gives way to a wait dialog while the presenter
       // updates the key id.
       dismissDialogs();
       ProgressUtils.createProgress(context, getString(R.string.dialog_please_wait_str));

       ((IFirmwareUpdate.Presenter)mPresenter).updateKeyId();
    }

    @Override
    public void onCardChecked() {
        startFirmwareUpdate();
    }

    @Override
    public void onCardCheckFailed() {
        // A failed card check stores SE version 0. The update check then runs with "0", and the
        // next UI reset shows the recovery notice, since 0 is below 77.
        SharedPreferencesUtils.restoreSeVersionPref(context, 0);
        startFirmwareUpdate();
    }

    private void startFirmwareUpdate() {
        // Marks the update as running before the check, so back press is ignored from here on. The
        // SE version from preferences is sent as a decimal string.
        mIsUpdating = true;
        mIsUpdateComplete = false;
        dismissDialogs();
        ProgressUtils.createProgress(context, getString(R.string.dialog_please_wait_str));
        ((IFirmwareUpdate.Presenter) mPresenter).checkFirmwareUpdate(String.valueOf(SharedPreferencesUtils.
                readSeVersionPref(context)));
    }

    @Override
    public void onDisconnected() {
        super.onDisconnected();
        // If the last result asked to continue, a disconnect reconnects. After a final result, the
        // retry panel waits for its button and the complete panel reconnects. Any other state
        // resets to the start panel.
        if (mIsContinueToUpdate){
            executeBluetoothAction();
        }else {
            if (mFirmwareUpdateRetryLinearLayout.getVisibility() == View.VISIBLE) {
            } else if (mFirmwareUpdateCompleteLinearLayout.getVisibility() == View.VISIBLE) {
                executeBluetoothAction();
            } else {
                restoreFirmwareUI();
            }
        }
    }

    @Override
    public void onDeviceBleDisabled() {
        // Bluetooth turning off follows the same rules as onDisconnected.
        super.onDeviceBleDisabled();
        if (mIsContinueToUpdate){
            executeBluetoothAction();
        }else{
        if (mFirmwareUpdateRetryLinearLayout.getVisibility() == View.VISIBLE) {
        } else if (mFirmwareUpdateCompleteLinearLayout.getVisibility() == View.VISIBLE) {
            executeBluetoothAction();
        } else {
            restoreFirmwareUI();
        }}
    }

    @Override
    public void onShowReTryView(String erroMessage) {
        super.onShowReTryView(erroMessage);
        // Before completion, the screen resets. After completion, the wallet is taken as empty, so
        // once the wallet work counts as finished, leaving removes the account.
        if (!mIsUpdateComplete) {
            restoreFirmwareUI();
        }else {
            mIsEmptyWallet =true;
        }
    }

    @Override
    public void dismissDialogs() {
        // Closes the horizontal recovery dialog when it is showing and clears it, so
        // onUpdateProgress builds a fresh one. The base class then closes its own dialogs.
        if (mSetupAccountProgressDialog!=null && mSetupAccountProgressDialog.isShowing()){
            mSetupAccountProgressDialog.dismiss();
            mSetupAccountProgressDialog =null;
        }
        super.dismissDialogs();
    }

    /**
     * Installed only when no update was needed. It disconnects and returns result code 8 to the
     * caller.
     */
    private class FirmwareNonUpdateClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            AnalyticsUtils.logPageEvent(context, "FirmwareUpdateActivity", "Firmware Non Update Clicked");
            BleManager.getInstance().disConnectBle();
            Intent intent = new Intent();
            setResult(8, intent);
            finish();
        }
    }

    /**
     * Registers the presenter again, since final results may have unregistered it. Then it resends
     * the stored OTA code at once if the link is up, or runs the Bluetooth action otherwise.
     */
    private class FirmwareRetryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            AnalyticsUtils.logPageEvent(context, "FirmwareUpdateActivity", "Firmware Retry Clicked");
            if (!EventBus.getDefault().isRegistered(mPresenter)) {
                EventBus.getDefault().register(mPresenter);
            }
            if (BleManager.getInstance().isConnected()) {
                updateFirmwareUI();
                updateFirmware(mOtaCode);
            } else {
                executeBluetoothAction();
            }
        }
    }

    /**
     * Disconnects first. From the setting page, it removes the account for an empty wallet,
     * finishes with result 8 for a non-empty one, or reconnects if the wallet work has not
     * finished. Other callers always remove the account.
     */
    private class FirmwareCompleteClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            AnalyticsUtils.logPageEvent(context, "FirmwareUpdateActivity", "Firmware Complete Clicked");
            BleManager.getInstance().disConnectBle();
            if (mPreviousPageName.equals(SETTING)) {

                if (mIsFinishGetCardInfo){
                    if (mIsEmptyWallet){
                        ((IFirmwareUpdate.Presenter) mPresenter).doRemoveAccount();
                    }else {
                        Intent intent = new Intent();
                        setResult(8, intent);
                        finish();
                    }
                }else {
                    executeBluetoothAction();
                }
            } else {
                ((IFirmwareUpdate.Presenter) mPresenter).doRemoveAccount();
            }
        }
    }

    /**
     * Start of an update: registers the presenter on EventBus and runs the inherited Bluetooth
     * action.
     */
    private class FirmwareUpdateClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            AnalyticsUtils.logPageEvent(context, "FirmwareUpdateActivity", "Firmware Update Clicked");

            if (!EventBus.getDefault().isRegistered(mPresenter)) {
                EventBus.getDefault().register(mPresenter);
            }

            executeBluetoothAction();
        }
    }
}
