/*
 * Runs the settings screen for a connected card. Click handlers either open another activity
 * straight away, or store an action code in mClickedItem and call executeBluetoothAction.
 * onCardChecked and onShowGetCardInfoResult later read that code to choose a presenter request or
 * a screen. The presenter's answers come back through the ISetting.View callbacks, which dismiss
 * dialogs, show snackbars and navigate. Showing the pairing password and enabling transaction
 * authentication may first need a fingerprint or the device screen lock, chosen by SDK level and
 * hardware. The fiat currency, firmware flag and card versions live in shared preferences.
 */
package com.seldera.view;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.seldera.R;
import com.seldera.attribute.CommonAttribute;
import com.seldera.bean.CardInfo;
import com.seldera.ble.BleManager;
import com.seldera.databinding.FragmentSettingBinding;
import com.seldera.presenter.SettingPresenter;
import com.seldera.utils.AnalyticsUtils;
import com.seldera.utils.ProgressUtils;
import com.seldera.utils.SharedPreferencesUtils;
import com.seldera.utils.SnackbarUtils;
import com.seldera.view.bluetooth.ChangeCardFragment;
import com.seldera.view.manage.ManageActivity;
import com.seldera.view.settings.NotificationActivity;
import com.seldera.view.viewInterface.ISetting;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.List;

import q.rorbin.badgeview.QBadgeView;

import timber.log.Timber;

/**
 * Both ChangeCardFragment hooks overridden here, onCardChecked and dismissDialogs, call super
 * first and only then do their own work.
 */
public class SettingFragment extends ChangeCardFragment implements ISetting.View {

    private static final String TAG = "SettingFragment";

    /**
     * The two fingerprint codes go through startFingerprintListening to doFinger. The two
     * screen-lock codes go to startActivityForResult and come back in onActivityResult.
     * handleAuthenticationAbove23 maps each fingerprint code to its screen-lock twin when it falls
     * back.
     */
    private static final int REQUEST_FINGERPRINT_FOR_AUTHENTICATION = 1000;
    private static final int REQUEST_FINGERPRINT_FOR_PAIRING_PASSWORD = 1001;
    private static final int REQUEST_SCREEN_LOCK_FOR_AUTHENTICATION = 1002;
    private static final int REQUEST_SCREEN_LOCK_FOR_PAIRING_PASSWORD = 1003;
    /**
     * The reset confirmation is held so dismissDialogs can close it when the reset or cancel
     * result arrives.
     */
    private AlertDialog mResetPairDialog;

    private KeyguardManager mKeyguardManager;
    private FingerprintManager mFingerprintManager;

    /**
     * This is non-null only while a fingerprint scan runs. stopListeningAuthentication cancels it
     * and clears it.
     */
    private CancellationSignal mCancellationSignal;
    /**
     * Pending action code: 0 pairing password, 1 paired devices, 2 allow new pairing, 3 full
     * address, 4 reset, 5 firmware update, 6 BCH balance. It starts at 0 and is overwritten by
     * each click that needs the card.
     */
    private int mClickedItem;
    private String mFiatName;
    /**
     * The dialog is kept so the single-choice listener can close it after a pick.
     */
    private AlertDialog mFiatListDialog;

    /**
     * Taps left on the app version row before the environment switch screen opens. The runnable
     * and initView both reset it to 7.
     */
    private int mSwitchEnvironmentCount = 7;
    private Handler mSwitchEnvironmentHandler = null;
    private Runnable mSwitchEnvironmentRunnable = null;
    private FragmentSettingBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The preference is read, "USD" is stored when it comes back empty, and then it is read
        // again. This way mFiatName holds what is now stored rather than the empty first result.
        mFiatName = SharedPreferencesUtils.readLocalCurrencyPref(mContext);
        if (TextUtils.isEmpty(mFiatName)) {
            SharedPreferencesUtils.restoreLocalCurrencyPref(mContext, "USD");
        }

        mFiatName = SharedPreferencesUtils.readLocalCurrencyPref(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentSettingBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnalyticsUtils.logPageEvent(mContext, TAG);
        initView();
        mPresenter = new SettingPresenter(this, mContext, getReactContext());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The badge is cleared together with the binding because it is bound to a view of this
        // layout. Otherwise initBadge_firmware would reuse a target from the destroyed view
        // instead of building a new one.
        binding = null;
        mBadgeView = null;
    }

    private void initView() {
        binding.tvShowPairingPassword.setOnClickListener(new PairingPasswordOnClickListener());
        binding.tvShowFullAddress.setOnClickListener(new ShowFullAddressOnClickListener());
        binding.tvDeviceLists.setOnClickListener(new DeviceListsOnClickListener());
        binding.tvAllowNewPairing.setOnClickListener(new AllowNewPairingOnClickListener());
        binding.tvShowBchBalance.setOnClickListener(new ShowBchBalanceOnClickListener());
        binding.llFirmwareUpdate.setOnClickListener(new FirmwareUpdateOnClickListener());
        binding.tvRemoveAccount.setOnClickListener(new RemoveAccountOnClickListener());
        binding.tvResetCard.setOnClickListener(new ResetOnClickListener());
        binding.tvPinCode.setOnClickListener(new PinCodeOnClickListener());
        binding.llExchangeCurrency.setOnClickListener(new CurrencyOnClickListener());
        // The label shows the symbol of the stored currency. The currency picker rewrites it after
        // each choice.
        binding.tvExchangeCurrency.setText(CommonAttribute.getFiatSymbol(mFiatName));
        binding.tvManageWallet.setOnClickListener(new CurrencyManagementOnClickListener());
        binding.tvFeedback.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.wallet-vendor.example/contact/"))));
        binding.tvAppVersion.setText("2.33.1");
        // A long press shows build details in a toast. A short press feeds the tap counter in
        // ShowAppVerOnClickListener.
        binding.llAppVersion.setOnLongClickListener(v -> {
            Toast.makeText(mContext, "release, version: 2.33.1, build: 1102657", Toast.LENGTH_SHORT).show();
            return true;
        });
        binding.llAppVersion.setOnClickListener(new ShowAppVerOnClickListener());
        // show cardSerialNo
        binding.tvCardSerialNo.setText(SharedPreferencesUtils.readConnectDevicePref(mContext).getName());
        binding.llCardSerialNo.setOnLongClickListener(new CardIdOnLongClickListener());

        // The KeyguardManager may be null. isKeyguardSecure treats that as no secure lock.
        mKeyguardManager = (KeyguardManager) getFragmentActivity().getSystemService(Context.KEYGUARD_SERVICE);

        // FingerprintManager exists only from API 23, so below that the field stays null. Callers
        // check the SDK level before using the fingerprint path.
        if (Build.VERSION.SDK_INT >= 23) {
            mFingerprintManager = (FingerprintManager) getFragmentActivity().getSystemService(Context.FINGERPRINT_SERVICE);
        }

        // The transaction authentication row is visible and clickable only while a PIN, pattern or
        // password lock is set. Otherwise it is hidden and disabled.
        if (isKeyguardSecure()) {
            binding.tvTxAuthentication.setVisibility(View.VISIBLE);
            binding.tvTxAuthentication.setClickable(true);
            binding.tvTxAuthentication.setEnabled(true);
            binding.tvTxAuthentication.setOnClickListener(new EnableAuthenticationOnClickListener());
        } else {
            binding.tvTxAuthentication.setVisibility(View.GONE);
            binding.tvTxAuthentication.setClickable(false);
            binding.tvTxAuthentication.setEnabled(false);
        }

        mSwitchEnvironmentCount = 7;
        // The Handler is created on the thread running onViewCreated, so the reset runnable posts
        // back to the UI thread.
        mSwitchEnvironmentHandler = new Handler();
        mSwitchEnvironmentRunnable = new Runnable() {
            @Override
            public void run() {
                mSwitchEnvironmentCount = 7;
            }
        };

        binding.tvNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transitionToActivity(NotificationActivity.class);
            }
        });
    }

    private QBadgeView mBadgeView = null;
    /**
     * Shows or hides the firmware update badge from the stored flag. onResume calls this every
     * time, so the badge follows the preference after the user comes back from another screen.
     */
    private void initBadge_firmware(boolean isNeedUpdate) {

        // The badge is built once per view and reused, and each resume only changes its number.
        if (mBadgeView == null) {
            mBadgeView = new QBadgeView(mContext);

            mBadgeView.bindTarget(binding.tvFirmwareUpdateBadge);
            mBadgeView.setBadgeTextSize(12, true);

            mBadgeView.setBadgeTextColor(ContextCompat.getColor(mContext, R.color.white));
            mBadgeView.setBadgeGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            mBadgeView.setGravityOffset(0, 0, true);
            mBadgeView.setBadgeBackgroundColor(ContextCompat.getColor(mContext, R.color.material_dark_error));
        }
        if (mBadgeView != null) {
            if (isNeedUpdate) {
                // In QBadgeView a negative number shows the badge without a count, and 0 hides it.
                mBadgeView.setBadgeNumber(-1);
            } else {
                mBadgeView.setBadgeNumber(0);
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        AnalyticsUtils.logPage(getActivity(), "page_setting");
        // The flag is read again on each resume, not cached in the fragment.
        initBadge_firmware(SharedPreferencesUtils.readIsNeedFirmwareUpdatePref(mContext));
    }

    @Override
    public void onShowPairingPassword(String pairingPassword) {
        // Like every view callback here, this returns at once when isAlive() is false, so late
        // results do nothing.
        if (!isAlive())
            return;

        dismissDialogs();

        Bundle bundle = new Bundle();
        // The password goes to PairingPasswordActivity under the key "pairPassword", started with
        // request code 3.
        bundle.putString("pairPassword", pairingPassword);
        transitionToActivity(PairingPasswordActivity.class, bundle, 3);
    }

    @Override
    public void onShowPairedDevices() {
        if (!isAlive())
            return;

        dismissDialogs();
        transitionToActivity(PairedDevicesActivity.class);
    }

    @Override
    public void onShowSearchDeviceView() {
        if (!isAlive())
            return;

        dismissDialogs();
        // Bluetooth is dropped before MainActivity starts. NEW_TASK together with CLEAR_TASK
        // clears the current task, so MainActivity becomes its only activity.
        BleManager.getInstance().disConnectBle();
        transitionToActivity(MainActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK, null, -1, true);
    }

    @Override
    public void onShowResetResult(String status) {
        if (!isAlive())
            return;

        dismissDialogs();

        // Only the exact string "success" counts. A null or other status shows the failure
        // snackbar. On success the account is also removed through doRemoveAccount.
        if ("success".equals(status)) {
            SnackbarUtils.createSnackbar(getView(), mContext.getString(R.string.snackbar_reset_successful_str));
            ((ISetting.Presenter) mPresenter).doRemoveAccount();
        } else {
            SnackbarUtils.createSnackbar(getView(), mContext.getString(R.string.snackbar_reset_failed_str));
        }
    }

    @Override
    public void onShowGetCardInfoResult(final CardInfo cardInfo) {
        if (!isAlive())
            return;

        // Only codes 2, 3, 5 and 6 act on card info. Any other pending code does nothing here.
        if (mClickedItem == 2) {
            ProgressUtils.cancelProgress();
            // The card's freeze state is passed on under "isFreeze", so AllowNewPairingActivity
            // starts from the card's current setting.
            boolean isFreeze = cardInfo.isFreeze();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isFreeze", isFreeze);
            transitionToActivity(AllowNewPairingActivity.class, bundle);
        } else if (mClickedItem == 3) {
            ProgressUtils.cancelProgress();
            boolean isShowFullAddress = cardInfo.isShowFullAddress();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isShowFullAddress", isShowFullAddress);
            transitionToActivity(ShowFullAddressActivity.class, bundle);
        } else if (mClickedItem == 5) {
            // The card's SE version is turned into a string for the firmware update check.
            ProgressUtils.cancelProgress();
            ((ISetting.Presenter) mPresenter).checkFirmwareUpdate(String.valueOf(cardInfo.getSeVersion()));
        } else if (mClickedItem == 6) {
            ProgressUtils.cancelProgress();
            transitionToActivity(ShowBchBalanceOnCardActivity.class);
        }
    }

    @Override
    public void onResetCancel(final String status) {
        if (!isAlive())
            return;

        dismissDialogs();

        // Bluetooth is disconnected whatever the cancel status was. Only the snackbar text depends
        // on it.
        BleManager.getInstance().disConnectBle();

        if ("success".equals(status)) {
            SnackbarUtils.createSnackbar(getView(), getString(R.string.snackbar_reset_cancel_successful_str));
        } else {
            SnackbarUtils.createSnackbar(getView(), getString(R.string.snackbar_reset_cancel_fail_str));
        }
    }

    @Override
    public void onCheckNeedSeUpdateResult(boolean isNeedSeUpdate, String otaCode) {
        if (!isAlive())
            return;

        dismissDialogs();

        // The versions come from the stored preferences, not from the card info fetched earlier.
        String seVersion = String.valueOf(SharedPreferencesUtils.readSeVersionPref(mContext));
        String mcuVersion = SharedPreferencesUtils.readMcuVersionPref(mContext);

        if (isNeedSeUpdate) {
            String id = SharedPreferencesUtils.readConnectDevicePref(mContext).getName();

            // With no stored device name the update screen is not opened and nothing is shown.
            if (TextUtils.isEmpty(id) || TextUtils.isEmpty(seVersion)) {
                return;
            }

            Bundle bundle = new Bundle();
            bundle.putString("cardId", id);
            bundle.putString("cardSeVersion", seVersion);
            bundle.putString("otaCode", otaCode);
            bundle.putString("previousPageName", "SETTING");

            // The card id, SE version, OTA code and source page go to FirmwareUpdateActivity,
            // started with request code 8.
            transitionToActivity(FirmwareUpdateActivity.class, bundle, 8);
        } else {
            // No update is needed, so the stored SE and MCU versions are shown on the latest
            // version screen.
            Bundle bundle = new Bundle();
            bundle.putString("seVersion", seVersion);
            bundle.putString("mcuVersion", mcuVersion);
            transitionToActivity(FirmwareLatestVersionActivity.class, bundle);
        }
    }

    /**
     * A second call finds the signal already null and does nothing.
     */
    private void stopListeningAuthentication() {
        if (mCancellationSignal != null) {
            mCancellationSignal.cancel();
            mCancellationSignal = null;
        }
    }

    private AlertDialog mFingerprintDialog;

    private void startFingerprintListening(final int requestCode) {
        // Each scan gets a new signal. The Cancel button and every callback outcome cancel it
        // through stopListeningAuthentication.
        mCancellationSignal = new CancellationSignal();

        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(mContext);
        builder.setView(R.layout.dialog_finger_print);
        builder.setCancelable(true);
        builder.setNegativeButton(mContext.getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                stopListeningAuthentication();
            }
        });

        mFingerprintDialog = builder.create();
        // This call comes after builder.setCancelable(true), so it wins. Back and outside touches
        // do not close the dialog; only Cancel or a callback does.
        mFingerprintDialog.setCancelable(false);
        mFingerprintDialog.show();

        FingerprintManager.AuthenticationCallback mAuthenticationCallbackAbove23 = new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                Timber.d("error " + errMsgId + " " + errString);
                // Error code 5 returns early and leaves the dialog and the signal as they are.
                if (errMsgId == 5) {
                    return;
                }
                if (mFingerprintDialog != null) {
                    mFingerprintDialog.dismiss();
                }

                stopListeningAuthentication();

                // The concatenation turns the CharSequence into a String for the snackbar.
                SnackbarUtils.createSnackbar(getView(), "" + errString);
            }

            @Override
            public void onAuthenticationFailed() {
                // One finger that does not match closes the dialog and ends the scan, so the user
                // has to start the flow again.
                Timber.d("onAuthenticationFailed");
                if (mFingerprintDialog != null) {
                    mFingerprintDialog.dismiss();
                }

                stopListeningAuthentication();

                SnackbarUtils.createSnackbar(getView(), mContext.getString(R.string.fingerprint_auth_fail));
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                Timber.d("onAuthenticationSucceeded");
                if (mFingerprintDialog != null) {
                    mFingerprintDialog.dismiss();
                }

                stopListeningAuthentication();

                // requestCode is the value captured when listening started. doFinger uses it to
                // choose between enabling authentication and showing the pairing password.
                doFinger(requestCode);
            }
        };

        // No crypto object, flags 0 and no handler are passed. Results arrive only through the
        // callback above.
        mFingerprintManager.authenticate(null, mCancellationSignal, 0, mAuthenticationCallbackAbove23, null);
    }

    /**
     * Only the two fingerprint codes lead anywhere. Any other code does nothing.
     */
    private void doFinger(int requestCode) {
        if (requestCode == REQUEST_FINGERPRINT_FOR_AUTHENTICATION) {
            transitionToActivity(EnableFingerprintActivity.class);
        } else if (requestCode == REQUEST_FINGERPRINT_FOR_PAIRING_PASSWORD) {
            preShowPairingPassword();
        }
    }

    private void showCurrency() {
        transitionToActivity(ManageActivity.class);
    }

    private void doResetCard() {
        // Any progress dialog is closed before the reset confirmation appears.
        ProgressUtils.cancelProgress();
        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(mContext);
        builder.setTitle(mContext.getString(R.string.dialog_reset_title));
        builder.setMessage(mContext.getString(R.string.tv_reset_message1_str) + "\n\n" + mContext.getString(R.string.tv_reset_message2_str));
        builder.setCancelable(false);

        // Cancel is the only button. It sends the cancel request only while Bluetooth is
        // connected, and that answer arrives in onResetCancel.
        builder.setNegativeButton(mContext.getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (BleManager.getInstance().isConnected()) {
                    ProgressUtils.createProgress(mContext, mContext.getString(R.string.dialog_please_wait_str));
                    ((ISetting.Presenter) mPresenter).doCancel();
                }
            }
        });

        // The reset request is sent right after the dialog appears. The dialog stays open until a
        // result callback calls dismissDialogs, since it cannot be cancelled.
        mResetPairDialog = builder.create();
        mResetPairDialog.show();

        ((ISetting.Presenter) mPresenter).doResetPair();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the two screen-lock codes are handled. RESULT_OK continues the flow; any other
        // result just closes dialogs.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_SCREEN_LOCK_FOR_AUTHENTICATION) {
            if (resultCode == Activity.RESULT_OK) {
                transitionToActivity(EnableFingerprintActivity.class);
            } else {
                dismissDialogs();
            }
        } else if (requestCode == REQUEST_SCREEN_LOCK_FOR_PAIRING_PASSWORD) {
            if (resultCode == Activity.RESULT_OK) {
                preShowPairingPassword();
            } else {
                dismissDialogs();
            }
        }
    }

    private class ShowBchBalanceOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int seVersion = SharedPreferencesUtils.readSeVersionPref(mContext);

            // The BCH balance screen needs SE version 63 or higher. Lower versions get the update
            // prompt from isSeVersionSupport.
            if (isSeVersionSupport(seVersion, 63)) {
                AnalyticsUtils.logPageEvent(mContext, TAG, "Show BCH Balance Clicked");
                mClickedItem = 6;

                executeBluetoothAction();
            }
        }
    }

    /**
     * Returns whether seVersion reaches min_se_version. If not, it also shows a prompt offering a
     * firmware update. Example: 62 with minimum 63 shows the dialog and returns false; 63 returns
     * true with no dialog.
     */
    private boolean isSeVersionSupport(final int seVersion, int min_se_version) {

        if (seVersion < min_se_version) {
            // version too low
            final CardInfo cardInfo = SharedPreferencesUtils.readConnectDevicePref(mContext);
            AlertDialog.Builder builder = new MaterialAlertDialogBuilder(mContext, R.style.RoundRectDialog);
            builder.setMessage(R.string.se_too_low);
            builder.setCancelable(false);

            builder.setNegativeButton(mContext.getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            builder.setPositiveButton(mContext.getString(R.string.bt_confirm_str), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    dialog.dismiss();

                    Bundle bundle = new Bundle();
                    bundle.putString("cardId", cardInfo.getName());
                    bundle.putString("cardSeVersion", String.valueOf(seVersion));
                    // A fixed OTA code is sent here, unlike onCheckNeedSeUpdateResult, which
                    // passes the code it received.
                    bundle.putString("otaCode", "01");
                    bundle.putString("previousPageName", "SETTING");
                    transitionToActivity(FirmwareUpdateActivity.class, bundle, 8);
                }
            });

            AlertDialog dialog = builder.create();
            dialog.show();

            return false;
        } else {
            return true;
        }
    }

    private void showSwitchEnvironment() {
        transitionToActivity(SwitchDevEnvironmentActivity.class, new Bundle());
    }

    private class CardIdOnLongClickListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            // A long press shows the stored SE and MCU versions without contacting the card.
            Toast.makeText(mContext, "SE: " + SharedPreferencesUtils.readSeVersionPref(mContext) + ", MCU: " + SharedPreferencesUtils.readMcuVersionPref(mContext), Toast.LENGTH_SHORT).show();
            return true;
        }
    }

    private class ResetOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            mClickedItem = 4;
            executeBluetoothAction();
        }
    }

    private class ShowAppVerOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Example: seven taps, each within 600 ms of the last, give 6, 5, ..., 1, and the
            // seventh reaches 0 and opens the switch screen. A pause over 600 ms lets the runnable
            // reset the count to 7.
            mSwitchEnvironmentCount--;
            if (mSwitchEnvironmentCount <= 0) {
                AnalyticsUtils.logPageEvent(mContext, TAG, "Show App Version Clicked");
                mSwitchEnvironmentCount = 7;
                mSwitchEnvironmentHandler.removeCallbacks(mSwitchEnvironmentRunnable);
                showSwitchEnvironment();
            } else {
                mSwitchEnvironmentHandler.removeCallbacks(mSwitchEnvironmentRunnable);
                mSwitchEnvironmentHandler.postDelayed(mSwitchEnvironmentRunnable, 600);
            }
        }
    }

    private class CurrencyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // If mFiatName is not in the list, indexOf returns -1 and no item is pre-checked.
            final List<String> rates = ((ISetting.Presenter) mPresenter).getFiatRates();

            ArrayAdapter rateAdapter = new ArrayAdapter<String>(mContext, android.R.layout.select_dialog_singlechoice);
            rateAdapter.addAll(rates);

            MaterialAlertDialogBuilder localCurrencyDialogBuilder = new MaterialAlertDialogBuilder(mContext, R.style.MaterialAlertDialog_Rounded_SingleItem);
            localCurrencyDialogBuilder.setTitle(getString(R.string.dialog_title_choose_currency));
            localCurrencyDialogBuilder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            // The array is kept so the listener can read the chosen item's text back by its index.
            CharSequence[] rateCharSeq = rates.toArray(new CharSequence[0]);

            localCurrencyDialogBuilder.setSingleChoiceItems(rateCharSeq, rates.indexOf(mFiatName), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String rate = rateCharSeq[which].toString();
                    mFiatName = rate;
                    // The choice is stored first and then shown, so onCreate of a later instance
                    // reads the new currency.
                    SharedPreferencesUtils.restoreLocalCurrencyPref(mContext, mFiatName);
                    binding.tvExchangeCurrency.setText(CommonAttribute.getFiatSymbol(mFiatName));
                    if (mFiatListDialog != null)
                        mFiatListDialog.dismiss();
                }
            });

            // show() both builds and displays the dialog, and the result is what the item listener
            // dismisses.
            mFiatListDialog = localCurrencyDialogBuilder.show();
        }
    }

    private class PairingPasswordOnClickListener implements View.OnClickListener {
        public void onClick(View v) {
            // Authentication is asked for only when the fingerprint preference is on and a secure
            // lock exists. Otherwise the card flow starts at once.
            if (isNeedAuthentication()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    handleAuthenticationAbove23(REQUEST_FINGERPRINT_FOR_PAIRING_PASSWORD);
                } else {
                    handleAuthentication(REQUEST_SCREEN_LOCK_FOR_PAIRING_PASSWORD);
                }
            } else {
                preShowPairingPassword();
            }
        }
    }

    private class DeviceListsOnClickListener implements View.OnClickListener {
        public void onClick(View v) {
            mClickedItem = 1;
            executeBluetoothAction();
        }
    }

    private class AllowNewPairingOnClickListener implements View.OnClickListener {
        public void onClick(View v) {
            mClickedItem = 2;
            executeBluetoothAction();
        }
    }

    private class ShowFullAddressOnClickListener implements View.OnClickListener {
        public void onClick(View v) {
            mClickedItem = 3;
            executeBluetoothAction();
        }
    }

    private class EnableAuthenticationOnClickListener implements View.OnClickListener {
        public void onClick(View v) {
            AnalyticsUtils.logPageEvent(mContext, TAG, "Enable Authentication Clicked");
            // Fingerprint setup is blocked unless a secure screen lock exists, and a snackbar asks
            // for one.
            if (mKeyguardManager == null || !mKeyguardManager.isKeyguardSecure()) {
                SnackbarUtils.createSnackbar(getView(), mContext.getString(R.string.enable_screen_lock));
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    handleAuthenticationAbove23(REQUEST_FINGERPRINT_FOR_AUTHENTICATION);
                } else {
                    handleAuthentication(REQUEST_SCREEN_LOCK_FOR_AUTHENTICATION);
                }
            }
        }
    }

    private class FirmwareUpdateOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            AnalyticsUtils.logPageEvent(mContext, TAG, "Firmware Update Clicked");
            mClickedItem = 5;
            executeBluetoothAction();
        }
    }

    private class RemoveAccountOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            AnalyticsUtils.logPageEvent(mContext, TAG, "Remove Account Clicked");
            AlertDialog.Builder builder = new MaterialAlertDialogBuilder(mContext);
            builder.setTitle(mContext.getString(R.string.dialog_setting_remove_account_title));
            builder.setMessage(mContext.getString(R.string.dialog_setting_remove_account_content1) + "\n" + mContext.getString(R.string.dialog_setting_remove_account_content2));
            builder.setCancelable(false);

            // Removal happens only on the explicit button. The dialog cannot be cancelled by back
            // or outside touch.
            builder.setPositiveButton(mContext.getString(R.string.dialog_btn_remove), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    ((ISetting.Presenter) mPresenter).doRemoveAccount();
                }
            });
            builder.setNegativeButton(mContext.getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });

            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    private class PinCodeOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The PIN code screen opens without any card check.
            transitionToActivity(EnablePinCodeActivity.class);
        }
    }

    private class CurrencyManagementOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int seVersion = SharedPreferencesUtils.readSeVersionPref(mContext);

            // Wallet management needs SE version 64 or higher.
            if (isSeVersionSupport(seVersion, 64)) {
                showCurrency();
            }
        }
    }

    private boolean isNeedAuthentication() {
        // If the user removes the screen lock later, this returns false and the pairing password
        // is shown without a prompt.
        return SharedPreferencesUtils.readFingerPrintPref(mContext) && isKeyguardSecure();
    }

    private boolean isKeyguardSecure() {
        if (mKeyguardManager == null) return false;
        return mKeyguardManager.isKeyguardSecure();
    }

    /**
     * No manager or no hardware falls back to the screen-lock code. With hardware but no enrolled
     * fingerprints, pairing falls back to the screen lock, while enabling authentication only
     * shows a snackbar and stops.
     */
    private void handleAuthenticationAbove23(int requestCode) {
        if (mFingerprintManager == null) {
            handleAuthentication(requestCode == REQUEST_FINGERPRINT_FOR_AUTHENTICATION ? REQUEST_SCREEN_LOCK_FOR_AUTHENTICATION : REQUEST_SCREEN_LOCK_FOR_PAIRING_PASSWORD);
        } else if (!mFingerprintManager.isHardwareDetected()) {
            handleAuthentication(requestCode == REQUEST_FINGERPRINT_FOR_AUTHENTICATION ? REQUEST_SCREEN_LOCK_FOR_AUTHENTICATION : REQUEST_SCREEN_LOCK_FOR_PAIRING_PASSWORD);
        } else {
            if (requestCode == REQUEST_FINGERPRINT_FOR_PAIRING_PASSWORD) {
                if (!mFingerprintManager.hasEnrolledFingerprints()) {
                    handleAuthentication(REQUEST_SCREEN_LOCK_FOR_PAIRING_PASSWORD);
                } else {
                    startFingerprintListening(REQUEST_FINGERPRINT_FOR_PAIRING_PASSWORD);
                }
            } else {
                if (!mFingerprintManager.hasEnrolledFingerprints()) {
                    SnackbarUtils.createSnackbar(getView(), mContext.getString(R.string.fingerprint_atleast_one));
                } else {
                    startFingerprintListening(REQUEST_FINGERPRINT_FOR_AUTHENTICATION);
                }
            }
        }
    }

    private void handleAuthentication(int requestCode) {
        // KeyguardManager returns null here when no secure lock is set. In that case the code goes
        // straight to the pairing password flow whichever request code was passed.
        Intent i = mKeyguardManager.createConfirmDeviceCredentialIntent("", "");

        if (i != null) {
            startActivityForResult(i, requestCode);
        } else {
            preShowPairingPassword();
        }
    }

    private void preShowPairingPassword() {
        // Sets code 0 so that onCardChecked asks the presenter for the pairing password.
        mClickedItem = 0;
        executeBluetoothAction();
    }

    @Override
    public void dismissDialogs() {
        super.dismissDialogs();

        // Each reference is cleared after dismissing, so a later call does not touch a closed
        // dialog.
        if (mResetPairDialog != null && mResetPairDialog.isShowing()) {
            mResetPairDialog.dismiss();
            mResetPairDialog = null;
        }

        if (mFingerprintDialog != null && mFingerprintDialog.isShowing()) {
            mFingerprintDialog.dismiss();
            mFingerprintDialog = null;
        }
    }

    @Override
    public void onCardChecked() {
        super.onCardChecked();

        // The reset confirmation is shown only after the card check. Codes 5 and 6 both fetch card
        // info and are told apart again in onShowGetCardInfoResult.
        if (mClickedItem == 4) {
            dismissDialogs();
            AnalyticsUtils.logPageEvent(mContext, TAG, "Reset Card Clicked");
            doResetCard();
        } else if (mClickedItem == 0) {
            AnalyticsUtils.logPageEvent(mContext, TAG, "Show Pairing Password Clicked");
            ((ISetting.Presenter) mPresenter).showPairingPassword();
        } else if (mClickedItem == 1) {
            AnalyticsUtils.logPageEvent(mContext, TAG, "Show Paired Devices Clicked");
            ((ISetting.Presenter) mPresenter).showPairedDevices();
        } else if (mClickedItem == 2) {
            AnalyticsUtils.logPageEvent(mContext, TAG, "Show Allow New Pairing Clicked");
            ((ISetting.Presenter) mPresenter).showAllowNewPairing();
        } else if (mClickedItem == 3) {
            AnalyticsUtils.logPageEvent(mContext, TAG, "Show Full Address Clicked");
            ((ISetting.Presenter) mPresenter).showFullAddress();
        } else if (mClickedItem == 5 || mClickedItem == 6) {
            ((ISetting.Presenter) mPresenter).doGetCardInfo();
        }
    }
}
