package com.seldera.view;

import android.net.Uri;
import android.view.MenuItem;
import android.webkit.WebViewClient;

import com.seldera.R;
import com.seldera.databinding.ActivityWebViewBinding;
import com.seldera.utils.AnalyticsUtils;
import com.seldera.view.base.BaseActivity;

/**
 * The identity-verification (KYC) web page for the user named by the "uuid" extra.
 */
public class KYCWebView extends BaseActivity {

    private ActivityWebViewBinding binding;

    @Override
    public void setContentView() {
        binding = ActivityWebViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void init() {
        AnalyticsUtils.logPageEvent(context, "KYCWebView");
        binding.toolbar.setTitle("");
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The page runs its own scripts and keeps its state in DOM storage; links stay in this
        // view.
        binding.webview.getSettings().setJavaScriptEnabled(true);
        binding.webview.getSettings().setDomStorageEnabled(true);
        binding.webview.setWebViewClient(new WebViewClient());
        binding.webview.loadUrl(getString(R.string.kyc_web_url, Uri.encode(getIntent().getStringExtra("uuid"))));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public Object getSubscriber() {
        return null;
    }
}
