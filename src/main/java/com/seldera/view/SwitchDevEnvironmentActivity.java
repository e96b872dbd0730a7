/*
 * Settings screen with one switch that moves the app between the development and production
 * environments. The switch starts from the stored preference, and mIsSwitchDevEnvironment
 * remembers the last confirmed state. Flipping it shows a progress dialog and asks
 * SwitchEnvironmentPresenter to switch. Success comes back through onSwitchEnvironment, which sets
 * the switch and the preference from the reported environment. Failure comes back through
 * onShowReTryView, whose OK button rolls the switch back. The presenter is given this view in
 * onStart and null in onStop.
 */
package com.seldera.view;

import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.seldera.R;
import com.seldera.attribute.RNAttribute;
import com.seldera.databinding.ActivitySwitchDevEnvironmentBinding;
import com.seldera.presenter.SwitchEnvironmentPresenter;
import com.seldera.utils.AnalyticsUtils;
import com.seldera.utils.ProgressUtils;
import com.seldera.utils.SharedPreferencesUtils;
import com.seldera.view.base.BaseActivity;
import com.seldera.view.viewInterface.ISwitchDevEnvironment;
import com.facebook.react.bridge.ReactContext;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class SwitchDevEnvironmentActivity extends BaseActivity
        implements ISwitchDevEnvironment.View {

    private static final String TAG = "SwitchDevEnvironmentActivity";

    private ISwitchDevEnvironment.Presenter mPresenter;
    private ActivitySwitchDevEnvironmentBinding binding;

    /**
     * The last environment confirmed by the presenter or read from preferences, where true means
     * development; restoreSwitch rolls the switch back to this.
     */
    private boolean mIsSwitchDevEnvironment = false;

    private DevEnvironmentSwitchOnCheckedChangeListener mDevEnvironmentSwitchOnCheckedChangeListener;

    @Override
    public void setContentView() {
        binding = ActivitySwitchDevEnvironmentBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);
    }

    @Override
    public void init() {
        AnalyticsUtils.logPageEvent(context, TAG);
        ReactContext reactContext = getReactContext();
        // The presenter is built with the current React context before the view is set up.
        mPresenter = new SwitchEnvironmentPresenter(this, context, reactContext);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mPresenter != null) {
            // Re-attaches the view after onStop cleared it, so presenter replies reach the screen
            // again.
            mPresenter.setView(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mPresenter != null) {
            // Detaches the view while the screen is stopped.
            mPresenter.setView(null);
        }
    }

    @Override
    public Object getSubscriber() {
        return mPresenter;
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.setting));
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The stored preference decides the starting position. The listener is attached only after
        // setChecked, so loading it does not send a switch request.
        boolean isDevEnvironment = SharedPreferencesUtils.readDevEnvironmentPref(context);

        if (isDevEnvironment) {
            binding.switchDevEnvironment.setChecked(true);
        } else {
            binding.switchDevEnvironment.setChecked(false);
        }

        mIsSwitchDevEnvironment = isDevEnvironment;
        mDevEnvironmentSwitchOnCheckedChangeListener = new DevEnvironmentSwitchOnCheckedChangeListener();
        binding.switchDevEnvironment.setOnCheckedChangeListener(mDevEnvironmentSwitchOnCheckedChangeListener);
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
    public void onShowReTryView(String message) {
        // Cancels the progress dialog the listener opened before showing the message.
        ProgressUtils.cancelProgress();
        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(context);
        builder.setMessage(message);
        // Not cancelable, so the rollback in restoreSwitch happens only through OK.
        builder.setCancelable(false);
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

    @Override
    public void onSwitchEnvironment(String environment) {
        ProgressUtils.cancelProgress();
        // Detaching the listener keeps setChecked from sending another switch request.
        binding.switchDevEnvironment.setOnCheckedChangeListener(null);
        // Only an exact match with DEVELOP_ENVIRONMENT counts as development; any other value,
        // null included, turns the switch off and stores production.
        if (RNAttribute.DEVELOP_ENVIRONMENT.equals(environment)) {
            binding.switchDevEnvironment.setChecked(true);
            SharedPreferencesUtils.restoreDevEnvironmentPref(context, true);
        } else {
            binding.switchDevEnvironment.setChecked(false);
            SharedPreferencesUtils.restoreDevEnvironmentPref(context, false);
        }
        // Updating the mirror lets a later failure roll back to this confirmed state rather than
        // to the one loaded at start.
        mIsSwitchDevEnvironment = RNAttribute.DEVELOP_ENVIRONMENT.equals(environment);
        binding.switchDevEnvironment.setOnCheckedChangeListener(mDevEnvironmentSwitchOnCheckedChangeListener);
    }

    private void restoreSwitch() {
        // Nothing to roll back when the switch already matches, e.g. mirror false and switch off.
        if (mIsSwitchDevEnvironment == binding.switchDevEnvironment.isChecked()) {
            return;
        }

        binding.switchDevEnvironment.setOnCheckedChangeListener(null);
        binding.switchDevEnvironment.setChecked(mIsSwitchDevEnvironment);
        binding.switchDevEnvironment.setOnCheckedChangeListener(mDevEnvironmentSwitchOnCheckedChangeListener);
    }

    private class DevEnvironmentSwitchOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The progress dialog stays up until onSwitchEnvironment or onShowReTryView cancels it.
            ProgressUtils.createProgress(context, getString(R.string.dialog_please_wait_str));
            // The new position is passed straight to the presenter; each direction logs its own
            // analytics label.
            if (isChecked) {
                AnalyticsUtils.logPageEvent(context, TAG, "Switch Development Environment");
                mPresenter.switchDevEnvironment(true);
            } else {
                AnalyticsUtils.logPageEvent(context, TAG, "Switch Production Environment");
                mPresenter.switchDevEnvironment(false);
            }
        }
    }
}
