package com.seldera;

import com.seldera.service.SentryProxy;
import com.facebook.react.ReactRootView;

/**
 * App-wide single instances, made on first use.
 */
public class AppInjections {

    private static SentryProxy sSentryProxy;
    private static ReactRootView sSeldeRaReactRootView;

    public static synchronized SentryProxy getSentryProxy() {
        if (sSentryProxy == null) {
            sSentryProxy = new SentryProxy();
        }
        return sSentryProxy;
    }

    /**
     * The long-lived root view running the JS component "SeldeRa" on the application's shared
     * React instance; its app properties reach that component.
     */
    public static synchronized ReactRootView getSeldeRaReactRootView() {
        if (sSeldeRaReactRootView == null) {
            MainApplication application = MainApplication.getApplication();
            sSeldeRaReactRootView = new ReactRootView(application);
            sSeldeRaReactRootView.startReactApplication(application.getReactInstanceManager(), "SeldeRa", null);
        }
        return sSeldeRaReactRootView;
    }
}
