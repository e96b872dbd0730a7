/*
 * Offers basic and security recovery for the card. Basic recovery opens BasicRecoveryActivity
 * directly. Security recovery first checks card support through DeviceUtils.isCardSupport; when
 * the card is not supported, a dialog offers to open FirmwareUpdateActivity with the stored card
 * name and SE version. Analytics events are logged for the page on each resume, for the button
 * clicks and for back.
 */
package com.seldera.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.seldera.R;
import com.seldera.bean.CardInfo;
import com.seldera.utils.AnalyticsUtils;
import com.seldera.utils.DeviceUtils;
import com.seldera.utils.SharedPreferencesUtils;
import com.seldera.view.base.BaseActivity;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class RecoveryWalletActivity extends BaseActivity {
    /**
     * Page name sent with the click events.
     */
    private static final String TAG = "RecoveryWalletActivity";


    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, so returning from a recovery screen logs the page again.
        AnalyticsUtils.logPage(this, "page_card_recovery");
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_recovery_wallet);
    }

    @Override
    public void init() {
        Button basicRecoveryBt = findViewById(R.id.bt_basic_recovery);
        Button securityRecoveryBt = findViewById(R.id.bt_security_recovery);

        basicRecoveryBt.setOnClickListener(new BasicRecoveryWalletOnClickListener());
        securityRecoveryBt.setOnClickListener(new SecurityRecoverWalletOnClickListener());
    }

    private void showCardNotSupportDialog() {
        // Read when the dialog is built, so the confirm button uses the values stored at that
        // moment.
        int seVersion = SharedPreferencesUtils
                .readSeVersionPref(context);
        CardInfo mCardInfo = SharedPreferencesUtils
                .readConnectDevicePref(context);

        AlertDialog.Builder mMaterialAlertDialog = new MaterialAlertDialogBuilder(
                context);
        mMaterialAlertDialog.setMessage(R.string.se_too_low);
        // Back cannot dismiss the dialog, so the user must pick cancel or confirm.
        mMaterialAlertDialog.setCancelable(false);
        mMaterialAlertDialog.setNegativeButton(
                context.getString(R.string.btn_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface,
                                        int i) {
                        dialogInterface.dismiss();
                    }
                });
        mMaterialAlertDialog.setPositiveButton(
                context.getString(R.string.bt_confirm_str),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface,
                                        int i) {
                        dialogInterface.dismiss();
                        Bundle mBundle = new Bundle();
                        // The stored card's name is sent as its id, together with the SE version
                        // turned into a string.
                        mBundle.putString("cardId", mCardInfo.getName());
                        mBundle.putString("cardSeVersion",
                                String.valueOf(seVersion));
                        // These two values are fixed for every update started from this dialog.
                        mBundle.putString("otaCode", "03");
                        mBundle.putString("previousPageName", "SCAN");
                        transitionToActivity(FirmwareUpdateActivity.class, mBundle);
                    }
                });

        mMaterialAlertDialog.create().show();
    }

    @Override
    public void onBackPressed() {
        AnalyticsUtils.logPageEvent(this, "cardrecover_back");
        super.onBackPressed();
    }

    private class BasicRecoveryWalletOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            AnalyticsUtils.logPageEvent(context, TAG, "Basic Recovery Wallet Clicked");
            // Two events are logged: one under this screen's tag and one named event.
            AnalyticsUtils.logPageEvent(RecoveryWalletActivity.this, "cardrecover_basic");
            transitionToActivity(BasicRecoveryActivity.class);
        }
    }

    private class SecurityRecoverWalletOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            AnalyticsUtils.logPageEvent(RecoveryWalletActivity.this, "cardrecover_advance");
            // The fixed arguments go to DeviceUtils.isCardSupport. When it returns false the user
            // sees the update dialog instead of the security recovery screen.
            if (!DeviceUtils.isCardSupport(context, 97, "13081E08")) {
                showCardNotSupportDialog();
            } else {
                AnalyticsUtils.logPageEvent(context, TAG, "Security Recovery Wallet Clicked");
                transitionToActivity(SecurityRecoveryActivity.class);
            }

        }
    }

    @Override
    public Object getSubscriber() {
        return null;
    }
}
