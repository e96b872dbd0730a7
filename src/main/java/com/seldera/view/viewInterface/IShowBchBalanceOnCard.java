/*
 * Adds a balance update request with an isReBuild flag and a finish callback to the ICheckCard
 * pair.
 */
package com.seldera.view.viewInterface;

public interface IShowBchBalanceOnCard {

  interface Presenter extends ICheckCard.Presenter {

    void updateBalance(boolean isReBuild);
  }

  interface View extends ICheckCard.View {

    void onFinishUpdateBalance();
  }
}
