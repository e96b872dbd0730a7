/*
 * Hosts a zxing CaptureManager on the layout's barcode view. init picks the back button and BitPay
 * mark from the extra, then creates the manager, loads the scan options and saved state from the
 * intent and starts decoding. Each later resume, pause, destroy, state-saving and permission
 * callback is forwarded to the manager after the base class handles it.
 */
package com.seldera.view;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.seldera.attribute.CommonAttribute;
import com.seldera.databinding.ActivityCustomScannerBinding;
import com.seldera.view.base.BaseActivity;
import com.journeyapps.barcodescanner.CaptureManager;

/**
 * The QR scanner behind IntentIntegrator.setCaptureActivity. CaptureManager returns the result the
 * way IntentIntegrator.parseActivityResult reads it. The "SCAN_TYPE" extra picks the bar: the
 * BitPay scan shows the BitPay mark with its own back button.
 */
public class CustomScannerActivity extends BaseActivity {

    private ActivityCustomScannerBinding binding;
    private CaptureManager capture;

    @Override
    public void setContentView() {
        binding = ActivityCustomScannerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void init() {
        // The constant is compared against the extra, so a missing "SCAN_TYPE" counts as not
        // BitPay and shows the plain back button.
        boolean isBitPay = CommonAttribute.SendType.BitPay.label.equals(getIntent().getStringExtra("SCAN_TYPE"));
        binding.imgBack.setVisibility(isBitPay ? View.GONE : View.VISIBLE);
        binding.imgBack2.setVisibility(isBitPay ? View.VISIBLE : View.GONE);
        binding.imgCbxpitapyIcon.setVisibility(isBitPay ? View.VISIBLE : View.GONE);

        // Both back buttons share one listener; the hidden one is GONE and cannot be tapped.
        View.OnClickListener backListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };
        binding.imgBack.setOnClickListener(backListener);
        binding.imgBack2.setOnClickListener(backListener);

        capture = new CaptureManager(this, binding.zxingBarcodeScanner);
        // Options and saved state must be loaded from the intent before decode() starts scanning.
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        capture.decode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // capture is only set in init, so each forwarding callback checks it for null first.
        if (capture != null) capture.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (capture != null) capture.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (capture != null) capture.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (capture != null) capture.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (capture != null) capture.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public Object getSubscriber() {
        // No presenter backs this screen, so there is no subscriber.
        return null;
    }
}
