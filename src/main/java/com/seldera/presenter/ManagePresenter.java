/*
 * Presents wallet-management state to an IManage view, using wallet, coin and history models built
 * from the same Context. The listed coins are the wallet model's coin types. Deleting a coin first
 * removes it as a user token if the coin model marks it as one, then deletes that coin type's HD
 * wallets and transaction history. Whether each coin type is shown is kept as a string set in a
 * private SharedPreferences file. Until that set has been written, every coin type the wallet
 * model reports counts as shown.
 */
package com.seldera.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.seldera.model.CoinModel;
import com.seldera.model.HistoryModel;
import com.seldera.model.WalletModel;
import com.seldera.view.viewInterface.IManage;
import com.facebook.react.bridge.ReactContext;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

public class ManagePresenter implements IManage.Presenter {

    public static final String PREF_SHOWN_COIN = "PREF_SHOWN_COIN_TYPE";
    public static final String KEY_SHOWN_COIN_TYPE = "shownCoinTypesKey";

    private Context mContext;
    private IManage.View mManageView;
    private WalletModel mWalletModel;
    private HistoryModel mHistoryModel;
    private CoinModel mCoinModel;

    public ManagePresenter(IManage.View view, Context context,
                           ReactContext reactContext) {
        mManageView = view;
        mContext = context;
        mWalletModel = new WalletModel(context);
        mHistoryModel = new HistoryModel(context);
        mCoinModel = new CoinModel(context);
    }

    @Override
    public void setCoinList() {
        List<String> coinTypes = mWalletModel.getCoinTypes();
        mManageView.onInitWalletManagement(coinTypes);
    }

    @Override
    public boolean hasNoCoinToAdd() {
        List<String> shownCoinTypes = mWalletModel.getCoinTypes();
        List<String> coinTypes = mCoinModel.getCoinList();
        // Only the sizes are compared. For example, 5 wallet coin types and 5 coin-model coins
        // give true even if the two lists hold different entries.
        return shownCoinTypes.size() == coinTypes.size();
    }

    @Override
    public void deleteCoin(String coinType) {
        // Token removal applies only to user tokens, but the wallet and history deletions below
        // run for every coin type.
        if (mCoinModel.isUserToken(coinType)) {
            Timber.d("Deleting user token");
            mCoinModel.delToken(coinType);
        }
        mWalletModel.deleteHdWalletsByCoinType(coinType);
        mHistoryModel.deleteTxHistoryByCoinType(coinType);
    }

    @Override
    public void storeShownCoinType(String coinType, boolean isHide) {
        SharedPreferences pref = mContext
                .getSharedPreferences(PREF_SHOWN_COIN, Context.MODE_PRIVATE);
        // The stored set is copied into a new HashSet because the set returned by getStringSet
        // must not be modified in place. The default is every wallet coin type, so the first hide
        // starts from all shown. For example, with {00, 3C} and hiding 3C, the stored set becomes
        // {00}.
        Set<String> shownCoinTypes = new HashSet<>(pref
                .getStringSet(KEY_SHOWN_COIN_TYPE,
                        new HashSet<>(mWalletModel.getCoinTypes())));
        if (shownCoinTypes != null) {
            Timber.d("coinType: %s, isHide: %s", coinType, isHide);
            if (isHide) {
                shownCoinTypes.remove(coinType);
            } else {
                shownCoinTypes.add(coinType);
            }
            SharedPreferences.Editor editor = pref.edit();
            // clear() wipes every key in this preferences file before the set is written back, so
            // the file holds only this one set.
            editor.clear();
            editor.putStringSet(KEY_SHOWN_COIN_TYPE, shownCoinTypes);
            editor.apply();
        } else {
            Timber.e("shownCoinTypes doesn't exist");
        }
    }

    @Override
    public boolean isShown(String coinType) {
        SharedPreferences pref = mContext
                .getSharedPreferences(PREF_SHOWN_COIN, Context.MODE_PRIVATE);
        Set<String> shownCoinTypes = pref
                .getStringSet(KEY_SHOWN_COIN_TYPE, null);
        // Uses the same default as storeShownCoinType, so both methods agree before anything has
        // been stored.
        if (shownCoinTypes == null) {
            shownCoinTypes = new HashSet<>(mWalletModel.getCoinTypes());
        }
        return shownCoinTypes.contains(coinType);
    }

    @Override
    public boolean hasUndeletedToken(String coinType) {
        Timber.d("%s", mWalletModel.getTokensByCoin(coinType));
        // True when the wallet model still holds at least one token for this coin type.
        return mWalletModel.getTokensByCoin(coinType).size() != 0;
    }

}
