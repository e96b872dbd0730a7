/*
 * Drives wallet recovery from a mnemonic and the account setup that follows on the card. Each
 * request method registers its reply event and calls a React Native module. handleRnEvent runs on
 * the main thread, drops replies when there is no view, no connection or no matching registration,
 * and then dispatches by event name. The UPDATE_KEYID reply triggers a card-info request, and the
 * GET_CARD_INFO reply stores the card info in preferences before the view is asked to show the
 * wallet, so the two form a chain.
 */
package com.seldera.presenter;

import android.content.Context;

import com.seldera.bean.RecoverWallet;
import com.seldera.event.RNEvent;
import com.seldera.model.CoinModel;
import com.seldera.model.RecoveryModel;
import com.seldera.model.WalletModel;
import com.seldera.rn.SettingModule;
import com.seldera.rn.WalletModule;
import com.seldera.utils.StringUtils;
import com.seldera.view.viewInterface.IVerificationMnemonic;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class VerificationMnemonicPresenter extends SwitchOnCardPresenter implements
    IVerificationMnemonic.Presenter {

  /**
   * Passed to parseErrorMessage as the code for a failed recovery; a setup failure uses the next
   * code.
   */
  private final static String ERROR_CODE_RECOVERY_WALLET = "1000";
  private final static String ERROR_CODE_SETUP_ACCOUNT = "1001";
  private RecoveryModel mRecoveryModel;
  private WalletModel mWalletModel;

  public VerificationMnemonicPresenter(IVerificationMnemonic.View verificationView,
      Context context, ReactContext reactContext) {
    super(verificationView, context, reactContext);
    this.mWalletModel = new WalletModel(this.mContext);
    this.mRecoveryModel = new RecoveryModel(this.mContext);
  }

  @Override
  public void doRecoveryWallet(RecoverWallet recoverWallet) {
    String eventRECOVER = "RECOVER_WALLET";
    registerEvent(eventRECOVER);
    WalletModule walletModule = this.mReactContext.getNativeModule(WalletModule.class);
    walletModule.recoverWallet(recoverWallet);
  }

  @Override
  public void doSetupAccount(String[] coins) {
    String eventSETUP_ACCOUNT = "SETUP_ACCOUNT";
    registerEvent(eventSETUP_ACCOUNT);
    List<String> coinList = new ArrayList<>();
    // A null or empty array sends an empty coin list to setupAccount.
    if (coins != null && coins.length > 0) {
      coinList.addAll(Arrays.asList(coins));
    }

    WalletModule walletModule = this.mReactContext.getNativeModule(WalletModule.class);
    walletModule.setupAccount(coinList, true);
  }

  @Override
  public void updateKeyId() {
    String eventUPDATE = "UPDATE_KEYID";
    registerEvent(eventUPDATE);
    // The last key ids held by the wallet model are what the card receives.
    List<String> lastIds = this.mWalletModel.getAddressLastKeyIds();
    SettingModule settingModule = this.mReactContext.getNativeModule(SettingModule.class);
    settingModule.updateKeyId(lastIds);
  }

  @Override
  public void cancelAPDU() {
    String eventCANCEL = "CANCEL_APDU";
    registerEvent(eventCANCEL);
    SettingModule settingModule = this.mReactContext.getNativeModule(SettingModule.class);
    settingModule.cancelAPDU();
  }

  @Override
  public String getMnemonicType(String mnemonic) {
    return this.mRecoveryModel.getMnemonicType(mnemonic);
  }

  /**
   * Called only from the UPDATE_KEYID reply, so card info is fetched after the key-id update
   * answers, whatever its status.
   */
  private void getCardInfo() {
    String eventGETCARDINFO = "GET_CARD_INFO";
    registerEvent(eventGETCARDINFO);
    SettingModule settingModule = this.mReactContext.getNativeModule(SettingModule.class);
    settingModule.getCardInfo();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void handleRnEvent(RNEvent rnEvent) {
    ReadableMap result = rnEvent.getResult();
    Timber.d("handleRnEvent: result = %s", result.toString());
    if (this.mBluetoothView == null) {
      return;
    }

    Timber.d("handleRnEvent: mBluetoothView is not null ");
    if (!this.mIsBluetoothConnected) {
      return;
    }

    Timber.d("handleRnEvent: mIsBluetoothConnected is true ");
    String event = result.getString("event");
    String status = result.getString("status");
    // This check also consumes the registration, so a second reply for the same request is dropped
    // unless it is one of the always-accepted events.
    if (!isRegisteredEvent(event)) {
      return;
    }

    Timber.d("handleRnEvent: is registered event");

    switch (Objects.requireNonNull(event)) {
      case "PROGRESS":
        // PROGRESS is always accepted, so progress values arrive without any registration.
        int progress = result.getInt("data");
        ((IVerificationMnemonic.View) this.mBluetoothView).onUpdateProgress(progress);
        break;
      case "RECOVER_WALLET":
        handleRecoveryWallet(result, status);
        break;
      case "CANCEL_APDU":
        ((IVerificationMnemonic.View) this.mBluetoothView).onAPDUCanceled();
        break;
      case "SETUP_ACCOUNT":
        if ("success".equals(status)) {
          // Built only for the work its constructor does; the instance is not kept.
          new CoinModel(this.mContext, true);
          // Deletion runs before the HD wallets from this reply are added, and addWallets comes
          // last, before the view hears that progress has finished.
          this.mWalletModel.deleteHdWallets();
          this.mWalletModel.addHdWallets(result);
          this.mWalletModel.addWallets();
          ((IVerificationMnemonic.View) this.mBluetoothView).onUpdateProgressFinish();
        } else {
          String errorMessage = StringUtils
              .parseErrorMessage(this.mContext, result, ERROR_CODE_SETUP_ACCOUNT);
          ((IVerificationMnemonic.View) this.mBluetoothView).onShowReTryView(errorMessage);
        }
        break;
      case "GET_CARD_INFO":
        handleGetCardInfo(result);
        break;
      case "UPDATE_KEYID":
        // Status is not checked: any UPDATE_KEYID reply starts the card-info request.
        getCardInfo();
        break;
      // Always-accepted events this screen does not use, such as TX_AUTHORIZE, end here.
      default:
        break;
    }
  }

  private void handleRecoveryWallet(ReadableMap result, String status) {
    if ("success".equals(status)) {
      ((IVerificationMnemonic.View) this.mBluetoothView).onRecoveryWallet();
    } else {
      String errorMessage = StringUtils
          .parseErrorMessage(this.mContext, result, ERROR_CODE_RECOVERY_WALLET);
      ((IVerificationMnemonic.View) this.mBluetoothView).onShowReTryView(errorMessage);
    }
  }

  private void handleGetCardInfo(ReadableMap result) {
    saveCardInfoData(result);
    ((IVerificationMnemonic.View) this.mBluetoothView).onShowWallet();
  }
}
