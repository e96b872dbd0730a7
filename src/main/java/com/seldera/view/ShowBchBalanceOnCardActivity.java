/*
 * Settings screen with one switch that turns showing the BCH balance on the card on or off,
 * applying each change through a Bluetooth card check. Flipping the switch calls the inherited
 * executeBluetoothAction. When the card check succeeds, onCardChecked sends the switch state to
 * ShowBchBalanceOnCardPresenter, and onFinishUpdateBalance then saves that state in shared
 * preferences. The saved preference is the committed value: connection, bond, retry and card-check
 * failures, along with a cancelled connection, call restoreSwitch to move the switch back to it.
 */
package com.seldera.view;

import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.seldera.R;
import com.seldera.ble.BleManager;
import com.seldera.presenter.ShowBchBalanceOnCardPresenter;
import com.seldera.utils.AnalyticsUtils;
import com.seldera.utils.ProgressUtils;
import com.seldera.utils.SharedPreferencesUtils;
import com.seldera.view.bluetooth.CheckCardActivity;
import com.seldera.view.viewInterface.IShowBchBalanceOnCard;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class ShowBchBalanceOnCardActivity extends CheckCardActivity implements IShowBchBalanceOnCard.View {
    private static final String TAG = "ShowBchBalanceOnCardActivity";
    private ViewGroup mRootViewGroup = null;
    private Switch mShowBchBalanceOnCardSwitch = null;
    /**
     * Kept in a field so that restoreSwitch can detach and reattach the same listener.
     */
    private ShowBchBalanceOnCheckedChangeListener mShowBchBalanceOnCheckedChangeListener = null;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_show_bch_balance);
    }

    @Override
    public void init() {
        AnalyticsUtils.logPageEvent(context, "ShowBchBalanceOnCardActivity");
        // Assigned to the inherited mPresenter; onCardChecked casts it back, which relies on it
        // being this type.
        mPresenter = new ShowBchBalanceOnCardPresenter(this, context, getReactContext());
        initView();
    }

    private void initView() {
        mRootViewGroup = findViewById(R.id.root);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.setting));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        mShowBchBalanceOnCardSwitch = findViewById(R.id.switch_show_bch_balance);

        // The switch starts from the saved preference. It is set before the listener is attached,
        // so this first setChecked does not start a Bluetooth action.
        boolean isShowBchBalance = SharedPreferencesUtils.readBchBalancePref(context);
        mShowBchBalanceOnCardSwitch.setChecked(isShowBchBalance);

        mShowBchBalanceOnCheckedChangeListener = new ShowBchBalanceOnCheckedChangeListener();
        mShowBchBalanceOnCardSwitch.setOnCheckedChangeListener(mShowBchBalanceOnCheckedChangeListener);
    }

    @Override
    public void onBackPressed() {
        // Drops the card connection before leaving; the toolbar up arrow also reaches this through
        // onOptionsItemSelected.
        BleManager.getInstance().disConnectBle();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private class ShowBchBalanceOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // Every change, including turning the switch off, starts a new card check. The new
            // state is read later in onCardChecked rather than taken from b.
            executeBluetoothAction();
        }
    }

    @Override
    public ViewGroup getRoot() {
        return mRootViewGroup;
    }

    @Override
    public void onFinishUpdateBalance() {
        ProgressUtils.cancelProgress();
        // The switch state is saved only after the card update finishes, which makes it the value
        // restoreSwitch reverts to.
        SharedPreferencesUtils.restoreBchBalancePref(context, mShowBchBalanceOnCardSwitch.isChecked());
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
     * A cancelled connection leaves the preference unchanged, so the switch goes back to the saved
     * value.
     */
    @Override
    public void onCancelConnect() {
        restoreSwitch();
    }

    @Override
    public void onDeviceBleDisabled() {
        super.onDeviceBleDisabled();
        restoreSwitch();
        // Reverts the switch first, then asks the user to turn Bluetooth on.
        onNeedEnableBluetooth();
    }

    private void restoreSwitch() {
        boolean isShowBchBalance = SharedPreferencesUtils.readBchBalancePref(context);
        // If the switch already matches the saved value, there is nothing to undo.
        if (isShowBchBalance == mShowBchBalanceOnCardSwitch.isChecked()) {
            return;
        }
        // The listener is removed around setChecked so that reverting the switch does not start
        // another Bluetooth action; it is reattached right after.
        mShowBchBalanceOnCardSwitch.setOnCheckedChangeListener(null);
        mShowBchBalanceOnCardSwitch.setChecked(isShowBchBalance);
        mShowBchBalanceOnCardSwitch.setOnCheckedChangeListener(mShowBchBalanceOnCheckedChangeListener);
    }

    /**
     * Sends the current switch position to the presenter once the card check passes; completion
     * comes back through onFinishUpdateBalance.
     */
    @Override
    public void onCardChecked() {
        ((ShowBchBalanceOnCardPresenter)mPresenter).updateBalance(mShowBchBalanceOnCardSwitch.isChecked());
    }

    @Override
    public void onShowReTryView(String errorMessage) {
        super.onShowReTryView(errorMessage);
        restoreSwitch();
    }

    @Override
    public void onCardCheckFailed() {
        // Closes dialogs and drops BLE before showing the notice. The switch reverts only when the
        // user presses OK on this non-cancelable dialog.
        dismissDialogs();
        BleManager.getInstance().disConnectBle();
        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(context);
        builder.setCancelable(false);
        builder.setMessage(R.string.pls_recovery_wallet);
        builder.setPositiveButton(getString(R.string.dialog_btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                restoreSwitch();
            }
        });
        builder.create().show();
    }
}
