/*
 * Runs the wallet-connect signing flow on one screen. It starts on a QR scan fragment, switches to
 * a loading fragment once an address key id is chosen, and then shows a summary fragment for each
 * incoming request. Confirming the summary goes through an optional fingerprint check and a
 * network check to executeBluetoothAction, and onCardChecked then sends the stored payload
 * together with the key id. The presenter reports results through the IWalletConnect.View
 * callbacks, which swap fragments or open dialogs. Each callback first calls dismissDialogs, so a
 * new tracked dialog replaces the previous one rather than stacking on it.
 */
package com.seldera.view.walletconnect;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;

import com.seldera.R;
import com.seldera.ble.BleManager;
import com.seldera.entity.WalletConnectNotifyData;
import com.seldera.presenter.WalletConnectPresenter;
import com.seldera.utils.HttpUtils;
import com.seldera.utils.ProgressUtils;
import com.seldera.utils.SharedPreferencesUtils;
import com.seldera.utils.SnackbarUtils;
import com.seldera.view.MainActivity;
import com.seldera.view.bluetooth.CheckCardActivity;
import com.seldera.view.viewInterface.IWalletConnect;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.List;

public class WalletConnectActivity extends CheckCardActivity implements IWalletConnect.View {

    private static final String TAG = "WalletConnectActivity";
    private Toolbar toolbar;
    private WalletConnectLoadingFragment mWalletConnectLoadingFragment = null;
    /**
     * Payload from the latest onShowWalletConnectNotifyData, sent later by onCardChecked. It stays
     * null until a summary has been shown.
     */
    private ReadableMap mToSignData = null;
    private LinearLayout mRootViewGroup = null;
    private AlertDialog mPressCardDialog = null;
    private AlertDialog mCongratulationDialog = null;
    private AlertDialog mProblemDialog = null;
    private AlertDialog mConfirmLeaveDialog = null;
    /**
     * Set by goToLoadingPage and never cleared in this class. Once it is non-null, back navigation
     * asks for confirmation instead of killing the session straight away.
     */
    private String mSelectedAddressKeyId = null;
    private AlertDialog mFingerprintDialog = null;
    /**
     * Built lazily on the first fingerprint attempt and reused for every later attempt.
     */
    private FingerprintManager.AuthenticationCallback mAuthenticationCallback = null;
    private FingerprintManager mFingerprintManager;
    /**
     * A new signal is created for each attempt. stopListeningAuthentication cancels it and clears
     * it.
     */
    private CancellationSignal mCancellationSignal;

    @Override
    public boolean isNeedRestart(Bundle savedInstanceState, ReactContext reactContext) {
        // A fresh launch has a null bundle and never restarts. A restore restarts only when the
        // React context or the BLE manager singleton is missing.
        return savedInstanceState != null && (reactContext == null || BleManager.getInstance() == null);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_wallet_connect);
    }

    @Override
    public void init() {
        mRootViewGroup = findViewById(R.id.root);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.wallet_connect));
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Every later use casts mPresenter to IWalletConnect.Presenter, so the presenter must
        // implement that interface.
        mPresenter = new WalletConnectPresenter(this, context, getReactContext());
        try {
            // The first fragment is not added to the back stack. If reflective creation throws,
            // the exception is only printed and the content area stays empty.
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left).replace(R.id.content, WalletConnectScanQRCodeFragment.class.newInstance()).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void goToLoadingPage(String keyId) {
        // The key id is stored before the switch so that onBackPressed and onCardChecked can rely
        // on it.
        mSelectedAddressKeyId = keyId;
        mWalletConnectLoadingFragment = WalletConnectLoadingFragment.newInstance();
        // This replaces the scan fragment without a back stack entry, so a pop can't return to
        // scanning.
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left).replace(R.id.content, mWalletConnectLoadingFragment).commit();
    }

    @Override
    public ViewGroup getRoot() {
        return mRootViewGroup;
    }

    @Override
    public Object getSubscriber() {
        return mPresenter;
    }

    /**
     * Returns null when the launching intent carries no "url" extra.
     */
    public String getDeeplink() {
        return getIntent().getStringExtra("url");
    }

    @Override
    public void onBackPressed() {
        // Before a key is chosen, back kills the session and returns to MainActivity. After that,
        // the confirm dialog kills the session from the loading page and sends a reject from a
        // summary page.
        if (mSelectedAddressKeyId != null) {
            showConfirmLeaveDialog(isLoadingPage());
        } else {
            ((IWalletConnect.Presenter) mPresenter).killWalletConnectSession();
            backToMainActivity();
        }
    }

    /**
     * Finishing here removes this activity, so returning from MainActivity does not reopen the
     * flow.
     */
    private void backToMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onWalletDisconnected(String error) {
        // Passing true makes the OK button end this activity with result code 2.
        showProblemDialog(error, true);
    }

    @Override
    public void onShowWalletConnectNotifyData(ReadableMap toSign, List<WalletConnectNotifyData> dataList) {
        dismissDialogs();
        mToSignData = toSign;
        WalletConnectNotifyDataFragment walletConnectNotifyDataFragment = WalletConnectNotifyDataFragment.newInstance(R.string.deal_summary, dataList);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // This pops any summary already on the stack before the new one is added, so repeated
        // requests leave at most one summary entry. Popping that entry returns to the loading
        // fragment.
        fragmentManager.popBackStack();
        fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right).replace(R.id.content, walletConnectNotifyDataFragment).addToBackStack(null).commit();

    }

    public void onConfirmClick() {
        // Below API 23, with no fingerprint hardware, or with no enrolled fingers, the transaction
        // proceeds with no prompt.
        if (!isSupportFingerprint()) {
            doTx();
            return;
        }
        // If the user's fingerprint preference is off, the prompt is also skipped.
        if (SharedPreferencesUtils.readFingerPrintPref(context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            mFingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
            // A missing keyguard service or an insecure lock screen returns with no message and no
            // transaction.
            if (keyguardManager == null) return;
            if (!keyguardManager.isKeyguardSecure()) {
                return;
            }
            // Hardware and enrollment are rechecked only when permission is already held. Without
            // it, startFingerprintListening asks for the permission.
            if (checkSelfPermission(Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
                if (!mFingerprintManager.isHardwareDetected()) {
                    SnackbarUtils.createSnackbar(mRootViewGroup, getString(R.string.fingerprint_no_device));
                    return;
                }
                if (!mFingerprintManager.hasEnrolledFingerprints()) {
                    SnackbarUtils.createSnackbar(mRootViewGroup, getString(R.string.fingerprint_atleast_one));
                    return;
                }
            }
            startFingerprintListening();
        } else {
            doTx();
        }
    }

    public void onCancelClick() {
        Log.e(TAG, "onCancelClick:  ");
        // Network is required because the confirmed leave has the presenter either kill the
        // session or send a reject.
        if (HttpUtils.isNetworkAvailable(context)) {
            showConfirmLeaveDialog(isLoadingPage());
        } else {
            SnackbarUtils.createSnackbar(mRootViewGroup, getString(R.string.snackbar_network_connect_message_str));
        }
    }

    /**
     * The cancel text shows a progress dialog and asks the presenter to cancel. The dialog can't
     * be dismissed any other way.
     */
    private void showPressCardDialog() {
        dismissDialogs();
        View view = View.inflate(context, R.layout.dialog_wallet_connect_press_card, null);
        TextView cancelTextView = view.findViewById(R.id.txt_cancel);
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPressCardDialog.dismiss();
                ProgressUtils.createProgress(context, getString(R.string.dialog_please_wait_str));
                ((IWalletConnect.Presenter) mPresenter).doCancel();
            }
        });
        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(context);
        builder.setView(view);
        builder.setCancelable(false);
        mPressCardDialog = builder.create();
        if (mPressCardDialog.getWindow() != null) {
            // Colour 0 is fully transparent, so only the inflated layout's own background is
            // visible.
            mPressCardDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        mPressCardDialog.show();
    }

    @Override
    public void onTxCancel(String status) {
        dismissDialogs();
        // Only the exact string "success" counts as success. A null or any other status shows the
        // failure message, and Bluetooth is disconnected in both cases.
        if ("success".equals(status)) {
            SnackbarUtils.createSnackbar(mRootViewGroup, getString(R.string.snackbar_confirm_tx_cancel_successful_str));
        } else {
            SnackbarUtils.createSnackbar(mRootViewGroup, getString(R.string.snackbar_confirm_tx_cancel_fail_str));
        }
        BleManager.getInstance().disConnectBle();
    }

    @Override
    public void onShowCongratulation() {
        // Disconnects the card before the dialog shows, so the link is closed even if OK is never
        // tapped.
        BleManager.getInstance().disConnectBle();
        dismissDialogs();
        View view = View.inflate(context, R.layout.dialog_wallet_connect_congratulation, null);
        TextView okTextView = view.findViewById(R.id.txt_ok);
        okTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCongratulationDialog.dismiss();
                if (mWalletConnectLoadingFragment == null) {
                    mWalletConnectLoadingFragment = WalletConnectLoadingFragment.newInstance();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Popping the summary entry returns the content area to the loading
                        // fragment, ready for the next request.
                        getSupportFragmentManager().popBackStackImmediate();
                    }
                });
            }
        });
        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(context);
        builder.setView(view);
        builder.setCancelable(false);
        mCongratulationDialog = builder.create();
        if (mCongratulationDialog.getWindow() != null) {
            mCongratulationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        mCongratulationDialog.show();
    }

    @Override
    public void onCancelSuccess() {
        dismissDialogs();
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A count above zero means a summary is stacked, so it is popped back to the loading page.
        // For example, cancelling from a summary with count 1 pops it, while cancelling from the
        // loading page with count 0 returns to MainActivity.
        int backStackSize = fragmentManager.getBackStackEntryCount();
        Log.w(TAG, "onBackPressed: backStackSize = " + backStackSize);
        if (backStackSize > 0) {
            fragmentManager.popBackStackImmediate();
        } else {
            backToMainActivity();
        }
    }

    @Override
    public void onShowProblem(String errorMsg) {
        showProblemDialog(errorMsg, false);
    }

    @Override
    public void onShowPressCard() {
        showPressCardDialog();
    }

    @Override
    public void onShowTxSubmit() {
        dismissDialogs();
        // The submitting progress replaces any open dialog and stays until the next callback calls
        // dismissDialogs.
        ProgressUtils.createProgress(context, getString(R.string.dialog_confirm_submitting_str));
    }

    /**
     * isBackoScan set to true makes OK finish with result code 2. Set to false, OK only dismisses.
     */
    private void showProblemDialog(String error, boolean isBackoScan) {
        dismissDialogs();
        View view = View.inflate(context, R.layout.dialog_wallet_connect_problem, null);
        Button okButton = view.findViewById(R.id.btn_ok);
        TextView errorTextView = view.findViewById(R.id.txt_error);
        // A null or empty error hides the code line. Otherwise the error is formatted into the
        // error_code string.
        if (TextUtils.isEmpty(error)) {
            errorTextView.setVisibility(View.GONE);
        } else {
            errorTextView.setVisibility(View.VISIBLE);
            errorTextView.setText(getString(R.string.error_code, error));
        }
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProblemDialog.dismiss();
                if (isBackoScan) {
                    Intent intent = new Intent();
                    setResult(2, intent);
                    finish();
                }
            }
        });
        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(context);
        builder.setView(view);
        builder.setCancelable(false);
        mProblemDialog = builder.create();
        if (mProblemDialog.getWindow() != null) {
            mProblemDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        mProblemDialog.show();
    }

    /**
     * Returns false below API 23 or when the fingerprint service is unavailable.
     */
    private boolean isSupportFingerprint() {
        if (Build.VERSION.SDK_INT >= 23) {
            FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
            if (fingerprintManager != null) {
                return fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints();
            }
        }
        return false;
    }

    private void startFingerprintListening() {
        mCancellationSignal = new CancellationSignal();
        // Without permission, no dialog opens. The request code 9 result is handled in
        // onRequestPermissionsResult.
        if (checkSelfPermission(Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
            dismissDialogs();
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
            // This overrides the builder's cancelable flag, so only the Cancel button closes the
            // prompt.
            mFingerprintDialog.setCancelable(false);
            mFingerprintDialog.show();
            if (mAuthenticationCallback == null) {
                mAuthenticationCallback = new FingerprintManager.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationError(int code, CharSequence errString) {
                        // Every outcome closes the prompt dialog first.
                        Log.e("", "error " + code + " " + errString);
                        if (mFingerprintDialog != null) {
                            mFingerprintDialog.dismiss();
                        }
                        // Avoid cancel error message
                        if (code == FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                            return;
                        }
                        // Other errors cancel listening and show the system-supplied message.
                        stopListeningAuthentication();
                        SnackbarUtils.createSnackbar(mRootViewGroup, errString + "");
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        Log.e("", "onAuthenticationFailed");
                        if (mFingerprintDialog != null) {
                            mFingerprintDialog.dismiss();
                        }
                        stopListeningAuthentication();
                        SnackbarUtils.createSnackbar(mRootViewGroup, getString(R.string.fingerprint_auth_fail));
                    }

                    @Override
                    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                        Log.i("", "onAuthenticationSucceeded");
                        if (mFingerprintDialog != null) {
                            mFingerprintDialog.dismiss();
                        }
                        stopListeningAuthentication();
                        // A recognised finger proceeds to the network check and the Bluetooth
                        // step.
                        doTx();
                    }
                };
            }
            // Passes no crypto object and flags 0. The shared callback receives the result, and
            // the new signal lets stopListeningAuthentication abort it.
            mFingerprintManager.authenticate(null, mCancellationSignal, 0, mAuthenticationCallback, null);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.USE_FINGERPRINT}, 9);
        }
    }

    private void stopListeningAuthentication() {
        // Clearing the field makes repeated calls do nothing.
        if (mCancellationSignal != null) {
            mCancellationSignal.cancel();
            mCancellationSignal = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 9) {
            // An empty result array, as from an interrupted request, counts as a denial. A grant
            // goes straight to doTx without showing a fingerprint prompt.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                doTx();
            } else {
                SnackbarUtils.createSnackbar(mRootViewGroup, getString(R.string.fingerprint_no_permission));
            }
        }
    }

    /**
     * Without network, only a snackbar is shown and the card is never contacted.
     */
    private void doTx() {
        if (HttpUtils.isNetworkAvailable(context)) {
            executeBluetoothAction();
        } else {
            SnackbarUtils.createSnackbar(mRootViewGroup, getString(R.string.snackbar_network_connect_message_str));
        }
    }

    /**
     * isKillSession chooses between ending the whole session (true) and rejecting only the current
     * request (false).
     */
    private void showConfirmLeaveDialog(boolean isKillSession) {
        dismissDialogs();
        View view = View.inflate(context, R.layout.dialog_wallet_connect_confirm_leave, null);
        Button okButton = view.findViewById(R.id.txt_ok);
        Button cancelButton = view.findViewById(R.id.txt_cancel);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mConfirmLeaveDialog.dismiss();
                // Network is checked again at click time because it can change while the dialog is
                // open.
                if (HttpUtils.isNetworkAvailable(context)) {
                    ProgressUtils.createProgress(context, getString(R.string.dialog_please_wait_str));
                    if (isKillSession) {
                        ((IWalletConnect.Presenter) mPresenter).killWalletConnectSession();
                    } else {
                        ((IWalletConnect.Presenter) mPresenter).sendWalletConnectReject();
                    }
                } else {
                    SnackbarUtils.createSnackbar(mRootViewGroup, getString(R.string.snackbar_network_connect_message_str));
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mConfirmLeaveDialog.dismiss();
            }
        });
        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(context);
        builder.setView(view);
        builder.setCancelable(false);
        mConfirmLeaveDialog = builder.create();
        if (mConfirmLeaveDialog.getWindow() != null) {
            mConfirmLeaveDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        mConfirmLeaveDialog.show();
    }

    @Override
    public void dismissDialogs() {
        // Closes the inherited dialogs and any progress, then each tracked dialog. A field is
        // nulled only if its dialog was showing.
        super.dismissDialogs();
        ProgressUtils.cancelProgress();
        if (mPressCardDialog != null && mPressCardDialog.isShowing()) {
            mPressCardDialog.dismiss();
            mPressCardDialog = null;
        }
        if (mCongratulationDialog != null && mCongratulationDialog.isShowing()) {
            mCongratulationDialog.dismiss();
            mCongratulationDialog = null;
        }
        if (mProblemDialog != null && mProblemDialog.isShowing()) {
            mProblemDialog.dismiss();
            mProblemDialog = null;
        }
        if (mConfirmLeaveDialog != null && mConfirmLeaveDialog.isShowing()) {
            mConfirmLeaveDialog.dismiss();
            mConfirmLeaveDialog = null;
        }
        if (mFingerprintDialog != null && mFingerprintDialog.isShowing()) {
            mFingerprintDialog.dismiss();
            mFingerprintDialog = null;
        }
    }

    @Override
    public void onCardChecked() {
        ((IWalletConnect.Presenter) mPresenter).sendWalletConnectConfirm(mToSignData, mSelectedAddressKeyId);
    }

    @Override
    public void onCardCheckFailed() {
        // This dialog is not kept in a field, so dismissDialogs does not close it.
        dismissDialogs();
        BleManager.getInstance().disConnectBle();
        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(context);
        builder.setCancelable(false);
        builder.setMessage(R.string.pls_recovery_wallet);
        builder.setPositiveButton(getString(R.string.dialog_btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private boolean isLoadingPage() {
        // Checks whichever fragment currently fills the content container.
        return getSupportFragmentManager().findFragmentById(R.id.content) instanceof WalletConnectLoadingFragment;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow takes the same path as the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
