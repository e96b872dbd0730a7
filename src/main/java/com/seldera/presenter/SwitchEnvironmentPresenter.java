/*
 * Switches the development environment through the React Native SettingModule and shows the
 * result. Unlike the card presenters, it keeps its own view, context and React context, registers
 * no events and checks no connection. handleRnEvent acts on any TOGGLE_ETHEREUM_CHAIN reply that
 * reaches it while a view is set. It passes the environment string from data on success, or a
 * parsed error to the retry view, and ignores every other event.
 */
package com.seldera.presenter;

import android.content.Context;
import android.util.Log;

import com.seldera.event.RNEvent;
import com.seldera.rn.SettingModule;
import com.seldera.utils.StringUtils;
import com.seldera.view.viewInterface.ISwitchDevEnvironment;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SwitchEnvironmentPresenter implements ISwitchDevEnvironment.Presenter {

  private final static String TAG = "SwitchEnvironmentPresen";
  private final static String ERROR_CODE_FREEZE_PAIR = "1000";

  private ISwitchDevEnvironment.View mSwitchDevEnvironmentView;
  private Context mContext;
  private ReactContext mReactContext;

  public SwitchEnvironmentPresenter(ISwitchDevEnvironment.View switchDevEnvironmentView,
      Context context, ReactContext reactContext) {
    this.mSwitchDevEnvironmentView = switchDevEnvironmentView;
    this.mContext = context;
    this.mReactContext = reactContext;
  }

  @Override
  public void setView(ISwitchDevEnvironment.View bluetoothView) {
    // Setting the view to null makes handleRnEvent ignore all replies until a view is set again.
    this.mSwitchDevEnvironmentView = bluetoothView;
  }

  @Override
  public void switchDevEnvironment(boolean isSwitchDevEnvironment) {
    SettingModule settingModule = this.mReactContext.getNativeModule(SettingModule.class);
    settingModule.switchDevelopmentEnvironment(isSwitchDevEnvironment);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void handleRnEvent(RNEvent rnEvent) {
    ReadableMap result = rnEvent.getResult();
    Log.w(TAG, "handleRnEvent: result = " + result.toString());
    if (this.mSwitchDevEnvironmentView == null) {
      return;
    }

    Log.w(TAG, "handleRnEvent: mBluetoothView is not null ");
    String event = result.getString("event");
    String status = result.getString("status");

    // Only this event name is handled; since nothing is registered, any TOGGLE_ETHEREUM_CHAIN
    // reply is accepted, whichever request started it.
    String eventTOGGLE = "TOGGLE_ETHEREUM_CHAIN";
    if (eventTOGGLE.equals(event)) {
      if ("success".equals(status)) {
        String environment = result.getString("data");
        this.mSwitchDevEnvironmentView.onSwitchEnvironment(environment);
      } else {
        String errorMessage = StringUtils
            .parseErrorMessage(this.mContext, result, ERROR_CODE_FREEZE_PAIR);
        this.mSwitchDevEnvironmentView.onShowReTryView(errorMessage);
      }
    }
  }
}
