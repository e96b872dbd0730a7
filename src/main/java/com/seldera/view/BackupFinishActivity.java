/*
 * Finishes wallet backup: it saves the seed image passed in the intent to storage, then uses the
 * inherited card check before creating or recovering the wallet. init reads the extras and
 * requests write permission, and checkFile saves the image and shows either a success dialog or a
 * retry dialog. Pressing the finish button starts the Bluetooth action only after mIsImageSaved is
 * set; otherwise it sets mIsButtonClicked so the success dialog's OK button continues the flow.
 * Once the card is checked, a stored "wallet exists" flag sends the user straight to coin
 * selection; otherwise the presenter recovers the wallet, reports progress, and finally moves on
 * through onShowWallet or onRecoveryWallet.
 */
package com.seldera.view;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.seldera.R;
import com.seldera.attribute.DefaultCoin;
import com.seldera.bean.RecoverWallet;
import com.seldera.ble.BleManager;
import com.seldera.presenter.BackupFinishPresenter;
import com.seldera.utils.AnalyticsUtils;
import com.seldera.utils.FileUtils;
import com.seldera.utils.ProgressUtils;
import com.seldera.utils.SharedPreferencesUtils;
import com.seldera.utils.SnackbarUtils;
import com.seldera.view.bluetooth.CheckCardActivity;
import com.seldera.view.createwallet.CreateWalletActivity;
import com.seldera.view.manage.AddCoinTokenActivity;
import com.seldera.view.viewInterface.IBackupFinish;
import com.facebook.react.bridge.ReactContext;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class BackupFinishActivity extends CheckCardActivity implements IBackupFinish.View {

    private static final String TAG = BackupFinishActivity.class.getSimpleName();
    private ViewGroup mRootViewGroup;
    /**
     * Encoded image bytes from the intent; decoded as a bitmap to save, and passed back unchanged
     * if the user returns to the mnemonic screen.
     */
    private byte[] mSeedByteArray;
    private ProgressDialog mRecoverProgressDialog;
    private String mMnemonic;
    /**
     * Set when the finish button was pressed before the image was saved, so dismissing the success
     * dialog goes straight on to the Bluetooth action.
     */
    private boolean mIsButtonClicked = false;
    /**
     * Becomes true only after a successful save, and gates both the finish button and the
     * reconnect dialog's confirm button.
     */
    private boolean mIsImageSaved = false;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_backup_finish);
    }

    @Override
    public void init() {
        AnalyticsUtils.logPageEvent(this.context, TAG);
        this.mRootViewGroup = findViewById(R.id.root);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Keeps the screen awake through the long Bluetooth and recovery steps.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Button button = findViewById(R.id.bt_backup_finish);
        button.setOnClickListener(new BackupFinishOnClickListener());
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            this.mSeedByteArray = extras.getByteArray("seedByteArray");
            this.mMnemonic = extras.getString("mnemonic");
        }
        ReactContext reactContext = this.getReactContext();
        this.mPresenter = new BackupFinishPresenter(this, this.context, reactContext);
        requestPermissions();
    }

    /**
     * Request code 1 here must match the code checked in onRequestPermissionsResult. When
     * permission is already granted, the image is saved at once.
     */
    private void requestPermissions() {
        if (ContextCompat.checkSelfPermission(this.context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            this.checkFile();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // An empty grantResults array is treated as a denial, so only the snackbar is shown.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkFile();
            } else {
                SnackbarUtils.createSnackbar(this.getRoot(), getString(R.string.pls_approve_write_file_permission));
            }
        }
    }


    /**
     * A failed save shows a dialog that cannot be cancelled, offering either another try (which
     * calls checkFile again) or a return to the mnemonic screen with the same seed bytes and
     * mnemonic.
     */
    private void checkFile() {
        if (!isSavedImage()) {
            MaterialAlertDialogBuilder materialAlertDialogBuilder =
                    new MaterialAlertDialogBuilder(this.context);
            materialAlertDialogBuilder.setCancelable(false);
            materialAlertDialogBuilder.setMessage(getString(R.string.tv_backup_finish_save_fail_str));
            materialAlertDialogBuilder.setPositiveButton(
                    getString(R.string.tv_backup_finish_save_again_str),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            checkFile();
                        }
                    }
            );
            materialAlertDialogBuilder.setNegativeButton(
                    getString(R.string.tv_backup_finish_backto_seed_str),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            // go to write down seed activity
                            Bundle bundle = new Bundle();
                            bundle.putByteArray("seedByteArray", mSeedByteArray);
                            bundle.putString("mnemonic", mMnemonic);
                            transitionToActivity(WriteDownMnemonicActivity.class, bundle);
                        }
                    }
            );
            materialAlertDialogBuilder.create().show();
        }
    }

    /**
     * Returns true only when FileUtils produced a file; the success dialog is shown from here as a
     * side effect, so calling this again saves another copy.
     */
    private boolean isSavedImage() {
        Bitmap bitmap = BitmapFactory.decodeByteArray(this.mSeedByteArray, 0, this.mSeedByteArray.length);
        Calendar calendar = java.util.Calendar.getInstance();
        SimpleDateFormat mdFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        // The file name is "IMG_" followed by the current local time in yyyyMMdd_HHmmss form, so
        // saves in different seconds do not share a name.
        File f = FileUtils.getImageFile(bitmap, "IMG_" + mdFormat.format(calendar.getTime()));
        if (f != null) {
            String path = FileUtils.getFilePath();
            String savedStr = getString(R.string.tv_backup_finish_save_ok_str, path);
            // Finds where the storage path sits inside the formatted message so that only the path
            // is coloured.
            int greenColorStartIndex = savedStr.indexOf(path);
            Spannable redSpannable = new SpannableString(savedStr);
            redSpannable.setSpan(
                    new ForegroundColorSpan(
                            ContextCompat.getColor(this.context, R.color.success_color)
                    ),
                    greenColorStartIndex,
                    greenColorStartIndex + path.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            final TextView message = new TextView(this.context);
            message.setText(redSpannable);
            message.setTextSize(18);
            // TextView padding takes pixels, so this inset varies with screen density.
            message.setPadding(16, 16, 16, 16);
            MaterialAlertDialogBuilder materialAlertDialogBuilder =
                    new MaterialAlertDialogBuilder(this.context);
            materialAlertDialogBuilder.setCancelable(false);
            materialAlertDialogBuilder.setView(message);
            materialAlertDialogBuilder.setPositiveButton(
                    getString(R.string.dialog_btn_ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            if (mIsButtonClicked) {
                                executeBluetoothAction();
                            }
                            // Cleared on every OK, so a later save started from init does not
                            // continue the flow on its own.
                            mIsButtonClicked = false;
                        }
                    }
            );
            materialAlertDialogBuilder.create().show();
            mIsImageSaved = true;
            return true;
        }
        return false;
    }

    @Override
    public ViewGroup getRoot() {
        return this.mRootViewGroup;
    }

    @Override
    public Object getSubscriber() {
        return this.mPresenter;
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
    public void onShowWallet() {
        this.dismissDialogs();
        BleManager.getInstance().disConnectBle();
        // Clears the task so the backup screens cannot be reached with Back after the wallet is
        // shown.
        this.transitionToActivity(
                ShowWalletActivity.class,
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                null,
                true
        );
    }

    @Override
    public void onRecoveryWallet() {
        SharedPreferencesUtils.restoreExistWalletPref(this.context, true);
        this.dismissDialogs();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromManageActivity", false);
        this.transitionToActivity(AddCoinTokenActivity.class, bundle);
    }

    /**
     * The progress dialog is created lazily on the first update and then reused; dismissDialogs
     * sets it to null so the next recovery gets a new one.
     */
    @Override
    public void onUpdateProgress(int progress) {
        if (this.mRecoverProgressDialog == null) {
            this.mRecoverProgressDialog = ProgressUtils.createHorizontalProgress(this.context,
                    getString(R.string.dialog_please_wait_str)
            );
        }

        this.mRecoverProgressDialog.setProgress(progress);
    }

    /**
     * Marks the wallet as existing before asking the presenter for the key id, so Back and a new
     * card check treat the wallet as already made.
     */
    @Override
    public void onUpdateProgressFinish() {
        SharedPreferencesUtils.restoreExistWalletPref(this.context, true);
        this.dismissDialogs();
        ProgressUtils.createProgress(this.context,
                getString(R.string.dialog_please_wait_str)
        );
        ((IBackupFinish.Presenter) this.mPresenter).updateKeyId();
    }

    @Override
    public void onCardChecked() {
        AnalyticsUtils.logPageEvent(this.context, TAG, "Backup Finish");
        this.dismissDialogs();
        ProgressUtils.createProgress(this.context,
                getString(R.string.dialog_please_wait_str)
        );
        // When the flag is already set, the progress dialog shown above is dismissed at once and
        // recovery is skipped.
        if (SharedPreferencesUtils.readExistWalletPref(this.context)) {
            this.dismissDialogs();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isFromManageActivity", false);
            this.transitionToActivity(AddCoinTokenActivity.class, bundle);
        } else {
            // Builds the request from the passed mnemonic, with the presenter deciding its type,
            // marked as a new wallet and set to the default coin list.
            RecoverWallet recoverWallet = new RecoverWallet();
            recoverWallet.setMnemonicType(((IBackupFinish.Presenter) this.mPresenter).getMnemonicType(this.mMnemonic));
            recoverWallet.setMnemonic(this.mMnemonic);
            recoverWallet.setIsCreateWallet(true);
            recoverWallet.setCoinCodes(DefaultCoin.getDefaultCoins());

            ((IBackupFinish.Presenter) this.mPresenter).doRecoveryWallet(recoverWallet);
        }
    }

    /**
     * Only a progress dialog that is showing is dismissed and cleared; the inherited dialogs are
     * always dismissed after it.
     */
    @Override
    public void dismissDialogs() {
        if (this.mRecoverProgressDialog != null && this.mRecoverProgressDialog.isShowing()) {
            this.mRecoverProgressDialog.dismiss();
            this.mRecoverProgressDialog = null;
        }
        super.dismissDialogs();
    }

    /**
     * Once a wallet exists, Back does not leave; it offers to reconnect or abandon the flow.
     */
    @Override
    public void onBackPressed() {
        this.dismissDialogs();
        if (SharedPreferencesUtils.readExistWalletPref(this.context)) {
            this.showReconnectDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDisconnected() {
        super.onDisconnected();
        this.showReconnectDialog();
    }

    @Override
    public void onDeviceBleDisabled() {
        super.onDeviceBleDisabled();
        this.showReconnectDialog();
    }

    /**
     * Confirm restarts the Bluetooth action only if the image was saved; cancel disconnects and
     * returns to wallet creation, reusing an existing instance through CLEAR_TOP and SINGLE_TOP.
     */
    private void showReconnectDialog() {
        this.dismissDialogs();
        MaterialAlertDialogBuilder materialAlertDialogBuilder =
                new MaterialAlertDialogBuilder(this.context);
        materialAlertDialogBuilder.setMessage(getString(R.string.create_wallet_not_finish_pls_connect_again));
        materialAlertDialogBuilder.setCancelable(false);
        materialAlertDialogBuilder.setPositiveButton(
                getString(R.string.bt_confirm_str),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        if (mIsImageSaved) {
                            executeBluetoothAction();
                        }
                    }
                });
        materialAlertDialogBuilder.setNegativeButton(
                getString(R.string.btn_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        BleManager.getInstance().disConnectBle();
                        transitionToActivity(CreateWalletActivity.class,
                                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP,
                                null,
                                true);
                    }
                }
        );
        materialAlertDialogBuilder.create().show();
    }

    /**
     * Before the image is saved, a press goes through the permission check again, and the success
     * dialog picks up the flow from there.
     */
    private class BackupFinishOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (mIsImageSaved) {
                executeBluetoothAction();
            } else {
                mIsButtonClicked = true;
                requestPermissions();
            }
        }
    }
}
