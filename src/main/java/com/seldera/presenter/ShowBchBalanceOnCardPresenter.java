/*
 * Pushes the wallet's per-currency totals to the card and reports the outcome to the view.
 * updateBalance registers the UPDATE_BALANCE event, turns the model's currency map into update
 * records and hands them to the React Native WalletModule. The reply comes back as an RNEvent on
 * the main thread. There, handleRnEvent turns success into onFinishUpdateBalance and failure into
 * a retry view with a parsed message, and passes any other accepted event to the parent handler.
 */
package com.seldera.presenter;

import android.content.Context;

import com.seldera.bean.UpdateBalance;
import com.seldera.event.RNEvent;
import com.seldera.model.WalletModel;
import com.seldera.rn.WalletModule;
import com.seldera.utils.StringUtils;
import com.seldera.view.viewInterface.IShowBchBalanceOnCard;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class ShowBchBalanceOnCardPresenter extends CheckCardPresenter implements IShowBchBalanceOnCard.Presenter {

  private final static String TAG = "ShowBchBalanceOnCardPre";
  private final static String ERROR_CODE_UPDATE_BALANCE = "1000";

  private WalletModel mWalletModel;

  public ShowBchBalanceOnCardPresenter(IShowBchBalanceOnCard.View showBchBalanceView,
      Context context, ReactContext reactContext) {
    super(showBchBalanceView, context, reactContext);
    this.mContext = context;
    this.mReactContext = reactContext;
    this.mWalletModel = new WalletModel(this.mContext);
  }

  @Override
  public void updateBalance(boolean isNotificationCard) {
    String eventUPDATE = "UPDATE_BALANCE";
    // Registered before the native call so that the reply finds UPDATE_BALANCE in the pending
    // list; each registration lets one matching reply through.
    registerEvent(eventUPDATE);

    Map<String, BigDecimal> balance = this.mWalletModel.getTotalCurrencyMap();
    List<UpdateBalance> updateBalanceList = this.mWalletModel.prepareUpdateBalanceData(balance);

    WalletModule walletModule = this.mReactContext.getNativeModule(WalletModule.class);
    walletModule.updateBalance(updateBalanceList, this.mContext, isNotificationCard);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void handleRnEvent(RNEvent rnEvent) {
    ReadableMap result = rnEvent.getResult();
    Timber.w("handleRnEvent: result = %s", result.toString());
    // Replies that arrive with no view, or while disconnected, are dropped before
    // isRegisteredEvent runs, so their registration is not consumed and stays pending.
    if (this.mBluetoothView == null) {
      return;
    }

    Timber.w("handleRnEvent: mBluetoothView is not null ");
    if (!this.mIsBluetoothConnected) {
      return;
    }

    Timber.w("handleRnEvent: mIsBluetoothConnected is true ");
    String event = result.getString("event");
    String status = result.getString("status");
    if (!isRegisteredEvent(event)) {
      return;
    }

    Timber.w("handleRnEvent: is registered event");
    String eventUPDATE = "UPDATE_BALANCE";
    if (eventUPDATE.equals(event)) {
      if ("success".equals(status)) {
        ((IShowBchBalanceOnCard.View) this.mBluetoothView).onFinishUpdateBalance();
      } else {
        String errorMessage = StringUtils
            .parseErrorMessage(this.mContext, result, ERROR_CODE_UPDATE_BALANCE);
        ((IShowBchBalanceOnCard.View) this.mBluetoothView).onShowReTryView(errorMessage);
      }
    } else {
      // Events other than UPDATE_BALANCE that passed the registration filter go to the parent
      // handler.
      super.handleRnEvent(rnEvent);
    }
  }
}
