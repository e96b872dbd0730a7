package com.seldera.model;

import android.content.Context;

public class FirmwareUpdateModel {

    private Context context;

    public FirmwareUpdateModel(Context context) {
        this.context = context;
    }

    /**
     * The card's wallet is gone after the update, so the account is removed as in the settings:
     * all local wallet data and settings are cleared.
     */
    public void clearData() {
        new SettingModel(context).clearData();
    }
}
