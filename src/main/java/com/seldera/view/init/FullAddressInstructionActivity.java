/*
 * Screen that offers to switch on full-address display on the card before the user reaches the
 * wallet. The display button starts executeBluetoothAction from CheckCardActivity, and the outcome
 * comes back through onCardChecked or onCardCheckFailed. On success the presenter writes the
 * setting, and onShowFullAddressDone stores the result locally and opens the wallet. Skip,
 * card-check failure and completion all end in onShowWalletView, which drops the BLE link and
 * clears the task. Back and Up show a leave confirmation, tracked by hasConfirmedToLeave.
 */
package com.seldera.view.init;

import android.content.DialogInterface;
import android.content.Intent;
import android.transition.TransitionManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.seldera.R;
import com.seldera.ble.BleManager;
import com.seldera.presenter.FullAddressInstructionPresenter;
import com.seldera.utils.ProgressUtils;
import com.seldera.utils.SharedPreferencesUtils;
import com.seldera.view.ShowWalletActivity;
import com.seldera.view.bluetooth.CheckCardActivity;
import com.seldera.view.viewInterface.IFullAddressInstruction;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import timber.log.Timber;

public class FullAddressInstructionActivity extends CheckCardActivity implements IFullAddressInstruction.View {

    private ViewGroup mRootView;
    private MaterialToolbar mToolbar;
    /**
     * Set only by the Leave button of the leave dialog and never reset; once true, the next
     * onBackPressed goes to super instead of showing the dialog again.
     */
    private boolean hasConfirmedToLeave = false;

    @Override
    public void setContentView() {

        setContentView(R.layout.activity_full_address_instruction);
    }

    @Override
    public void init() {

        // Must run first, because mToolbar and mRootView are assigned in initView and would still
        // be null on the next line.
        initView();

        mToolbar.setTitle(getString(R.string.title_show_full_address));
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // getSubscriber returns this presenter, so it gives null until init has run.
        mPresenter = new FullAddressInstructionPresenter(this, context, getReactContext());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            // The Up button behaves like Back
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public ViewGroup getRoot() {

        return mRootView;
    }

    @Override
    public Object getSubscriber() {

        return mPresenter;
    }

    @Override
    public void onCardCheckFailed() {
        // Open dialogs and the BLE link are dropped before the non-cancelable message appears. Its
        // only button leads to onShowWalletView, which disconnects again.
        dismissDialogs();
        BleManager.getInstance().disConnectBle();
        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(context);
        builder.setCancelable(false);
        builder.setMessage(R.string.pls_recovery_wallet);
        builder.setPositiveButton(getString(R.string.dialog_btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                onShowWalletView();
            }
        });
        builder.create().show();
    }

    @Override
    public void onCardChecked() {
        Timber.d("onCardChecked");

        // The progress dialog stays up while the presenter writes the setting.
        // onShowFullAddressDone follows, navigates and calls dismissDialogs on the way.
        ProgressUtils.createProgress(context, getString(R.string.dialog_msg_setup));

        ((IFullAddressInstruction.Presenter) mPresenter).setShowFullAddress();
    }

    @Override
    public void onShowFullAddressDone(final boolean isShowFullAddress) {
        Timber.d("onShowFullAddressDone - isShowFullAddress: %s", isShowFullAddress);

        // The preference write runs off the UI thread, and navigation on the next lines does not
        // wait for it. The stored value may therefore land after ShowWalletActivity has started.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SharedPreferencesUtils.restoreShowFullAddress(context, isShowFullAddress);
            }
        }).start();

        onShowWalletView();
    }

    @Override
    public void onDisconnected() {
        // After the base handling, any progress or other dialog is cleared so the reconnect prompt
        // is the only one shown. Retry reruns executeBluetoothAction; Cancel just closes the
        // prompt and leaves the user on this screen.
        super.onDisconnected();
        dismissDialogs();
        showReconnectDialog();
    }

    @Override
    public void onBackPressed() {

        dismissDialogs();
        // Trace: the first Back shows the leave dialog with the flag false. Leave sets the flag
        // and calls onBackPressed again, which now reaches super and closes the screen.
        if (hasConfirmedToLeave) {
            super.onBackPressed();
        } else {
            showAddCoinDialog();
        }
    }

    @Override
    public void onShowWalletView() {
        // The flags make ShowWalletActivity the root of a fresh task, so Back from the wallet
        // cannot return to this screen.
        BleManager.getInstance().disConnectBle();
        dismissDialogs();
        TransitionManager.beginDelayedTransition(mRootView);
        transitionToActivity(ShowWalletActivity.class,
                Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK, null, true);
    }


    private void initView() {

        mRootView = findViewById(R.id.root_view);
        mToolbar = findViewById(R.id.toolbar);
        Button displayAddressButton = findViewById(R.id.btn_display_address);
        Button skipButton = findViewById(R.id.btn_skip);

        displayAddressButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Starts the card check; the onCardChecked and onCardCheckFailed callbacks above
                // handle what follows.
                executeBluetoothAction();

            }
        });

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skip goes straight to the wallet without writing the full-address setting.
                onShowWalletView();

            }
        });
    }

    private void showAddCoinDialog() {

        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(context);
        builder.setTitle(R.string.dialog_title_leave);
        builder.setMessage(R.string.dialog_msg_leave);
        builder.setCancelable(false);
        builder.setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(getString(R.string.btn_leave), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // The flag is set before the nested onBackPressed call so that call passes to
                // super instead of reopening this dialog.
                hasConfirmedToLeave = true;
                dialog.dismiss();
                onBackPressed();
            }
        });

        builder.create().show();
    }

    private void showReconnectDialog() {

        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(context);
        builder.setTitle(R.string.dialog_title_reconnect);
        builder.setMessage(R.string.dialog_msg_reconnect);
        builder.setCancelable(false);
        builder.setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(getString(R.string.btn_retry), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                executeBluetoothAction();
            }
        });
        builder.create().show();
    }
}
