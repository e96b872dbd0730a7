/*
 * Adds APDU cancellation to the IBluetooth pair, as a request on Presenter and a confirmation
 * callback on View.
 */
package com.seldera.view.viewInterface;

public interface IWriteDown {

  interface Presenter extends IBluetooth.Presenter {

    void cancelAPDU();
  }

  interface View extends IBluetooth.View {

    void onAPDUCanceled();
  }
}
