/*
 * Contract for updating card firmware. The presenter reads card info, checks a version, runs the
 * update from SE, applet and CPLC version strings, and can delete, remove or re-set up accounts,
 * derive extended public keys and refresh key ids. The view gets a callback for each stage,
 * including the SE result with card id, model and serial number, cancellation and retry prompts.
 */
package com.seldera.view.viewInterface;

public interface IFirmwareUpdate {
    interface Presenter extends ICheckCard.Presenter {
        void getCardInfo();
        void checkFirmwareUpdate(String version);
        void doFirmwareUpdate(String seVersion, String appletVersion, String cplcVersion);
        void deleteAccount();
        void doSetupAccount(String[] coins);
        void doRemoveAccount();
        void doDeriveAccountExtPubKey();
        void updateKeyId();
        void checkWalletOnCard();
    }
    interface View extends ICheckCard.View {
        void onShowReTryView(String message);
        void onShowSearchDeviceView();
        void onUpdateProgress(int progress);
        void onUpdateProgressFinish();
        void onShowDeriveAccountPublicFailed(String message);
        void onFinishGetCardInfo(boolean needFirmwareUpdate);
        void onCheckNeedSeUpdateResult(boolean needUpdate, String seVersion);
        void onShowSeUpdateResult(String cardId, String model, String serialNo, boolean success);
        void onFinishDeriveAccountPublicKey();
        void onAppletChecked();
        void onFinishUpdateBalance();
        void onFirmwareUpdateCanceled();
    }
}
