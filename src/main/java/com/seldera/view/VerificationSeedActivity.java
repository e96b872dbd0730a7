/*
 * Lets the user confirm a seed backup by typing a seed sum, which is then checked against the card
 * over Bluetooth. The Verify button checks the text locally and starts a Bluetooth action.
 * onConnected parses the number and passes it to the presenter's checkSeedSum. The presenter
 * answers through the IVerificationSeed.View callbacks: progress updates, a verify error, finished
 * backup or show wallet. The stored exist-wallet preference is shared by onConnected, the back
 * press and the Bluetooth-loss callbacks. It decides whether a reconnect moves on to adding coins,
 * and whether the user is offered a reconnect or told to create the wallet again.
 */
package com.seldera.view;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.transition.TransitionManager;

import com.seldera.AppInjections;
import com.seldera.R;
import com.seldera.bean.CardInfo;
import com.seldera.ble.BleManager;
import com.seldera.presenter.VerificationSeedPresenter;
import com.seldera.utils.AnalyticsUtils;
import com.seldera.utils.DeviceUtils;
import com.seldera.utils.ProgressUtils;
import com.seldera.utils.SeedUtils;
import com.seldera.utils.SharedPreferencesUtils;
import com.seldera.utils.SnackbarUtils;
import com.seldera.view.bluetooth.SwitchOnCardActivity;
import com.seldera.view.createwallet.CreateWalletActivity;
import com.seldera.view.manage.AddCoinTokenActivity;
import com.seldera.view.viewInterface.IVerificationSeed;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * The presenter lives in the inherited mPresenter field and is cast to IVerificationSeed.Presenter
 * at each call.
 */
public class VerificationSeedActivity extends SwitchOnCardActivity implements IVerificationSeed.View {

    private static final String TAG = "VerificationSeedActivity";
    private EditText mSeedSummaryEditText;
    private TextView mVerifyErrorTextView;
    /**
     * Created lazily by the first progress update, and set back to null by dismissDialogs so the
     * next update builds a fresh dialog.
     */
    private ProgressDialog mVerifyDialog;
    private TextView mTextViewTitle;
    private ViewGroup mRootViewGroup;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_verification_seed);
    }

    @Override
    public void init() {
        // Keeps the display on while this activity is shown, so the screen does not turn off
        // during the card exchange.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AnalyticsUtils.logPageEvent(context, "VerificationSeedActivity");
        mRootViewGroup = findViewById(R.id.ll_verification);
        mSeedSummaryEditText = findViewById(R.id.et_verification);
        mTextViewTitle = findViewById(R.id.tv_title);

        Bundle bundle = getIntent().getExtras();

        // Without extras the title keeps its layout text; if the extras lack KEY_LENGTH, getInt
        // yields 0 and the title is formatted with 0.
        if (bundle != null) {
            int length = bundle.getInt("KEY_LENGTH");
            mTextViewTitle.setText(getString(R.string.tv_verification_message_formatted, length));
        }

        mVerifyErrorTextView = findViewById(R.id.tv_verify_error);
        Button verificationButton = findViewById(R.id.bt_verify);
        verificationButton.setOnClickListener(new VerifyOnClickListener());

        // Created after the views are looked up, because its callbacks use the edit text, the root
        // group and the error text.
        mPresenter = new VerificationSeedPresenter(this, context, getReactContext());
    }

    @Override
    public ViewGroup getRoot() {
        return mRootViewGroup;
    }

    @Override
    public Object getSubscriber() {
        // Returns the presenter as the subscriber object requested by the base activity.
        return mPresenter;
    }

    /**
     * Marks the wallet as existing before leaving, so a later reconnect, back press or disconnect
     * follows the existing-wallet path. Also locks the sum field against further edits.
     */
    @Override
    public void onFinishBackup() {
        dismissDialogs();
        mSeedSummaryEditText.setEnabled(false);
        SharedPreferencesUtils.restoreExistWalletPref(context, true);
        dismissDialogs();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromManageActivity", false);
        transitionToActivity(AddCoinTokenActivity.class, bundle);
    }

    @Override
    public void onShowWallet() {
        dismissDialogs();
        // Drops the Bluetooth link, then opens ShowWalletActivity as a new task with the stack
        // above it cleared.
        BleManager.getInstance().disConnectBle();
        transitionToActivity(ShowWalletActivity.class,
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, null, true);
    }

    @Override
    public void onShowVerifyError() {
        dismissDialogs();
        TransitionManager.beginDelayedTransition(mRootViewGroup);
        mVerifyErrorTextView.setVisibility(View.VISIBLE);
    }

    /**
     * The first call builds the horizontal dialog and later calls reuse it; value is passed to
     * setProgress unchanged.
     */
    @Override
    public void onUpdateProgress(final int value) {
        if (mVerifyDialog == null) {
            mVerifyDialog = ProgressUtils.createHorizontalProgress(
                    context, getString(R.string.dialog_verification_verify_str));
        }
        mVerifyDialog.setProgress(value);
    }

    @Override
    public void onUpdateProgressFinish() {
        // The preference is set before updateKeyId runs, so a disconnect during that step shows
        // the reconnect dialog instead of the create-again dialog.
        SharedPreferencesUtils.restoreExistWalletPref(context, true);
        ProgressUtils.cancelProgress();
        ProgressUtils.createProgress(context, getString(R.string.dialog_please_wait_str));
        ((IVerificationSeed.Presenter) mPresenter).updateKeyId();
    }

    @Override
    public void onAPDUCanceled() {
        dismissDialogs();
        // Returns to CreateWalletActivity, clearing the activities above it and reusing it if it
        // is on top.
        transitionToActivity(CreateWalletActivity.class,
                Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP, null, true);
    }

    @Override
    public void onConnected() {
        super.onConnected();
        TransitionManager.beginDelayedTransition(mRootViewGroup);

        boolean hasExistWallet = SharedPreferencesUtils.readExistWalletPref(context);
        // The sum field stays editable only while no wallet is recorded.
        mSeedSummaryEditText.setEnabled(!hasExistWallet);


        // A wallet already exists, so the sum is not sent again; the flow goes straight on to
        // adding coins.
        if (hasExistWallet) {
            dismissDialogs();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isFromManageActivity", false);
            transitionToActivity(AddCoinTokenActivity.class, bundle);
        } else {
            ProgressUtils.createProgress(context, getString(R.string.dialog_please_wait_str));
            String summaryStr = mSeedSummaryEditText.getText().toString().trim();

            // For example, " 42 " is trimmed and parsed to 42. Text such as "abc", or a number too
            // large for an int, throws NumberFormatException. The catch also takes any exception
            // thrown by checkSeedSum.
            try {
                int sum = Integer.parseInt(summaryStr);
                ((IVerificationSeed.Presenter) mPresenter).checkSeedSum(sum);
            } catch (Exception exception) {
                // Tags the report with the stored card name when one is present, then sends the
                // rejected text to the Sentry proxy before showing the error.
                CardInfo cardInfo = SharedPreferencesUtils.readConnectDevicePref(context);
                if (!TextUtils.isEmpty(cardInfo.getName())) {
                    AppInjections.getSentryProxy().setCardId(cardInfo.getName());
                }
                Map<String, Object> map = new HashMap<>();
                map.put("sumFromUser", summaryStr);
                AppInjections.getSentryProxy().captureEvent("Event-Android-SumUpWrong", map,
                        VerificationSeedActivity.class.getName());
                dismissDialogs();
                TransitionManager.beginDelayedTransition(mRootViewGroup);
                mVerifyErrorTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void dismissDialogs() {
        // A dialog that exists but is not showing is neither dismissed nor cleared, so it is
        // reused by the next progress update.
        if (mVerifyDialog != null && mVerifyDialog.isShowing()) {
            mVerifyDialog.dismiss();
            mVerifyDialog = null;
        }
        super.dismissDialogs();
    }

    /**
     * Back never finishes the activity directly; it always ends in one of the two dialogs.
     */
    @Override
    public void onBackPressed() {
        dismissDialogs();
        if (SharedPreferencesUtils.readExistWalletPref(context)) {
            showReconnectDialog();
        } else {
            showCreateWalletAgainDialog();
        }
    }

    /**
     * Losing the link mid-verification uses the same choice as a back press.
     */
    @Override
    public void onDisconnected() {
        super.onDisconnected();
        if (SharedPreferencesUtils.readExistWalletPref(context)) {
            showReconnectDialog();
        } else {
            showCreateWalletAgainDialog();
        }
    }

    /**
     * Turning off Bluetooth on the device is handled the same way as a disconnect.
     */
    @Override
    public void onDeviceBleDisabled() {
        super.onDeviceBleDisabled();
        if (SharedPreferencesUtils.readExistWalletPref(context)) {
            showReconnectDialog();
        } else {
            showCreateWalletAgainDialog();
        }
    }

    /**
     * if wallet is exist, we will not cancel command to device
     * instead, give user reconnect alert window to try again
     */
    private void showReconnectDialog() {
        // Not cancelable, so the user must pick one button. Confirm retries the Bluetooth action;
        // cancel drops the link and restarts at MainActivity with the stack cleared.
        AlertDialog.Builder dialogBuilder = new MaterialAlertDialogBuilder(context);
        dialogBuilder.setMessage(getString(R.string.create_wallet_not_finish_pls_connect_again));
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton(getString(R.string.bt_confirm_str),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        executeBluetoothAction();
                    }
                });

        dialogBuilder.setNegativeButton(getString(R.string.btn_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        BleManager.getInstance().disConnectBle();
                        transitionToActivity(MainActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, null, true);
                    }
                });
        AlertDialog alert = dialogBuilder.create();
        alert.show();

    }


    /**
     * Has only a confirm button and cannot be cancelled, so every path leads back to wallet
     * creation.
     */
    private void showCreateWalletAgainDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setMessage(getString(R.string.create_wallet_not_finish_pls_create_again));
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton(getString(R.string.bt_confirm_str),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // While connected, the presenter is asked to cancel the pending card
                        // command and a progress dialog shows meanwhile; without a connection the
                        // activity navigates back at once.
                        if (BleManager.getInstance().isConnected()) {
                            ProgressUtils.createProgress(context, getString(R.string.msg_back_str));
                            ((IVerificationSeed.Presenter) mPresenter).cancelAPDU();
                        } else {
                            onAPDUCanceled();
                        }
                    }
                });

        AlertDialog alert = dialogBuilder.create();
        alert.show();
    }

    /**
     * Runs the checks from cheapest to most costly. It hides the old error and the keyboard first.
     * A blank field shows a snackbar; a sum rejected by SeedUtils shows the inline error. Only a
     * valid sum starts the Bluetooth action, whose connection callback sends the sum.
     */
    private class VerifyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            TransitionManager.beginDelayedTransition(mRootViewGroup);
            mVerifyErrorTextView.setVisibility(View.GONE);
            AnalyticsUtils.logPageEvent(context, "VerificationSeedActivity", "Verify Clicked");
            DeviceUtils.hideKeyboard(VerificationSeedActivity.this);

            String summaryStr = mSeedSummaryEditText.getText().toString().trim();

            if (TextUtils.isEmpty(summaryStr)) {
                SnackbarUtils.createSnackbar(v, getString(R.string.cant_be_blank));
                return;
            }

            if (!SeedUtils.isValidSeedSum(summaryStr)) {
                // Closes any progress dialog still open before the inline error is shown.
                ProgressUtils.cancelProgress();
                TransitionManager.beginDelayedTransition(mRootViewGroup);
                mVerifyErrorTextView.setVisibility(View.VISIBLE);
                return;
            }

            executeBluetoothAction();
        }
    }


}
