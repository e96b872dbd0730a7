/*
 * Gives the show-wallet view the inherited Bluetooth presenter behaviour, adding nothing of its
 * own.
 */
package com.seldera.presenter;

import com.seldera.view.viewInterface.IShowWallet;

public class ShowWalletPresenter extends BluetoothPresenter implements IShowWallet.Presenter {

  public ShowWalletPresenter(IShowWallet.View showWalletView) {
    super(showWalletView);
  }
}
