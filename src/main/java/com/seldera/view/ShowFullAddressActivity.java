/*
 * Lets the user turn a show-full-address setting on or off with a switch whose change must be
 * confirmed over Bluetooth. Flipping the switch starts the inherited executeBluetoothAction. Once
 * the card check passes, onCardChecked hands the switch's current state to
 * ShowFullAddressPresenter. The presenter's answer arrives in onSwitchShowFullAddress, which sets
 * the switch and saves the value to shared preferences. The failure callbacks (disconnect, connect
 * or bond failure, cancel, Bluetooth off, retry message, and a failed card check once its dialog
 * is confirmed) call restoreSwitch, which puts the switch back to the saved preference.
 * Programmatic changes detach the listener first so they do not start another Bluetooth round.
 */
package com.seldera.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.seldera.R;
import com.seldera.ble.BleManager;
import com.seldera.presenter.ShowFullAddressPresenter;
import com.seldera.utils.SharedPreferencesUtils;
import com.seldera.view.bluetooth.CheckCardActivity;
import com.seldera.view.viewInterface.IShowFullAddress;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class ShowFullAddressActivity extends CheckCardActivity implements IShowFullAddress.View {
    /**
     * Null until initView runs, so getRoot returns null before init.
     */
    private ViewGroup mRootViewGroup = null;

    private Switch mShowFullAddressSwitch;
    /**
     * Kept so it can be re-attached after each programmatic setChecked that detached it.
     */
    private ShowFullAddressOnCheckedChangeListener mShowFullAddressOnCheckedChangeListener = null;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_show_full_address);
    }

    @Override
    public void init() {
        mPresenter = new ShowFullAddressPresenter(this, context, getReactContext());

        initView();
    }

    @Override
    public ViewGroup getRoot() {
        return mRootViewGroup;
    }

    @Override
    public Object getSubscriber() {
        return mPresenter;
    }

    private void initView() {
        // The starting state comes from the launching intent's extra, not from preferences; with
        // no extras, or no such key, the switch starts off.
        boolean isShowFullAddress = false;
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            isShowFullAddress = bundle.getBoolean("isShowFullAddress");
        }

        mRootViewGroup = findViewById(R.id.root);
        // 加入頂部列
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.setting));
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        mShowFullAddressSwitch = findViewById(R.id.switch_show_full_address);
        // Set before the listener is attached, so the initial value does not trigger a Bluetooth
        // action.
        mShowFullAddressSwitch.setChecked(isShowFullAddress);
        mShowFullAddressOnCheckedChangeListener = new ShowFullAddressOnCheckedChangeListener();
        mShowFullAddressSwitch.setOnCheckedChangeListener(mShowFullAddressOnCheckedChangeListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDisconnected() {
        super.onDisconnected();
        restoreSwitch();
    }

    @Override
    public void onConnectFailed(int errorCode) {
        super.onConnectFailed(errorCode);
        restoreSwitch();
    }

    @Override
    public void onBondFailed() {
        super.onBondFailed();
        restoreSwitch();
    }

    /**
     * Unlike the other failure callbacks, this one does not call the superclass; it only restores
     * the switch.
     */
    @Override
    public void onCancelConnect() {
        restoreSwitch();
    }

    @Override
    public void onDeviceBleDisabled() {
        super.onDeviceBleDisabled();
        restoreSwitch();
        onNeedEnableBluetooth();
    }

    @Override
    public void onCardChecked() {
        ShowFullAddressPresenter presenter = (ShowFullAddressPresenter) mPresenter;
        // The switch already shows the position the user flipped it to, so isChecked is the value
        // sent to the presenter.
        presenter.switchShowFullAddress(mShowFullAddressSwitch.isChecked());
    }

    @Override
    public void onSwitchShowFullAddress(boolean isShowFullAddress) {
        dismissDialogs();
        // Detaching first keeps setChecked from firing the listener and starting another Bluetooth
        // round. The preference is saved so that restoreSwitch later falls back to this confirmed
        // value.
        mShowFullAddressSwitch.setOnCheckedChangeListener(null);
        mShowFullAddressSwitch.setChecked(isShowFullAddress);
        SharedPreferencesUtils.restoreShowFullAddress(context, isShowFullAddress);
        mShowFullAddressSwitch.setOnCheckedChangeListener(mShowFullAddressOnCheckedChangeListener);
    }

    private void restoreSwitch() {
        boolean isShowFullAddress = SharedPreferencesUtils.readShowFullAddress(context);
        // Nothing to undo when the switch already matches the saved value, e.g. saved true and
        // switch on.
        if (isShowFullAddress == mShowFullAddressSwitch.isChecked()) {
            return;
        }

        mShowFullAddressSwitch.setOnCheckedChangeListener(null);
        mShowFullAddressSwitch.setChecked(isShowFullAddress);
        mShowFullAddressSwitch.setOnCheckedChangeListener(mShowFullAddressOnCheckedChangeListener);
    }

    @Override
    public void onShowReTryView(String message) {
        super.onShowReTryView(message);
        restoreSwitch();
    }

    @Override
    public void onBackPressed() {
        // Drops the BLE link before leaving the screen.
        BleManager.getInstance().disConnectBle();
        super.onBackPressed();
    }

    @Override
    public void onCardCheckFailed() {
        dismissDialogs();
        BleManager.getInstance().disConnectBle();
        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(context);
        // Not cancelable, so the switch is restored only through the OK button.
        builder.setCancelable(false);
        builder.setMessage(R.string.pls_recovery_wallet);
        // 按鈕 -> 好
        builder.setPositiveButton(getString(R.string.dialog_btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                restoreSwitch();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private class ShowFullAddressOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Any change, on or off, takes the same path; the chosen value is read later from the
            // switch in onCardChecked.
            executeBluetoothAction();
        }
    }
}
