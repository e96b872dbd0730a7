/*
 * Offers two buttons on a card without a wallet: one opens CreateWalletActivity, the other
 * RecoveryWalletActivity, and each logs a click event under the page name first.
 */
package com.seldera.view;

import android.view.View;

import com.seldera.databinding.ActivityEmptyWalletBinding;
import com.seldera.utils.AnalyticsUtils;
import com.seldera.view.base.BaseActivity;
import com.seldera.view.createwallet.CreateWalletActivity;

/**
 * Shown for a paired card that holds no wallet: the user creates a new one or recovers one.
 */
public class EmptyWalletActivity extends BaseActivity {

    /**
     * Page name shared by the page view event and both click events.
     */
    private static final String TAG = "EmptyWalletActivity";

    private ActivityEmptyWalletBinding binding;

    @Override
    public void setContentView() {
        binding = ActivityEmptyWalletBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void init() {
        // Logged once each time init runs.
        AnalyticsUtils.logPageEvent(context, TAG);
        binding.btCreateWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.logPageEvent(context, TAG, "Create Wallet Clicked");
                transitionToActivity(CreateWalletActivity.class);
            }
        });
        binding.btRecoverWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.logPageEvent(context, TAG, "Recover Wallet Clicked");
                transitionToActivity(RecoveryWalletActivity.class);
            }
        });
    }

    @Override
    public Object getSubscriber() {
        // No presenter backs this screen, so there is no subscriber.
        return null;
    }
}
