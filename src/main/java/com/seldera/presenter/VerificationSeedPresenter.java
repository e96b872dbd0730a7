/*
 * Confirms a backed-up seed with the card, then sets up accounts and refreshes card info.
 * checkSeedSum registers FINISH_BACKUP and sends the sum through the React Native WalletModule;
 * the other request methods follow the same register-then-call pattern. handleRnEvent runs on the
 * main thread, filters replies by view, connection and registration, then dispatches them.
 * FINISH_BACKUP success finishes the backup and failure shows a verify error, while SETUP_ACCOUNT
 * rebuilds the stored wallets. The UPDATE_KEYID reply leads to a GET_CARD_INFO request, whose
 * reply is saved before the wallet is shown.
 */
package com.seldera.presenter;

import android.content.Context;

import com.seldera.event.RNEvent;
import com.seldera.model.CoinModel;
import com.seldera.model.WalletModel;
import com.seldera.rn.SettingModule;
import com.seldera.rn.WalletModule;
import com.seldera.utils.StringUtils;
import com.seldera.view.viewInterface.IVerificationSeed;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class VerificationSeedPresenter extends SwitchOnCardPresenter implements
    IVerificationSeed.Presenter {

  private final static String TAG = "VerificationSeedPresent";
  private final static String ERROR_CODE_SETUP_ACCOUNT = "1000";
  private WalletModel mWalletModel;

  public VerificationSeedPresenter(IVerificationSeed.View verificationSeedView, Context context,
      ReactContext reactContext) {
    super(verificationSeedView, context, reactContext);
    this.mWalletModel = new WalletModel(this.mContext);
  }

  @Override
  public void checkSeedSum(int seedSum) {
    String eventFINISH_BACKUP = "FINISH_BACKUP";
    // One registration admits one FINISH_BACKUP reply; a second check needs a new call.
    registerEvent(eventFINISH_BACKUP);
    WalletModule walletModule = this.mReactContext.getNativeModule(WalletModule.class);
    walletModule.checkSeedSum(seedSum);
  }

  @Override
  public void doSetupAccount(String[] coins) {
    String eventSETUP_ACCOUNT = "SETUP_ACCOUNT";
    registerEvent(eventSETUP_ACCOUNT);
    List<String> coinList = new ArrayList<>();
    if (coins != null && coins.length > 0) {
      // Null or empty coins leave the list empty, and the empty list is still sent.
      Collections.addAll(coinList, coins);
    }

    WalletModule walletModule = this.mReactContext.getNativeModule(WalletModule.class);
    walletModule.setupAccount(coinList, true);
  }

  @Override
  public void updateKeyId() {
    String eventUPDATE = "UPDATE_KEYID";
    registerEvent(eventUPDATE);
    List<String> ids = this.mWalletModel.getAddressLastKeyIds();
    SettingModule settingModule = this.mReactContext.getNativeModule(SettingModule.class);
    settingModule.updateKeyId(ids);
  }

  @Override
  public void cancelAPDU() {
    String eventCANCEL = "CANCEL_APDU";
    registerEvent(eventCANCEL);
    SettingModule settingModule = this.mReactContext.getNativeModule(SettingModule.class);
    settingModule.cancelAPDU();
  }

  private void getCardInfo() {
    String eventGETCARDINFO = "GET_CARD_INFO";
    registerEvent(eventGETCARDINFO);
    SettingModule settingModule = this.mReactContext.getNativeModule(SettingModule.class);
    settingModule.getCardInfo();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void handleRnEvent(RNEvent event) {
    ReadableMap result = event.getResult();
    Timber.d("handleRnEvent: result = %s", result.toString());
    // Dropping here skips isRegisteredEvent, so the pending registration survives and a later
    // reply can still pass.
    if (this.mBluetoothView == null) {
      return;
    }

    Timber.d("handleRnEvent: mBluetoothView is not null ");
    if (!this.mIsBluetoothConnected) {
      return;
    }

    Timber.d("handleRnEvent: mIsBluetoothConnected is true ");
    String eventStr = result.getString("event");
    String status = result.getString("status");
    if (!isRegisteredEvent(eventStr)) {
      return;
    }

    Timber.d("handleRnEvent: is registered event");

    switch (Objects.requireNonNull(eventStr)) {
      case "PROGRESS":
        int progress = result.getInt("data");
        ((IVerificationSeed.View) this.mBluetoothView).onUpdateProgress(progress);
        break;
      case "FINISH_BACKUP":
        if ("success".equals(status)) {
          ((IVerificationSeed.View) this.mBluetoothView).onFinishBackup();
        } else {
          ((IVerificationSeed.View) this.mBluetoothView).onShowVerifyError();
        }
        break;
      case "CANCEL_APDU":
        ((IVerificationSeed.View) this.mBluetoothView).onAPDUCanceled();
        break;
      case "SETUP_ACCOUNT":
        if ("success".equals(status)) {
          // Same sequence as the mnemonic presenter's setup handling: the CoinModel is built and
          // not kept, HD wallets are deleted before those in the reply are added, and addWallets
          // runs before progress is reported finished.
          new CoinModel(this.mContext, true);
          this.mWalletModel.deleteHdWallets();
          this.mWalletModel.addHdWallets(result);
          this.mWalletModel.addWallets();
          ((IVerificationSeed.View) this.mBluetoothView).onUpdateProgressFinish();
        } else {
          String errorMessage = StringUtils
              .parseErrorMessage(this.mContext, result, ERROR_CODE_SETUP_ACCOUNT);
          ((IVerificationSeed.View) this.mBluetoothView).onShowReTryView(errorMessage);
        }
        break;
      case "GET_CARD_INFO":
        handleGetCardInfo(result);
        break;
      case "UPDATE_KEYID":
        // Runs whatever the status, chaining to GET_CARD_INFO.
        getCardInfo();
        break;
      default:
        break;
    }
  }

  private void handleGetCardInfo(ReadableMap result) {
    // Preferences are written before onShowWallet is called; a reply without data saves nothing
    // but still shows the wallet.
    saveCardInfoData(result);
    ((IVerificationSeed.View) this.mBluetoothView).onShowWallet();
  }
}
