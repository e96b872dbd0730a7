/*
 * Shows one switch bound to a stored fingerprint preference. initView reads the stored flag and
 * sets the switch before attaching any listener. A tap on the surrounding card only flips the
 * switch. Every resulting change, whether from the card or the switch, logs an enable or disable
 * event and writes the new value back.
 */
package com.seldera.view;

import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.seldera.R;
import com.seldera.utils.AnalyticsUtils;
import com.seldera.utils.SharedPreferencesUtils;
import com.seldera.view.base.BaseActivity;

public class EnableFingerprintActivity extends BaseActivity {
    private final static String TAG = EnableFingerprintActivity.class.getSimpleName();
    private Toolbar toolbar;
    private CardView fingerPrintCardView;
    private Switch fingerPrintSwitch;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_enable_fingerprint);
    }

    @Override
    public void init() {
        AnalyticsUtils.logPageEvent(context, "EnableFingerprintActivity");

        // initView assigns the toolbar field, so it must run before the toolbar is configured
        // below, or toolbar is still null there.
        initView();

        toolbar.setTitle(getString(R.string.setting));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initView() {
        boolean status = SharedPreferencesUtils.readFingerPrintPref(context);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        fingerPrintCardView = (CardView) findViewById(R.id.cardview_finger_print);
        fingerPrintSwitch = (Switch) findViewById(R.id.switch_finger_print);

        // The stored state is applied before the change listener is attached, so showing the saved
        // value neither logs an event nor rewrites the preference.
        if (status) {
            fingerPrintSwitch.setChecked(true);
        }else {
            fingerPrintSwitch.setChecked(false);
        }

        fingerPrintCardView.setOnClickListener(new FingerPrintOnClickListener());
        fingerPrintSwitch.setOnCheckedChangeListener(new FingerPrintOnCheckedChangeListener());
    }

    /**
     * The card never saves anything itself; it only inverts the switch, which fires the
     * checked-change listener, so both controls go through one save path.
     */
    private class FingerPrintOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (fingerPrintSwitch.isChecked()) {
                fingerPrintSwitch.setChecked(false);
            }else {
                fingerPrintSwitch.setChecked(true);
            }
        }
    }

    private class FingerPrintOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (isChecked) {
                AnalyticsUtils.logPageEvent(context, "EnableFingerprintActivity", "Enable Finger Print");
            }else {
                AnalyticsUtils.logPageEvent(context, "EnableFingerprintActivity", "Disable Finger Print");
            }
            // Written on every change, so toggling quickly on and off stores the last state and
            // logs one event per flip.
            SharedPreferencesUtils.restoreFingerPrintPref(context, isChecked);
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
                // The Up arrow in the action bar behaves exactly like the back key.
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
