/*
 * Adds a development environment switch to the card-checking presenter. switchEnvironment
 * registers TOGGLE_ETHEREUM_CHAIN and calls SettingModule. The handler lets that one event through
 * without a Bluetooth connection. Every other event still needs a connection. Registered events
 * other than the toggle go to CheckCardPresenter.
 */
package com.seldera.presenter;

import android.content.Context;
import android.util.Log;

import com.seldera.event.RNEvent;
import com.seldera.rn.SettingModule;
import com.seldera.view.viewInterface.IBluetooth;
import com.seldera.view.viewInterface.IDeepLink;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeepLinkPresenter extends CheckCardPresenter implements IDeepLink.Presenter {
    private static final String TAG = "DeepLinkPresenter";

    public DeepLinkPresenter(IBluetooth.View deepLinkView, Context context, ReactContext reactContext) {
        super(deepLinkView, context, reactContext);
    }

    @Override
    public void switchEnvironment(boolean isSwitchDevelopEnvironment) {
        // Registered before the call so the toggle reply passes the registration check.
        registerEvent("TOGGLE_ETHEREUM_CHAIN");
        mReactContext.getNativeModule(SettingModule.class).switchDevelopmentEnvironment(isSwitchDevelopEnvironment);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRnEvent(RNEvent rnEvent) {
        ReadableMap result = rnEvent.getResult();
        Log.w(TAG, "handleRnEvent: result = " + result.toString());
        // The result is logged even when there is no view, but nothing is handled.
        if (mBluetoothView == null) {
            return;
        }
        Log.w(TAG, "handleRnEvent: mBluetoothView is not null ");
        String event = result.getString("event");
        // The environment switch is answered before any card link exists.
        if (!mIsBluetoothConnected && !"TOGGLE_ETHEREUM_CHAIN".equals(event)) {
            return;
        }
        Log.w(TAG, "handleRnEvent: mIsBluetoothConnected is true ");

        // The toggle event is also subject to this check.
        if (!isRegisteredEvent(event)) {
            return;
        }
        Log.w(TAG, "handleRnEvent: is registered event");

        if ("TOGGLE_ETHEREUM_CHAIN".equals(event)) {
            ((IDeepLink.View) mBluetoothView).onEnvironmentSwitched();
        } else {
            // Any other registered event goes to the parent handler.
            super.handleRnEvent(rnEvent);
        }
    }

}
