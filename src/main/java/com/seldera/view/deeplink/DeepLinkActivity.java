/*
 * Handles deep-link requests that a dApp sends, and picks a screen from the URI's "action" query
 * parameter. init makes sure a React Native context exists. If none exists, it starts one and
 * waits for onReactContextInitialized, which then creates and registers the presenter. When the
 * development-environment preference is set, the presenter must also switch environment before the
 * activity counts as ready. isFinishInitRN needs both the context flag and the environment flag.
 * onEnvironmentSwitched posts an RNEvent carrying FINISH_INIT_RN over EventBus. Bluetooth
 * callbacks from the card-checking base are passed on to whatever getBluetoothFragment returns.
 */
package com.seldera.view.deeplink;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.seldera.MainApplication;
import com.seldera.R;
import com.seldera.ble.BleManager;
import com.seldera.event.RNEvent;
import com.seldera.presenter.DeepLinkPresenter;
import com.seldera.utils.SharedPreferencesUtils;
import com.seldera.view.ShowWalletActivity;
import com.seldera.view.base.BaseFragment;
import com.seldera.view.bluetooth.CheckCardActivity;
import com.seldera.view.viewInterface.IBluetooth;
import com.seldera.view.viewInterface.IDeepLink;
import com.seldera.view.viewInterface.IDeepLinkContent;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import org.greenrobot.eventbus.EventBus;

public class DeepLinkActivity extends CheckCardActivity implements IDeepLink.View,
        ReactInstanceManager.ReactInstanceEventListener {

    /**
     * Latest deep-link URI. onNewIntent replaces it, so the next onResume shows the newest
     * request.
     */
    private Uri mUri = null;

    /**
     * Action of the fragment currently shown. A later URI with the same action reuses that
     * fragment instead of replacing it.
     */
    private String mAction = null;

    private ViewGroup mRootViewGroup = null;

    /**
     * 是否添加过 listener
     */
    private boolean mIsAddedListener = false;

    /**
     * 是否完成初始化 React Context
     */
    private boolean mIsFinishInitReactContext = false;

    /**
     * 是否更新完环境
     */
    private boolean mIsFinishSwitchEnvironment = false;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_deep_link);
    }

    /**
     * BleManager 未初始化时需要重新 recreate
     */
    @Override
    public boolean isNeedRestart(Bundle savedInstanceState, ReactContext reactContext) {
        // Only the BleManager singleton decides this; the saved state and the React context are
        // not looked at.
        return BleManager.getInstance() == null;
    }

    @Override
    public void init() {
        mRootViewGroup = findViewById(R.id.root);
        // 取得 deep link 调用 dApp 传过来的 uri
        mUri = getIntent().getData();

        BleManager.getInstance().init(getApplication());

        // 创建 React Native
        if (getReactContext() == null) {

            // 注册初始化成功的回调
            mIsFinishInitReactContext = false;
            // The flag is set before registering so that onResume, which checks it, does not add
            // the same listener a second time.
            mIsAddedListener = true;
            getReactInstanceManager().addReactInstanceEventListener(this);
            // Starting a React application on a view that is never attached still boots the React
            // instance. The presenter is created later, in onReactContextInitialized.
            new ReactRootView(context)
                    .startReactApplication(getReactInstanceManager(), "SeldeRa", null);

        } else {

            // A context already exists, so the presenter can be built now and no callback is
            // awaited.
            mPresenter = new DeepLinkPresenter(this, context, getReactContext());
            mIsFinishInitReactContext = true;
        }

        if (SharedPreferencesUtils.readDevEnvironmentPref(this)) {

            Toast.makeText(
                    this,
                    getString(R.string.develop_environment),
                    Toast.LENGTH_SHORT
            ).show();
            // The switch happens here only if the presenter exists. Otherwise
            // onReactContextInitialized sees this false flag and starts the switch itself.
            mIsFinishSwitchEnvironment = false;
            if (mIsFinishInitReactContext && mPresenter != null) {

                ((IDeepLink.Presenter) mPresenter).switchEnvironment(true);
            }
        } else {
            mIsFinishSwitchEnvironment = true;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only stores the URI; the onResume that follows renders it.
        mUri = intent.getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause removes the listener, so it is added back here while the context is still
        // missing.
        if (getReactContext() == null) {
            mIsFinishInitReactContext = false;
            if (!mIsAddedListener) {
                mIsAddedListener = true;
                getReactInstanceManager().addReactInstanceEventListener(this);
            }
        } else {

            mIsFinishInitReactContext = true;
        }

        // Without a URI there is no action to show.
        if (mUri == null) return;

        showDeepLinkFragment();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume, so the listener is registered at most once and is removed while
        // paused.
        if (mIsAddedListener) {
            mIsAddedListener = false;
            getReactInstanceManager().removeReactInstanceEventListener(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Failures during disconnect are printed and swallowed, so onStop always completes.
        try {
            BleManager.getInstance().disConnectBle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ViewGroup getRoot() {
        return mRootViewGroup;
    }

    @Override
    public void onCardChecked() {
        IBluetooth.View fragment = getBluetoothFragment();
        if (fragment != null) {
            fragment.onConnected();
        }
    }

    @Override
    public void onCardCheckFailed() {
        // Open dialogs are closed and BLE is dropped before the firmware message appears. OK only
        // dismisses the dialog.
        dismissDialogs();
        BleManager.getInstance().disConnectBle();
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        builder.setCancelable(false);
        builder.setMessage(R.string.pls_update_firmware);
        builder.setPositiveButton(getString(R.string.dialog_btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void onDisconnected() {
        super.onDisconnected();
        IBluetooth.View fragment = getBluetoothFragment();
        if (fragment != null) {
            fragment.onDisconnected();
        }
    }

    @Override
    public void onDeviceBleDisabled() {
        super.onDeviceBleDisabled();
        IBluetooth.View fragment = getBluetoothFragment();
        if (fragment != null) {
            fragment.onDeviceBleDisabled();
        }
    }

    @Override
    public void onReactContextInitialized(ReactContext reactContext) {
        // One-shot handler: it stores the context on the application, unregisters itself, creates
        // the presenter if init did not, and runs any deferred environment switch.
        if (reactContext != null) {
            ((MainApplication) getApplication()).setReactContext(reactContext);
            mIsFinishInitReactContext = true;
            getReactInstanceManager().removeReactInstanceEventListener(this);
            mIsAddedListener = false;
            if (mPresenter == null) {

                mPresenter = new DeepLinkPresenter(this, context, reactContext);
            }

            // EventBus rejects registering the same subscriber twice, so the registration is
            // checked first.
            if (!EventBus.getDefault().isRegistered(mPresenter)) {

                EventBus.getDefault().register(mPresenter);
            }

            if (!mIsFinishSwitchEnvironment) {

                ((IDeepLink.Presenter) mPresenter).switchEnvironment(true);
            }
        }
    }

    public final boolean isFinishInitRN() {

        // Example: the dev preference is on and the context is ready. That gives true && false, so
        // the result is false until onEnvironmentSwitched sets the second flag.
        return (mIsFinishInitReactContext && mIsFinishSwitchEnvironment);
    }

    @Override
    public void onEnvironmentSwitched() {
        mIsFinishSwitchEnvironment = true;
        // Announces readiness over EventBus once the environment is in place.
        sendFinishInitRNEvent();
    }

    private void sendFinishInitRNEvent() {

        WritableMap params = Arguments.createMap();
        params.putString("event", "FINISH_INIT_RN");
        params.putString("status", "success");
        RNEvent rnEvent = new RNEvent(params);
        EventBus.getDefault().post(rnEvent);
    }

    /**
     * 显示对应功能的 fragment
     */
    private void showDeepLinkFragment() {

        String action = mUri.getQueryParameter("action");
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.content);
        // Example: a second getAccounts link arrives while the get-accounts fragment is shown.
        // That fragment receives the new URI through setUri and keeps its state. The reuse check
        // compares the action exactly, but selection below ignores case.
        if (fragment != null && fragment instanceof IDeepLinkContent.View
                && !TextUtils.isEmpty(action) && action.equals(mAction)) {

            ((IDeepLinkContent.View) fragment).setUri(mUri);
            return;
        }

        // This is recorded even for unknown, empty or "exchange" actions, which create no
        // fragment.
        mAction = action;

        BaseFragment deepLinkFragment = null;
        if ("getAccounts".equalsIgnoreCase(action)) {

            deepLinkFragment = DeepLinkGetAccountFragment.newInstance(mUri);

        } else if ("signMessage".equalsIgnoreCase(action)) {

            deepLinkFragment = DeepLinkSignMessageFragment.newInstance(mUri);

        } else if ("signTransaction".equalsIgnoreCase(action)) {

            deepLinkFragment = DeepLinkSignTransactionFragment.newInstance(mUri);
        } else if ("signTypedData".equalsIgnoreCase(action)) {

            deepLinkFragment = DeepLinkSignTypedDataFragment.newInstance(mUri);
        } else if ("exchange".equalsIgnoreCase(action)) {

            // "exchange" opens the wallet screen instead of a fragment, so deepLinkFragment stays
            // null and the method returns below.
            startActivity(new Intent(this, ShowWalletActivity.class));
        }

        // An unrecognised action leaves the current content untouched.
        if (deepLinkFragment == null) return;

        fragmentManager.beginTransaction()
                .replace(R.id.content, deepLinkFragment)
                .commit();
    }
}
