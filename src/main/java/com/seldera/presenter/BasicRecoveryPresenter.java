/*
 * Backs the wallet recovery screen: it checks seed words typed by the user against RecoveryModel
 * and reports pass or fail to the view, then sends the recovery request to the wallet native
 * module. The RECOVER_WALLET reply comes back as an RNEvent and is handled only if the view
 * exists, the BLE link is marked connected and the event was registered first; other registered
 * events go to CheckCardPresenter.
 */
package com.seldera.presenter;

import android.content.Context;

import com.seldera.bean.CardInfo;
import com.seldera.bean.RecoverWallet;
import com.seldera.event.RNEvent;
import com.seldera.model.RecoveryModel;
import com.seldera.model.WalletModel;
import com.seldera.rn.WalletModule;
import com.seldera.utils.StringUtils;
import com.seldera.view.viewInterface.IBasicRecovery;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class BasicRecoveryPresenter extends CheckCardPresenter implements IBasicRecovery.Presenter {

    private static final String ERROR_CODE_RECOVERY_WALLET = "1000";
    private static final String ERROR_CODE_SETUP_ACCOUNT = "1001";

    private RecoveryModel mRecoveryModel;
    private WalletModel walletModel;

    public BasicRecoveryPresenter(IBasicRecovery.View recoveryView, Context context, ReactContext reactContext) {
        super(recoveryView, context, reactContext);
        mRecoveryModel = new RecoveryModel(context);
        walletModel = new WalletModel(context);
    }

    /**
     * Registers RECOVER_WALLET before the module call; without it handleRnEvent would discard the
     * reply.
     */
    @Override
    public void doRecoveryWallet(RecoverWallet recoverWallet) {
        registerEvent("RECOVER_WALLET");
        mReactContext.getNativeModule(WalletModule.class).recoverWallet(recoverWallet);
    }

    @Override
    public void validateInputSeed(String inputPassPhrase) {
        if (mRecoveryModel.isInputSeedError(inputPassPhrase)) {
            ((IBasicRecovery.View) mBluetoothView).onInputSeedValidateFailed();
        } else {
            ((IBasicRecovery.View) mBluetoothView).onInputSeedValidated();
        }
    }


    /**
     * A true result from either isCheckSeed or isCheckEntropyLength counts as a failure, and the
     * first such check ends the method. When both pass, the view gets onInputSeedValidated and
     * then onAllSeedsValidated with the mnemonic type read from the same input.
     */
    @Override
    public void validateAllSeeds(String allSeeds) {
        if (mRecoveryModel.isCheckSeed(allSeeds)) {
            ((IBasicRecovery.View) mBluetoothView).onInputSeedValidateFailed();
            return;
        }
        if (mRecoveryModel.isCheckEntropyLength(allSeeds)) {
            ((IBasicRecovery.View) mBluetoothView).onInputSeedValidateFailed();
            return;
        }
        ((IBasicRecovery.View) mBluetoothView).onInputSeedValidated();
        String mnemonicType = mRecoveryModel.getMnemonicType(allSeeds);
        ((IBasicRecovery.View) mBluetoothView).onAllSeedsValidated(mnemonicType);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void handleRnEvent(RNEvent rnEvent) {
        ReadableMap map = rnEvent.getResult();
        Timber.d("handleRnEvent: result = %s",map.toString());

        if (null == mBluetoothView) {
            return;
        }
        Timber.d("handleRnEvent: mBluetoothView is not null ");
        if(!mIsBluetoothConnected){
            return;
        }
        Timber.d("handleRnEvent: mIsBluetoothConnected is true ");

        String event = map.getString("event");
        String status = map.getString("status");
        if (!isRegisteredEvent(event)) {
            return;
        }
        Timber.d("handleRnEvent: is registered event");
        switch (event) {
            case "RECOVER_WALLET":
                handleRecoveryWallet(map, status);
                break;
            default:
                super.handleRnEvent(rnEvent);
        }
    }

    private void handleRecoveryWallet(ReadableMap map, String status) {
        if ("success".equals(status)) {
            ((IBasicRecovery.View) mBluetoothView).onRecoveryWallet();
        } else {
            // On failure, this step's error code is the fallback given to parseErrorMessage, and
            // the message opens the retry view.
            String message = StringUtils.parseErrorMessage(mContext, map, ERROR_CODE_RECOVERY_WALLET);
            ((IBasicRecovery.View) mBluetoothView).onShowReTryView(message);
        }
    }

    /**
     * Accepts any card whose CardInfo reports it as recognized; no further field is checked here.
     */
    @Override
    protected boolean isCardInfoValid(CardInfo cardSNO) {
        return cardSNO.isCardRecognized();
    }
}
