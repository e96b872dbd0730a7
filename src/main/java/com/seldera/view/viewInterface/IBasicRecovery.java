/*
 * Contract for recovering a wallet from seed words. The presenter validates one input seed or the
 * whole seed string and runs the recovery, and the view gets each outcome.
 */
package com.seldera.view.viewInterface;

import com.seldera.bean.RecoverWallet;

public interface IBasicRecovery {
  interface Presenter extends ICheckCard.Presenter {
    void doRecoveryWallet(RecoverWallet recoverWallet);

    void validateInputSeed(String seed);

    void validateAllSeeds(String seeds);
  }

  interface View extends ICheckCard.View {
    void onRecoveryWallet();

    void onInputSeedValidated();

    void onInputSeedValidateFailed();

    void onAllSeedsValidated(String message);
  }
}
