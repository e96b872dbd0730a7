/*
 * Seed verification contract built on ISwitchOnCard. Presenter checks an int seed sum and sets up
 * the account from the words, and View reports a verify error, progress, completion, finished
 * backup or a cancelled APDU.
 */
package com.seldera.view.viewInterface;

public interface IVerificationSeed {

  interface Presenter extends ISwitchOnCard.Presenter {

    void updateKeyId();

    void cancelAPDU();

    void doSetupAccount(String[] words);

    void checkSeedSum(int sum);
  }

  interface View extends ISwitchOnCard.View {

    void onShowVerifyError();

    void onUpdateProgress(int progress);

    void onUpdateProgressFinish();

    void onShowWallet();

    void onAPDUCanceled();

    void onFinishBackup();
  }
}
