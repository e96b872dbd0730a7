/*
 * Extends the card-check presenter for the password entry step. It sends a device registration
 * through the React Native setting module. After card info is read, it either shows the remaining
 * pairing attempts or saves the account digest and moves the view on to adding coins. Bridge
 * events pass only while a view exists, Bluetooth is connected and the event name is registered.
 * "REGISTER_DEVICE" is handled here and every other registered event goes to the parent handler.
 * mIsShowPairRemainTimes picks the handleGetCardInfo branch.
 */
package com.seldera.presenter;

import android.content.Context;

import com.seldera.bean.CardInfo;
import com.seldera.bean.RegisterDevice;
import com.seldera.event.RNEvent;
import com.seldera.model.WalletModel;
import com.seldera.rn.SettingModule;
import com.seldera.utils.SharedPreferencesUtils;
import com.seldera.view.viewInterface.IInputPassword;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;

import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class InputPasswordPresenter extends CheckCardPresenter implements IInputPassword.Presenter {

    private static final String ERROR_CODE_SETUP_ACCOUNT = "1000";
    private WalletModel mWalletModel;
    /**
     * Set by getPairingRemainTimes and cleared in handleGetCardInfo; while false, a card info
     * result saves the account digest instead.
     */
    private boolean mIsShowPairRemainTimes = false;

    public InputPasswordPresenter(IInputPassword.View inputPasswordView, Context mContext, ReactContext reactContext) {
        super(inputPasswordView, mContext, reactContext);
        mWalletModel = new WalletModel(mContext);
    }

    @Override
    public void doRegister(final RegisterDevice registerDevice) {
        // Registration comes first so the answer passes the isRegisteredEvent check in
        // handleRnEvent.
        registerEvent("REGISTER_DEVICE");
        mReactContext.getNativeModule(SettingModule.class).registerDevice(registerDevice);
    }

    @Override
    public void getPairingRemainTimes() {
        super.getCardInfo();
        // The flag is read when the card info result arrives, so it decides which view callback
        // follows that result.
        mIsShowPairRemainTimes = true;
    }


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRnEvent(RNEvent event) {
        ReadableMap result = event.getResult();
        Timber.d("handleRnEvent: result = " + result.toString());
        if (mBluetoothView == null) {
            return;
        }
        Timber.d("handleRnEvent: mBluetoothView is not null ");
        // Events that arrive while disconnected are dropped, including answers to requests already
        // sent.
        if (!mIsBluetoothConnected) {
            return;
        }
        Timber.d("handleRnEvent: mIsBluetoothConnected is true ");
        String eventName = result.getString("event");
        String status = result.getString("status");

        if (!isRegisteredEvent(eventName)) {
            return;
        }

        Timber.d("handleRnEvent: is registered event");

        switch (eventName) {
            case "REGISTER_DEVICE":
                handleRegisterDevice(result, status);
                break;
            default:
                super.handleRnEvent(event);
        }

    }

    /**
     * On success "data" is read as a string; on failure the message comes from a string "data" or
     * from a string "message" inside a "data" map, else it is empty, so {"data":{"message":"x"}}
     * gives "x".
     */
    private void handleRegisterDevice(ReadableMap result, String eventStatus) {
        String data;
        if ("success".equals(eventStatus)) {
            data = result.getString("data");
            ((IInputPassword.View) mBluetoothView).onRegisterDevice(eventStatus, data);
        } else {
            if (result.hasKey("data")) {
                if (result.getType("data") == ReadableType.String) {
                    data = result.getString("data");
                } else {
                    ReadableMap dataMap = result.getMap("data");
                    // Throws when "data" is present but is neither a string nor a map.
                    Objects.requireNonNull(dataMap);
                    if (dataMap.hasKey("message") && dataMap.getType("message") == ReadableType.String) {
                        data = dataMap.getString("message");
                    } else {
                        data = "";
                    }
                }
            } else {
                data = "";
            }
            ((IInputPassword.View) mBluetoothView).onRegisterDevice(eventStatus, data);
        }
    }

    @Override
    protected boolean isCardInfoValid(CardInfo cardInfo) {
        // Overrides the parent's validity check so that a card is accepted only when its wallet is
        // not empty.
        return !cardInfo.isEmptyWallet();
    }

    @Override
    protected void handleGetCardInfo(ReadableMap result) {
        // The parent's handling runs first; the same data map is then read for the field this step
        // needs.
        super.handleGetCardInfo(result);
        ReadableMap data = result.getMap("data");
        if (mIsShowPairRemainTimes) {
            Objects.requireNonNull(data);
            int remainTimes = data.getInt("pairRemainTimes");
            ((IInputPassword.View) mBluetoothView).onShowPairRemainTimes(remainTimes);
        } else {
            Objects.requireNonNull(data);
            String accountDigest = data.getString("accountDigest");
            // The digest from the card is saved to preferences before the view moves on to adding
            // coins.
            SharedPreferencesUtils.restoreAccountDigestPref(mContext, accountDigest);
            ((IInputPassword.View) mBluetoothView).onShowAddCoin();
        }
        // Reset so the next card info result takes the digest branch unless getPairingRemainTimes
        // is called again; if requireNonNull throws above, the flag stays set.
        mIsShowPairRemainTimes = false;
    }
}
