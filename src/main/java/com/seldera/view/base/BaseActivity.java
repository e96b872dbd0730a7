/*
 * Guards app start-up, a PIN lock and lifecycle wiring for the app's screens. onCreate relaunches
 * the app's launch activity and finishes when the React context or the BLE manager singleton is
 * missing; otherwise it stores the context and calls the subclass's setContentView and then init.
 * Each resume may send the user to PinCodeActivity for a result, registers the subclass's EventBus
 * subscriber and forwards the host resume to React; each pause saves a PIN timestamp, unregisters
 * and forwards the pause. Navigation helpers share slide animations, and finish reverses them for
 * most screens.
 */
package com.seldera.view.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.seldera.MainApplication;
import com.seldera.R;
import com.seldera.ble.BleManager;
import com.seldera.pin.PinManager;
import com.seldera.utils.SharedPreferencesUtils;
import com.seldera.view.PinCodeActivity;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.phrase.android.sdk.Phrase;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * Implements DefaultHardwareBackBtnHandler so React Native can hand back presses it does not
 * consume to invokeDefaultOnBackPressed.
 */
public abstract class BaseActivity extends AppCompatActivity implements DefaultHardwareBackBtnHandler {

    /**
     * Set to this only in the non-restart branch of onCreate; it stays null when the activity
     * relaunches the app, and onPause passes it to PinManager.
     */
    protected Context context;
    protected Bundle savedInstanceState = null;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isNeedRestart(savedInstanceState, getReactContext())) {
            // Relaunch path: the package's launch intent with CLEAR_TOP restarts from the entry
            // screen, and finish drops this instance without calling setContentView or init.
            Intent i = getBaseContext().getPackageManager()
                    .getLaunchIntentForPackage(getBaseContext().getPackageName());
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        } else {
            this.savedInstanceState = savedInstanceState;
            context = this;
            setContentView();
            init();
        }
    }

    @Override
    public AppCompatDelegate getDelegate() {
        // Wraps the default AppCompat delegate with Phrase's delegate, and every subclass inherits
        // the wrapped one.
        return Phrase.getDelegate(this, super.getDelegate());
    }

    /**
     * The saved bundle is not consulted; a restart is needed whenever either the React context or
     * the BleManager singleton is null.
     */
    public boolean isNeedRestart(Bundle savedInstanceState, ReactContext reactContext) {
        return reactContext == null || BleManager.getInstance() == null;
    }

    /**
     * Find out React Context
     * @return react context
     */
    public ReactContext getReactContext() {
        return ((MainApplication)getApplication()).getReactContext();
    }

    public ReactInstanceManager getReactInstanceManager() {
        return ((MainApplication)getApplication()).getReactInstanceManager();
    }

    public abstract void setContentView();
    public abstract void init();
    /**
     * The object returned here is registered on the default EventBus while resumed; it should be
     * the same instance on each call, since register and unregister look it up separately.
     */
    public abstract Object getSubscriber();

    /**
     * Request code that ties the PinCodeActivity result back to onPinCodePassed in
     * onActivityResult.
     */
    private static final int REQUEST_PIN_CODE = 100;

    @Override
    protected void onResume() {
        Timber.tag("PIN").d( "BaseActivity: onResume - %s", getClass().getSimpleName());
        super.onResume();

        // LandingPageActivity is matched by simple class name and is exempt from both the PIN
        // check here and the timestamp written in onPause.
        if (!getClass().getSimpleName().equalsIgnoreCase("LandingPageActivity")) {
            //是否开启pin验证
            if (isPinCodeEnabled()) {
                //xx分钟之后，isAuthorized就为false
                if (PinManager.hasReachedTimeLimit(this)) {
                    Timber.tag("PIN").d("Reached time limit, set authorized to false");
                    PinManager.setAuthorized(this, false);
                }

                boolean isAuth = PinManager.isAuthorized(this);
                Timber.tag("PIN").d( "isAuth: %s", isAuth);

                // The lock screen opens only when unauthorized and PinManager allows the
                // transition; the BLE link is dropped first so no device session stays open behind
                // the lock.
                if (!isAuth && PinManager.isTransitToPinCode(this)) {
                    if (BleManager.getInstance() != null) BleManager.getInstance().disConnectBle();

                    Bundle bundle = new Bundle();
                    bundle.putInt("pinCodeType", 1);
                    // Opened for a result with a fade pair instead of the slide used by the other
                    // transitions.
                    transitionToActivityForResult(new Intent(this, PinCodeActivity.class), REQUEST_PIN_CODE, R.anim.fade_in, R.anim.fade_out);
                }
            }
        }

        // Registration happens on every resume and is undone on every pause, so the subscriber
        // receives events only while this screen is in the foreground.
        registerRnEventBus();
        if (getReactInstanceManager() != null) {
            getReactInstanceManager().onHostResume(this);
        }
    }

    private void registerRnEventBus() {
        // The isRegistered check keeps a repeated resume from registering the same subscriber
        // twice.
        if (getSubscriber() != null && !EventBus.getDefault().isRegistered(getSubscriber())) {
            EventBus.getDefault().register(getSubscriber());
        }
    }

    @Override
    protected void onPause() {
        Timber.tag("TAG").d( "BaseActivity: onPause - %s", getClass().getSimpleName());
        super.onPause();

        if (!getClass().getSimpleName().equalsIgnoreCase("LandingPageActivity")) {
            // Records via PinManager when the screen left the foreground; the resume path then
            // asks PinManager whether the time limit has been reached.
            PinManager.setTimestamp(context);
        }

        //取消所有事件的回调
        unregisterRnEventBus();
        if (getReactInstanceManager() != null) {
            getReactInstanceManager().onHostPause(this);
        }
    }

    private void unregisterRnEventBus() {
        //取消所有RN的监听
        if (getSubscriber() != null && EventBus.getDefault().isRegistered(getSubscriber())) {
            EventBus.getDefault().unregister(getSubscriber());
        }
    }

    @Override
    protected void onDestroy() {
        Timber.d( "BaseActivity: onDestroy");
        super.onDestroy();

        if (getReactInstanceManager() != null){
            getReactInstanceManager().onHostDestroy(this);
        }
    }

    /**
     * Called by React Native when JavaScript does not consume a back press, falling back to the
     * normal activity back handling.
     */
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    public void transitionToActivity(Class target) {
        // A flag of -1 means no intent flags are added; the defaults keep this activity open and
        // use the slide-in-right pair.
        transitionToActivity(target, -1, null, false);
    }

    public void transitionToActivity(Class target, Bundle pack) {
        transitionToActivity(target, -1, pack, false);
    }

    public void transitionToActivity(Class target, int flag, Bundle pack, boolean finish) {
        transitionToActivity(target, flag, pack, finish, R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * overridePendingTransition must follow startActivity to apply to this transition, and finish
     * comes last so the new screen is already starting.
     */
    public void transitionToActivity(Class target, int flag, Bundle pack, boolean finish, int openAnim, int closeAnim) {
        Intent intent = new Intent(context, target);
        if (flag != -1) {
            intent.addFlags(flag);
        }
        if (pack != null) {
            intent.putExtras(pack);
        }
        startActivity(intent);
        overridePendingTransition(openAnim, closeAnim);
        if (finish) finish();
    }

    private void transitionToActivityForResult(Intent intent, int requestCode, int openAnim, int closeAnim) {
        startActivityForResult(intent, requestCode);
        overridePendingTransition(openAnim, closeAnim);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        // Screens in this list close with the system default exit animation; every other subclass
        // slides out to the right, mirroring the slide-in used by transitionToActivity.
        if (!getClass().getSimpleName().equalsIgnoreCase("MainActivity")
                && !getClass().getSimpleName().equalsIgnoreCase("AddTokenScannerActivity")
                && !getClass().getSimpleName().equalsIgnoreCase("LandingPageActivity")
                && !getClass().getSimpleName().equalsIgnoreCase("CustomScannerActivity")
                && !getClass().getSimpleName().equalsIgnoreCase("ShowWalletActivity")
                && !getClass().getSimpleName().equalsIgnoreCase("InputPasswordActivity")
                && !getClass().getSimpleName().equalsIgnoreCase("VerificationSeedActivity")
                && !getClass().getSimpleName().equalsIgnoreCase("VerificationMnemonicActivity")
                && !getClass().getSimpleName().equalsIgnoreCase("BasicRecoveryActivity")
                && !getClass().getSimpleName().equalsIgnoreCase("BackupFinishActivity")
                && !getClass().getSimpleName().equalsIgnoreCase("PinCodeActivity")
                && !getClass().getSimpleName().equalsIgnoreCase("SendActivity")
                && !getClass().getSimpleName().equalsIgnoreCase("ReceiveActivity")
                && !getClass().getSimpleName().equalsIgnoreCase("SecurityRecoveryActivity")
                && !getClass().getSimpleName().equalsIgnoreCase("NotificationsActivity")) {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful PIN result triggers the hook; the result is then always forwarded to
        // the React context so JavaScript modules see it too.
        if (requestCode == REQUEST_PIN_CODE && resultCode == Activity.RESULT_OK) {
            onPinCodePassed();
        }
        getReactContext().onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * get the status of PIN code
     * @return true/false
     */
    protected boolean isPinCodeEnabled() {
        return SharedPreferencesUtils.readEnablePinCode(context);
    }

    /**
     * Empty hook; subclasses override it to act after the PIN screen returns RESULT_OK.
     */
    protected void onPinCodePassed() {

    }

}
