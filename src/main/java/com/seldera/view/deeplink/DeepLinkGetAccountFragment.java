/*
 * Runs the get-accounts deep-link screen. It reads the "callback" query parameter from the URI
 * argument and wires a Deny and an Accept button to presenter calls. Both buttons go through
 * postRunnableIntoQueue. That method runs the work at once when the host DeepLinkActivity reports
 * React Native ready. Otherwise it shows a progress dialog and parks the work until onFinishInitRN
 * runs it. The presenter reports back through onSendAddressSuccess, onSendAddressFailed and
 * onHintNoAddress. It receives this view in onStart and null in onStop.
 */
package com.seldera.view.deeplink;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.seldera.R;
import com.seldera.bean.CardInfo;
import com.seldera.model.WalletModel;
import com.seldera.presenter.DeepLinkGetAccountPresenter;
import com.seldera.utils.DeviceUtils;
import com.seldera.utils.ProgressUtils;
import com.seldera.utils.SharedPreferencesUtils;
import com.seldera.utils.StringUtils;
import com.seldera.view.FirmwareUpdateActivityForDeepLink;
import com.seldera.view.LandingPageActivity;
import com.seldera.view.base.BaseFragment;
import com.seldera.view.viewInterface.IDeepLinkGetAccount;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.Objects;

public class DeepLinkGetAccountFragment extends BaseFragment implements IDeepLinkGetAccount.View {

    private static final String TAG = "DeepLinkGetAccountFragment";

    /**
     * Passed as the code argument to StringUtils.parseErrorMessage when sending the address fails.
     */
    private static final String ERROR_CODE_SEND_ADDRESS = "1000";

    private IDeepLinkGetAccount.Presenter mPresenter;

    /**
     * Value of the URI's "callback" parameter, handed to the presenter on cancel and on
     * getAccount. It stays null if the argument or the parameter is missing.
     */
    private String mCallBack = null;

    /**
     * 完成初始化 React Native 后，需要执行的任务
     */
    private Runnable mRunnableAfterFinishInitRN = null;

    /**
     * Kept so that a repeated Accept press dismisses the previous SE dialog before building a new
     * one.
     */
    private AlertDialog mCheckSeDialog = null;

    public static DeepLinkGetAccountFragment newInstance(Uri uri) {

        DeepLinkGetAccountFragment fragment = new DeepLinkGetAccountFragment();
        Bundle args = new Bundle();
        // Stored in the fragment arguments rather than a field, so getParameter can read it back
        // after the fragment is recreated.
        args.putParcelable("uri", uri);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_deep_link_get_account, container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view exists by now, so the getView call inside initView can succeed.
        getParameter();
        mPresenter = new DeepLinkGetAccountPresenter(this);
        initView();
    }

    @Override
    public Object getSubscriber() {
        return mPresenter;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The presenter is given this view only between onStart and onStop; in between it holds
        // null.
        if (mPresenter != null) {
            mPresenter.setDeepLinkGetAccountView(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mPresenter != null) {
            mPresenter.setDeepLinkGetAccountView(null);
        }
    }

    private void getParameter() {

        Bundle bundle = getArguments();
        if (bundle != null) {

            Uri uri = bundle.getParcelable("uri");
            if (uri != null) {

                mCallBack = uri.getQueryParameter("callback");
            }
        }
    }

    private void initView() {

        // requireNonNull throws if this runs before the view is created.
        Button button_denied = Objects.requireNonNull(getView()).findViewById(R.id.bt_denied);
        Button button_accept = getView().findViewById(R.id.bt_accept);

        // setOnClickListener replaces any earlier listener, so calling initView again from setUri
        // does not stack handlers.
        button_denied.setOnClickListener(new deniedOnClickListener());
        button_accept.setOnClickListener(new acceptOnClickListener());
    }

    @Override
    public void onSendAddressSuccess() {

        // Closes the progress dialog opened by the Accept path, then finishes the host activity.
        ProgressUtils.cancelProgress();

        getFragmentActivity().finish();
    }

    @Override
    public void onSendAddressFailed(ReadableMap readableMap) {
        ProgressUtils.cancelProgress();
        // The error map from the presenter becomes the dialog message, with
        // ERROR_CODE_SEND_ADDRESS as the code argument. OK only dismisses, so the user can retry.
        showDialog(StringUtils.parseErrorMessage(mContext, readableMap, ERROR_CODE_SEND_ADDRESS),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void onHintNoAddress() {

        // OK opens the landing page in a cleared task and closes this task's remaining activities
        // with finishAffinity. Cancel only dismisses the dialog.
        showDialog(new DialogInterface.OnClickListener() {
                       @Override
                       public void onClick(DialogInterface dialog, int which) {
                           dialog.dismiss();
                           transitionToActivity(
                                   LandingPageActivity.class,
                                   Intent.FLAG_ACTIVITY_NEW_TASK
                                           | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                           | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                                   null,
                                   -1,
                                   true
                           );
                           getFragmentActivity().finishAffinity();
                       }
                   },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    private void showDialog(String message, DialogInterface.OnClickListener clickListener) {

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(mContext);
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setPositiveButton(mContext.getString(R.string.dialog_btn_ok), clickListener);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * The message is fixed to the no-address text; only the two button actions vary.
     */
    private void showDialog(DialogInterface.OnClickListener positiveButtonClickListener,
                            DialogInterface.OnClickListener negativeButtonClickListener) {

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(mContext);
        builder.setCancelable(false);
        builder.setMessage(R.string.no_address);
        builder.setPositiveButton(
                mContext.getString(R.string.dialog_btn_ok),
                positiveButtonClickListener
        );
        builder.setNegativeButton(
                mContext.getString(R.string.btn_cancel),
                negativeButtonClickListener
        );

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void onFinishInitRN() {
        Log.w(TAG, "onFinishInitRN: ");
        // The task runs once and is cleared, so a repeated notification does nothing.
        if (mRunnableAfterFinishInitRN != null) {

            mRunnableAfterFinishInitRN.run();
            mRunnableAfterFinishInitRN = null;
        }
    }

    @Override
    public void setUri(Uri uri) {

        // Called when the same action arrives again; it refreshes the callback for the new
        // request. uri must not be null.
        mCallBack = uri.getQueryParameter("callback");
        initView();
    }

    private void showSENotSupportDialog() {
        // Stops two SE dialogs from stacking.
        if (mCheckSeDialog != null && mCheckSeDialog.isShowing()) {

            mCheckSeDialog.dismiss();
        }

        MaterialAlertDialogBuilder builder =
                new MaterialAlertDialogBuilder(mContext, R.style.RoundRectDialog);
        builder.setMessage(R.string.se_too_low);
        builder.setCancelable(false);
        builder.setNegativeButton(
                mContext.getString(R.string.btn_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton(
                mContext.getString(R.string.bt_confirm_str),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // The stored card name and SE version are sent to the firmware-update
                        // screen as strings, with fixed otaCode and previousPageName values.
                        CardInfo cardInfo = SharedPreferencesUtils.readConnectDevicePref(mContext);
                        int seVersionCode = SharedPreferencesUtils.readSeVersionPref(mContext);
                        String cardId = cardInfo.getName();

                        Bundle bundle = new Bundle();
                        bundle.putString("cardId", cardId);
                        bundle.putString("cardSeVersion", String.valueOf(seVersionCode));
                        bundle.putString("otaCode", "0");
                        bundle.putString("previousPageName", "DEEP_LINK");

                        // The clear-task flags start the update screen in a fresh task, which
                        // removes this deep-link activity.
                        transitionToActivity(
                                FirmwareUpdateActivityForDeepLink.class,
                                Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                                bundle,
                                -1,
                                false
                        );
                    }
                });
        mCheckSeDialog = builder.create();
        mCheckSeDialog.show();
    }

    private void postRunnableIntoQueue(Runnable runnable) {

        // The cast assumes the host activity is DeepLinkActivity.
        if (((DeepLinkActivity) getFragmentActivity()).isFinishInitRN()) {

            runnable.run();
        } else {
            // Example: Deny is tapped before readiness. A spinner shows. When onFinishInitRN runs,
            // the wrapper closes the spinner, sends the cancel and finishes the activity.
            ProgressUtils.createProgress(
                    mContext,
                    mContext.getString(R.string.dialog_please_wait_str)
            );
            mRunnableAfterFinishInitRN = new Runnable() {
                @Override
                public void run() {
                    ProgressUtils.cancelProgress();
                    runnable.run();
                }
            };
        }
    }

    private class deniedOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            postRunnableIntoQueue(new Runnable() {

                @Override
                public void run() {

                    // The cancel is sent with the fixed code "0000" before the activity finishes.
                    mPresenter.cancel(
                            getReactContext(),
                            mCallBack,
                            "0000"
                    );
                    getFragmentActivity().finish();
                }
            });
        }
    }

    private class acceptOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // The SE check runs before queuing, so a card that fails it never waits for React
            // Native.
            if (DeviceUtils.isSeSupport(mContext, 86)) {

                postRunnableIntoQueue(new Runnable() {

                    @Override
                    public void run() {

                        // This progress dialog stays open until onSendAddressSuccess or
                        // onSendAddressFailed cancels it.
                        ProgressUtils.createProgress(
                                mContext,
                                mContext.getString(R.string.dialog_please_wait_str)
                        );
                        WalletModel model = new WalletModel(mContext);
                        ReactContext reactContext = getReactContext();
                        mPresenter.getAccount(
                                reactContext,
                                model,
                                mCallBack
                        );
                    }
                });

            } else {

                showSENotSupportDialog();
            }
        }
    }
}
