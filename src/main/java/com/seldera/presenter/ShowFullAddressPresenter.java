/*
 * Toggles whether the card shows full addresses and shows the card's answer in the view.
 * switchShowFullAddress registers SHOW_FULL_ADDRESS and asks the React Native SettingModule to
 * change the setting. handleRnEvent runs on the main thread and filters replies by view presence,
 * connection state and registration. It then reports the boolean the card returns under data, or
 * shows a retry view on failure, and passes other events to the parent.
 */
package com.seldera.presenter;

import android.content.Context;

import com.seldera.event.RNEvent;
import com.seldera.rn.SettingModule;
import com.seldera.utils.StringUtils;
import com.seldera.view.viewInterface.IShowFullAddress;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class ShowFullAddressPresenter extends CheckCardPresenter implements
    IShowFullAddress.Presenter {

  private final static String ERROR_CODE_SHOW_FULL_ADDRESS = "1000";

  public ShowFullAddressPresenter(IShowFullAddress.View showFullAddressView, Context context,
      ReactContext reactContext) {
    super(showFullAddressView, context, reactContext);
  }

  @Override
  public void switchShowFullAddress(boolean isShowFullAddress) {
    String eventSHOW_FULL_ADDRESS = "SHOW_FULL_ADDRESS";
    // Registering first means the reply finds SHOW_FULL_ADDRESS in the pending list; one
    // registration admits one reply.
    registerEvent(eventSHOW_FULL_ADDRESS);
    SettingModule settingModule = this.mReactContext.getNativeModule(SettingModule.class);
    settingModule.showFullAddress(isShowFullAddress);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void handleRnEvent(RNEvent rnEvent) {
    ReadableMap result = rnEvent.getResult();
    Timber.d("handleRnEvent: result = %s", result.toString());
    if (this.mBluetoothView == null) {
      return;
    }

    Timber.d("handleRnEvent: mBluetoothView is not null ");
    if (!this.mIsBluetoothConnected) {
      return;
    }

    Timber.d("handleRnEvent: mIsBluetoothConnected is true ");
    String event = result.getString("event");
    String status = result.getString("status");
    if (!isRegisteredEvent(event)) {
      return;
    }

    Timber.d("handleRnEvent: is registered event");
    String eventSHOW_FULL_ADDRESS = "SHOW_FULL_ADDRESS";
    if (eventSHOW_FULL_ADDRESS.equals(event)) {
      if ("success".equals(status)) {
        // The view gets the state the card reports in data, not the isShowFullAddress value that
        // was requested.
        boolean isShowFullAddress = result.getBoolean("data");
        ((IShowFullAddress.View) this.mBluetoothView)
            .onSwitchShowFullAddress(isShowFullAddress);
      } else {
        String errorMessage = StringUtils
            .parseErrorMessage(this.mContext, result, ERROR_CODE_SHOW_FULL_ADDRESS);
        ((IShowFullAddress.View) this.mBluetoothView).onShowReTryView(errorMessage);
      }
    } else {
      super.handleRnEvent(rnEvent);
    }
  }
}
