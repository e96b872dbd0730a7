/*
 * Base fragment for screens that must connect to a card over Bluetooth before acting.
 * executeBluetoothAction reports onConnected at once when BleManager is already connected;
 * otherwise it starts a connection to the address saved in preferences, and the connection
 * callbacks drive the UI. While connecting or bonding, it shows a switch-on-card dialog built with
 * the saved card's name, whose cancel button calls the onCancelConnect hook and disconnects. Other
 * callbacks close dialogs and report results with snackbars on getRoot or with a blocking error
 * dialog. Subclasses supply getRoot and may override the non-final callbacks to act on the result.
 */
package com.seldera.view;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.seldera.R;
import com.seldera.bean.CardInfo;
import com.seldera.ble.BleManager;
import com.seldera.utils.AnalyticsUtils;
import com.seldera.utils.DialogUtils;
import com.seldera.utils.ProgressUtils;
import com.seldera.utils.SharedPreferencesUtils;
import com.seldera.utils.SnackbarUtils;
import com.seldera.view.base.BaseFragment;
import com.seldera.view.viewInterface.ISwitchOnCard;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import timber.log.Timber;

public abstract class SwitchOnCardFragment extends BaseFragment
        implements ISwitchOnCard.View {

    private static final String TAG = "SwitchOnCardFragment";

    /**
     * At most one switch-on-card dialog is tracked: onConnecting keeps a showing one, onBonding
     * replaces it, and dismissDialogs clears it.
     */
    private AlertDialog mSwitchOnCardDialog;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels any progress dialog still up when the fragment stops.
        ProgressUtils.cancelProgress();
    }

    public abstract ViewGroup getRoot();

    @Override
    public void onNeedEnableBluetooth() {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // Asks the system to enable Bluetooth; the result comes back to this fragment with request
        // code 0.
        startActivityForResult(enableBtIntent, 0);
    }

    @Override
    public void onShowReTryView(String message) {
        // Closes the progress and switch-on-card dialogs before showing the message; OK only
        // dismisses it, with no further action.
        dismissDialogs();
        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(mContext);
        builder.setCancelable(false);
        builder.setMessage(message);
        // 按鈕 -> 好
        builder.setPositiveButton(getString(R.string.dialog_btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onConnecting() {
        Timber.d("onConnecting: ");

        // A dialog already showing is left in place, so repeated onConnecting events do not stack
        // dialogs.
        if (mSwitchOnCardDialog == null || !mSwitchOnCardDialog.isShowing()) {
            dismissDialogs();
            // Uses the name from the same saved card record that executeBluetoothAction connects
            // to.
            CardInfo info = SharedPreferencesUtils.readConnectDevicePref(mContext);
            mSwitchOnCardDialog = DialogUtils.createSwitchOnCardDialog(mContext, info.getName(),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 瀏覽頁面統計
                            AnalyticsUtils.logPageEvent(mContext, "general_card_con_req_can");

                            dialog.dismiss();
                            // Cancel runs the onCancelConnect hook before dropping the link.
                            onCancelConnect();
                            BleManager.getInstance().disConnectBle();
                        }
                    });
            // 瀏覽頁面統計
            AnalyticsUtils.logPageEvent(mContext, "general_card_con_req");
            mSwitchOnCardDialog.show();
        }
    }

    @Override
    public void onConnected() {
        // 瀏覽頁面統計
        AnalyticsUtils.logPageEvent(mContext, "general_card_con_req_suc");
        // Closes the switch-on-card dialog and any progress once the link is up.
        dismissDialogs();
    }

    @Override
    public void onDisconnected() {
        dismissDialogs();
        SnackbarUtils.createSnackbar(getRoot(), getString(R.string.snackbar_ble_disconnected_str));
    }

    @Override
    public void onConnectFailed(int error) {
        dismissDialogs();
        // Drops the link before showing a blocking error dialog that closes only on OK.
        BleManager.getInstance().disConnectBle();
        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(mContext);
        builder.setCancelable(false);
        builder.setMessage(mContext.getString(R.string.ble_error));
        // 按鈕 -> 好
        builder.setPositiveButton(getString(R.string.dialog_btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * No action by default; subclasses can override.
     */
    @Override
    public void onDeviceBleEnabled() {

    }

    @Override
    public void onDeviceBleDisabled() {
        dismissDialogs();
        SnackbarUtils.createSnackbar(getRoot(), getString(R.string.snackbar_ble_disconnected_str));
    }

    @Override
    public void onBonding() {
        // Unlike onConnecting, bonding always replaces the dialog, so a fresh one is shown even if
        // one was already up.
        if (mSwitchOnCardDialog != null && mSwitchOnCardDialog.isShowing()) {
            mSwitchOnCardDialog.dismiss();
        }
        CardInfo info = SharedPreferencesUtils.readConnectDevicePref(mContext);
        mSwitchOnCardDialog = DialogUtils.createSwitchOnCardDialog(mContext, info.getName(),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Same cancel handling as in onConnecting, but without the analytics
                        // event.
                        dialog.dismiss();
                        onCancelConnect();
                        BleManager.getInstance().disConnectBle();
                    }
                });
        mSwitchOnCardDialog.show();
        SnackbarUtils.createSnackbar(getRoot(), getString(R.string.ble_pairing_str));
    }

    @Override
    public void onBonded(BluetoothDevice bluetoothDevice) {
        SnackbarUtils.createSnackbar(getRoot(), getString(R.string.ble_paired_str));
    }

    @Override
    public void onBondFailed() {
        dismissDialogs();
        SnackbarUtils.createSnackbar(getRoot(), getString(R.string.ble_pair_fail_str));
    }

    @Override
    public void onCancelConnect() {
        // 取消連接後, 不需做任何事
    }

    public void dismissDialogs() {
        ProgressUtils.cancelProgress();
        // The reference is cleared only when the dialog was showing. A dialog that was already
        // closed keeps its reference, which onConnecting then replaces because it is not showing.
        if (mSwitchOnCardDialog != null && mSwitchOnCardDialog.isShowing()) {
            mSwitchOnCardDialog.dismiss();
            mSwitchOnCardDialog = null;
        }
    }

    /**
     * Closes dialogs first. When already connected, it calls onConnected directly, so subclasses
     * get the same callback either way; otherwise it only starts a connection to the saved card's
     * address.
     */
    public final void executeBluetoothAction() {
        dismissDialogs();
        if (BleManager.getInstance().isConnected()) {
            // 若藍芽已連接
            Timber.d("executeBluetoothAction: is connected");
            onConnected();
        } else {
            // 若藍芽沒有連接，則進行連接
            Timber.d("executeBluetoothAction: is not connected");
            CardInfo info = SharedPreferencesUtils.readConnectDevicePref(mContext);
            Timber.d("card info");
            BleManager.getInstance().connect(info.getAddress());
        }
    }
}
