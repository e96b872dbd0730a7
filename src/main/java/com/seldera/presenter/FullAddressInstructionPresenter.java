/*
 * Asks the card through SettingModule to show full addresses and reports the result to the view.
 * Results with a null event or status are dropped, as is everything while there is no view. Other
 * events go to CheckCardPresenter's handler.
 */
package com.seldera.presenter;

import android.content.Context;

import com.seldera.event.RNEvent;
import com.seldera.rn.SettingModule;
import com.seldera.utils.StringUtils;
import com.seldera.view.viewInterface.IFullAddressInstruction;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class FullAddressInstructionPresenter extends CheckCardPresenter implements IFullAddressInstruction.Presenter {
    /**
     * The same object given to super, kept under its own interface type so its specific callbacks
     * can be called.
     */
    IFullAddressInstruction.View mFullAddressView;

    public FullAddressInstructionPresenter(IFullAddressInstruction.View fullAddressView, Context context,
                                           ReactContext reactContext) {
        super(fullAddressView, context, reactContext);

        mFullAddressView = fullAddressView;
    }

    @Override
    public void setShowFullAddress() {
        registerEvent("SHOW_FULL_ADDRESS");
        mReactContext.getNativeModule(SettingModule.class).showFullAddress(true);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void handleRnEvent(RNEvent rnEvent) {
        ReadableMap result = rnEvent.getResult();
        String resEvent, resStatus;
        resEvent = result.getString("event");
        resStatus = result.getString("status");

        // Results lacking an event or status are dropped here, before the parent handler ever sees
        // them.
        if ((resEvent == null) || (resStatus == null)) {
            return;
        }

        Timber.d("event: %s, status: %s", resEvent, resStatus);

        if (mFullAddressView == null) {
            return;
        }

        switch (resEvent) {
            case "SHOW_FULL_ADDRESS":
                if ("success".equals(resStatus)) {
                    // data holds the setting the card reports back, which is passed to the view as
                    // is.
                    boolean isShowFullAddress = result.getBoolean("data");
                    mFullAddressView.onShowFullAddressDone(isShowFullAddress);
                } else {
                    // "1000" is the fallback error code used when the result gives no message.
                    String messageId = StringUtils.parseErrorMessage(mContext, result, "1000");
                    mFullAddressView.onShowReTryView(messageId);
                }
                break;
            default:
                // Unlike FirmwareUpdatePresenter, no Bluetooth or registration check is made here
                // before passing the event on.
                super.handleRnEvent(rnEvent);
        }
    }
}
