/*
 * Container screen contract. Presenter compares current with on-chain app and feature version
 * numbers and receives its View through setWalletContainerView, since it extends no base
 * presenter. View adds upgrade callbacks carrying the new version and lookups of registered
 * events.
 */
package com.seldera.view.viewInterface;

import java.util.List;

public interface IWalletContainer {


    interface Presenter {

        void checkAppVersion(int current, int onChain);

        void checkFeatureVersion(int current, int onChain);

        void setWalletContainerView(View view);
    }

    interface View extends IBluetooth.View{

        void onGoToWalletPage();

        List<String> getRegisteredEventList();

        void removeRegisteredEvent(String rawKeyId);

        String getFragmentContent();

        void onFeatureVersionUpgrade(int newVersion);

        void onAppVersionUpgrade(int newVersion);
    }
}
