/*
 * Drives the confirm step of sending a transaction on top of the card-check screen. authenticate
 * gates the Bluetooth action behind a fingerprint or the device credential when the fingerprint
 * preference is on and the lock screen is secure, and otherwise runs it straight away. Once the
 * card is checked, the subclass prepares sign data, then doTx asks the presenter to prepare the
 * transaction; the presenter's callbacks show the press-card prompt, submit progress, result,
 * cancel, retry and insufficient-funds dialogs. Most callbacks call dismissDialogs first, so
 * earlier dialogs and progress close before a new one appears.
 */
package com.seldera.view.base;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.seldera.AppInjections;
import com.seldera.R;
import com.seldera.attribute.CommonAttribute;
import com.seldera.bean.CardInfo;
import com.seldera.ble.BleManager;
import com.seldera.utils.AnalyticsUtils;
import com.seldera.utils.DialogUtils;
import com.seldera.utils.HttpUtils;
import com.seldera.utils.ProgressUtils;
import com.seldera.utils.SharedPreferencesUtils;
import com.seldera.utils.SnackbarUtils;
import com.seldera.view.bluetooth.CheckCardActivity;
import com.seldera.view.viewInterface.IBaseConfirm;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * Base Confirm class
 */
public abstract class BaseConfirmActivity extends CheckCardActivity implements IBaseConfirm.View {

    /**
     * Must be set by a subclass for authentication to run: while null, isKeyguardSecure reports
     * false and authenticate skips straight to the Bluetooth action.
     */
    protected KeyguardManager mKeyguardManager;

    /**
     * the dialog of press card
     */
    protected AlertDialog mPressCardDialog = null;

    /**
     * the card information
     */
    protected CardInfo mCardInfo = null;
    /**
     * Kept so dismissDialogs can close it later.
     */
    protected AlertDialog mInSufficientDialog = null;
    /**
     * Shown in the press-card dialog together with mToAddress.
     */
    protected String mTxAmount = null;
    protected String mToAddress = null;

    /**
     * Not assigned here; while null on API 23 and above, authentication falls back to the device
     * credential screen.
     */
    protected FingerprintManager mFingerprintManager = null;

    /**
     * Non-null only while a fingerprint scan is running; pause, disconnect and BLE-disabled events
     * cancel it and clear the field.
     */
    protected CancellationSignal mCancellationSignal = null;

    /**
     * Created on the first scan and reused for later ones.
     */
    protected FingerprintManager.AuthenticationCallback mAuthenticationCallback = null;

    protected AlertDialog mFingerprintDialog = null;

    /**
     * Passed with bitPayResponse to the presenter in doTx; defaults to the Default send type and
     * an empty response.
     */
    protected String sendType = CommonAttribute.SendType.Default.label;
    protected String bitPayResponse = "";

    @Override
    public void onShowPressCardDialog() {
        // Clears progress and other dialogs before showing the card prompt, which carries the
        // amount and address.
        AnalyticsUtils.logPageEvent(context, "sendconfirm_cardpass");
        //close progress dialog
        dismissDialogs();

        //setup press card dialog
        mPressCardDialog = DialogUtils.createPressCardDialog(context, mTxAmount, mToAddress,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Shows a wait progress before asking the presenter to cancel, so the
                        // screen shows activity while the cancel runs.
                        AnalyticsUtils.logPageEvent(context, "sendconfirm_cancel");
                        //show progress dialog
                        ProgressUtils.createProgress(context, getString(R.string.dialog_please_wait_str));
                        //do cancel tx
                        ((IBaseConfirm.Presenter) mPresenter).doCancel();
                    }
                });
        //show the dialog
        mPressCardDialog.show();
    }

    @Override
    public void onShowTxResult(final String status, final String message) {

        dismissDialogs();
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        // Only the exact status "success" shows the localized success text; any other status shows
        // the message as given.
        if ("success".equals(status)) {
            builder.setMessage(getString(R.string.dialog_confirm_tx_send_successful_str));
        } else {
            builder.setMessage(message);
        }
        // Not cancelable, so the user must press OK, which routes to onTransactionSuccess or to
        // onTransactionFailed with the same message.
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.dialog_btn_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                if ("success".equals(status)) {
                    dialog.dismiss();
                    //handle the logic of successful
                    onTransactionSuccess();
                } else {
                    dialog.dismiss();
                    //handle the logic of fail
                    onTransactionFailed(message);
                }

            }
        });

        AlertDialog mCallDialog = builder.create();
        mCallDialog.show();
    }

    @Override
    public void onShowTxSubmit() {
        //dismiss other dialogs
        dismissDialogs();
        //show the submit progress
        ProgressUtils.createProgress(context, getString(R.string.dialog_confirm_submitting_str));
    }

    @Override
    public void onTimeCancel(final String status) {
        // Other statuses do nothing; on success the wait progress is shown, and the cancel request
        // is sent only while the BLE link is connected.
        if ("success".equals(status)) {
            dismissDialogs();
            //show progress dialog
            ProgressUtils.createProgress(context, getString(R.string.dialog_please_wait_str));
            if (BleManager.getInstance().isConnected()) {
                //do cancel tx
                ((IBaseConfirm.Presenter) mPresenter).doCancel();
            }
        }
    }

    @Override
    public void onTxCancel(final String status) {
        //disconnect the device
        BleManager.getInstance().disConnectBle();
        //dismiss the dialogs
        dismissDialogs();

        // The device is disconnected and dialogs closed whatever the status; only the follow-up
        // hook differs.
        if ("success".equals(status)) {

            onTimeoutCanceled();

        } else {
            //handle error logic
            onTimeoutCancelFailed();
        }
    }

    @Override
    public void onShowReTryView(String msg) {
        dismissDialogs();
        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(context);
        builder.setCancelable(false);
        builder.setMessage(msg);
        builder.setPositiveButton(getString(R.string.dialog_btn_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog mCallDialog = builder.create();
        mCallDialog.show();
    }

    @Override
    public void onReportToSentry(String status, ReadableMap parameters) {
        try {
            // Card info is loaded from the saved connected-device preference when not already
            // held; with no card or an empty card name nothing is reported.
            if (mCardInfo == null && context != null) {
                mCardInfo = SharedPreferencesUtils.readConnectDevicePref(context);
            }
            if (mCardInfo != null) {
                if (TextUtils.isEmpty(mCardInfo.getName())) return;
                // A status of "failed" produces the event message "Event-Confirm-failed".
                String message = "Event-Confirm-" + status;
                Map<String, Object> finalParameters = new HashMap<>();

                if (null != parameters) {
                    ReadableMapKeySetIterator iterator = parameters.keySetIterator();
                    while (iterator.hasNextKey()) {
                        String key = iterator.nextKey();
                        // Strings and booleans keep their values, maps and arrays are stored as
                        // their toString text, and numbers and nulls are left out.
                        if (parameters.getType(key) == ReadableType.String) {
                            finalParameters.put(key, parameters.getString(key));
                        } else if (parameters.getType(key) == ReadableType.Map) {
                            finalParameters.put(key, parameters.getMap(key).toString());
                        } else if (parameters.getType(key) == ReadableType.Array) {
                            finalParameters.put(key, parameters.getArray(key).toString());
                        } else if (parameters.getType(key) == ReadableType.Boolean) {
                            finalParameters.put(key, parameters.getBoolean(key));
                        }
                    }
                }

                // Sent through the app's Sentry proxy; any exception in this method is printed and
                // not rethrown, so a reporting error does not reach the caller.
                AppInjections.getSentryProxy().captureEvent(message, finalParameters);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onCardChecked() {
        // Hands off to the subclass to prepare the sign data once the card has been checked.
        doPrepareSignData();
    }

    @Override
    public void onGetPrepSignDataResult(BigDecimal fee) {
        // The fee is not used here; this step only closes dialogs and moves on to doTx.
        dismissDialogs();
        //return the sign data,do tx
        doTx();
    }

    @Override
    public void onShowInSufficientDialog(String msg) {
        dismissDialogs();
        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(context);
        builder.setCancelable(false);
        builder.setMessage(msg);
        builder.setPositiveButton(getString(R.string.dialog_btn_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        mInSufficientDialog = builder.create();
        mInSufficientDialog.show();
    }

    /**
     * authenticate the user with fingerprint or device credential
     */
    protected final void authenticate() {
        // Without the fingerprint preference or a secure keyguard no prompt is shown and the
        // Bluetooth action runs at once.
        if (!isNeedAuthentication()) {
            executeBluetoothAction();
            return;
        }
        // FingerprintManager exists only from API 23; older devices go to the device credential
        // screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            handleAuthenticationAbove23();
        } else {
            handleAuthentication();
        }
    }

    protected final void stopListeningAuthentication() {
        // Cancelling ends the running scan; the field is cleared because a cancelled signal stays
        // cancelled and cannot start another scan.
        if (mCancellationSignal != null) {
            mCancellationSignal.cancel();
            mCancellationSignal = null;
        }
        dismissDialogs();
    }

    protected final void startFingerprintListening() {
        // A fresh signal for each scan, since a cancelled one cannot be reused.
        mCancellationSignal = new CancellationSignal();

        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(context);
        builder.setView(R.layout.dialog_finger_print);
        builder.setCancelable(true);
        builder.setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                stopListeningAuthentication();
            }
        });
        mFingerprintDialog = builder.create();
        // The dialog's own setCancelable(false) overrides the builder's true, so back and outside
        // taps don't close it; only Cancel does, and it also stops the scan.
        mFingerprintDialog.setCancelable(false);
        mFingerprintDialog.show();

        if (mAuthenticationCallback == null) {
            mAuthenticationCallback = new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    dismissDialogs();
                    // Error code 5 returns right after closing dialogs, without the explicit stop
                    // or a snackbar; other errors show the system's error text.
                    if (errorCode == 5) return;
                    stopListeningAuthentication();
                    SnackbarUtils.createSnackbar(getRoot(), "" + errString);
                }

                @Override
                public void onAuthenticationFailed() {
                    // A single failed match ends the scan and shows a failure snackbar, so the
                    // user has to start authentication again.
                    dismissDialogs();
                    stopListeningAuthentication();
                    SnackbarUtils.createSnackbar(getRoot(), getString(R.string.fingerprint_auth_fail));
                }

                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    AnalyticsUtils.logPageEvent(context, "sendconfirm_biopass");
                    dismissDialogs();
                    stopListeningAuthentication();
                    // Scanning is stopped before the Bluetooth action runs, so the same scan
                    // cannot deliver another result.
                    executeBluetoothAction();
                }
            };
        }
        // No crypto object, flags 0 and no handler are passed; the same callback instance serves
        // every scan.
        mFingerprintManager.authenticate(null, mCancellationSignal, 0, mAuthenticationCallback, null);
    }

    @Override
    public void dismissDialogs() {
        // Closes the parent's dialogs, the progress and then this class's three dialogs; each
        // reference is cleared only if its dialog was showing.
        super.dismissDialogs();
        ProgressUtils.cancelProgress();
        if (mPressCardDialog != null && mPressCardDialog.isShowing()) {
            mPressCardDialog.dismiss();
            mPressCardDialog = null;
        }

        if (mInSufficientDialog != null && mInSufficientDialog.isShowing()) {
            mInSufficientDialog.dismiss();
            mInSufficientDialog = null;
        }

        if (mFingerprintDialog != null && mFingerprintDialog.isShowing()) {
            mFingerprintDialog.dismiss();
            mFingerprintDialog = null;
        }
    }

    @Override
    public Object getSubscriber() {
        // The presenter becomes the EventBus subscriber that BaseActivity registers on resume and
        // unregisters on pause.
        return mPresenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing cancels any running fingerprint scan.
        if (mCancellationSignal != null) {
            mCancellationSignal.cancel();
        }
        mCancellationSignal = null;
    }

    /**
     * send transaction
     */
    protected void doTx() {

        // Without a network the transaction is not attempted; dialogs close and a snackbar reports
        // the connection problem.
        if (HttpUtils.isNetworkAvailable(context)) {
            ProgressUtils.createProgress(context, getString(R.string.dialog_please_wait_str));
            //do transaction here
            ((IBaseConfirm.Presenter)mPresenter).prepareDoTx(sendType, bitPayResponse);
        } else {
            dismissDialogs();
            SnackbarUtils.createSnackbar(getRoot(), getString(R.string.snackbar_network_connect_message_str));
        }
    }

    private boolean isNeedAuthentication() {
        // Both the fingerprint preference and a secure keyguard are required; this also means
        // mKeyguardManager is non-null whenever handleAuthentication is reached.
        if (!SharedPreferencesUtils.readFingerPrintPref(context)) return false;
        return isKeyguardSecure();
    }

    private boolean isKeyguardSecure() {
        if (mKeyguardManager == null) return false;
        return mKeyguardManager.isKeyguardSecure();
    }

    private void handleAuthenticationAbove23() {
        // Each missing requirement (manager, hardware, enrolled fingerprint) falls back to the
        // device credential screen.
        if (mFingerprintManager == null) {
            handleAuthentication();
            return;
        }
        if (!mFingerprintManager.isHardwareDetected()) {
            handleAuthentication();
            return;
        }
        if (!mFingerprintManager.hasEnrolledFingerprints()) {
            handleAuthentication();
            return;
        }
        startFingerprintListening();
    }

    /**
     * Request code that matches the credential screen's result in onActivityResult; it differs
     * from BaseActivity's PIN request code.
     */
    private final int REQUEST_SCREEN_LOCK_FOR_AUTHENTICATION = 1000;

    private void handleAuthentication() {
        // An empty title and description are passed; when a null intent comes back, the action
        // runs without any prompt.
        Intent intent = mKeyguardManager.createConfirmDeviceCredentialIntent("", "");
        if (intent != null) {
            startActivityForResult(intent, REQUEST_SCREEN_LOCK_FOR_AUTHENTICATION);

        } else {
            executeBluetoothAction();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from the credential screen runs the Bluetooth action; any other result only
        // closes dialogs, and other request codes are left to the parent.
        if (requestCode == REQUEST_SCREEN_LOCK_FOR_AUTHENTICATION) {
            if (resultCode == Activity.RESULT_OK) {
                executeBluetoothAction();
            } else {
                dismissDialogs();
            }
        }
    }

    @Override
    public void onDisconnected() {
        super.onDisconnected();
        // Losing the device cancels any fingerprint scan in progress, so a later match cannot
        // start the Bluetooth action.
        if (mCancellationSignal != null) {
            mCancellationSignal.cancel();
        }
        mCancellationSignal = null;
    }

    @Override
    public void onDeviceBleDisabled() {
        super.onDeviceBleDisabled();
        if (mCancellationSignal != null) {
            mCancellationSignal.cancel();
        }
        mCancellationSignal = null;
    }

    @Override
    public void onBackPressed() {
        //disconnect the ble
        BleManager.getInstance().disConnectBle();
        // The BLE link is dropped before the normal back handling leaves the confirm screen.
        super.onBackPressed();
    }

    /**
     *  prepare the tx sign data
     */
    protected abstract void doPrepareSignData();


}
