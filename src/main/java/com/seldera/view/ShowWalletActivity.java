/*
 * Shows the wallet screen once the React Native context is ready, and forwards Bluetooth events to
 * the current Bluetooth fragment. init keeps the screen on and logs a page event. If no React
 * context exists yet, it shows a waiting progress dialog, registers itself as a React instance
 * listener and starts the React application in the layout's root view; otherwise it goes straight
 * to finishInit. onReactContextInitialized stores the new context in MainApplication, unregisters,
 * and calls finishInit, which swaps WalletContainerFragment into the content area. Two flags are
 * shared across the lifecycle: mIsFinishInitReactContext gates finishInit, and mIsAddedListener
 * tells onPause whether there is a listener to remove.
 */
package com.seldera.view;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.seldera.MainApplication;
import com.seldera.R;
import com.seldera.ble.BleManager;
import com.seldera.presenter.ShowWalletPresenter;
import com.seldera.utils.AnalyticsUtils;
import com.seldera.utils.ProgressUtils;
import com.seldera.view.bluetooth.BluetoothActivity;
import com.seldera.view.viewInterface.IBluetooth;
import com.seldera.view.viewInterface.IShowWallet;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;

public class ShowWalletActivity extends BluetoothActivity
        implements IShowWallet.View, ReactInstanceManager.ReactInstanceEventListener {

    public static final String TAG = "ShowWalletActivity";

    /**
     * Set to true just before each finishInit call; finishInit does nothing while it is false.
     */
    private boolean mIsFinishInitReactContext = false;
    /**
     * Tracks registration with the React instance manager so onPause removes the listener only
     * while this flag is set.
     */
    private boolean mIsAddedListener = false;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_show_wallet);
    }

    @Override
    public boolean isNeedRestart(Bundle savedInstanceState, ReactContext reactContext) {
        // True only when the activity is recreated from saved state and either the React context
        // or the BleManager instance is gone; a fresh launch with a null bundle never asks for a
        // restart.
        return savedInstanceState != null && (reactContext == null || BleManager.getInstance() == null);
    }

    @Override
    public void init() {
        // 螢幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // 瀏覽頁面統計
        AnalyticsUtils.logPageEvent(context, TAG);

        mPresenter = new ShowWalletPresenter(this);

        mIsFinishInitReactContext = false;
        mIsAddedListener = false;
        ReactContext reactContext = getReactContext();

        // No context yet: the listener is registered before initRN starts loading, so the
        // initialized event reaches this activity. The progress dialog stays up until finishInit
        // calls dismissDialogs.
        if (reactContext == null) {
            ProgressUtils.createProgress(context, getString(R.string.dialog_main_waiting_str));
            mIsFinishInitReactContext = false;
            mIsAddedListener = true;
            getReactInstanceManager().addReactInstanceEventListener(this);
            initRN();
        } else {
            mIsFinishInitReactContext = true;
            finishInit();
        }
    }

    @Override
    public Object getSubscriber() {
        return mPresenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        ReactContext reactContext = getReactContext();

        // onPause removed the listener, so it is registered again while the context is still
        // loading. If the context arrived while paused, no event reached this activity, so the
        // wallet fragment is installed here instead.
        if (reactContext == null) {
            mIsAddedListener = true;
            getReactInstanceManager().addReactInstanceEventListener(this);
        } else if (!mIsFinishInitReactContext) {
            mIsFinishInitReactContext = true;
            finishInit();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Removes the listener only if it is registered; a context that finishes loading while
        // paused is then picked up by onResume.
        if (mIsAddedListener) {
            mIsAddedListener = false;
            getReactInstanceManager().removeReactInstanceEventListener(this);
        }
    }

    private void initRN() {
        Log.w(TAG, "initRN: thread id = " + Thread.currentThread().getId());
        // The React application is loaded into this view using the manager from MainApplication's
        // host, under the component name given below, with no initial props.
        ReactRootView rootView = findViewById(R.id.show_wallet_react_root);

        ReactContext reactContext = getReactContext();

        // Guards against starting the React application when a context already exists.
        if (reactContext != null) {
            Log.w(TAG, "[initRN: react already exist!");
            mIsFinishInitReactContext = true;
            finishInit();
            return;
        }

        // 開始載入
        rootView.startReactApplication(((MainApplication) getApplication()).getReactNativeHost().getReactInstanceManager(), "SeldeRa", null);
    }

    @Override
    public void onReactContextInitialized(final ReactContext context) {
        Log.w(TAG, "[onReactContextInitialized: context != null ? " + context);
        ((MainApplication) getApplication()).setReactContext(context);
        mIsFinishInitReactContext = true;

        // Unregisters after the first event and clears the flag so onPause does not remove the
        // listener a second time.
        getReactInstanceManager().removeReactInstanceEventListener(this);
        mIsAddedListener = false;
        finishInit();
    }

    private void finishInit() {
        // The lock covers only the flag check. The fragment swap is posted with runOnUiThread,
        // which runs it at once on the main thread or queues it there from another thread.
        synchronized (this) {
            if (mIsFinishInitReactContext) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialogs();
                        try {
                            Class<?> walletClass = WalletContainerFragment.class;
                            // Creates the fragment through its no-argument constructor; any
                            // failure is only printed, leaving the content area as it was.
                            Fragment fragment = (Fragment) walletClass.newInstance();
                            // replace swaps out whatever fragment is already in the content area,
                            // so a repeat call installs a fresh wallet fragment.
                            getSupportFragmentManager()
                                    .beginTransaction()
                                    .replace(R.id.content, fragment)
                                    .commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void dismissDialogs() {
        // Only the shared progress dialog is cancelled here.
        ProgressUtils.cancelProgress();
    }

    @Override
    public void onConnecting() {
        // Events are passed on only while getBluetoothFragment returns a fragment; with none, they
        // are dropped.
        IBluetooth.View bluetoothFragment = getBluetoothFragment();
        if (bluetoothFragment != null) {
            bluetoothFragment.onConnecting();
        }
    }

    @Override
    public void onConnected() {
        super.onConnected();
        IBluetooth.View bluetoothFragment = getBluetoothFragment();
        if (bluetoothFragment != null) {
            bluetoothFragment.onConnected();
        }
    }

    @Override
    public void onDisconnected() {
        super.onDisconnected();
        IBluetooth.View bluetoothFragment = getBluetoothFragment();
        if (bluetoothFragment != null) {
            bluetoothFragment.onDisconnected();
        }
    }

    @Override
    public void onConnectFailed(int error) {
        // Like onConnecting, onDeviceBleEnabled, onBonding and onBondFailed, this skips the
        // superclass and only forwards.
        IBluetooth.View bluetoothFragment = getBluetoothFragment();
        if (bluetoothFragment != null) {
            bluetoothFragment.onConnectFailed(error);
        }
    }

    @Override
    public void onDeviceBleEnabled() {
        IBluetooth.View bluetoothFragment = getBluetoothFragment();
        if (bluetoothFragment != null) {
            bluetoothFragment.onDeviceBleEnabled();
        }
    }

    @Override
    public void onDeviceBleDisabled() {
        super.onDeviceBleDisabled();
        IBluetooth.View bluetoothFragment = getBluetoothFragment();
        if (bluetoothFragment != null) {
            bluetoothFragment.onDeviceBleDisabled();
        }
    }

    @Override
    public void onBonding() {
        IBluetooth.View bluetoothFragment = getBluetoothFragment();
        if (bluetoothFragment != null) {
            bluetoothFragment.onBonding();
        }
    }

    @Override
    public void onBonded(BluetoothDevice device) {
        super.onBonded(device);
        IBluetooth.View bluetoothFragment = getBluetoothFragment();
        if (bluetoothFragment != null) {
            bluetoothFragment.onBonded(device);
        }
    }

    @Override
    public void onBondFailed() {
        IBluetooth.View bluetoothFragment = getBluetoothFragment();
        if (bluetoothFragment != null) {
            bluetoothFragment.onBondFailed();
        }
    }
}
