/*
 * Connection UI layer for the card. It shows a cancellable switch-on-card dialog while connecting
 * or pairing, snackbars on getRoot for pairing and disconnect events, and non-cancelable OK
 * dialogs for errors. dismissDialogs is the shared cleanup that closes the progress and that
 * dialog, and most callbacks call it first. The presenter doubles as EventBus subscriber, and
 * executeBluetoothAction either replays onConnected or starts a connection to the stored card.
 */
package com.seldera.view.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.seldera.R;
import com.seldera.bean.CardInfo;
import com.seldera.ble.BleManager;
import com.seldera.utils.DialogUtils;
import com.seldera.utils.ProgressUtils;
import com.seldera.utils.SharedPreferencesUtils;
import com.seldera.utils.SnackbarUtils;
import com.seldera.view.viewInterface.ISwitchOnCard;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * <p>Description :  开启卡数据的派生和实现类
 */

public abstract class SwitchOnCardActivity extends BluetoothActivity implements ISwitchOnCard.View {

    /**
     * Single dialog slot reused by onConnecting and onBonding; dismissDialogs nulls it only when
     * it was showing.
     */
    protected AlertDialog mSwitchOnCardDialog;

    @Nullable
    @Override
    public Object getSubscriber() {
        // The presenter receives this activity's EventBus events.
        return mPresenter;
    }

    @Override
    public void onCancelConnect() {

    }

    @Override
    public void onDeviceBleEnabled() {

    }

    @Override
    public void onDisconnected() {
        super.onDisconnected();
        String message = getString(R.string.snackbar_ble_disconnected_str);
        SnackbarUtils.createSnackbar(getRoot(), message);
    }

    @Override
    public void onConnecting() {
        // Repeated connecting callbacks keep the dialog already showing instead of stacking new
        // ones; a dialog closed by its own button is no longer showing, so a fresh one is built.
        if (mSwitchOnCardDialog == null || !mSwitchOnCardDialog.isShowing()) {
            dismissDialogs();
            CardInfo lastConnectCard = SharedPreferencesUtils.readConnectDevicePref(context);
            mSwitchOnCardDialog = DialogUtils.createSwitchOnCardDialog(context, lastConnectCard.getName(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel closes the dialog, runs the onCancelConnect hook and drops the BLE
                    // link.
                    dialog.dismiss();
                    onCancelConnect();
                    BleManager.getInstance().disConnectBle();
                }
            });
            mSwitchOnCardDialog.show();
        }
    }

    @Override
    public void onConnected() {
        super.onConnected();
        // super.onConnected updates the presenter first; only then are the connecting dialog and
        // progress closed.
        dismissDialogs();
    }

    @Override
    public void dismissDialogs() {
        ProgressUtils.cancelProgress();
        if (mSwitchOnCardDialog != null && mSwitchOnCardDialog.isShowing()) {
            mSwitchOnCardDialog.dismiss();
            mSwitchOnCardDialog = null;
        }
    }

    @Override
    public void onConnectFailed(int error) {
        dismissDialogs();
        // The link is dropped before the non-cancelable error dialog, which offers only OK.
        BleManager.getInstance().disConnectBle();
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        builder.setCancelable(false);
        builder.setMessage(context.getString(R.string.ble_error));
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
    public void onBonding() {
        // Unlike onConnecting, pairing always replaces the dialog, dismissing any showing one
        // first, and leaves the progress untouched.
        if (mSwitchOnCardDialog != null && mSwitchOnCardDialog.isShowing()) {
            mSwitchOnCardDialog.dismiss();
        }
        CardInfo lastConnectCard = SharedPreferencesUtils.readConnectDevicePref(context);
        mSwitchOnCardDialog = DialogUtils.createSwitchOnCardDialog(context, lastConnectCard.getName(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onCancelConnect();
                BleManager.getInstance().disConnectBle();
            }
        });
        mSwitchOnCardDialog.show();
        String message = getString(R.string.ble_pairing_str);
        SnackbarUtils.createSnackbar(getRoot(), message);
    }

    @Override
    public void onBonded(BluetoothDevice device) {
        // super.onBonded starts the connection before the paired snackbar appears.
        super.onBonded(device);
        String message = getString(R.string.ble_paired_str);
        SnackbarUtils.createSnackbar(getRoot(), message);
    }

    @Override
    public void onBondFailed() {
        dismissDialogs();
        String message = getString(R.string.ble_pair_fail_str);
        SnackbarUtils.createSnackbar(getRoot(), message);
    }

    @Override
    public void onDeviceBleDisabled() {
        // super marks the presenter disconnected and drops the link; then the same snackbar as
        // onDisconnected is shown.
        super.onDeviceBleDisabled();
        String message = getString(R.string.snackbar_ble_disconnected_str);
        SnackbarUtils.createSnackbar(getRoot(), message);
    }

    @Override
    public void onShowReTryView(String message) {
        // Closes the progress and switch-on dialog before showing the message in a non-cancelable
        // dialog.
        dismissDialogs();
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setPositiveButton(getString(R.string.dialog_btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * 触发蓝牙行为
     */
    @CallSuper
    public void executeBluetoothAction() {
        dismissDialogs();
        // When already connected, onConnected runs again, refreshing the presenter and closing
        // dialogs; otherwise connectBle connects to the stored card's address.
        if (BleManager.getInstance().isConnected()) {
            onConnected();
        } else {
            connectBle();
        }
    }

    /**
     * Anchor view for every snackbar in this class.
     */
    public abstract ViewGroup getRoot();
}
