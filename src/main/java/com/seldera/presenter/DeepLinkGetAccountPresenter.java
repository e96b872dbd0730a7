/*
 * Answers a deep-link account request. It either sends the wallets of coin type 3C to
 * DeepLinkModule with the caller's callback, or tells the view there is no address. The outcome
 * arrives as an RNEvent on the main thread and is mapped to success or failure callbacks;
 * FINISH_INIT_RN is also forwarded. The view can be replaced through setDeepLinkGetAccountView,
 * and while it is null all events are ignored.
 */
package com.seldera.presenter;

import android.util.Log;

import com.seldera.entity.Wallet;
import com.seldera.event.RNEvent;
import com.seldera.model.WalletModel;
import com.seldera.rn.DeepLinkModule;
import com.seldera.view.viewInterface.IDeepLinkGetAccount;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeepLinkGetAccountPresenter implements IDeepLinkGetAccount.Presenter {
    private static final String TAG = "DeepLinkGetAccountPrese";

    private IDeepLinkGetAccount.View mDeepLinkGetAccountView;

    public DeepLinkGetAccountPresenter(IDeepLinkGetAccount.View view) {
        mDeepLinkGetAccountView = view;
    }

    @Override
    public void getAccount(ReactContext reactContext, WalletModel walletModel, String callback) {
        List<Wallet> wallets = walletModel.getWalletsByCoinType("3C");
        // A null list and an empty list both count as no address, and then nothing is sent to the
        // callback.
        if ((wallets == null) || (wallets.size() == 0)) {
            mDeepLinkGetAccountView.onHintNoAddress();
        } else {
            // The callback string is passed through unchanged.
            reactContext.getNativeModule(DeepLinkModule.class).getAccounts(callback, wallets);
        }
    }

    @Override
    public void setDeepLinkGetAccountView(IDeepLinkGetAccount.View view) {
        // Passing null makes handleRnEvent ignore every event.
        this.mDeepLinkGetAccountView = view;
    }

    @Override
    public void cancel(ReactContext reactContext, String callback, String method) {
        reactContext.getNativeModule(DeepLinkModule.class).cancel(callback, method);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRnEvent(RNEvent rnEvent) {
        if (mDeepLinkGetAccountView == null) {
            return;
        }

        ReadableMap result = rnEvent.getResult();
        String event = result.getString("event");
        String status = result.getString("status");

        Log.w(TAG, "handleRnEvent: 111");

        // No registration check is made, so any event with these names is acted on.
        switch (event) {
            case "DEEP_LINK_GET_ACCOUNTS":
                if ("success".equals(status)) {
                    mDeepLinkGetAccountView.onSendAddressSuccess();
                } else {
                    // Any status other than success counts as failure, and the whole result map is
                    // passed to the view.
                    mDeepLinkGetAccountView.onSendAddressFailed(result);
                }
                break;
            case "FINISH_INIT_RN":
                mDeepLinkGetAccountView.onFinishInitRN();
                break;
            // Other events are ignored.
            default:
                break;
        }
    }
}
