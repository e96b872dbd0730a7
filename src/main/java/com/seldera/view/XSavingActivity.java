package com.seldera.view;

/**
 * The savings page: JS route "XSaving", opened from NativePageModule.navigateToXSaving().
 */
public class XSavingActivity extends ReactSeldeRaActivity {

    @Override
    public void init() {
        getIntent().putExtra("initialRouteName", "XSaving");
        super.init();
    }
}
