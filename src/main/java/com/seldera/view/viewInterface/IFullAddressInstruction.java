/*
 * Contract for the full-address setting: the presenter applies it and the view learns whether that
 * succeeded.
 */
package com.seldera.view.viewInterface;

public interface IFullAddressInstruction {
    interface Presenter extends ICheckCard.Presenter {
        void setShowFullAddress();
    }
    interface View extends ICheckCard.View {
        void onShowWalletView();
        void onShowFullAddressDone(boolean success);
    }
}
