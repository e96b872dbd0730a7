/*
 * Contract for the final backup step. The presenter recovers a wallet from a RecoverWallet, sets
 * up coin accounts and maps a language to a mnemonic type, and reports progress to the view.
 */
package com.seldera.view.viewInterface;

import com.seldera.bean.RecoverWallet;

public interface IBackupFinish {
  interface Presenter extends ICheckCard.Presenter {
    void doRecoveryWallet(RecoverWallet recoverWallet);

    void doSetupAccount(String[] coins);

    void updateKeyId();

    String getMnemonicType(String language);
  }

  interface View extends ICheckCard.View {
    void onShowWallet();

    void onRecoveryWallet();

    void onUpdateProgress(int progress);

    void onUpdateProgressFinish();
  }
}
