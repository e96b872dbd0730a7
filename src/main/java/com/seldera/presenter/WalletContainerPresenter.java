/*
 * Coordinates the wallet container view. It compares version numbers to trigger upgrade callbacks,
 * and it receives RNEvent replies from the core. On the main thread and at EventBus priority 2, it
 * routes GO_TO_WALLET to the wallet page. It also scans the view's registered "event@fragmentTag"
 * entries against the current fragment. Events are ignored while no view is set or no fragment tag
 * is reported.
 */
package com.seldera.presenter;

import android.text.TextUtils;

import com.seldera.event.RNEvent;
import com.seldera.view.viewInterface.IWalletContainer;
import com.facebook.react.bridge.ReadableMap;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class WalletContainerPresenter implements IWalletContainer.Presenter {

    private static final String TAG = "WalletContainerPres";
    private IWalletContainer.View mWalletContainerView;

    public WalletContainerPresenter(IWalletContainer.View view){
        mWalletContainerView = view;
    }

    @Override
    public void setWalletContainerView(IWalletContainer.View view) {
        mWalletContainerView = view;
    }

    @Override
    public void checkFeatureVersion(int currentFeatureVersion, int newestFeatureVersion) {
        // Strict comparison: equal versions do nothing, while 3 against 4 calls
        // onFeatureVersionUpgrade(4).
        if (currentFeatureVersion < newestFeatureVersion){
            mWalletContainerView.onFeatureVersionUpgrade(newestFeatureVersion);
        }
    }

    @Override
    public void checkAppVersion(int currentAppVersion, int newestAppVersion) {
        if (currentAppVersion < newestAppVersion)
            mWalletContainerView.onAppVersionUpgrade(newestAppVersion);
    }

    public void goToWalletPage(){
        mWalletContainerView.onGoToWalletPage();
    }

    /**
     * Priority 2 makes EventBus deliver to this subscriber before lower-priority main-thread
     * subscribers of RNEvent.
     */
    @Subscribe(priority = 2, threadMode = ThreadMode.MAIN)
    public void handleRnEvent(RNEvent event) {
        // The view can be swapped through setWalletContainerView, so a null view makes the event a
        // no-op here.
        if (mWalletContainerView == null){
            return;
        }
        ReadableMap result = event.getResult();
        String eventName = result.getString("event");

        deliveryEventToChild(event,eventName );
    }

    private void deliveryEventToChild(RNEvent event,String eventName) {

        String currentFragment = mWalletContainerView.getFragmentContent();

        // Returning here also skips GO_TO_WALLET, so navigation needs a current fragment tag.
        if (TextUtils.isEmpty(currentFragment)){
            return;
        }

        Timber.d("handleRnEvent: core 回傳event = %s", eventName);
        Timber.d("handleRnEvent: 目前fragment tag = %s", currentFragment);

        switch (eventName) {
            case "GO_TO_WALLET":
                goToWalletPage();

                break;
        }


        List<String> eventList = mWalletContainerView.getRegisteredEventList();
        Timber.d("eventList: %s", eventList);

        // Each entry is split on "@"; e.g. "WALLET_CONNECT_NOTIFY@scan" gives the event name
        // "WALLET_CONNECT_NOTIFY" and the fragment tag "scan". The scan stops at the first entry
        // matching both the event name and the current fragment.
        for (int i = 0; i < eventList.size(); i++) {
            String[] values = eventList.get(i).split("@");
            Timber.d("handleRnEvent: eventList event= %s", values[0]);
            Timber.d("handleRnEvent: eventList name = %s", values[1]);

            if (eventName.equals(values[0]) &&
                    currentFragment.equals(values[1])) {
                break;
            }
        }

        if (eventName.equalsIgnoreCase("PROGRESS")) {

        }
    }

}
