/*
 * Pairs the phone with a card through a chain of presenter callbacks. The pair button stores the
 * trimmed password, makes sure a device name exists and starts the inherited Bluetooth action;
 * onCardChecked then registers the device with that name and password. onRegisterDevice branches
 * on the result: success sets mIsRegistered and either checks the card again or, with no stored
 * wallet, opens EmptyWalletActivity; error 6A84 disconnects and closes; any other failure asks for
 * the remaining tries, shown by onShowPairRemainTimes. mPairingPassword and mIsRegistered carry
 * state between these steps and decide what onCardChecked does next.
 */
package com.seldera.view;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.seldera.R;
import com.seldera.bean.RegisterDevice;
import com.seldera.ble.BleManager;
import com.seldera.databinding.ActivityInputPasswordBinding;
import com.seldera.presenter.InputPasswordPresenter;
import com.seldera.utils.AnalyticsUtils;
import com.seldera.utils.DeviceUtils;
import com.seldera.utils.InputDeviceNameCallBack;
import com.seldera.utils.ProgressUtils;
import com.seldera.utils.SharedPreferencesUtils;
import com.seldera.view.bluetooth.CheckCardActivity;
import com.seldera.view.manage.AddCoinTokenActivity;
import com.seldera.view.viewInterface.IInputPassword;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Pairs this phone with a card that is already paired to another device, using the pairing
 * password shown on that device. Afterwards the user goes on to coin setup, or to wallet creation
 * when the card holds no wallet. Wrong passwords count down the card's pairing tries; at zero the
 * card is locked.
 */
public class InputPasswordActivity extends CheckCardActivity implements IInputPassword.View {

    private static final String TAG = "InputPasswordActivity";

    private ActivityInputPasswordBinding binding;
    /**
     * Horizontal progress dialog, made on the first progress update and dropped in dismissDialogs.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Set by the pair button; the card is paired with it once the card is reachable.
     */
    private String mPairingPassword = null;
    /**
     * Set only after a successful register; from then on onCardChecked goes to coin setup instead
     * of pairing again.
     */
    private boolean mIsRegistered = false;

    @Override
    public void setContentView() {
        binding = ActivityInputPasswordBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void init() {
        AnalyticsUtils.logPageEvent(context, TAG);
        mPresenter = new InputPasswordPresenter(this, context, getReactContext());
        binding.btInputPasswordPair.setOnClickListener(new PairOnClickListener());
    }

    @Override
    public ViewGroup getRoot() {
        return binding.llInputPassword;
    }

    /**
     * Reached once the card is connected and checked: first to pair, then, after pairing, to go
     * on to coin setup.
     */
    @Override
    public void onCardChecked() {
        if (mIsRegistered) {
            onShowAddCoin();
            return;
        }
        // With no password stored from the pair button nothing is registered; the dialogs just
        // close.
        if (mPairingPassword == null) {
            dismissDialogs();
            return;
        }
        RegisterDevice registerDevice = new RegisterDevice();
        registerDevice.setDeviceName(SharedPreferencesUtils.readUserDeviceNamePref(context));
        registerDevice.setPassword(mPairingPassword);
        // This dialog stays open until onRegisterDevice dismisses it.
        ProgressUtils.createProgress(context, getString(R.string.dialog_first_pair_message_str));
        ((IInputPassword.Presenter) mPresenter).doRegister(registerDevice);
    }

    @Override
    public void onRegisterDevice(String status, String message) {
        dismissDialogs();
        // The literal is compared against status, so a null status falls through to the failure
        // branches.
        if ("success".equals(status)) {
            mIsRegistered = true;
            // With the stored wallet flag set the card is checked again, which leads through
            // onCardChecked to coin setup; otherwise the user goes on to create or recover a
            // wallet.
            if (SharedPreferencesUtils.readExistWalletPref(context)) {
                ProgressUtils.createProgress(context, getString(R.string.dialog_please_wait_str));
                ((IInputPassword.Presenter) mPresenter).startCheckCard();
            } else {
                transitionToActivity(EmptyWalletActivity.class, -1, null, true);
            }
        } else if (message.toUpperCase().contains("6A84")) {
            // The card has no room for another paired device.
            new MaterialAlertDialogBuilder(context)
                    .setCancelable(false)
                    .setMessage(R.string.dialog_input_password_pair_limit_str)
                    .setPositiveButton(R.string.dialog_btn_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            BleManager.getInstance().disConnectBle();
                            finish();
                        }
                    })
                    .show();
        } else {
            // Any other failure is handled as a wrong password, and the card's remaining pairing
            // tries are requested.
            ProgressUtils.createProgress(context, getString(R.string.dialog_please_wait_str));
            ((IInputPassword.Presenter) mPresenter).getPairingRemainTimes();
        }
    }

    @Override
    public void onShowPairRemainTimes(int counter) {
        dismissDialogs();
        // Zero or fewer tries: the connection is dropped and the lock screen opens with its
        // pairing-password line shown.
        if (counter <= 0) {
            BleManager.getInstance().disConnectBle();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isShowPairPwdMsg", true);
            transitionToActivity(CwLockActivity.class, -1, bundle, true);
            return;
        }
        // Clears the rejected password so the next try starts empty.
        binding.etInputPassword.setText("");
        String part1 = getString(R.string.tv_input_password_message5_str);
        String part2 = getString(R.string.tv_input_password_message6_str);
        // With counter 3 the message reads part1, then " 3 " in red, then part2.
        binding.tvInputPasswordErrorMsg.setText(
                Html.fromHtml(part1 + "<font color='#e74c3c'>&nbsp;" + counter + "&nbsp;</font>" + part2));
        binding.tvInputPasswordErrorMsg.setVisibility(View.VISIBLE);
        // One try left: the next wrong password locks the card.
        binding.tvLastPairMsg.setVisibility(counter == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onShowAddCoin() {
        dismissDialogs();
        // Marks the wallet as existing before coin setup opens.
        SharedPreferencesUtils.restoreExistWalletPref(context, true);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromManageActivity", false);
        transitionToActivity(AddCoinTokenActivity.class, bundle);
    }

    @Override
    public void onUpdateProgress(int progress) {
        // One dialog is reused for all updates until dismissDialogs clears the reference.
        if (mProgressDialog == null) {
            mProgressDialog = ProgressUtils.createHorizontalProgress(context, getString(R.string.dialog_please_wait_str));
        }
        mProgressDialog.setProgress(progress);
    }

    @Override
    public void dismissDialogs() {
        // The reference is dropped first so the next progress update builds a new dialog.
        mProgressDialog = null;
        super.dismissDialogs();
    }

    @Override
    public Object getSubscriber() {
        return mPresenter;
    }

    private class PairOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            AnalyticsUtils.logPageEvent(context, TAG, "Pair Clicked");
            // Whitespace-only input trims to empty and gets the same prompt as no input.
            String password = binding.etInputPassword.getText().toString().trim();
            if (TextUtils.isEmpty(password)) {
                binding.tvInputPasswordErrorMsg.setText(R.string.tv_input_password_message1_str);
                binding.tvInputPasswordErrorMsg.setVisibility(View.VISIBLE);
                return;
            }
            binding.tvInputPasswordErrorMsg.setVisibility(View.GONE);
            DeviceUtils.hideKeyboard(InputPasswordActivity.this);
            // Stored before the Bluetooth action so that onCardChecked can send it.
            mPairingPassword = password;
            // The device name is asked for only when the system's is unusable; then the card is
            // reached and onCardChecked pairs.
            DeviceUtils.userDeviceNameHelper(context, new InputDeviceNameCallBack() {
                @Override
                public void onCallback() {
                    executeBluetoothAction();
                }
            });
        }
    }
}
