/*
 * Recovers a wallet on the card from a phrase typed into one text field. Each edit clears the
 * verified phrase and type and sends the current text to the presenter for a partial check. The
 * verify button normalizes the text, keeps it in mMnemonic and asks for a full check.
 * onAllSeedsValidated stores the phrase type and starts the inherited Bluetooth action, after
 * which onCardChecked builds a RecoverWallet from both fields and passes it to doRecoveryWallet.
 * onRecoveryWallet then records that a wallet exists and opens AddCoinTokenActivity, so these
 * steps depend on running in that order.
 */
package com.seldera.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.seldera.R;
import com.seldera.attribute.DefaultCoin;
import com.seldera.bean.RecoverWallet;
import com.seldera.databinding.ActivityBasicRecoveryBinding;
import com.seldera.presenter.BasicRecoveryPresenter;
import com.seldera.utils.AnalyticsUtils;
import com.seldera.utils.DeviceUtils;
import com.seldera.utils.ProgressUtils;
import com.seldera.utils.SharedPreferencesUtils;
import com.seldera.view.bluetooth.CheckCardActivity;
import com.seldera.view.manage.AddCoinTokenActivity;
import com.seldera.view.viewInterface.IBasicRecovery;

/**
 * Recovers a wallet from a typed recovery phrase: words are checked as they are typed, the whole
 * phrase on verify, and then it is written to the card with the default coins.
 */
public class BasicRecoveryActivity extends CheckCardActivity implements IBasicRecovery.View {

    /**
     * Used as the analytics page name for every event logged here.
     */
    private static final String TAG = "BasicRecoveryActivity";

    private ActivityBasicRecoveryBinding binding;

    /**
     * Set once the whole phrase passed; the card is only written after that.
     */
    private String mMnemonic = null;
    /**
     * Phrase type from the full check; onCardChecked needs it alongside mMnemonic before anything
     * is written.
     */
    private String mMnemonicType = null;

    @Override
    public void setContentView() {
        binding = ActivityBasicRecoveryBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void init() {
        AnalyticsUtils.logPageEvent(context, TAG);
        binding.appbar.toolbar.setTitle("");
        setSupportActionBar(binding.appbar.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // mPresenter is declared outside this class, so every presenter call here casts it to
        // IBasicRecovery.Presenter.
        mPresenter = new BasicRecoveryPresenter(this, context, getReactContext());

        binding.etSeed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Editing the phrase drops an earlier verification.
                mMnemonic = null;
                mMnemonicType = null;
                // Empty text skips the partial check, so the error line keeps whatever visibility
                // it last had.
                if (s.length() > 0) {
                    ((IBasicRecovery.Presenter) mPresenter).validateInputSeed(s.toString());
                }
            }
        });

        binding.btRecoverVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.logPageEvent(context, TAG, "Verify Clicked");
                // Trims, collapses any run of whitespace to one space and lowercases: "  Apple \n
                // BANANA  " becomes "apple banana".
                String seeds = binding.etSeed.getText().toString().trim().replaceAll("\\s+", " ").toLowerCase();
                if (seeds.isEmpty()) {
                    onInputSeedValidateFailed();
                    return;
                }
                // Stored before the full check so that onInputSeedValidateFailed can clear it
                // again if the phrase is rejected.
                mMnemonic = seeds;
                ((IBasicRecovery.Presenter) mPresenter).validateAllSeeds(seeds);
            }
        });
    }

    @Override
    public ViewGroup getRoot() {
        return binding.rootViewBasicRecovery;
    }

    @Override
    public Object getSubscriber() {
        return mPresenter;
    }

    @Override
    public void onInputSeedValidated() {
        binding.tvRecoveryError.setVisibility(View.GONE);
    }

    @Override
    public void onInputSeedValidateFailed() {
        // Clearing the phrase keeps a later card check from writing a rejected phrase.
        mMnemonic = null;
        binding.tvRecoveryError.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAllSeedsValidated(String mnemonicType) {
        // Stored before the Bluetooth action because onCardChecked reads it.
        mMnemonicType = mnemonicType;
        DeviceUtils.hideKeyboard(this);
        executeBluetoothAction();
    }

    /**
     * Writes the verified phrase once the card is connected and checked.
     */
    @Override
    public void onCardChecked() {
        // If an edit or a failed check cleared either field, nothing is written and only the
        // dialogs close.
        if (mMnemonic == null || mMnemonicType == null) {
            dismissDialogs();
            return;
        }
        ProgressUtils.createProgress(context, getString(R.string.dialog_recovering_str));
        RecoverWallet recoverWallet = new RecoverWallet();
        recoverWallet.setMnemonicType(mMnemonicType);
        recoverWallet.setMnemonic(mMnemonic);
        // false marks this as a recovery of an existing phrase rather than a new wallet.
        recoverWallet.setIsCreateWallet(false);
        recoverWallet.setCoinCodes(DefaultCoin.getDefaultCoins());
        ((IBasicRecovery.Presenter) mPresenter).doRecoveryWallet(recoverWallet);
    }

    @Override
    public void onRecoveryWallet() {
        dismissDialogs();
        // Records in preferences that a wallet now exists, the same step InputPasswordActivity
        // takes before coin setup.
        SharedPreferencesUtils.restoreExistWalletPref(context, true);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromManageActivity", false);
        transitionToActivity(AddCoinTokenActivity.class, bundle);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
