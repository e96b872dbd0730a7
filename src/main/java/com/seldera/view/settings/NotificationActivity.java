package com.seldera.view.settings;

import com.seldera.view.ReactSeldeRaActivity;

/**
 * Push notification settings, opened from the settings page: JS route "NotificationSetting".
 */
public class NotificationActivity extends ReactSeldeRaActivity {

    @Override
    public void init() {
        getIntent().putExtra("initialRouteName", "NotificationSetting");
        super.init();
    }
}
