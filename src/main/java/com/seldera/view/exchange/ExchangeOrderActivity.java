package com.seldera.view.exchange;

import com.seldera.view.ReactSeldeRaActivity;

/**
 * The list of exchange orders: JS route "ExchangeOrder", opened from NativePageModule.navigateToExchangellyOrder().
 */
public class ExchangeOrderActivity extends ReactSeldeRaActivity {

    @Override
    public void init() {
        getIntent().putExtra("initialRouteName", "ExchangeOrder");
        super.init();
    }
}
