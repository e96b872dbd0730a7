/*
 * View combines the IBluetooth callbacks with retry display and adds a cancel-connection callback,
 * while Presenter adds nothing.
 */
package com.seldera.view.viewInterface;

public interface ISwitchOnCard {

  interface Presenter extends IBluetooth.Presenter {

  }

  interface View extends IBluetooth.View, IShowRetryView {

    void onCancelConnect();
  }
}
