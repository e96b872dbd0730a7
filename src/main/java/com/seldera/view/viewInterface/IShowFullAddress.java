/*
 * Adds one on/off switch for showing full addresses, and View receives the new state as the same
 * boolean.
 */
package com.seldera.view.viewInterface;

public interface IShowFullAddress {

  interface Presenter extends ICheckCard.Presenter {

    void switchShowFullAddress(boolean isOpen);
  }

  interface View extends ICheckCard.View {

    void onSwitchShowFullAddress(boolean isOpen);
  }
}
