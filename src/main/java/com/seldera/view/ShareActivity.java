/*
 * Runs the backup share step and passes the wallet's seed bytes and mnemonic on to
 * BackupFinishActivity. init reads both values from the launching intent and wires up the share
 * button. On click, if FileUtils reports existing files, a non-cancelable dialog asks whether to
 * delete old images first. Every branch ends in nextPage with the same two values.
 */
package com.seldera.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.seldera.R;
import com.seldera.utils.AnalyticsUtils;
import com.seldera.utils.FileUtils;
import com.seldera.view.base.BaseActivity;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class ShareActivity extends BaseActivity {
    private static final String TAG = "ShareActivity";

    private byte[] seedByteArray;
    private String mnemonic;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_share);
    }

    @Override
    public void init() {
        AnalyticsUtils.logPageEvent(context, "ShareActivity");

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // With no extras, both fields stay null and nextPage forwards nulls under the same keys.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            seedByteArray = bundle.getByteArray("seedByteArray");
            mnemonic = bundle.getString("mnemonic");
        }

        Button shareBtn = findViewById(R.id.bt_share);
        shareBtn.setOnClickListener(new ShareOnClickListener());
    }

    private void nextPage() {
        // Uses the same keys that init read, so BackupFinishActivity receives the values unchanged
        // under seedByteArray and mnemonic.
        Bundle bundle = new Bundle();
        bundle.putByteArray("seedByteArray", seedByteArray);
        bundle.putString("mnemonic", mnemonic);
        transitionToActivity(BackupFinishActivity.class, bundle);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // app icon in action bar clicked
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public Object getSubscriber() {
        return null;
    }

    private class ShareOnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            AnalyticsUtils.logPageEvent(context, "ShareActivity", "Share Clicked");

            // Only a positive count brings up the prompt; a count of zero skips it and goes
            // straight to the next page.
            int fileCount = FileUtils.getFileCount();
            if (fileCount > 0) {
                androidx.appcompat.app.AlertDialog.Builder builder = new MaterialAlertDialogBuilder(context);
                // Not cancelable, so the user must choose clear or keep. Both buttons dismiss the
                // dialog and continue to the next page.
                builder.setCancelable(false);
                builder.setMessage(getString(R.string.tv_share_clear_olds_str));
                builder.setPositiveButton(getString(R.string.tv_share_clear_str), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // Deletes files with the IMG_ prefix, and this runs before nextPage starts
                        // the following screen.
                        FileUtils.deleteImages("IMG_");
                        nextPage();
                    }
                });
                builder.setNegativeButton(getString(R.string.tv_share_keep_str), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        nextPage();
                    }
                });
                builder.create().show();
            } else {
                nextPage();
            }
        }
    }
}
