/*
 * Fills two text views with the SE and MCU version strings passed as intent extras and logs the
 * page view.
 */
package com.seldera.view;

import android.os.Bundle;

import com.seldera.databinding.ActivityFirmwareLatestVersionBinding;
import com.seldera.utils.AnalyticsUtils;
import com.seldera.view.base.BaseActivity;

/**
 * Says the card firmware is up to date, showing the "seVersion" and "mcuVersion" extras.
 */
public class FirmwareLatestVersionActivity extends BaseActivity {

    private ActivityFirmwareLatestVersionBinding binding;

    @Override
    public void setContentView() {
        binding = ActivityFirmwareLatestVersionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void init() {
        AnalyticsUtils.logPageEvent(context, "FirmwareLatestVersionActivity");
        Bundle bundle = getIntent().getExtras();
        // Without extras both views keep their layout text; a missing key sets null, which shows
        // as empty text.
        if (bundle != null) {
            binding.tvSeVersion.setText(bundle.getString("seVersion"));
            binding.tvMcuVersion.setText(bundle.getString("mcuVersion"));
        }
    }

    @Override
    public Object getSubscriber() {
        return null;
    }
}
