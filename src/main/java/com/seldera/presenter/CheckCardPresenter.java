/*
 * Runs a card check for a view that must also implement ICheckCard.View, using the request and
 * reply pattern inherited from SwitchOnCardPresenter. startCheckCard sends IS_APPLET_EXIST, and an
 * existing applet triggers GET_CARD_INFO. That reply is validated against the stored account
 * digest and the saved connected device. A valid card has its state written to preferences and the
 * view told onCardChecked, while any failure calls onCardCheckFailed. mIsCheckingCard decides
 * whether a GET_CARD_INFO reply belongs to this check or is only handed to saveCardInfoData.
 */
package com.seldera.presenter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import com.seldera.bean.CardInfo;
import com.seldera.ble.BleManager;
import com.seldera.event.RNEvent;
import com.seldera.rn.FirmwareUpdateModule;
import com.seldera.rn.SettingModule;
import com.seldera.utils.SharedPreferencesUtils;
import com.seldera.view.viewInterface.IBluetooth;
import com.seldera.view.viewInterface.ICheckCard;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;

import java.util.Objects;

import timber.log.Timber;

public class CheckCardPresenter extends SwitchOnCardPresenter implements ICheckCard.Presenter {

    private static final String TAG = "CheckCardPresenter";

    /**
     * True from startCheckCard until the check ends. It routes GET_CARD_INFO replies and is
     * cleared on each applet failure and at the end of handleGetCardInfoToCheckCard.
     */
    private boolean mIsCheckingCard = false;

    CheckCardPresenter(IBluetooth.View bluetoothView, Context context, ReactContext reactContext) {
        super(bluetoothView, context, reactContext);
    }

    @Override
    public void startCheckCard() {
        mIsCheckingCard = true;

        checkCard();
    }

    private void checkCard() {
        registerEvent("IS_APPLET_EXIST");
        mReactContext.getNativeModule(FirmwareUpdateModule.class).checkAppletExist();
    }

    /**
     * Protected request that is also used outside a check; its reply then goes to
     * handleGetCardInfo.
     */
    protected void getCardInfo() {
        registerEvent("GET_CARD_INFO");
        mReactContext.getNativeModule(SettingModule.class).getCardInfo();
    }

    /**
     * Replies are processed whenever a view is set, with no connection or checking gate; only
     * GET_CARD_INFO consults mIsCheckingCard.
     */
    protected void handleRnEvent(final RNEvent event) {
        final ReadableMap result = event.getResult();
        Timber.d("handleRnEvent: result = %s", result.toString());

        if (mBluetoothView == null) return;
        Timber.d("handleRnEvent: mBluetoothView is not null");

        String funcName = result.getString("event");
        String status = result.getString("status");
        Timber.d("event: %s, status: %s", funcName, status);

        // Throws NullPointerException when the reply carries no event name.
        switch (Objects.requireNonNull(funcName)) {
            case "IS_APPLET_EXIST":
                boolean isSuccess = "success".equals(status);
                // Only success with data true continues to GET_CARD_INFO; every other outcome ends
                // the check as failed.
                if (isSuccess) {
                    boolean isAppletExist = result.getBoolean("data");
                    Timber.d("isAppletExist: %s", isAppletExist);
                    if (isAppletExist) {
                        getCardInfo();
                    } else {
                        mIsCheckingCard = false;
                        // The cast needs the view passed to the constructor to implement
                        // ICheckCard.View, otherwise it throws ClassCastException.
                        if (mBluetoothView != null) {
                            ((ICheckCard.View) mBluetoothView).onCardCheckFailed();
                        }
                    }
                } else {
                    mIsCheckingCard = false;
                    if (mBluetoothView != null) {
                        ((ICheckCard.View) mBluetoothView).onCardCheckFailed();
                    }
                }

                break;
            case "GET_CARD_INFO":
                if (mIsCheckingCard) {
                    handleGetCardInfoToCheckCard(result, status);
                } else {
                    handleGetCardInfo(result);
                }

                break;
            default:
        }
    }

    /**
     * Builds a CardInfo from the reply, with walletStatus inverted into isEmptyWallet, only to
     * validate it. A valid card has six settings persisted before onCardChecked. The flag is
     * cleared at the end of every path.
     */
    private void handleGetCardInfoToCheckCard(ReadableMap result, String status) {
        Timber.d("result: %s", result);
        boolean isSuccess = "success".equals(status);
        if (isSuccess) {
            final ReadableMap data = result.getMap("data");
            boolean isPair = data.getBoolean("pairStatus");
            boolean isFreeze = data.getBoolean("freezeStatus");
            boolean isEmptyWallet = !data.getBoolean("walletStatus");
            boolean isCardRecognized = data.getBoolean("isCardRecognized");
            boolean isShowFullAddress = data.getBoolean("showFullAddress");
            String accountDigest = data.getString("accountDigest");
            int pairRemainTimes = data.getInt("pairRemainTimes");

            int seVersion = data.getInt("SEVersion");
            String mcuVersion = data.getString("MCUVersion");

            CardInfo cardInfo = new CardInfo();
            cardInfo.setPair(isPair);
            cardInfo.setFreeze(isFreeze);
            cardInfo.setEmptyWallet(isEmptyWallet);
            cardInfo.setCardRecognized(isCardRecognized);
            cardInfo.setShowFullAddress(isShowFullAddress);
            cardInfo.setAccountDigest(accountDigest);
            cardInfo.setPairRemainTimes(pairRemainTimes);
            cardInfo.setSeVersion(seVersion);
            cardInfo.setMcuVersion(mcuVersion);
            Timber.d("account digest: %s", accountDigest);

            // Validation reads the previously stored digest, so the card's digest is saved only
            // after it has matched that stored value.
            if (isCardInfoValid(cardInfo)) {
                SharedPreferencesUtils.restoreCardRecognizedPref(mContext, isCardRecognized);
                SharedPreferencesUtils.restoreExistWalletPref(mContext, !isEmptyWallet);
                SharedPreferencesUtils.restoreAccountDigestPref(mContext, accountDigest);
                SharedPreferencesUtils.restoreSeVersionPref(mContext, seVersion);
                SharedPreferencesUtils.restoreMcuVersionPref(mContext, mcuVersion);
                SharedPreferencesUtils.restoreShowFullAddress(mContext, isShowFullAddress);
                if (mBluetoothView != null) {
                    ((ICheckCard.View) mBluetoothView).onCardChecked();
                }
            } else {
                Timber.e("isCardInfoValid: false");
                if (mBluetoothView != null) {
                    ((ICheckCard.View) mBluetoothView).onCardCheckFailed();
                }
            }
        } else {
            if (mBluetoothView != null) {
                ((ICheckCard.View) mBluetoothView).onCardCheckFailed();
            }
        }

        mIsCheckingCard = false;
    }

    /**
     * Always requires the card digest to equal the stored one, the card to be recognised and its
     * wallet to be non-empty. The address test is added only when a connected BLE device with an
     * address exists and the saved device has a non-empty account digest. For example, a matching
     * digest with a saved address that differs from the connected one fails, while the same card
     * with no connected device passes.
     */
    protected boolean isCardInfoValid(CardInfo cardInfo) {
        String savedAccountDigestPref = SharedPreferencesUtils.readAccountDigestPref(mContext);
        BluetoothDevice connectedDevice = BleManager.getInstance().getConnectedDevice();
        CardInfo savedConnectedDevice = SharedPreferencesUtils.readConnectDevicePref(mContext);
        Timber.e("bluetoothDevice == null: %s, connectedDevice: %s", connectedDevice == null, savedConnectedDevice == null);
        if (connectedDevice != null && savedConnectedDevice != null) {
            Timber.e("AccountDigest: %s, isCardRecognized: %s, isEmptyWallet: %s, equal addresses: %s",
                    cardInfo.getAccountDigest().equals(savedAccountDigestPref),
                    cardInfo.isCardRecognized(),
                    !cardInfo.isEmptyWallet(),
                    connectedDevice.getAddress().equals(savedConnectedDevice.getAddress()));
        }
        if (connectedDevice != null && !TextUtils.isEmpty(connectedDevice.getAddress())
                && savedConnectedDevice != null && !TextUtils.isEmpty(savedConnectedDevice.getAccountDigest())) {
            return cardInfo.getAccountDigest().equals(savedAccountDigestPref)
                    && cardInfo.isCardRecognized() && !cardInfo.isEmptyWallet()
                    && connectedDevice.getAddress().equals(savedConnectedDevice.getAddress());
        } else {
            return cardInfo.getAccountDigest().equals(savedAccountDigestPref)
                    && cardInfo.isCardRecognized() && !cardInfo.isEmptyWallet();
        }
    }

    /**
     * Outside a check, the reply is passed unchanged to saveCardInfoData, with no status test
     * here.
     */
    protected void handleGetCardInfo(ReadableMap result) {
        saveCardInfoData(result);
    }

}
