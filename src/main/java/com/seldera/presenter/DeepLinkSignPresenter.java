/*
 * Handles deep-link signing requests. It checks that the requested sender address belongs to a
 * stored wallet of coin type "3C", forwards cancel requests to React Native modules, and turns
 * React Native results delivered over EventBus into calls on the view. Subclasses supply sign().
 * The view and the Bluetooth flag are shared state set through setView and setBluetoothConnected,
 * and handleRnEvent reads both to decide whether an event is acted on.
 */
package com.seldera.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.seldera.attribute.CommonAttribute;
import com.seldera.ble.BleManager;
import com.seldera.cmd.CmdCancelResultCallback;
import com.seldera.entity.Wallet;
import com.seldera.event.RNEvent;
import com.seldera.model.WalletModel;
import com.seldera.rn.DeepLinkModule;
import com.seldera.rn.SettingModule;
import com.seldera.view.viewInterface.IDeepLinkSign;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class DeepLinkSignPresenter implements IDeepLinkSign.Presenter {
    private static final String TAG = "DeepLinkSignPresenter";
    /**
     * Changed only by setBluetoothConnected; while false, handleRnEvent ignores every event except
     * FINISH_INIT_RN.
     */
    private boolean mIsBluetoothConnected;
    private IDeepLinkSign.View mDeepLinkSignView;

    /**
     * Package-private, so only subclasses in this package can build the presenter.
     */
    DeepLinkSignPresenter(IDeepLinkSign.View deepLinkSignView) {
        mDeepLinkSignView = deepLinkSignView;
    }

    @Override
    public void validateFromAddress(WalletModel walletModel, String fromAddress) {
        // Addresses are compared case-insensitively against fromAddress. Every matching wallet
        // calls onValidateAddressSuccess with its own key id, so two matching wallets give two
        // callbacks. onHintNoAddress is called once when the list is null or empty, or when
        // nothing matched.
        List<Wallet> wallets = walletModel.getWalletsByCoinType("3C");
        boolean isValidAccount = false;
        String addrId = "";
        if (wallets != null && wallets.size() != 0) {
            for (Wallet wallet : wallets) {
                if ((wallet != null) && (!TextUtils.isEmpty(wallet.getAddress()))
                        && (wallet.getAddress().equalsIgnoreCase(fromAddress))) {
                    isValidAccount = true;
                    addrId = wallet.getKeyId();
                    mDeepLinkSignView.onValidateAddressSuccess(addrId);
                }
            }
            if (!isValidAccount) {
                mDeepLinkSignView.onHintNoAddress();
            }
        } else {
            mDeepLinkSignView.onHintNoAddress();
        }
    }

    @Override
    public void setView(IDeepLinkSign.View deepLinkSignView) {
        mDeepLinkSignView = deepLinkSignView;
    }

    @Override
    public void setBluetoothConnected(boolean isConnected) {
        mIsBluetoothConnected = isConnected;
    }

    @Override
    public void cancel(ReactContext reactContext, String callbackUrl, String status) {
        reactContext
                .getNativeModule(DeepLinkModule.class)
                .cancel(callbackUrl, status);
    }

    @Override
    public void cancelAPDU(final ReactContext reactContext) {
        // SettingModule.cancelAPDU runs only inside the callback, after BleManager reports that
        // the pending command was cancelled, not right after cancelCmd returns.
        BleManager.getInstance().cancelCmd(true, new CmdCancelResultCallback() {
            @Override
            public void cmdCancelResult() {
                reactContext.getNativeModule(SettingModule.class).cancelAPDU();
            }
        });
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRnEvent(RNEvent rnEvent) {
        ReadableMap result = rnEvent.getResult();
        Log.w(TAG, "handleRnEvent: result = " + result.toString());
        // Events are dropped, not queued, while there is no view or Bluetooth is disconnected
        // (but for FINISH_INIT_RN: React is ready before any card link).
        if (mDeepLinkSignView == null) {
            return;
        }
        Log.w(TAG, "handleRnEvent: mDeepLinkSignView is not null ");
        String event = result.getString("event");
        // FINISH_INIT_RN is let through without a connection; all other events need
        // mIsBluetoothConnected to be true.
        if (!mIsBluetoothConnected && !"FINISH_INIT_RN".equals(event)) {
            return;
        }
        Log.w(TAG, "handleRnEvent: mIsBluetoothConnected is true ");
        String status = result.getString("status");
        Log.w(TAG, "handleRnEvent: result = " + result.toString());
        // The switch needs a non-null event, because switching on a null String throws
        // NullPointerException.
        assert event != null;
        switch (event) {
            case "FINISH_INIT_RN":
                mDeepLinkSignView.onFinishInitRN();
                break;
            case "TX_PREP_COMPLETE":
                // signing transaction prepare complete
                mDeepLinkSignView.showPressCardDialog();
                break;
            case "TX_AUTHORIZE":
                // dismiss press card dialog
                mDeepLinkSignView.showTxSubmit();
                break;
            case "CANCEL_APDU":
                mDeepLinkSignView.onTxCancel(status);
                break;
            case "DO_TRANSACTION":
                if (CommonAttribute.DO_CANCELED.equals(status)) {
                    return;
                }
                break;
            case "DEEP_LINK_SIGN_TYPED_DATA":
            case "DEEP_LINK_SIGN_MESSAGE":
            case "DEEP_LINK_SIGN_TRANSACTION":
                // A cancelled signing result makes no view call. Any other status besides
                // "success", including null, is sent to onSignFailed together with the whole
                // result map.
                if (CommonAttribute.DO_CANCELED.equals(status)) {
                    return;
                }
                if ("success".equals(status)) {
                    mDeepLinkSignView.onSignSuccess();
                } else {
                    mDeepLinkSignView.onSignFailed(result);
                }
                break;
        }
    }
}
