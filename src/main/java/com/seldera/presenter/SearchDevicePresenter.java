/*
 * Drives the device-search and card-setup screen. It turns BLE scan results and bonded devices
 * into view updates, and sends card requests through React Native native modules whose results
 * come back as RNEvent objects on the main thread. Each request first records its event name with
 * registerEvent, and handleRnEvent acts only on results whose name was recorded, using up one
 * entry per result. A successful card-info result is stored in mCardInfo and chained into a
 * firmware check; if that check fails, validateCardInfo picks the next screen from the stored card
 * state.
 */
package com.seldera.presenter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import com.seldera.attribute.CommonAttribute;
import com.seldera.bean.CardInfo;
import com.seldera.bean.CoolWalletDevice;
import com.seldera.bean.RegisterDevice;
import com.seldera.ble.BleManager;
import com.seldera.cmd.CmdCancelResultCallback;
import com.seldera.event.BleScanEvent;
import com.seldera.event.RNEvent;
import com.seldera.model.WalletModel;
import com.seldera.rn.FirmwareUpdateModule;
import com.seldera.rn.SettingModule;
import com.seldera.utils.DateUtils;
import com.seldera.utils.SharedPreferencesUtils;
import com.seldera.view.viewInterface.ISearchDevice;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class SearchDevicePresenter implements ISearchDevice.Presenter {
    private final static String TAG = SearchDevicePresenter.class.getSimpleName();

    /**
     * Gates the one-time onShowSearchDeviceView call in handleBleScanEvent; cleared there and by
     * getCWSBondedDevices when it finds a matching bonded device.
     */
    private boolean mIsSearchDevice;
    /**
     * While false, handleRnEvent drops every result before the registration check, so the matching
     * names stay pending in mEventList.
     */
    private boolean mIsBluetoothConnected;
    private ISearchDevice.View mSearchDeviceView;
    private Context mContext;
    private ReactContext mReactContext;

    /**
     * Names of requests sent and not yet answered, created lazily by registerEvent; a name can
     * appear more than once, one entry per pending request.
     */
    private List<String> mEventList;
    private static final String ERROR_CODE_SETUP_ACCOUNT = "1000";
    private WalletModel mWalletModel;
    /**
     * Card state from the latest successful GET_CARD_INFO result; validateCardInfo reads it, so it
     * must be set before that method runs.
     */
    private CardInfo mCardInfo;

    public SearchDevicePresenter(ISearchDevice.View view, Context context, ReactContext reactContext) {
        mIsSearchDevice = true;
        mIsBluetoothConnected = false;
        mEventList = null;
        mSearchDeviceView = view;
        mContext = context;
        mReactContext = reactContext;
        mWalletModel = new WalletModel(context);
    }

    @Override
    public void setSearchDeviceView(ISearchDevice.View view) {
        mSearchDeviceView = view;
    }

    @Override
    public void setBluetoothConnected(boolean isBluetoothConnected) {
        mIsBluetoothConnected = isBluetoothConnected;
    }

    @Override
    public void initSearchDevice() {
        // The view starts from an empty list; devices are then added one at a time through
        // onScanDeviceResult.
        LinkedList<CoolWalletDevice> bluetoothDevices = new LinkedList<>();
        mSearchDeviceView.onInitSearchDevice(bluetoothDevices);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBleScanEvent(BleScanEvent bleScanEvent) {
        if (mSearchDeviceView == null) {
            return;
        }

        // Only the first scan result switches the view to the device list; later results just add
        // devices.
        if (mIsSearchDevice) {
            mSearchDeviceView.onShowSearchDeviceView();
            mIsSearchDevice = false;
        }

        CoolWalletDevice coolWalletDevice = bleScanEvent.getDevice();
        mSearchDeviceView.onScanDeviceResult(coolWalletDevice);
    }

    @Override
    public void doResetPair() {
        registerEvent("RESET_PAIR");
        mReactContext.getNativeModule(SettingModule.class).resetPair();
    }

    @Override
    public void doCheckAppletExist() {
        registerEvent("IS_APPLET_EXIST");
        mReactContext.getNativeModule(FirmwareUpdateModule.class).checkAppletExist();
    }

    @Override
    public void doGetCardInfo() {
        registerEvent("GET_CARD_INFO");
        mReactContext.getNativeModule(SettingModule.class).getCardInfo();
    }

    @Override
    public void doCancel() {
        // CANCEL_APDU is registered only inside the BLE callback, so its result is accepted only
        // after BleManager reports the pending command cancelled.
        BleManager.getInstance().cancelCmd(true, new CmdCancelResultCallback() {
            @Override
            public void cmdCancelResult() {
                registerEvent("CANCEL_APDU");
                mReactContext.getNativeModule(SettingModule.class).cancelAPDU();
            }
        });
    }

    /**
     * Called only from the GET_CARD_INFO success branch, with the SE version turned into a string.
     */
    private void checkFirmwareUpdate( String seVersion) {
        registerEvent("IS_NEED_FIRMWARE_UPDATE");
        mReactContext.getNativeModule(FirmwareUpdateModule.class).checkSeUpdate(seVersion);
    }

    @Override
    public void doRegister(final RegisterDevice registerDevice) {
        registerEvent("REGISTER_DEVICE");
        mReactContext.getNativeModule(SettingModule.class).registerDevice(registerDevice);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRnEvent(RNEvent rnEvent) {
        if (mSearchDeviceView == null) {
            return;
        }

        // Results that arrive while disconnected are dropped before isNeedHandleEvent, so they do
        // not use up their registered names.
        if (!mIsBluetoothConnected) {
            return;
        }

        ReadableMap rnResult = rnEvent.getResult();
        String eventName = rnResult.getString("event");
        String status = rnResult.getString("status");
        Timber.d("event: %s, status: %s", eventName, status);

        // 註冊事件與回傳事件一致時，則按照流程進行處理，若不一致，則忽略該事件
        if (!isNeedHandleEvent(eventName)) {
            return;
        }

        switch (eventName) {
            case "GET_CARD_INFO":
                if ("success".equals(status)) {
                    ReadableMap data = rnResult.getMap("data");
                    Objects.requireNonNull(data);

                    boolean isPair = data.getBoolean("pairStatus");
                    boolean isFreeze = data.getBoolean("freezeStatus");
                    // walletStatus is inverted here, so isEmptyWallet is true when the card
                    // reports no wallet; it is inverted back when saved as the exist-wallet
                    // preference.
                    boolean isEmptyWallet = !data.getBoolean("walletStatus");
                    boolean isCardRecognized = data.getBoolean("isCardRecognized");
                    boolean isShowFullAddress = data.getBoolean("showFullAddress");
                    String accountDigest = data.getString("accountDigest");
                    int pairRemainTimes = data.getInt("pairRemainTimes");
                    int seVersion = data.getInt("SEVersion");
                    String mcuVersion = data.getString("MCUVersion");

                    Timber.d("isPair: %s", isPair);
                    Timber.d("isFreeze: %s", isFreeze);
                    Timber.d("isEmptyWallet: %s", isEmptyWallet);
                    Timber.d("isCardRecognized: %s", isCardRecognized);
                    Timber.d("isShowFullAddress: %s", isShowFullAddress);
                    Timber.d("accountDigest: %s", accountDigest);
                    Timber.d("pairRemainTimes: %s", pairRemainTimes);
                    Timber.d("seVersion: %s", seVersion);
                    Timber.d("mcuVersion: %s", mcuVersion);

                    // Kept in a field so that a failed firmware check can still route the user
                    // through validateCardInfo.
                    mCardInfo = new CardInfo();
                    mCardInfo.setPair(isPair);
                    mCardInfo.setFreeze(isFreeze);
                    mCardInfo.setEmptyWallet(isEmptyWallet);
                    mCardInfo.setCardRecognized(isCardRecognized);
                    mCardInfo.setShowFullAddress(isShowFullAddress);
                    mCardInfo.setAccountDigest(accountDigest);
                    mCardInfo.setPairRemainTimes(pairRemainTimes);
                    mCardInfo.setSeVersion(seVersion);
                    mCardInfo.setMcuVersion(mcuVersion);

                    // Written before the firmware check starts, so these preferences are saved
                    // even if that check fails.
                    SharedPreferencesUtils.restoreCardRecognizedPref(mContext, isCardRecognized);
                    SharedPreferencesUtils.restoreExistWalletPref(mContext, !isEmptyWallet);
                    SharedPreferencesUtils.restoreAccountDigestPref(mContext, accountDigest);
                    SharedPreferencesUtils.restoreSeVersionPref(mContext, seVersion);
                    SharedPreferencesUtils.restoreMcuVersionPref(mContext, mcuVersion);
                    SharedPreferencesUtils.restoreShowFullAddress(mContext, isShowFullAddress);

                    // Chains the next request; its IS_NEED_FIRMWARE_UPDATE result leads either to
                    // onCheckNeedSeUpdateResult or to validateCardInfo.
                    checkFirmwareUpdate(String.valueOf(seVersion));
                } else {
                    // A failed card-info read is reported to the view as a missing applet.
                    mSearchDeviceView.onCheckAppletExistResult(false);
                }
                break;
            case "REGISTER_DEVICE":
                mSearchDeviceView.onRegisterDevice(status);
                break;
            case "IS_APPLET_EXIST":
                if ("success".equals(status)) {
                    // For this event data is a single boolean, not a map.
                    boolean isAppletExist = rnResult.getBoolean("data");
                    mSearchDeviceView.onCheckAppletExistResult(isAppletExist);
                } else {
                    mSearchDeviceView.onCheckAppletExistResult(false);
                }
                break;
            case "IS_NEED_FIRMWARE_UPDATE":
                if ("success".equals(status)) {
                    ReadableMap data = rnResult.getMap("data");
                    Objects.requireNonNull(data);

                    boolean isSENeedUpdate = data.getBoolean("isNeedUpdate");
                    String firmwareName = data.getString("OTACode");

                    // The check time and its outcome are saved before the view is told.
                    SharedPreferencesUtils.restoreFirmwareCheckStampPref(mContext, DateUtils.getNow());
                    SharedPreferencesUtils.restoreIsNeedFirmwareUpdatePref(mContext, isSENeedUpdate);

                    mSearchDeviceView.onCheckNeedSeUpdateResult(isSENeedUpdate, firmwareName);
                } else {
                    // A failed firmware check does not stop setup; the stored card info decides
                    // the next screen instead.
                    validateCardInfo();
                }
                break;
            case "RESET_PAIR":
                // A cancelled reset gives no view update; its registered name was already used up
                // by isNeedHandleEvent.
                if (CommonAttribute.DO_CANCELED.equals(status)) {
                    return;
                }

                mSearchDeviceView.onShowResetResult(status);
                break;
            case "CANCEL_APDU":
                mSearchDeviceView.onResetCancel(status);
                break;
            // TIMEOUT_CANCEL passes isNeedHandleEvent without being registered, as long as some
            // other request is pending.
            case "TIMEOUT_CANCEL":
                mSearchDeviceView.onTimeCancel(status);
                break;
            default:
                break;
        }
    }

    @Override
    public void deleteAddressLabelByCardNo(String cardNo) {
        mWalletModel.deleteAddressLabelByCardNo(cardNo);
    }

    @Override
    public void getCWSBondedDevices(Set<BluetoothDevice> mBluetoothPairedDevices) {

        // A null or empty set reports nothing and leaves the search flag unchanged.
        if (mBluetoothPairedDevices == null || mBluetoothPairedDevices.size() <= 0) {
            return;
        }

        boolean isGetTargetDevice = false;

        for (BluetoothDevice device : mBluetoothPairedDevices) {

            if (device == null || TextUtils.isEmpty(device.getName())) {
                continue;
            }

            // Only devices whose name starts with this prefix are reported; each match goes to the
            // view, but isGetTargetDevice limits the switch to the search view to the first match
            // per call.
            if (device.getName().startsWith(CommonAttribute.DEVICE_NAME_COOLWALLET_S)) {
                CoolWalletDevice coolWalletDevice = new CoolWalletDevice();
                coolWalletDevice.setDeviceName(device.getName());
                coolWalletDevice.setBluetoothDevice(device);

                mSearchDeviceView.onScanDeviceResult(coolWalletDevice);
                if (!isGetTargetDevice) {
                    mIsSearchDevice = false;
                    mSearchDeviceView.onShowSearchDeviceView();
                }
                isGetTargetDevice = true;
            }
        }
    }

    @Override
    public void validateCardInfo(){
        boolean isFreeze = mCardInfo.isFreeze();
        boolean isPair = mCardInfo.isPair();
        boolean isCardRecognized = mCardInfo.isCardRecognized();
        boolean isEmptyWallet = mCardInfo.isEmptyWallet();
        // Checks run in priority order: a frozen, unrecognized card shows the lock view even when
        // unpaired, while a card that is frozen but recognized, paired and holding a wallet falls
        // through to onShowAddCoin.
        if (isFreeze && !isCardRecognized){
            mSearchDeviceView.onShowCwLockView();
        } else if (!isPair){
            mSearchDeviceView.onShowFirstPairView();
        } else if (!isCardRecognized){
            mSearchDeviceView.onShowInputPasswordView();
        } else if (isEmptyWallet){
            mSearchDeviceView.onShowEmptyWalletView();
        } else {
            mSearchDeviceView.onShowAddCoin();
        }
    }

    @Override
    public int genPairingPassword(){
        SecureRandom rnd = new SecureRandom();
        // nextInt(99900000) yields 0 to 99899999, so the result runs from 100000 to 99999999, six
        // to eight digits.
        return 100000 + rnd.nextInt(99900000);
    }

    /**
     * Appends even if the name is already present, so two requests of the same kind let two
     * results through.
     */
    private void registerEvent(String eventName) {
        if (mEventList == null) {
            mEventList = new ArrayList<>();
        }
        mEventList.add(eventName);
    }

    /**
     * Returns false whenever nothing is pending, even for PROGRESS or TIMEOUT_CANCEL.
     */
    private boolean isNeedHandleEvent(String eventName) {
        if (mEventList == null) {
            return false;
        }

        if (mEventList.isEmpty()) {
            return false;
        }

        // PROGRESS and TIMEOUT_CANCEL pass without using up an entry; PROGRESS has no case in
        // handleRnEvent and reaches its default branch.
        if (eventName.equalsIgnoreCase("PROGRESS")) {
            return true;
        }

        if (eventName.equalsIgnoreCase("TIMEOUT_CANCEL")) {
            return true;
        }

        // remove takes out a single occurrence, so each registered request admits one result.
        if (mEventList.contains(eventName)) {
            mEventList.remove(eventName);
            return true;
        }

        return false;
    }
}
