/*
 * Runs the app's main screen on top of the Bluetooth base activity. It waits for the React Native
 * context, then lets the presenter switch environment and choose which fragment fills
 * R.id.content. Startup begins in init, and finishInit runs from there, from onResume or from
 * onReactContextInitialized once the context exists; mIsFinishInitReactContext and
 * mIsAddedListener record how far that has got and whether the listener is registered. Launch and
 * new intents go to one of three places: a deeplink pushed into the React root view (held back
 * until onPinCodePassed while a PIN code is enabled), the notifications screen, or FCM payload
 * handling. Bluetooth and bonding callbacks are passed on to the current Bluetooth fragment, and
 * key-up events to a nested ReactFragment.
 */
package com.seldera.view;

import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.seldera.AppInjections;
import com.seldera.MainApplication;
import com.seldera.R;
import com.seldera.ble.BleManager;
import com.seldera.presenter.MainPresenter;
import com.seldera.utils.NotificationUtils;
import com.seldera.utils.ProgressUtils;
import com.seldera.utils.SharedPreferencesUtils;
import com.seldera.view.bluetooth.BluetoothActivity;
import com.seldera.view.exchange.ReactFragment;
import com.seldera.view.viewInterface.IBluetooth;
import com.seldera.view.viewInterface.IMain;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import timber.log.Timber;

public class MainActivity extends BluetoothActivity implements IMain.View, ReactInstanceManager.ReactInstanceEventListener {

    public static final String TAG = "MainActivity";

    /**
     * Dismissed in onPause if it has been set.
     */
    private AlertDialog mDialog;
    /**
     * True once the React context is known to exist; finishInit checks it before switching
     * environment and showing content.
     */
    private boolean mIsFinishInitReactContext = false;
    /**
     * Records whether this activity is registered as a React instance listener, so onPause removes
     * a registration only when one was made.
     */
    private boolean mIsAddedListener = false;
    /**
     * Set once a deeplink has been pushed to the React root view and cleared by each new deeplink
     * intent, so one intent is not delivered twice, for example from both init and
     * onPinCodePassed.
     */
    private boolean isDeeplinkHandled = false;
    /**
     * Holds the intent whose deeplink onPinCodePassed delivers when a PIN code delays it.
     */
    private Intent latestIntent = null;

    @Override
    protected void onNewIntent(Intent intent) {
        Timber.d("got new intent! %s", intent);
        super.onNewIntent(intent);
        // getDeeplink returns "" rather than null, so a length check is enough; a deeplink takes
        // priority over a notification bundle in the same intent.
        if (getDeeplink(intent).length() > 0) {
            isDeeplinkHandled = false;
            latestIntent = intent;
            // With a PIN code enabled the deeplink waits in latestIntent until onPinCodePassed.
            if (!isPinCodeEnabled()) {
                setDeeplinkToSeldeRaReactRootViewIfNeeded(intent);
            }
        } else if (getNotification(intent) != null) {
            // Wraps the notification bundle under the key it was read from and opens the
            // notifications screen sliding in from the bottom.
            Bundle bundle = new Bundle();
            bundle.putBundle("notification", getNotification(intent));
            NotificationsActivity.launch(this, "Notifications", bundle);
            overridePendingTransition(R.anim.slide_in_bottom, R.anim.nothing);
        } else {
            // Intents with neither a deeplink nor a notification bundle are handed to FCM data
            // payload handling.
            NotificationUtils.handleDataPayloadFromFCM(this, intent.getExtras());
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_main);
    }

    /**
     * check ble instance null ?
     * check react instance null ?
     */
    @Override
    public boolean isNeedRestart(Bundle savedInstanceState, ReactContext reactContext) {
        // Only a restore from saved state can need a restart: a non-null savedInstanceState with a
        // null reactContext gives true, while a null savedInstanceState gives false whatever the
        // other two are.
        return savedInstanceState != null && (reactContext == null || BleManager.getInstance() == null);
    }

    @Override
    public void init() {
        // The presenter must exist before the version check and before finishInit, both of which
        // cast it to IMain.Presenter.
        mPresenter = new MainPresenter(this, context);

        ((IMain.Presenter) mPresenter).checkStoreVersion(this);

        // Both flags start cleared, and the branch below sets them to match whether a React
        // context already exists.
        mIsFinishInitReactContext = false;
        mIsAddedListener = false;

        if (getReactContext() == null) {
            // Without a React context a waiting progress is shown and this activity listens for
            // onReactContextInitialized, which cancels the progress through finishInit.
            ProgressUtils.createProgress(context, getString(R.string.dialog_main_waiting_str));
            mIsFinishInitReactContext = false;
            mIsAddedListener = true;
            getReactInstanceManager().addReactInstanceEventListener(this);
            // initRN finishes init only if the context exists by now; otherwise the listener
            // callback does it.
            initRN();
        } else {
            mIsFinishInitReactContext = true;
            finishInit();
        }

        // Remembered so onPinCodePassed can still deliver a deeplink from the launch intent.
        latestIntent = getIntent();
        // handle notification when onCreate
        if (getNotification(getIntent()) != null) {
            Bundle bundle = new Bundle();
            bundle.putBundle("notification", getNotification(getIntent()));
            NotificationsActivity.launch(this, "Notifications", bundle);
            overridePendingTransition(R.anim.slide_in_bottom, R.anim.nothing);
        }
        // handle deeplink when onCreate
        if (!isPinCodeEnabled()) {
            setDeeplinkToSeldeRaReactRootViewIfNeeded(getIntent());
        }
    }

    @Override
    public Object getSubscriber() {
        return mPresenter;
    }

    @Override
    public void onResume() {
        super.onResume();

        // onPause drops the listener, so it is registered again while the React context is still
        // missing.
        if (getReactContext() == null) {
            mIsAddedListener = true;
            getReactInstanceManager().addReactInstanceEventListener(this);
        } else if (!mIsFinishInitReactContext) {
            mIsFinishInitReactContext = true;
            finishInit();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Removes the listener only when a path above registered it, keeping add and remove
        // paired.
        if (mIsAddedListener) {
            mIsAddedListener = false;
            getReactInstanceManager().removeReactInstanceEventListener(this);
        }

        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onShowWalletView() {
        try {
            // The fragment is built by reflection; any failure is printed and swallowed, leaving
            // the current content in place, and the "Main" tag lets it be looked up by tag.
            Fragment fWalletContainer = (Fragment) WalletContainerFragment.class.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.content, fWalletContainer, "Main").commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onShowSearchDeviceView() {
        try {
            // Same replacement of R.id.content, without a tag.
            Fragment fSearchDevice = (Fragment) SearchDeviceFragment.class.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.content, fSearchDevice).commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Yields "" when the intent has no extras or no "deeplink" string, never null.
     */
    private String getDeeplink(Intent intent) {
        if (intent.getExtras() == null)
            return "";
        String result = intent.getExtras().getString("deeplink");
        if (result != null)
            return result;
        return "";
    }

    /**
     * Null means no notification: the intent is null or has no "notification" bundle extra.
     */
    private Bundle getNotification(Intent intent) {
        if (intent == null)
            return null;
        Bundle result = intent.getBundleExtra("notification");
        return result;
    }

    private void initRN() {
        // Covers a context that already exists at this point, so init does not wait on the
        // listener callback.
        if (getReactContext() != null) {
            Timber.d("initRN: react already exist!");
            mIsFinishInitReactContext = true;
            finishInit();
        }
    }

    /**
     * Static, so the count is shared by every MainActivity instance in the process and keeps
     * rising across recreations.
     */
    private static int deeplinkCounter = 0;
    private void setDeeplinkToSeldeRaReactRootViewIfNeeded(Intent intent) {
        // Returns early when this intent's deeplink was already pushed or when there is none.
        if (isDeeplinkHandled) {
            return;
        }
        String deeplink = getDeeplink(intent);
        if (deeplink.length() == 0) {
            return;
        }
        isDeeplinkHandled = true;
        // The counter goes into the properties with the link, so delivering the same link twice
        // gives different bundles (counter 1, then 2).
        deeplinkCounter++;
        Bundle appProperties = new Bundle();
        appProperties.putString("deeplink", deeplink);
        appProperties.putInt("deeplinkCounter", deeplinkCounter);
        AppInjections.getSeldeRaReactRootView().setAppProperties(appProperties);
    }

    @Override
    protected void onPinCodePassed() {
        // Delivers the deeplink held back while the PIN code was pending; isDeeplinkHandled stops
        // a repeat.
        setDeeplinkToSeldeRaReactRootViewIfNeeded(latestIntent);
    }

    @Override
    public void onCheckVersion(boolean hasNewVersion, String currentVersionName, boolean forceUpdate) {
        try {
            if (isFinishing()) {
                return;
            }

            // The installed version name is stored even when no update exists.
            if (!TextUtils.isEmpty(currentVersionName)) {
                SharedPreferencesUtils.restoreVersionNamePref(context, currentVersionName);
            }

            if (!hasNewVersion) {
                return;
            }

            /*
             * show update dialog
             */
            ProgressUtils.cancelProgress();

            AlertDialog.Builder builder = new MaterialAlertDialogBuilder(context);
            // A forced update gives a dialog that cannot be cancelled and has no cancel button, so
            // the only way out is OK, which opens the store page and finishes this activity.
            builder.setCancelable(!forceUpdate);
            builder.setMessage(R.string.has_new_version_in_store);
            builder.setPositiveButton(getString(R.string.dialog_btn_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The Play Store details page is addressed by this app's package name.
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                    startActivity(intent);
                    finish();
                }
            });
            if (!forceUpdate) {
                builder.setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
            }
            builder.create().show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReactContextInitialized(ReactContext context) {
        // A non-null context is saved on the application, then the flag is set and the listener
        // removed before finishInit, which checks the flag.
        if (context != null) {
            Timber.d("onReactContextInitialized: context != null ? %s", context);
            ((MainApplication) getApplication()).setReactContext(context);
            mIsFinishInitReactContext = true;
            getReactInstanceManager().removeReactInstanceEventListener(this);
            mIsAddedListener = false;
            finishInit();
        } else {
            // A null context leaves init unfinished and shows a dialog whose OK recreates the
            // activity.
            mIsFinishInitReactContext = false;
            showRetryDialog();
        }
    }

    private void finishInit() {
        // Locked on the activity, so the flag check, environment switch and content display do not
        // interleave if two callers reach it at once.
        synchronized (this) {
            if (mIsFinishInitReactContext) {
                ProgressUtils.cancelProgress();

                boolean isDevEnv = false;

                try {
                    // If reading the preference fails, isDevEnv stays false.
                    boolean devEnvPref = SharedPreferencesUtils.readDevEnvironmentPref(context);
                    if (devEnvPref) {
                        Toast.makeText(context, getString(R.string.develop_environment), Toast.LENGTH_SHORT).show();
                    }
                    isDevEnv = devEnvPref;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // switch environment
                ((IMain.Presenter) mPresenter).switchEnvironment(getReactContext(), isDevEnv);
                // show content view
                ((IMain.Presenter) mPresenter).showContentView();
            }
        }
        // Runs on every call, outside the flag check, passing the current intent's extras to FCM
        // payload handling.
        NotificationUtils.handleDataPayloadFromFCM(this, getIntent().getExtras());
    }

    private void showRetryDialog() {
        // The dialog is built on the UI thread, whichever thread calls this.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new MaterialAlertDialogBuilder(context);
                // It cannot be cancelled, so recreating through OK is the only way out.
                builder.setCancelable(false);
                builder.setMessage(R.string.dialog_ble_error_message_str);
                builder.setPositiveButton(getString(R.string.dialog_btn_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        recreate();
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
    }

    @Override
    public void dismissDialogs() {
        ProgressUtils.cancelProgress();
    }

    @Override
    public void onConnecting() {
        // Each connection and bonding callback is forwarded to the Bluetooth fragment when one is
        // present; some call super first for base handling.
        IBluetooth.View fragment = getBluetoothFragment();
        if (fragment != null) {
            fragment.onConnecting();
        }
    }

    @Override
    public void onConnected() {
        super.onConnected();

        IBluetooth.View fragment = getBluetoothFragment();
        if (fragment != null) {
            fragment.onConnected();
        }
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
    public void onConnectFailed(int error) {
        IBluetooth.View fragment = getBluetoothFragment();
        if (fragment != null) {
            fragment.onConnectFailed(error);
        }
    }

    @Override
    public void onDeviceBleEnabled() {
        IBluetooth.View fragment = getBluetoothFragment();
        if (fragment != null) {
            fragment.onDeviceBleEnabled();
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

    // device bonding

    @Override
    public void onBonding() {
        IBluetooth.View fragment = getBluetoothFragment();
        if (fragment != null) {
            fragment.onBonding();
        }
    }

    @Override
    public void onBonded(BluetoothDevice device) {
        super.onBonded(device);

        IBluetooth.View fragment = getBluetoothFragment();
        if (fragment != null) {
            fragment.onBonded(device);
        }
    }

    @Override
    public void onBondFailed() {
        IBluetooth.View fragment = getBluetoothFragment();
        if (fragment != null) {
            fragment.onBondFailed();
        }
    }

    /*
     * Call fragment's onKeyUp()
     *
     * @return boolean
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = false;

        FragmentManager fm = getSupportFragmentManager();
        // Starts from the top-level fragment in R.id.content, such as the wallet container placed
        // by onShowWalletView.
        Fragment fragment = fm.findFragmentById(R.id.content);
        // The React fragment sits in the marketplace's fragment_content, inside the wallet container's.
        for (int i = 0; i < 2 && fragment != null; i++) {
            // If a level has no fragment in fragment_content, fragment becomes null, the loop
            // stops and the key goes straight to super.onKeyUp.
            fragment = fragment.getChildFragmentManager().findFragmentById(R.id.fragment_content);
        }

        // The React fragment gets the key first. super.onKeyUp runs only when
        // it did not consume the key, because || short-circuits.
        if (fragment instanceof ReactFragment) {
            result = ((ReactFragment) fragment).onKeyUp(keyCode, event);
        }
        result = result || super.onKeyUp(keyCode, event);
        return result;
    }

}
