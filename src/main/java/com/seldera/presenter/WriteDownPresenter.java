/*
 * Connects a write-down screen to the native SettingModule. cancelAPDU asks the module to cancel,
 * and handleRnEvent reacts on the main thread to a CANCEL_APDU reply by notifying the view. Events
 * are dropped while the view reference is null or Bluetooth is not connected.
 */
package com.seldera.presenter;

import com.seldera.event.RNEvent;
import com.seldera.rn.SettingModule;
import com.seldera.view.viewInterface.IWriteDown;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class WriteDownPresenter extends BluetoothPresenter implements IWriteDown.Presenter {
    /**
     * Kept here because the superclass constructor receives only the view.
     */
    private ReactContext mReactContext;

    public WriteDownPresenter(IWriteDown.View writeDownDigitView, ReactContext reactContext) {
        super(writeDownDigitView);
        this.mReactContext = reactContext;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRnEvent(RNEvent rnEvent) {
        ReadableMap result = rnEvent.getResult();
        Timber.d("handleRnEvent: result = %s", result.toString());
        // here we dont want to any rn event if view has been destroyed
        if (mBluetoothView == null) {
            return;
        }
        Timber.d("handleRnEvent: mBluetoothView is not null ");
        if (!mIsBluetoothConnected) {
            return;
        }
        Timber.d("handleRnEvent: mIsBluetoothConnected is true ");
        String event = result.getString("event");
        // Any event other than CANCEL_APDU is ignored.
        if ("CANCEL_APDU".equals(event)) {
            ((IWriteDown.View) mBluetoothView).onAPDUCanceled();
        }
    }

    @Override
    public void cancelAPDU() {
        // No registerEvent call comes before this request; the reply is matched only by its event
        // name in handleRnEvent.
        mReactContext.getNativeModule(SettingModule.class).cancelAPDU();
    }
}
