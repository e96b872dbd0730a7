/*
 * Controls whether a PIN lock is on, with mIsEnablePinCode holding the last committed state while
 * the switch may briefly run ahead of it. Turning the switch off commits at once: it clears the
 * stored PIN and flag and calls PinManager.deleteAuthLock. Turning it on commits nothing yet. A
 * non-cancelable dialog asks for confirmation, and OK opens PinCodeActivity under request code 11.
 * Only a RESULT_OK result stores the flag, sets the PIN timestamp and updates mIsEnablePinCode.
 * Cancelling the dialog or any other result sends the switch back through restoreSwitch.
 */
package com.seldera.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.seldera.R;
import com.seldera.pin.PinManager;
import com.seldera.utils.AnalyticsUtils;
import com.seldera.utils.SharedPreferencesUtils;
import com.seldera.view.base.BaseActivity;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.switchmaterial.SwitchMaterial;

public class EnablePinCodeActivity extends BaseActivity {
    private static final String TAG = EnablePinCodeActivity.class.getSimpleName();
    private SwitchMaterial mPinCodeSwitch;

    private EnablePinCodeOnCheckedChangeListener mEnablePinCodeOnCheckedChangeListener = null;
    /**
     * Last committed PIN state. It differs from the switch only while the confirmation dialog or
     * the PIN screen is pending.
     */
    private boolean mIsEnablePinCode = false;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_enable_pin_code);
    }

    @Override
    public void init() {
        AnalyticsUtils.logPageEvent(context, "EnablePinCodeActivity");

        initView();
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.pin_code));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        
        mPinCodeSwitch = (SwitchMaterial) findViewById(R.id.switch_pin_cde);
        mIsEnablePinCode = SharedPreferencesUtils.readEnablePinCode(context);
        // The saved state is applied before the listener is attached, so opening the screen does
        // not trigger the enable or disable logic.
        mPinCodeSwitch.setChecked(mIsEnablePinCode);
        // Kept in a field so restoreSwitch can reattach this same instance after a silent revert.
        mEnablePinCodeOnCheckedChangeListener = new EnablePinCodeOnCheckedChangeListener();
        mPinCodeSwitch.setOnCheckedChangeListener(mEnablePinCodeOnCheckedChangeListener);
    }

    private class EnablePinCodeOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // Disabling needs no confirmation; the stored PIN, the enable flag and the auth lock
            // are all cleared right away.
            if (!isChecked) {
                mIsEnablePinCode = false;

                SharedPreferencesUtils.restorePinCode(context, "");
                SharedPreferencesUtils.restoreEnablePinCode(context, false);

                PinManager.deleteAuthLock(context);
            }else {
                // Enabling is deferred. The switch already shows on, but no preference changes
                // until PinCodeActivity returns RESULT_OK.
                showPinCodeAlertDialog();
            }
        }
    }

    @Override
    public Object getSubscriber() {
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Puts the switch back to the committed state without firing the listener. Example: stored
     * state false, user flips on, then cancels. Here false differs from checked true, so the
     * switch is set to false with the listener detached. If the listener stayed attached, that
     * setChecked(false) would run the disabling branch and clear the PIN data again. When the two
     * already match, nothing happens.
     */
    private void restoreSwitch() {
        if (mIsEnablePinCode != mPinCodeSwitch.isChecked()) {
            mPinCodeSwitch.setOnCheckedChangeListener(null);
            mPinCodeSwitch.setChecked(mIsEnablePinCode);
            mPinCodeSwitch.setOnCheckedChangeListener(mEnablePinCodeOnCheckedChangeListener);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 11 is the request code passed to startActivityForResult in the dialog's OK handler.
            case 11:
                if (resultCode == RESULT_OK) {
                    SharedPreferencesUtils.restoreEnablePinCode(context, true);
                    PinManager.setTimestamp(context);
                    mIsEnablePinCode = true;
                }else {
                    // Any result other than RESULT_OK, including backing out of the PIN screen,
                    // reverts the switch to off.
                    restoreSwitch();
                }
                break;
            default:
                break;
        }
    }

    private void showPinCodeAlertDialog() {
        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(context);
        // Not cancelable, so back or an outside tap cannot close it. Each exit goes through a
        // button, and both buttons settle the switch, either by launching the PIN screen or by
        // restoring it.
        builder.setCancelable(false);
        builder.setMessage(R.string.ensure_seed_for_pin_code);
        builder.setPositiveButton(getString(R.string.dialog_btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putInt("pinCodeType", 0);
                Intent intent = new Intent(context, PinCodeActivity.class);
                intent.putExtras(bundle);
                // The extras carry pinCodeType 0. The outcome comes back in onActivityResult under
                // request code 11.
                startActivityForResult(intent, 11);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        builder.setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                restoreSwitch();
            }
        });
        AlertDialog alertDialog =  builder.create();
        alertDialog.show();
    }
}
