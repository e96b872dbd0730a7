/*
 * Drives the approval screen for a signing request that arrives as a deep-link URI. Subclasses
 * copy their own query fields from the URI and fill the layout, while this base class runs the
 * flow through an IDeepLinkSign presenter and the BleManager singleton. On confirm it checks the
 * stored SE version and waits until the hosting DeepLinkActivity reports React Native ready. It
 * then asks the presenter to validate the from address, connects to the saved card and asks the
 * presenter to sign once connected. Presenter and BLE callbacks then drive the press-card prompt,
 * progress, cancel handling and result dialogs.
 */
package com.seldera.view.deeplink;

import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.seldera.R;
import com.seldera.bean.CardInfo;
import com.seldera.ble.BleManager;
import com.seldera.model.WalletModel;
import com.seldera.utils.ProgressUtils;
import com.seldera.utils.SharedPreferencesUtils;
import com.seldera.utils.SnackbarUtils;
import com.seldera.utils.StringUtils;
import com.seldera.view.FirmwareUpdateActivityForDeepLink;
import com.seldera.view.LandingPageActivity;
import com.seldera.view.base.BaseFragment;
import com.seldera.view.viewInterface.IDeepLinkSign;
import com.facebook.react.bridge.ReadableMap;

/**
 * Subclasses must set mPresenter before onStart and implement getParameter and initView; the base
 * calls getParameter while parsing the arguments and again from setUri.
 */
public abstract class DeepLinkSignFragment extends BaseFragment implements IDeepLinkSign.View {

    private static final String TAG = "DeepLinkSignFragment";
    /**
     * Fallback code handed to StringUtils.parseErrorMessage when a sign-failure result is turned
     * into dialog text.
     */
    private static final String ERROR_CODE_SIGN = "1000";

    /**
     * Single slot for the plain message dialogs; each new one dismisses the previous one if it is
     * showing, then replaces it.
     */
    private AlertDialog mMessageDialog = null;
    /**
     * Kept so a repeated SE-version check closes the earlier warning before showing a new one.
     */
    private AlertDialog mCheckSeDialog = null;
    /**
     * Only this dialog and the shared progress indicator are closed by dismissDialogs.
     */
    private AlertDialog mPressCardDialog = null;

    protected IDeepLinkSign.Presenter mPresenter = null;

    private Uri mUri = null;
    private String mCallback = null;
    /**
     * Package-private so subclasses can display it; confirm also passes it to validateFromAddress.
     */
    String mFrom = null;

    /**
     * Set by onValidateAddressSuccess and passed to the presenter's sign call in onConnected; null
     * until validation succeeds.
     */
    private String mKeyId = null;

    /**
     * Holds at most one action deferred until React Native is ready; a second
     * postRunnableIntoQueue call before then replaces the first action.
     */
    private Runnable mRunnableAfterFinishInitRN = null;

    /**
     * Arguments are parsed before initView so the fields it shows are already set; subclasses
     * create mPresenter only after this returns.
     */
    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        parseBundle(getArguments());
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reattaches the view and re-syncs the connection flag, so the presenter sees the current
        // link state after the fragment was stopped.
        if (mPresenter != null) {
            mPresenter.setView(this);
            mPresenter.setBluetoothConnected(BleManager.getInstance().isConnected());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mPresenter != null) {
            // Clears the presenter's view reference while stopped; onStart sets it again.
            mPresenter.setView(null);
        }
    }

    @Override public Object getSubscriber() {
        // Returns the presenter as the subscriber object; it is null until a subclass creates it.
        return mPresenter;
    }

    @Override public void onDeviceBleEnabled() {
        //ignore
    }

    @Override public void onDeviceBleDisabled() {
        // Turning the adapter off closes the press-card prompt and progress, and marks the
        // presenter disconnected.
        dismissDialogs();
        if (mPresenter != null) {
            mPresenter.setBluetoothConnected(false);
        }
    }

    @Override public void onConnectFailed(int reason) {/*ignore*/}

    @Override public void onConnecting() {/*ignore*/}

    @Override public void onBonding() {/*ignore*/}

    @Override public void onBondFailed() {/*ignore*/}

    @Override public void onBonded(BluetoothDevice device) {/*ignore*/}

    /**
     * Reached directly from executeBluetoothAction when a link already exists, or as the connect
     * callback. Each call starts a new sign with the current URI and the validated key id.
     */
    @Override public void onConnected() {
        if (mPresenter != null) {
            mPresenter.setBluetoothConnected(true);
            mPresenter.sign(getReactContext(), mUri, mKeyId);
        }
    }

    @Override public void onDisconnected() {
        dismissDialogs();
        if (mPresenter != null) {
            mPresenter.setBluetoothConnected(false);
        }
    }

    @Override public void onSignSuccess() {
        // On success the BLE link is dropped and the host activity finishes, ending the deep-link
        // flow.
        dismissDialogs();
        BleManager.getInstance().disConnectBle();
        getFragmentActivity().finish();
    }

    @Override public void onSignFailed(ReadableMap result) {
        dismissDialogs();
        // The dialog only closes itself; the fragment stays open with its confirm and cancel
        // buttons.
        showDialog(StringUtils.parseErrorMessage(mContext, result, ERROR_CODE_SIGN),
                new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Called with a non-null URI from parseBundle and setUri to copy request-specific query
     * parameters into subclass fields.
     */
    abstract void getParameter(Uri uri);

    private void parseBundle(Bundle bundle) {
        if (bundle != null) {
            // The key matches the one the subclasses' newInstance methods use. With a null URI,
            // callback, from and the subclass fields stay null.
            Uri uri = bundle.getParcelable("uri");
            mUri = uri;
            if (uri != null) {
                mCallback = uri.getQueryParameter("callback");
                mFrom = uri.getQueryParameter("from");
                Log.w(TAG, "parseBundle: mFrom = " + mFrom);
                getParameter(uri);
            }
        }
    }

    /**
     * Called after parsing; fills the subclass layout from its fields and wires the buttons.
     */
    abstract void initView();

    private void showDialog(String message, DialogInterface.OnClickListener clickListener) {
        if (mMessageDialog != null && mMessageDialog.isShowing()) mMessageDialog.dismiss();
        AlertDialog.Builder b = new AlertDialog.Builder(mContext);
        b.setCancelable(false);
        b.setMessage(message);

        b.setPositiveButton(mContext.getString(R.string.dialog_btn_ok), clickListener);
        mMessageDialog = b.create();
        mMessageDialog.show();
    }

    private void showInvalidAddressDialog(DialogInterface.OnClickListener positiveButtonClickListener, DialogInterface.OnClickListener negativeButtonClickListener) {
        if (mMessageDialog != null && mMessageDialog.isShowing()) mMessageDialog.dismiss();
        AlertDialog.Builder b = new AlertDialog.Builder(mContext);
        b.setCancelable(false);
        b.setMessage(R.string.no_address);

        b.setPositiveButton(mContext.getString(R.string.dialog_btn_ok), positiveButtonClickListener);
        b.setNegativeButton(mContext.getString(R.string.btn_cancel), negativeButtonClickListener);
        mMessageDialog = b.create();
        mMessageDialog.show();
    }

    /**
     * Shown when the presenter finds no matching from address. OK reports a cancel with code 0001
     * through the callback, restarts at LandingPageActivity in a fresh task and finishes every
     * activity of this affinity. Cancel only closes the dialog and leaves the request on screen.
     */
    @Override public void onHintNoAddress() {
        showInvalidAddressDialog(new DialogInterface.OnClickListener() {
                                     @Override
                                     public void onClick(
                                             DialogInterface dialog,
                                             int which) {
                                         mPresenter.cancel(getReactContext(), mCallback, "0001");
                                         dialog.dismiss();
                                         transitionToActivity(LandingPageActivity.class,
                                                 Intent.FLAG_ACTIVITY_NEW_TASK |
                                                         Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                                         Intent.FLAG_ACTIVITY_CLEAR_TOP, null, -1, true);
                                         getFragmentActivity().finishAffinity();
                                     }
                                 },
                new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Success continues straight into connecting and signing with the returned key id.
     */
    @Override public void onValidateAddressSuccess(String keyId) {
        mKeyId = keyId;
        executeBluetoothAction();
    }

    /**
     * Runs the deferred action once and clears it, so repeated notifications do nothing; with
     * nothing deferred the call is ignored.
     */
    @Override public void onFinishInitRN() {
        if (mRunnableAfterFinishInitRN != null) {
            dismissDialogs();
            mRunnableAfterFinishInitRN.run();
            mRunnableAfterFinishInitRN = null;
        }
    }

    /**
     * Only the progress indicator and the press-card dialog are closed; message, SE-version and
     * result dialogs stay showing.
     */
    protected void dismissDialogs() {
        ProgressUtils.cancelProgress();
        if (mPressCardDialog != null && mPressCardDialog.isShowing()){
            mPressCardDialog.dismiss();
            mPressCardDialog = null;
        }
    }

    /**
     * If a link exists, signing starts at once. Otherwise it connects to the address saved for the
     * last connected card, and signing waits for onConnected.
     */
    protected final void executeBluetoothAction() {
        dismissDialogs();
        if (BleManager.getInstance().isConnected()) {
            onConnected();
        } else {
            CardInfo cardInfo = SharedPreferencesUtils.readConnectDevicePref(mContext);
            BleManager.getInstance().connect(cardInfo.getAddress());
        }
    }

    /**
     * Replaces the request with a new URI and refreshes the subclass fields and the layout, but
     * mCallback and mFrom keep the values parsed from the arguments. A null URI leaves the old
     * subclass fields in place.
     */
    @Override public final void setUri(Uri uri) {
        mUri = uri;
        if (uri != null) {
            getParameter(uri);
        }
        initView();
    }

    /**
     * Returns true for versions of 86 and above. Below that, for example 85, it shows a blocking
     * dialog and returns false so confirm stops. The dialog's confirm button opens
     * FirmwareUpdateActivityForDeepLink in a cleared task, passing the saved card name, this
     * version, otaCode 0 and DEEP_LINK.
     */
    private boolean isSeVersionSupport(final int seVersion) {
        if (seVersion < 86) {
            if (mCheckSeDialog != null && mCheckSeDialog.isShowing()) {
                mCheckSeDialog.dismiss();
            }
            AlertDialog.Builder b = new AlertDialog.Builder(mContext, R.style.RoundRectDialog);
            b.setMessage(R.string.se_too_low);
            b.setCancelable(false);
            b.setNegativeButton(mContext.getString(R.string.btn_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            b.setPositiveButton(mContext.getString(R.string.bt_confirm_str),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            String cardId = SharedPreferencesUtils
                                    .readConnectDevicePref(mContext).getName();
                            Bundle bundle = new Bundle();
                            bundle.putString("cardId", cardId);
                            bundle.putString("cardSeVersion",
                                    String.valueOf(seVersion));
                            bundle.putString("otaCode", "0");
                            bundle.putString("previousPageName", "DEEP_LINK");
                            transitionToActivity(
                                    FirmwareUpdateActivityForDeepLink.class, Intent.FLAG_ACTIVITY_NEW_TASK |
                                            Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                            Intent.FLAG_ACTIVITY_CLEAR_TOP,
                                    bundle, -1,
                                    false);
                        }
                    });
            mCheckSeDialog = b.create();
            mCheckSeDialog.show();
            return false;
        }
        return true;
    }

    /**
     * Runs the action at once when DeepLinkActivity reports React Native ready. Otherwise it shows
     * a please-wait progress and parks a wrapper that onFinishInitRN runs; the wrapper cancels
     * that progress first. The cast requires the host activity to be a DeepLinkActivity.
     */
    private void postRunnableIntoQueue(final Runnable runnable) {
        if (((DeepLinkActivity) getFragmentActivity()).isFinishInitRN()) {
            runnable.run();
        } else {
            ProgressUtils.createProgress(mContext, mContext.getString(R.string.dialog_please_wait_str));
            mRunnableAfterFinishInitRN = new Runnable() {
                @Override public void run() {
                    ProgressUtils.cancelProgress();
                    runnable.run();
                }
            };
        }
    }

    /**
     * Shows a non-cancelable prompt to press the card, with the card background hidden. Its cancel
     * button asks the presenter to cancel the APDU under a progress indicator when connected, or
     * reports a successful cancel directly when not.
     */
    @Override public void showPressCardDialog() {
        dismissDialogs();
        View pressCardDialogView = View.inflate(mContext, R.layout.dialog_press_card, null);
        LinearLayout background = pressCardDialogView.findViewById(R.id.ll_background);
        // hide the card background in this dialog
        background.setVisibility(View.GONE);
        AlertDialog.Builder b = new AlertDialog.Builder(mContext, R.style.PressCardAlertDialogTheme);
        b.setView(pressCardDialogView);
        b.setCancelable(false);
        b.setNegativeButton(mContext.getString(R.string.dialog_confirm_tx_cancel_str),
                new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int id) {
                        if (BleManager.getInstance().isConnected()) {
                            ProgressUtils.createProgress(mContext, mContext.getString(R.string.dialog_please_wait_str));
                            mPresenter.cancelAPDU(getReactContext());

                        } else {
                            onTxCancel("success");
                        }
                    }
                });
        mPressCardDialog = b.create();
        mPressCardDialog.show();
    }

    /**
     * The result dialog is not stored, so dismissDialogs cannot close it. On success, OK also
     * finishes the activity; otherwise the info text is shown and OK only closes the dialog.
     */
    @Override public void showTxResult(final String state, String info) {
        dismissDialogs();
        AlertDialog.Builder b = new AlertDialog.Builder(mContext);
        if ("success".equals(state)) {
            b.setMessage(mContext.getString(R.string.dialog_confirm_tx_send_successful_str));
        } else {
            b.setMessage(info);
        }
        b.setCancelable(false);
        b.setPositiveButton(
                mContext.getString(R.string.dialog_btn_ok),
                new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int id) {
                        if ("success".equals(state)) {
                            dialog.dismiss();
                            getFragmentActivity().finish();
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
        AlertDialog b1 = b.create();
        b1.show();
    }

    @Override public void showTxSubmit() {
        dismissDialogs();
        ProgressUtils.createProgress(mContext, mContext.getString(R.string.dialog_confirm_submitting_str));
    }

    /**
     * Acts only when state is success. It shows an expired snackbar and a progress, then cancels
     * on the card if connected, or else treats the cancel as successful, where onTxCancel closes
     * that progress.
     */
    @Override public void onTimeCancel(String state) {
        if ("success".equals(state)) {
            dismissDialogs();
            SnackbarUtils.createSnackbar(getView(), mContext.getString(R.string.transaction_expired));
            ProgressUtils.createProgress(mContext, mContext.getString(R.string.dialog_please_wait_str));
            if (BleManager.getInstance().isConnected()) {
                mPresenter.cancelAPDU(getReactContext());
            } else {
                onTxCancel("success");
            }
        }
    }

    /**
     * Any state other than success shows the failure snackbar; either way the BLE link is dropped.
     */
    @Override public void onTxCancel(String state) {
        dismissDialogs();
        if ("success".equals(state)) {
            SnackbarUtils.createSnackbar(getView(), mContext.getString(R.string.snackbar_confirm_tx_cancel_successful_str));
        } else {
            SnackbarUtils.createSnackbar(getView(), mContext.getString(R.string.snackbar_confirm_tx_cancel_fail_str));
        }
        BleManager.getInstance().disConnectBle();
    }

    /**
     * Confirm path: the SE version gate, then a wait for React Native, then address validation.
     * Its success leads to onValidateAddressSuccess and Bluetooth signing.
     */
    @Override public void onConfirmClicked() {
        int seVersion = SharedPreferencesUtils.readSeVersionPref(mContext);
        if (isSeVersionSupport(seVersion)) {
            postRunnableIntoQueue(new Runnable() {
                @Override public void run() {
                    WalletModel mWalletModel = new WalletModel(mContext);
                    mPresenter.validateFromAddress(mWalletModel, mFrom);
                }
            });
        }
    }

    /**
     * Cancel skips the SE check but still waits for React Native. It then reports cancel code 0000
     * through the callback and finishes the activity.
     */
    @Override public void onCancelClicked() {
        postRunnableIntoQueue(new Runnable() {
            @Override public void run() {
                mPresenter.cancel(getReactContext(), mCallback, "0000");
                getFragmentActivity().finish();
            }
        });
    }

    @Override public void onNeedEnableBluetooth() {
        // Same action string as BluetoothAdapter.ACTION_REQUEST_ENABLE; the system asks the user
        // to turn Bluetooth on, with request code 0.
        Intent mIntent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
        startActivityForResult(mIntent, 0);
    }
}
