/*
 * Base card-check contract that many screen contracts extend. It adds a start call and checked or
 * failed callbacks to the switch-on-card contract.
 */
package com.seldera.view.viewInterface;

public interface ICheckCard {
    interface Presenter extends ISwitchOnCard.Presenter {
        void startCheckCard();
    }

    interface View extends ISwitchOnCard.View {
        void onCardChecked();
        void onCardCheckFailed();
    }
}
