/*
 * Contract for switching to or away from mainnet, with a view callback once the switch is done.
 */
package com.seldera.view.viewInterface;

public interface IDeepLink {
    interface Presenter extends ICheckCard.Presenter {
        void switchEnvironment(boolean isMainnet);
    }

    interface View extends ICheckCard.View {
        void onEnvironmentSwitched();
    }
}
