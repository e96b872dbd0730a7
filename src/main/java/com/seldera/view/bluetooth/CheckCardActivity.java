/*
 * Adds a card check after each Bluetooth connection. When the presenter supports ICheckCard, a
 * wait dialog is shown and the check begins; a failed check drops the link and sends the user back
 * to MainActivity. executeBluetoothAction skips the check when already connected and goes straight
 * to onCardChecked.
 */
package com.seldera.view.bluetooth;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.seldera.R;
import com.seldera.ble.BleManager;
import com.seldera.utils.ProgressUtils;
import com.seldera.view.MainActivity;
import com.seldera.view.viewInterface.ICheckCard;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * <p>Description :  检查卡信息
 */
public abstract class CheckCardActivity extends SwitchOnCardActivity implements ICheckCard.View {

    @Override
    public void onConnected() {
        super.onConnected();
        if (mPresenter instanceof ICheckCard.Presenter) {
            // Shown after super.onConnected, whose dismissDialogs would otherwise close it at
            // once.
            ProgressUtils.createProgress(context, getString(R.string.dialog_please_wait_str));
            ((ICheckCard.Presenter) mPresenter).startCheckCard();
        }
    }

    @Override
    public void onCardCheckFailed() {
        dismissDialogs();
        BleManager.getInstance().disConnectBle();
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        builder.setCancelable(false);
        builder.setMessage(R.string.pls_update_firmware);
        builder.setPositiveButton(getString(R.string.dialog_btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                // NEW_TASK combined with CLEAR_TASK starts MainActivity as the root of a fresh
                // task, removing this activity and any below it.
                transitionToActivity(MainActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, null, true);
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void executeBluetoothAction() {
        dismissDialogs();
        // When already connected no new check runs; otherwise connectBle starts a connection, and
        // its onConnected runs the check.
        if (BleManager.getInstance().isConnected()) {
            ProgressUtils.createProgress(context, getString(R.string.dialog_please_wait_str));
            onCardChecked();
        } else {
            connectBle();
        }
    }

}
