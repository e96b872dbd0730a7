/*
 * Adds no members, so implementations need only the IBluetooth Presenter and View members.
 */
package com.seldera.view.viewInterface;

public interface IShowWallet {

  interface Presenter extends IBluetooth.Presenter {

  }

  interface View extends IBluetooth.View {

  }
}
