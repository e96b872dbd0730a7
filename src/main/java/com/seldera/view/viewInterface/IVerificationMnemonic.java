/*
 * Contract for restoring or setting up a wallet from a mnemonic, built on ISwitchOnCard. View
 * receives progress as an int, then a finish, wallet or recovery callback, or notice that an APDU
 * was cancelled. getMnemonicType is the only member that returns its result directly.
 */
package com.seldera.view.viewInterface;

import com.seldera.bean.RecoverWallet;

public interface IVerificationMnemonic {

  interface Presenter extends ISwitchOnCard.Presenter {

    void doRecoveryWallet(RecoverWallet wallet);

    void updateKeyId();

    void cancelAPDU();

    void doSetupAccount(String[] mnemonic);

    String getMnemonicType(String mnemonic);
  }

  interface View extends ISwitchOnCard.View {

    void onUpdateProgress(int progress);

    void onUpdateProgressFinish();

    void onShowWallet();

    void onRecoveryWallet();

    void onAPDUCanceled();
  }
}
