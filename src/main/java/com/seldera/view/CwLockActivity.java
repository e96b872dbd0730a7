package com.seldera.view;

import android.view.View;

import com.seldera.databinding.ActivityCwLockBinding;
import com.seldera.utils.AnalyticsUtils;
import com.seldera.view.base.BaseActivity;

/**
 * Tells the user that the card is locked. The third line, about the pairing password, shows only
 * when the "isShowPairPwdMsg" extra is true.
 */
public class CwLockActivity extends BaseActivity {

    private ActivityCwLockBinding binding;

    @Override
    public void setContentView() {
        binding = ActivityCwLockBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void init() {
        AnalyticsUtils.logPageEvent(context, "CwLockActivity");
        boolean isShowPairPwdMsg = getIntent().getBooleanExtra("isShowPairPwdMsg", false);
        binding.tvCwLock3.setVisibility(isShowPairPwdMsg ? View.VISIBLE : View.GONE);
    }

    @Override
    public Object getSubscriber() {
        return null;
    }
}
