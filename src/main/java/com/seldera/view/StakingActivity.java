package com.seldera.view;

/**
 * The staking page: JS route "Staking", opened from NativePageModule.navigateToStaking().
 */
public class StakingActivity extends ReactSeldeRaActivity {

    @Override
    public void init() {
        getIntent().putExtra("initialRouteName", "Staking");
        super.init();
    }
}
