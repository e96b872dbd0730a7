/*
 * Drives wallet creation on the card. generateMnemonic and generateSeed each register their event
 * name and then call WalletModule. A reply is handled only when a view exists, Bluetooth is
 * connected and the event is registered. GEN_MNEMONIC and CREATE_WALLET map to view callbacks,
 * with failures turned into a retry message; any other registered event goes to
 * CheckCardPresenter. A card is accepted whenever it is recognized.
 */
package com.seldera.presenter;

import android.content.Context;

import com.seldera.bean.CardInfo;
import com.seldera.bean.CreateWallet;
import com.seldera.event.RNEvent;
import com.seldera.rn.WalletModule;
import com.seldera.utils.StringUtils;
import com.seldera.view.viewInterface.ICreateWallet;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class CreateWalletPresenter extends CheckCardPresenter implements ICreateWallet.Presenter {
    private static final String TAG = "CreateWalletPresenter";
    
    /**
     * Each operation has its own code, which is handed to StringUtils.parseErrorMessage with the
     * failed result, so the two failures can be told apart.
     */
    private static final String ERROR_CODE_GEN_MNEMONIC = "1000";
    private static final String ERROR_CODE_CREATE_WALLET = "1001";

    public CreateWalletPresenter(ICreateWallet.View createWalletView, Context context, ReactContext reactContext) {
        super(createWalletView, context, reactContext);
    }


    @Override
    public void generateMnemonic(CreateWallet createWallet) {
        // Registered before the native call so the reply passes isRegisteredEvent.
        registerEvent("GEN_MNEMONIC");
        mReactContext.getNativeModule(WalletModule.class).genMnemonic(createWallet);
    }

    @Override
    public void generateSeed(CreateWallet createWallet) {
        registerEvent("CREATE_WALLET");
        mReactContext.getNativeModule(WalletModule.class).cardProdSeed(createWallet);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRnEvent(RNEvent rnEvent) {
        if (mBluetoothView == null) {
            return;
        }
        Timber.d("handleRnEvent: mBluetoothView is not null");

        // Replies that arrive while Bluetooth is not connected are dropped.
        if (!mIsBluetoothConnected) {
            return;
        }
        Timber.d("handleRnEvent: mIsBluetoothConnected is true");

        ReadableMap result = rnEvent.getResult();
        String event = result.getString("event");
        String status = result.getString("status");

        // Unregistered events are dropped here, before the parent handler can see them.
        if (!isRegisteredEvent(event)) {
            return;
        }
        Timber.d("handleRnEvent: is registered event");

        switch (event) {
            case "GEN_MNEMONIC":
                if ("success".equals(status)) {
                    // On success the mnemonic is read from the data field.
                    String mnemonic = result.getString("data");
                    ((ICreateWallet.View) mBluetoothView).onMnemonicGenerated(mnemonic);
                } else {
                    // Any status other than success counts as a failure and shows the retry view.
                    String errorMessage = StringUtils.parseErrorMessage(mContext, result, ERROR_CODE_GEN_MNEMONIC);
                    ((ICreateWallet.View) mBluetoothView).onShowReTryView(errorMessage);
                }
                break;
            case "CREATE_WALLET":
                if ("success".equals(status)) {
                    ((ICreateWallet.View) mBluetoothView).onSeedGenerated();
                } else {
                    String errorMessage = StringUtils.parseErrorMessage(mContext, result, ERROR_CODE_CREATE_WALLET);
                    ((ICreateWallet.View) mBluetoothView).onShowReTryView(errorMessage);
                }
                break;
            default:
                // Other registered events, such as those of the parent's card check, are handled
                // by CheckCardPresenter.
                super.handleRnEvent(rnEvent);
                break;
        }
    }

    @Override
    protected boolean isCardInfoValid(CardInfo cardInfo) {
        // Here a card is valid exactly when it is recognized.
        return cardInfo.isCardRecognized();
    }
}
