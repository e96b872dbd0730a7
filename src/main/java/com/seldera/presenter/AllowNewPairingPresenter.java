/*
 * Sends freeze and unfreeze pairing requests to SettingModule and shows the outcome on the view.
 * handleRnEvent drops a result when the view is null, Bluetooth is disconnected, or the event was
 * not registered by freezePairing or unfreezePairing. Both pairing events share one handler, and
 * other events go to CheckCardPresenter.
 */
package com.seldera.presenter;

import android.content.Context;
import android.util.Log;

import com.seldera.event.RNEvent;
import com.seldera.rn.SettingModule;
import com.seldera.utils.StringUtils;
import com.seldera.view.viewInterface.IAllowNewPairing;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;

import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllowNewPairingPresenter extends CheckCardPresenter
    implements IAllowNewPairing.Presenter {
    private static final String TAG = "AllowNewPairingPresente";
    private static final String ERROR_CODE_FREEZE_PAIR = "1000";

    public AllowNewPairingPresenter(IAllowNewPairing.View allowNewPairingView,
        Context context,
        ReactContext reactContext) {
        super(allowNewPairingView, context, reactContext);
    }

    /**
     * Registers the event name before the module call, because handleRnEvent ignores any event
     * that isRegisteredEvent rejects.
     */
    @Override
    public void freezePairing() {
        registerEvent("FREEZE_PAIR");
        final SettingModule settingModule = mReactContext.getNativeModule(SettingModule.class);
        settingModule.freezePairing();
    }

    @Override
    public void unfreezePairing() {
        registerEvent("UNFREEZE_PAIR");
        final SettingModule settingModule = mReactContext.getNativeModule(SettingModule.class);
        settingModule.unfreezePairing();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRnEvent(RNEvent rnEvent) {
        final ReadableMap result = rnEvent.getResult();
        Log.w(TAG, "handleRnEvent: result = " + result.toString());
        if (mBluetoothView == null) return;
        Log.w(TAG, "handleRnEvent: mBluetoothView is not null ");
        if (!mIsBluetoothConnected) return;
        Log.w(TAG, "handleRnEvent: mIsBluetoothConnected is true ");
        String event = result.getString("event");
        String status = result.getString("status");

        // Registration is checked only after the view and connection checks, so a registered
        // response that arrives while disconnected is still dropped.
        if (!isRegisteredEvent(event)) return;
        Log.w(TAG, "handleRnEvent: is registered event");
        switch (Objects.requireNonNull(event)) {
            case "UNFREEZE_PAIR":
            case "FREEZE_PAIR":
                handleFreezePair(result, status);
                break;
            default:
                super.handleRnEvent(rnEvent);
        }
    }

    /**
     * On success the event name picks the callback: FREEZE_PAIR disallows new pairing, and
     * UNFREEZE_PAIR, the only other event routed here, allows it. A failure shows a retry view
     * with the message parsed using code 1000.
     */
    private void handleFreezePair(ReadableMap result, String status) {
        if ("success".equals(status)) {
            String event = result.getString("event");
            if("FREEZE_PAIR".equals(event)) {
                ((IAllowNewPairing.View) mBluetoothView).onDisAllowNewPairing();
            }else{
                ((IAllowNewPairing.View) mBluetoothView).onAllowNewPairing();
            }
        } else {
            final String errorMessage = StringUtils.parseErrorMessage(mContext, result,
                ERROR_CODE_FREEZE_PAIR);
            ((IAllowNewPairing.View) mBluetoothView).onShowReTryView(errorMessage);
        }
    }
}
