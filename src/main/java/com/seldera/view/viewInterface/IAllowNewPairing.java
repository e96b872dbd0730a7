/*
 * Contract for freezing or unfreezing the pairing of new devices, with a view callback for each
 * resulting state.
 */
package com.seldera.view.viewInterface;

public interface IAllowNewPairing {
  interface Presenter extends ICheckCard.Presenter {
    void freezePairing();

    void unfreezePairing();
  }

  interface View extends ICheckCard.View {
    void onAllowNewPairing();

    void onDisAllowNewPairing();

  }
}
