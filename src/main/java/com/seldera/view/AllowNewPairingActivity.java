/*
 * Shows a switch that lets the user allow or freeze the pairing of new devices, and carries each
 * change through the inherited card check before the presenter applies it. Toggling the switch
 * only calls executeBluetoothAction; onCardChecked then reads the switch to pick unfreezePairing
 * or freezePairing. mIsAllowPairing holds the last state the presenter confirmed through
 * onAllowNewPairing or onDisAllowNewPairing, while the switch may run ahead of it. Every
 * connection failure, cancel, retry or failed card check calls restoreSwitch to put the switch
 * back to that confirmed state.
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
import com.seldera.presenter.AllowNewPairingPresenter;
import com.seldera.utils.AnalyticsUtils;
import com.seldera.view.bluetooth.CheckCardActivity;
import com.seldera.view.viewInterface.IAllowNewPairing;
import com.facebook.react.bridge.ReactContext;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class AllowNewPairingActivity extends CheckCardActivity implements IAllowNewPairing.View {

    private static final String TAG = AllowNewPairingActivity.class.getSimpleName();
    private ViewGroup mRootViewGroup = null;
    private Switch mAllowNewPairingSwitch;
    /**
     * Kept so it can be detached and reattached around programmatic setChecked calls.
     */
    private AllowNewPairingOnCheckedChangeListener mAllowNewPairingOnCheckedChangeListener = null;
    /**
     * Last confirmed pairing state; restoreSwitch treats it as the truth when the switch
     * disagrees.
     */
    private boolean mIsAllowPairing = false;


    @Override
    public void setContentView() {
        setContentView(R.layout.activity_allow_new_pair);
    }

    @Override
    public void init() {
        AnalyticsUtils.logPageEvent(context, TAG);
        ReactContext reactContext = getReactContext();
        this.mPresenter = new AllowNewPairingPresenter(this, context, reactContext);
        initView();
    }

    @Override
    public ViewGroup getRoot() {
        return mRootViewGroup;
    }

    @Override
    public void onDisconnected() {
        super.onDisconnected();
        restoreSwitch();
    }

    @Override
    public void onConnectFailed(int error) {
        super.onConnectFailed(error);
        restoreSwitch();
    }

    @Override
    public void onBondFailed() {
        super.onBondFailed();
        restoreSwitch();
    }

    /**
     * Unlike the other failure callbacks, this one only resets the switch.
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

    /**
     * The switch already shows the state the user wants, so checked means allow pairing and
     * unchecked means freeze.
     */
    @Override
    public void onCardChecked() {
        if (mAllowNewPairingSwitch.isChecked()) {
            AnalyticsUtils.logPageEvent(context, TAG, "UnfreezePairing");
            ((IAllowNewPairing.Presenter) this.mPresenter).unfreezePairing();
        } else {
            AnalyticsUtils.logPageEvent(context, TAG, "FreezePairing");
            ((IAllowNewPairing.Presenter) this.mPresenter).freezePairing();
        }

    }

    /**
     * Drops the Bluetooth link and shows a dialog that cannot be cancelled; the switch is reset
     * only once the user taps OK.
     */
    @Override
    public void onCardCheckFailed() {
        this.dismissDialogs();
        BleManager.getInstance().disConnectBle();
        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(context);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setMessage(R.string.pls_recovery_wallet);
        dialogBuilder.setPositiveButton(getString(R.string.dialog_btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                restoreSwitch();
            }
        });
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }

    /**
     * A missing extras bundle or a missing "isFreeze" key counts as not frozen, so the switch
     * starts checked; an intent with "isFreeze" set to true starts it unchecked.
     */
    private void initView() {
        Bundle bundle = getIntent().getExtras();
        boolean isFreezed = false;
        if (bundle != null) {
            isFreezed = bundle.getBoolean("isFreeze");
        }
        mIsAllowPairing = !isFreezed;
        mRootViewGroup = findViewById(R.id.root);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.setting));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        mAllowNewPairingSwitch = findViewById(R.id.switch_allow_new_pairing);
        // Set before the listener is attached, so the starting state does not start a Bluetooth
        // action.
        mAllowNewPairingSwitch.setChecked(mIsAllowPairing);
        mAllowNewPairingOnCheckedChangeListener = new AllowNewPairingOnCheckedChangeListener();
        mAllowNewPairingSwitch.setOnCheckedChangeListener(mAllowNewPairingOnCheckedChangeListener);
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
    public void onAllowNewPairing() {
        dismissDialogs();
        mIsAllowPairing = true;
        // Android fires OnCheckedChangeListener on setChecked, so the listener is detached while
        // the switch is set to the confirmed state; otherwise the update would start another card
        // check.
        mAllowNewPairingSwitch.setOnCheckedChangeListener(null);
        mAllowNewPairingSwitch.setChecked(true);
        mAllowNewPairingSwitch.setOnCheckedChangeListener(mAllowNewPairingOnCheckedChangeListener);
    }

    @Override
    public void onDisAllowNewPairing() {
        dismissDialogs();
        mIsAllowPairing = false;
        mAllowNewPairingSwitch.setOnCheckedChangeListener(null);
        mAllowNewPairingSwitch.setChecked(false);
        mAllowNewPairingSwitch.setOnCheckedChangeListener(mAllowNewPairingOnCheckedChangeListener);
    }

    /**
     * Does nothing when the switch already matches; for example, a switch turned off by the user
     * while pairing is still allowed is set back to on without calling the listener.
     */
    private void restoreSwitch() {
        if (mIsAllowPairing != mAllowNewPairingSwitch.isChecked()) {
            mAllowNewPairingSwitch.setOnCheckedChangeListener(null);
            mAllowNewPairingSwitch.setChecked(mIsAllowPairing);
            mAllowNewPairingSwitch.setOnCheckedChangeListener(mAllowNewPairingOnCheckedChangeListener);
        }
    }

    /**
     * Disconnects before leaving so no Bluetooth link outlives the screen.
     */
    @Override
    public void onBackPressed() {
        BleManager.getInstance().disConnectBle();
        super.onBackPressed();
    }

    @Override
    public void onShowReTryView(String uuid) {
        super.onShowReTryView(uuid);
        restoreSwitch();
    }

    private class AllowNewPairingOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            executeBluetoothAction();
        }
    }
}
