/*
 * Shows the pairing password passed in the "pairPassword" extra on a screen marked FLAG_SECURE, so
 * the content is treated as secure by the window system. Both the toolbar up arrow and back
 * disconnect BLE before the screen closes.
 */
package com.seldera.view;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.seldera.R;
import com.seldera.ble.BleManager;
import com.seldera.utils.AnalyticsUtils;
import com.seldera.view.base.BaseActivity;

public class PairingPasswordActivity extends BaseActivity {

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_pairing_password);
    }

    @Override
    public void init() {
        AnalyticsUtils.logPageEvent(context, "PairingPasswordActivity");
        initView();
    }

    @Override
    public Object getSubscriber() {
        return null;
    }

    private void initView() {
        // The secure flag is set before the password text is filled in below.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.tv_pairing_password_title_str));
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            // The up arrow is shown only when an action bar exists after setSupportActionBar.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        TextView pairingPasswordTextView = findViewById(R.id.tv_pairing_password);

        Bundle bundle = getIntent().getExtras();
        // Without extras the text view keeps whatever text the layout gives it.
        if (bundle != null) {
            pairingPasswordTextView.setText(bundle.getString("pairPassword"));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up is routed through onBackPressed so that it also disconnects BLE.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        BleManager.getInstance().disConnectBle();
        super.onBackPressed();
    }
}
