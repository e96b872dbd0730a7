/*
 * Shows a write-down screen whose single button leads on to seed verification. Back press,
 * disconnection and Bluetooth off all open a non-cancelable dialog: on confirm, if the device is
 * still connected, the presenter is asked to cancel the pending APDU, and otherwise the screen
 * closes at once. The button forwards the intent's extras unchanged to VerificationSeedActivity.
 */
package com.seldera.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.seldera.R;
import com.seldera.ble.BleManager;
import com.seldera.presenter.WriteDownPresenter;
import com.seldera.utils.AnalyticsUtils;
import com.seldera.utils.ProgressUtils;
import com.seldera.view.bluetooth.BluetoothActivity;
import com.seldera.view.viewInterface.IWriteDown;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import timber.log.Timber;

public class WriteDownSeedActivity extends BluetoothActivity implements IWriteDown.View {

    private static final String TAG = "WriteDownSeedActivity";

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_write_down_card);
    }

    @Override
    public void init() {
        AnalyticsUtils.logPageEvent(context, TAG);

        Button btWriteDownNumber = findViewById(R.id.bt_write_down_number);
        btWriteDownNumber.setOnClickListener(new WriteDownNumberOnClickListener());

        // The presenter also serves as the subscriber and as the target of cancelAPDU from the
        // dialog.
        mPresenter = new WriteDownPresenter(this, getReactContext());
    }

    @Override
    public Object getSubscriber() {
        return mPresenter;
    }

    @Override
    public void onBackPressed() {
        // Back skips super, so only confirming the dialog closes the screen.
        dismissDialogs();
        showCreateWalletAgainDialog();
    }

    @Override
    public void onAPDUCanceled() {
        // Final step of the exit path: hides any progress, then finishes.
        dismissDialogs();
        finish();
    }

    @Override
    public void onDisconnected() {
        super.onDisconnected();
        // After the base handling, a disconnect prompts the user to create the wallet again.
        showCreateWalletAgainDialog();
    }

    @Override
    public void onDeviceBleDisabled() {
        super.onDeviceBleDisabled();
        showCreateWalletAgainDialog();
    }

    @Override
    public void dismissDialogs() {
        ProgressUtils.cancelProgress();
    }

    private void showCreateWalletAgainDialog() {
        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(context);
        builder.setMessage(getString(R.string.create_wallet_not_finish_pls_create_again));
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.bt_confirm_str), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // While connected, shows a progress and asks the presenter to cancel the APDU;
                // otherwise closes directly.
                if (BleManager.getInstance().isConnected()) {
                    ProgressUtils.createProgress(context, getString(R.string.msg_back_str));
                    ((IWriteDown.Presenter) mPresenter).cancelAPDU();
                } else {
                    onAPDUCanceled();
                }
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * The other connection callbacks need no action on this screen.
     */
    @Override
    public void onConnecting() {

    }

    @Override
    public void onBonding() {

    }

    @Override
    public void onBondFailed() {

    }

    @Override
    public void onConnectFailed(int deviceStatus) {

    }

    @Override
    public void onDeviceBleEnabled() {

    }

    private class WriteDownNumberOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            AnalyticsUtils.logPageEvent(context, TAG, "Write Down Number Clicked");
            // The extras are passed on as they are; if they are null, the log records it and null
            // is what goes to the next screen.
            Bundle bundle = getIntent().getExtras();
            Timber.d("bundle is null: %s", (bundle == null));
            transitionToActivity(VerificationSeedActivity.class, bundle);
        }
    }
}
