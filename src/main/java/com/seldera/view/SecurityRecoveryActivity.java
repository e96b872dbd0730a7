package com.seldera.view;

/**
 * Security recovery, for cards that RecoveryWalletActivity found new enough: JS route "SecurityRecovery", which drives the card itself.
 */
public class SecurityRecoveryActivity extends ReactSeldeRaActivity {

    @Override
    public void init() {
        getIntent().putExtra("initialRouteName", "SecurityRecovery");
        super.init();
    }
}
