/*
 * Presenter is an IPresenter typed to this View, and View reports the chosen environment or shows
 * a retry message.
 */
package com.seldera.view.viewInterface;

public interface ISwitchDevEnvironment {

  interface Presenter extends IPresenter<View> {

    void switchDevEnvironment(boolean isOpen);

  }

  interface View extends IShowRetryView {

    void onSwitchEnvironment(String environment);

    @Override
    void onShowReTryView(String message);
  }
}
