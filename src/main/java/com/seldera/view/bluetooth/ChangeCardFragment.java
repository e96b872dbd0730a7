/*
 * Runs the card-change flow over Bluetooth as the view half of an IChangeCard presenter, which
 * subclasses supply in mPresenter. Link events (connecting, connected, bonding, disconnected,
 * failed) and presenter results (card checked, change confirmation, pairing password, device
 * registration, account setup, card changed) each arrive as callbacks that show or replace a
 * dialog. All dialogs live in shared fields, and nearly every callback first calls dismissDialogs
 * so one prompt stays on screen. The presenter is attached in onStart and detached in onStop. Card
 * details and account state are saved to shared preferences, and badges, events and navigation go
 * to a WalletContainerFragment found as the parent or through a MarketplaceFragment.
 */
package com.seldera.view.bluetooth;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldera.AppInjections;
import com.seldera.R;
import com.seldera.adapter.SearchDeviceAdapter;
import com.seldera.attribute.DefaultCoin;
import com.seldera.bean.CardInfo;
import com.seldera.bean.CoolWalletDevice;
import com.seldera.bean.RegisterDevice;
import com.seldera.ble.BleManager;
import com.seldera.utils.DateUtils;
import com.seldera.utils.DeviceUtils;
import com.seldera.utils.DialogUtils;
import com.seldera.utils.ProgressUtils;
import com.seldera.utils.SharedPreferencesUtils;
import com.seldera.utils.SnackbarUtils;
import com.seldera.utils.StringUtils;
import com.seldera.view.FirmwareUpdateActivity;
import com.seldera.view.MainActivity;
import com.seldera.view.MarketplaceFragment;
import com.seldera.view.WalletContainerFragment;
import com.seldera.view.base.BaseFragment;
import com.seldera.view.viewInterface.IChangeCard;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.List;
import java.util.Locale;

import timber.log.Timber;

/**
 * Abstract base for screens that switch cards. A subclass must assign mPresenter, because most
 * callbacks below call it without a null check; only onStart and onStop guard against null.
 */
public abstract class ChangeCardFragment extends BaseFragment implements IChangeCard.View {

    protected IChangeCard.Presenter mPresenter = null;

    private static final String TAG = "ChangeCardFragment";
    /**
     * Horizontal progress dialog for account setup. It is created eagerly in the confirm and
     * registration paths, or lazily in onProgressUpdated, and is cleared by dismissDialogs.
     */
    protected ProgressDialog mSetUpAccountDialog = null;
    protected AlertDialog mResetPairDialog = null;
    /**
     * One slot shared by every change-card prompt (confirm, empty wallet, locked card, pairing
     * password, pair limit, remaining tries), so dismissDialogs closes whichever one is current.
     */
    protected AlertDialog mShowChangeCardDialog = null;
    protected AlertDialog mShowPairedDevicesDialog = null;
    protected AlertDialog mSwitchOnCardDialog = null;
    protected AlertDialog mEditDeviceNameDialog = null;
    /**
     * Last connected card, loaded in onActivityCreated. onConnecting reads its address and name,
     * so it must have been loaded before a connecting callback arrives.
     */
    protected CardInfo mCardInfo = null;

    /**
     * Keeps the password typed in the pairing dialog, so showEditDeviceNameDialog can register
     * again with it after the user renames the device.
     */
    private String mPairingPassword = null;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads the saved card before any connection callback can use mCardInfo.
        mCardInfo = SharedPreferencesUtils.readConnectDevicePref(mContext);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reattaches this view and syncs the presenter with the live link state, which may have
        // changed while the fragment was stopped.
        if (mPresenter != null) {
            mPresenter.setChangeCardView(this);
            mPresenter.setBluetoothConnected(BleManager.getInstance().isConnected());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels any global progress and detaches the view, so presenter results arriving while
        // stopped touch no dialogs.
        ProgressUtils.cancelProgress();
        if (mPresenter != null) {
            mPresenter.setChangeCardView(null);
        }
    }

    @Override
    public Object getSubscriber() {
        // Returns the presenter as this fragment's subscriber object, so events are delivered to
        // it.
        return mPresenter;
    }

    @Override
    public void onRegisterEvent(String operation) {
        // Forwards the event to the nearest WalletContainerFragment, either the direct parent or
        // the grandparent when the parent is a MarketplaceFragment. this.toString() serves as the
        // sender key. With no such ancestor, nothing happens.
        Fragment parentFragment = getParentFragment();
        if (parentFragment == null)
            return;

        if (parentFragment instanceof WalletContainerFragment) {
            ((WalletContainerFragment) parentFragment).registerEvent(operation, this.toString());
        }

        if (parentFragment instanceof MarketplaceFragment) {
            Fragment grandParentFragment = parentFragment.getParentFragment();
            if (grandParentFragment instanceof WalletContainerFragment) {
                ((WalletContainerFragment) grandParentFragment).registerEvent(operation, this.toString());
            }
        }
    }

    @Override
    public void onShowReTryView(String errorMsg) {
        // Clears every prompt and drops the link before showing the error, so the user must start
        // again after pressing OK.
        dismissDialogs();
        BleManager.getInstance().disConnectBle();
        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(mContext);
        builder.setCancelable(false);
        builder.setMessage(errorMsg);
        builder.setPositiveButton(mContext.getString(R.string.dialog_btn_ok), new DialogInterface.OnClickListener() {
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
        // Leaves the screen alone while the device picker or the switch-on prompt is up. Without
        // this, repeated connecting callbacks would rebuild the picker over the user's choice.
        if (mShowPairedDevicesDialog != null && mShowPairedDevicesDialog.isShowing()) {
            return;
        }

        if (mSwitchOnCardDialog != null && mSwitchOnCardDialog.isShowing()) {
            return;
        }

        dismissDialogs();

        // List the bonded devices
        List<CoolWalletDevice> coolWalletList = BleManager.getInstance().getCWSBondedDevice(mCardInfo.getAddress());
        // The picker shows the bonded devices the manager returns for the saved address, and the
        // name of the last connected card.
        final View dialogView = View.inflate(mContext, R.layout.dialog_ble_connect, null);
        LinearLayout layoutRecyclerView = dialogView.findViewById(R.id.ll_recyclerview_ble_bonded_device);
        RecyclerView mRecyclerview = dialogView.findViewById(R.id.recyclerview_ble_bonded_device);
        mRecyclerview.setHasFixedSize(true);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        TextView tvLastConnectDeviceName = dialogView.findViewById(R.id.tv_last_ble_device_name);
        tvLastConnectDeviceName.setText(mCardInfo.getName());

        // new a bonded device list adapter
        final SearchDeviceAdapter adapter = new SearchDeviceAdapter(mContext, coolWalletList, 1);
        // The adapter holds the selected device; the Connect button reads it back through
        // getDevice.
        mRecyclerview.setAdapter(adapter);

        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(mContext);
        builder.setView(dialogView);
        builder.setCancelable(false);

        // Connect is offered only when bonded devices exist. Otherwise the list is hidden and only
        // Cancel remains, which drops the link.
        if (!coolWalletList.isEmpty()) {
            layoutRecyclerView.setVisibility(View.VISIBLE);

            builder.setPositiveButton(mContext.getString(R.string.dialog_ble_btn_connect_str), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // With no device selected, this click starts no connection.
                    CoolWalletDevice mDevice = adapter.getDevice();

                    if (mDevice != null) {
                        dialog.dismiss();
                        // Drops the current link and shows the switch-on prompt before connecting
                        // to the chosen device. The prompt is kept in mSwitchOnCardDialog, so
                        // onConnecting skips while it is showing and dismissDialogs closes it once
                        // onConnected fires.
                        BleManager.getInstance().disConnectBle();

                        mSwitchOnCardDialog = DialogUtils.createSwitchOnCardDialog(
                                mContext, StringUtils.formatCoolWalletName(mDevice.getDeviceName()),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Pressing the prompt's button aborts the attempt by
                                        // disconnecting.
                                        dialog.dismiss();
                                        BleManager.getInstance().disConnectBle();
                                    }
                                });
                        mSwitchOnCardDialog.show();
                        BleManager.getInstance().connect(mDevice.getBluetoothDevice());
                    }
                }
            });
        }
        else {
            layoutRecyclerView.setVisibility(View.GONE);
        }

        builder.setNegativeButton(mContext.getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                BleManager.getInstance().disConnectBle();
            }
        });

        mShowPairedDevicesDialog = builder.create();
        mShowPairedDevicesDialog.show();
    }

    /**
     * Final, so subclasses cannot change how a new link starts the card check.
     */
    @Override
    public final void onConnected() {
        dismissDialogs();
        // The progress is shown before the check starts, so the next result callback's
        // dismissDialogs can cancel it.
        ProgressUtils.createProgress(mContext, mContext.getString(R.string.dialog_please_wait_str));
        mPresenter.startCheckCard();
        mPresenter.setBluetoothConnected(BleManager.getInstance().isConnected());
    }

    @Override
    public void onCardChecked() {
        // A passed check only ends the check that onConnected started; whatever follows comes from
        // the presenter.
        mPresenter.stopCheckCard();
    }

    @Override
    public void onCardCheckFailed() {
        // A failed check asks for a firmware update. OK resets the saved SE version to 0, then
        // goes by the saved device name. An empty name leads to the search screen. Otherwise
        // FirmwareUpdateActivity opens with request code 8 and version and OTA extras of "0".
        // Cancel just disconnects.
        dismissDialogs();

        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(mContext);
        builder.setCancelable(false);
        builder.setMessage(mContext.getString(R.string.pls_update_firmware));
        builder.setPositiveButton(mContext.getString(R.string.dialog_btn_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                SharedPreferencesUtils.restoreSeVersionPref(mContext, 0);
                CardInfo cardInfo = SharedPreferencesUtils.readConnectDevicePref(mContext);
                final String deviceName = cardInfo.getName();

                if (TextUtils.isEmpty(deviceName)) {
                    onShowSearchDeviceView();
                }
                else {
                    Bundle bundle = new Bundle();
                    bundle.putString("cardId", deviceName);
                    bundle.putString("cardSeVersion", "0");
                    bundle.putString("otaCode", "0");
                    bundle.putString("previousPageName", "SETTING");
                    transitionToActivity(FirmwareUpdateActivity.class, bundle, 8);
                }
            }
        });
        builder.setNegativeButton(mContext.getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                BleManager.getInstance().disConnectBle();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onDisconnected() {
        // Marks the link down and stops the card check before closing prompts, so no check result
        // arrives for a link that is gone.
        Timber.w("onDisconnected: ");
        mPresenter.setBluetoothConnected(false);
        mPresenter.stopCheckCard();
        dismissDialogs();
        SnackbarUtils.createSnackbar(getView(), mContext.getString(R.string.snackbar_ble_disconnected_str));
    }

    @Override
    public void onConnectFailed(int errorCode) {
        // The errorCode does not change the message: every failure drops the link and shows the
        // same generic Bluetooth error.
        BleManager.getInstance().disConnectBle();
        dismissDialogs();
        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(mContext);
        builder.setCancelable(false);
        builder.setMessage(mContext.getString(R.string.ble_error));
        builder.setPositiveButton(getString(R.string.dialog_btn_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onDeviceBleDisabled() {
        // Adapter off is handled first as a disconnect, then the system is asked to turn Bluetooth
        // back on.
        onDisconnected();
        onNeedEnableBluetooth();
    }

    @Override
    public void onDeviceBleEnabled() {

    }

    @Override
    public void onBonding() {
        SnackbarUtils.createSnackbar(getView(), getString(R.string.ble_pairing_str));
    }

    @Override
    public void onBonded(BluetoothDevice device) {
        SnackbarUtils.createSnackbar(getView(), getString(R.string.ble_paired_str));
    }

    @Override
    public void onBondFailed() {
        dismissDialogs();
        SnackbarUtils.createSnackbar(getView(), getString(R.string.ble_pair_fail_str));
    }

    /**
     * Each dialog is dismissed and nulled only if it is showing. A dialog that exists but is
     * hidden keeps its reference until it is replaced. The global progress from ProgressUtils is
     * cancelled as well.
     */
    protected void dismissDialogs() {
        if (mSetUpAccountDialog != null && mSetUpAccountDialog.isShowing()) {
            mSetUpAccountDialog.dismiss();
            mSetUpAccountDialog = null;
        }

        ProgressUtils.cancelProgress();

        if (mShowChangeCardDialog != null && mShowChangeCardDialog.isShowing()) {
            mShowChangeCardDialog.dismiss();
            mShowChangeCardDialog = null;
        }

        if (mResetPairDialog != null && mResetPairDialog.isShowing()) {
            mResetPairDialog.dismiss();
            mResetPairDialog = null;
        }

        // close the dialog
        if (mShowPairedDevicesDialog != null && mShowPairedDevicesDialog.isShowing()) {
            mShowPairedDevicesDialog.dismiss();
            mShowPairedDevicesDialog = null;
        }

        if (mSwitchOnCardDialog != null && mSwitchOnCardDialog.isShowing()) {
            mSwitchOnCardDialog.dismiss();
            mSwitchOnCardDialog = null;
        }

        if (mEditDeviceNameDialog != null && mEditDeviceNameDialog.isShowing()) {
            mEditDeviceNameDialog.dismiss();
            mEditDeviceNameDialog = null;
        }
    }

    /**
     * Public entry point. With a live link it shows progress and goes straight to onCardChecked.
     * Otherwise it connects to the saved card's address, and the flow continues through
     * onConnecting and onConnected.
     */
    public final void executeBluetoothAction() {
        dismissDialogs();

        if (BleManager.getInstance().isConnected()) {
            ProgressUtils.createProgress(mContext, mContext.getString(R.string.dialog_please_wait_str));
            onCardChecked();
        }
        else {
            // Connect to the last connected device
            Timber.d("ble is not connected");
            CardInfo cardInfo = SharedPreferencesUtils.readConnectDevicePref(mContext);
            BleManager.getInstance().connect(cardInfo.getAddress());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reattaches the view after any returning activity, whatever the requestCode or
        // resultCode, for example the Bluetooth enable request (0) or firmware update (8).
        mPresenter.setChangeCardView(this);
    }

    @Override
    public void onNeedEnableBluetooth() {
        // Request code 0; the result comes back to onActivityResult above.
        Intent enableBleIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(enableBleIntent, 0);
    }

    @Override
    public void onCardReset() {
        // After a reset the link is dropped, and MainActivity restarts with CLEAR_TOP in a new
        // task, while the hosting activity finishes.
        dismissDialogs();
        BleManager.getInstance().disConnectBle();
        Intent i = new Intent(mContext, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(i);
        mActivity.finish();
    }

    @Override
    public void onProgressUpdated(int progress) {
        // The first update creates the dialog when no confirm path has made one yet; later updates
        // only move the bar.
        if (mSetUpAccountDialog == null) {
            mSetUpAccountDialog = ProgressUtils.createHorizontalProgress(mContext, mContext.getString(R.string.dialog_setup_account_str));
        }

        mSetUpAccountDialog.setProgress(progress);
    }

    @Override
    public void onForceResetCard() {
        dismissDialogs();
        CardInfo cardInfo = SharedPreferencesUtils.readConnectDevicePref(mContext);
        final String deviceName = cardInfo.getName();

        // Collect android device information
        String ip = "";

        // Any failure while reading Wi-Fi info is logged and leaves ip empty, so the report is
        // still sent without an address.
        try {
            WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                int ipAddress = wifiInfo.getIpAddress();
                ip = String.format(Locale.getDefault(), "%d.%d.%d.%d",
                        (ipAddress & 0xff),
                        (ipAddress >> 8 & 0xff),
                        (ipAddress >> 16 & 0xff),
                        (ipAddress >> 24 & 0xff));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        StringBuilder deviceInfo = new StringBuilder();
        deviceInfo.append(deviceName)
                .append(" ")
                .append(Build.MODEL)
                .append(" ")
                .append(Build.MANUFACTURER)
                .append(" ");

        if (!TextUtils.isEmpty(ip)) {
            deviceInfo.append(ip);
        }

        // The breadcrumb is added first, so the captured message carries the device context.
        AppInjections.getSentryProxy().addBreadcrumb(deviceInfo.toString());
        AppInjections.getSentryProxy().captureMessage("Get CardInfo force card rest.");

        // Not cancelable and with only a reset button, so the user cannot go on without resetting.
        // The reset dialog is shown, then the presenter starts resetting the pairing.
        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(mContext);
        builder.setCancelable(false);
        builder.setMessage(R.string.dialog_getcardinfo_recreate_str);
        builder.setPositiveButton(mContext.getString(R.string.dialog_reset_title), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();

                mResetPairDialog = DialogUtils.createResetDialog(
                        mContext, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                mResetPairDialog.show();
                mPresenter.resetPair();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Confirm branches on the account digests. If the card's digest equals the current one, the
     * connected device, digest and wallet flag are saved and only the key id is refreshed. If they
     * differ, a full setup with the default coins runs behind the horizontal progress. Cancel
     * disconnects.
     */
    @Override
    public void onShowConfirmChangeCard(final String currentAccountDigest, final String newAccountDigest) {
        dismissDialogs();
        final View dialogView = View.inflate(mContext, R.layout.dialog_change_card, null);
        mShowChangeCardDialog = DialogUtils.createDialog(mContext, R.string.tv_change_card_title_str, dialogView, false,
                R.string.bt_confirm_str, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Tags error reports with the connected card's name. This requires the
                        // link to still be up when the user confirms.
                        AppInjections.getSentryProxy().setCardId(BleManager.getInstance().getConnectedDevice().getName());

                        if (currentAccountDigest.equals(newAccountDigest)) {
                            SharedPreferencesUtils.restoreConnectDevicePref(mContext, BleManager.getInstance().getConnectedDevice());
                            SharedPreferencesUtils.restoreAccountDigestPref(mContext, currentAccountDigest);
                            SharedPreferencesUtils.restoreExistWalletPref(mContext, true);
                            mPresenter.updateKeyId();
                            ProgressUtils.createProgress(mContext, mContext.getString(R.string.dialog_please_wait_str));
                        }
                        else {
                            mPresenter.setupAccount(DefaultCoin.getDefaultCoins());
                            mSetUpAccountDialog = ProgressUtils.createHorizontalProgress(mContext, mContext.getString(R.string.dialog_setup_account_str));
                            mSetUpAccountDialog.show();
                        }

                        dialog.dismiss();
                    }
                }, R.string.btn_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        BleManager.getInstance().disConnectBle();
                    }
                }, true);
        mShowChangeCardDialog.show();
    }

    @Override
    public void onShowConfirmChangeEmptyWalletCard() {
        // Confirming on an empty-wallet card drops the link, then asks the presenter to remove the
        // account. Cancel only disconnects.
        dismissDialogs();
        View.inflate(mContext, R.layout.dialog_change_card_by_empty_wallet, null);
        mShowChangeCardDialog = new MaterialAlertDialogBuilder(mContext)
                .setMessage(R.string.tv_change_card_by_empty_wallet_message2)
                .setPositiveButton(R.string.bt_confirm_str, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        BleManager.getInstance().disConnectBle();
                        mPresenter.removeAccount();
                    }
                })
                .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        BleManager.getInstance().disConnectBle();
                    }
                })
                .setCancelable(true).create();

        mShowChangeCardDialog.show();
    }

    @Override
    public void onShowChangeLockCard() {
        // A locked card cannot be switched to: the link is dropped at once, and confirming only
        // closes the prompt.
        BleManager.getInstance().disConnectBle();
        dismissDialogs();
        mShowChangeCardDialog = DialogUtils.createDialog(mContext, R.string.change_card_failed_freeze, false,
                R.string.bt_confirm_str, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        BleManager.getInstance().disConnectBle();
                    }
                }, true);
        mShowChangeCardDialog.show();
    }

    @Override
    public void onShowChangeCardNeedPairingPassword(String newAccountDigest) {
        dismissDialogs();

        // The password is required. A null or empty field shows an error and the dialog stays
        // unsubmitted. A non-empty password is kept in mPairingPassword, then the phone's name is
        // checked.
        final View dialogView = View.inflate(mContext, R.layout.dialog_change_card_by_pairing_password, null);
        final EditText inputPasswordEditText = dialogView.findViewById(R.id.et_input_password);

        mShowChangeCardDialog = DialogUtils.createDialog(mContext, R.string.tv_change_card_title_str, dialogView, false,
                R.string.bt_confirm_str, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (inputPasswordEditText.getText() == null) {
                            inputPasswordEditText.setError(mContext.getString(R.string.tv_input_password_message1_str));
                        }
                        else if (TextUtils.isEmpty(inputPasswordEditText.getText().toString())) {
                            inputPasswordEditText.setError(mContext.getString(R.string.tv_input_password_message1_str));
                        }
                        else {
                            inputPasswordEditText.setError("");
                            mPairingPassword = inputPasswordEditText.getText().toString();
                            String deviceName = DeviceUtils.getDeviceName(mContext);

                            // Confirm device name is validation or not
                            if (DeviceUtils.isDeviceNameValid(deviceName)) {
                                RegisterDevice registerDevice = new RegisterDevice();
                                registerDevice.setDeviceName(SharedPreferencesUtils.readUserDeviceNamePref(mContext));
                                registerDevice.setPassword(mPairingPassword);
                                mPresenter.registerDevice(registerDevice);
                                ProgressUtils.createProgress(mContext, mContext.getString(R.string.dialog_first_pair_message_str));
                            }
                            else {
                                // Show edit device name dialog
                                showEditDeviceNameDialog(deviceName);
                            }

                            dialog.dismiss();
                        }
                    }
                }, R.string.btn_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        BleManager.getInstance().disConnectBle();
                    }
                }, false);
        mShowChangeCardDialog.show();
    }

    @Override
    public void onShowSearchDeviceView() {
        // Drops the link and restarts MainActivity with CLEAR_TOP in a new task to search for a
        // card again.
        dismissDialogs();
        BleManager.getInstance().disConnectBle();
        transitionToActivity(MainActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, null, -1, true);
    }

    @Override
    public void onSetupAccount(CardInfo cardInfo) {
        // Saves the connected device and the card's details (full-address setting, SE and MCU
        // versions, account digest, wallet flag) before refreshing the key id, so later screens
        // read the new card.
        AppInjections.getSentryProxy().setCardId(BleManager.getInstance().getConnectedDevice().getName());
        // Restore the connected card and its info
        SharedPreferencesUtils.restoreConnectDevicePref(mContext, BleManager.getInstance().getConnectedDevice());
        SharedPreferencesUtils.restoreShowFullAddress(mContext, cardInfo.isShowFullAddress());
        SharedPreferencesUtils.restoreSeVersionPref(mContext, cardInfo.getSeVersion());
        SharedPreferencesUtils.restoreMcuVersionPref(mContext, cardInfo.getMcuVersion());
        SharedPreferencesUtils.restoreAccountDigestPref(mContext, cardInfo.getAccountDigest());
        SharedPreferencesUtils.restoreExistWalletPref(mContext, true);
        // Progress stays up until a later callback's dismissDialogs, such as onCardChanged, closes
        // it.
        ProgressUtils.createProgress(mContext, mContext.getString(R.string.dialog_please_wait_str));
        mPresenter.updateKeyId();
    }

    @Override
    public void onCardChanged() {
        // Success drops the link, shows a snackbar and returns to the wallet screen.
        dismissDialogs();
        BleManager.getInstance().disConnectBle();

        SnackbarUtils.createSnackbar(getView(), mContext.getString(R.string.snackbar_change_card_successful_str));
        backToWalletFragment();
    }

    @Override
    public void onRegisterDevice(String status, String message) {
        dismissDialogs();

        // status must be non-null. Only the exact string "success" counts, and it moves on to
        // account setup with the default coins.
        if (status.equals("success")) {
            // do the success action
            mSetUpAccountDialog = ProgressUtils.createHorizontalProgress(mContext, mContext.getString(R.string.dialog_setup_account_str));
            mSetUpAccountDialog.show();
            mPresenter.setupAccount(DefaultCoin.getDefaultCoins());
        }
        else {
            // do the fail action
            if (message.toUpperCase().contains("6A84")) {
                AlertDialog.Builder builder = new MaterialAlertDialogBuilder(mContext);
                builder.setCancelable(false);
                builder.setMessage(mContext.getString(R.string.dialog_input_password_pair_limit_str));
                builder.setPositiveButton(mContext.getString(R.string.dialog_btn_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        BleManager.getInstance().disConnectBle();
                    }
                });
                mShowChangeCardDialog = builder.create();
                mShowChangeCardDialog.show();
            }
            else {
                ProgressUtils.createProgress(mContext, mContext.getString(R.string.dialog_please_wait_str));
                mPresenter.showPairRemainTimes();
            }
        }
    }

    @Override
    public void onShowPairRemainTimes(final int pairRemainTimes) {
        dismissDialogs();
        String part1 = mContext.getString(R.string.tv_input_password_message5_str);
        String part2 = mContext.getString(R.string.tv_input_password_message6_str);

        // The count is padded with non-breaking spaces and coloured inside the HTML. For example,
        // 3 gives part1 + " 3 " in red + part2. OK drops the link.
        mShowChangeCardDialog = new MaterialAlertDialogBuilder(mContext)
                .setMessage(Html.fromHtml(part1 + "<font color='#e74c3c'>&nbsp;" + pairRemainTimes + "&nbsp;</font>" + part2))
                .setPositiveButton(R.string.dialog_btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BleManager.getInstance().disConnectBle();
                        dialog.dismiss();
                    }
                })
                .create();

        mShowChangeCardDialog.show();
    }

    @Override
    public void onAppletChecked() {
        // Once the applet check passes, the presenter fetches the card info, which leads to the
        // change-card prompts.
        mPresenter.getCardInfo();
    }

    @Override
    public void onFirmwareVersionChecked(boolean isNeedFirmwareUpdate) {
        // The check time and result are saved before routing, so they persist even without a
        // wallet container ancestor.
        SharedPreferencesUtils.restoreFirmwareCheckStampPref(mContext, DateUtils.getNow());
        SharedPreferencesUtils.restoreIsNeedFirmwareUpdatePref(mContext, isNeedFirmwareUpdate);

        Fragment parentFragment = getParentFragment();
        if (parentFragment == null)
            return;

        // A direct WalletContainerFragment parent handles the badge and ends the search; otherwise
        // one MarketplaceFragment level is walked up.
        if (parentFragment instanceof WalletContainerFragment) {
            ((WalletContainerFragment) parentFragment).initBadgeForNewFirmwareVersion(isNeedFirmwareUpdate);
            return;
        }

        if (parentFragment instanceof MarketplaceFragment) {
            Fragment grandParentFragment = parentFragment.getParentFragment();
            if (grandParentFragment instanceof WalletContainerFragment) {
                ((WalletContainerFragment) grandParentFragment).initBadgeForNewFirmwareVersion(isNeedFirmwareUpdate);
            }
        }
    }

    /**
     * An empty new name is ignored. Otherwise the name is saved, and registration reruns with
     * mPairingPassword only while the link is still up. If the link dropped, the name is only
     * stored.
     */
    private void showEditDeviceNameDialog(String deviceName) {
        dismissDialogs();
        mEditDeviceNameDialog = DialogUtils.createEditDeviceNameDialog(mContext, deviceName,
                new DialogUtils.OnEditDeviceNameClickListener() {
                    @Override
                    public void onClick(String newDeviceName) {
                        if (TextUtils.isEmpty(newDeviceName))
                            return;

                        // Backup user new name
                        SharedPreferencesUtils.restoreUserDeviceNamePref(mContext, newDeviceName);

                        if (BleManager.getInstance().isConnected()) {
                            // Pair with the new name and password
                            RegisterDevice registerDevice = new RegisterDevice();
                            registerDevice.setDeviceName(newDeviceName);
                            registerDevice.setPassword(mPairingPassword);
                            mPresenter.registerDevice(registerDevice);
                            ProgressUtils.createProgress(mContext, mContext.getString(R.string.dialog_first_pair_message_str));
                        }
                    }
                });
        mEditDeviceNameDialog.show();
    }

    /**
     * Walks to the WalletContainerFragment the same way as onRegisterEvent. If neither the parent
     * nor a MarketplaceFragment's parent is one, nothing happens.
     */
    public void backToWalletFragment() {
        Fragment parentFragment = getParentFragment();

        if (parentFragment instanceof WalletContainerFragment) {
            ((WalletContainerFragment) parentFragment).backToWalletFragment();
            return;
        }

        if (parentFragment instanceof MarketplaceFragment) {
            Fragment grandParentFragment = parentFragment.getParentFragment();

            if (grandParentFragment instanceof WalletContainerFragment) {
                ((WalletContainerFragment) grandParentFragment).backToWalletFragment();
            }
        }
    }
}
