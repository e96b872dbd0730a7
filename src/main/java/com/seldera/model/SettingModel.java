/*
 * Backs the settings screen with database and preference work: it lists fiat currency names,
 * stores or clears paired devices sent over the React Native bridge, and wipes stored data.
 * clearData resets the app as a whole, covering wallet tables, rates, coins, the current card's
 * address labels, the preferences and the PIN state. clearDataForChangeCard removes only the
 * wallet, transaction, device and order tables, and keeps exchange rates, coins, address labels
 * and preferences.
 */
package com.seldera.model;

import android.content.Context;
import android.text.TextUtils;

import com.seldera.MainApplication;
import com.seldera.bean.CardInfo;
import com.seldera.entity.AccountDao;
import com.seldera.entity.AddressDao;
import com.seldera.entity.AddressLabel;
import com.seldera.entity.AddressLabelDao;
import com.seldera.entity.ChainDao;
import com.seldera.entity.CoinDao;
import com.seldera.entity.CurrencyTypeDao;
import com.seldera.entity.DaoSession;
import com.seldera.entity.ExchangeRateDao;
import com.seldera.entity.F2fSignOrderDao;
import com.seldera.entity.FiatRate;
import com.seldera.entity.FiatRateDao;
import com.seldera.entity.HDWalletDao;
import com.seldera.entity.PairedDevice;
import com.seldera.entity.PairedDeviceDao;
import com.seldera.entity.TxHistoryDao;
import com.seldera.entity.WalletDao;
import com.seldera.pin.PinManager;
import com.seldera.utils.SharedPreferencesUtils;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

public class SettingModel {

    private Context context;

    private HDWalletDao hdWalletDao;
    private AccountDao accountDao;
    private ChainDao chainDao;
    private AddressDao addressDao;
    private WalletDao walletDao;
    private ExchangeRateDao exchangeRateDao;
    private TxHistoryDao txHistoryDao;
    private PairedDeviceDao pairedDeviceDao;
    private CurrencyTypeDao currencyTypeDao;
    private AddressLabelDao addressLabelDao;
    private CoinDao coinDao;
    private FiatRateDao fiatRateDao;
    private F2fSignOrderDao f2fSignOrderDao;

    public SettingModel(Context context) {

        this.context = context;
        DaoSession daoSession = ((MainApplication) context.getApplicationContext()).getDaoSession();
        this.hdWalletDao = daoSession.getHDWalletDao();
        this.accountDao = daoSession.getAccountDao();
        this.chainDao = daoSession.getChainDao();
        this.addressDao = daoSession.getAddressDao();
        this.walletDao = daoSession.getWalletDao();
        this.exchangeRateDao = daoSession.getExchangeRateDao();
        this.txHistoryDao = daoSession.getTxHistoryDao();
        this.pairedDeviceDao = daoSession.getPairedDeviceDao();
        this.currencyTypeDao = daoSession.getCurrencyTypeDao();
        this.addressLabelDao = daoSession.getAddressLabelDao();
        this.coinDao = daoSession.getCoinDao();
        this.fiatRateDao = daoSession.getFiatRateDao();
        this.f2fSignOrderDao = daoSession.getF2fSignOrderDao();

    }

    /**
     * 查询法币名称列表
     *
     */
    public List<String> getFiatRates() {

        // Stays empty when no fiat rates are stored, so callers always get a list and never null.
        List<String> name = new ArrayList<>();

        // Sorted by name so the currency picker lists entries in a stable order.
        List<FiatRate> fiatRates = fiatRateDao.queryBuilder()
                .orderAsc(FiatRateDao.Properties.Name)
                .list();

        if (fiatRates.size() > 0) {

            for (FiatRate fiatRate : fiatRates) {

                name.add(fiatRate.getName());

            }

        }

        return name;

    }

    /**
     * 新增关联设备
     *
     */
    public void addPairedDevices(ReadableMap readableMap) {

        // Expects a "data" array of maps, each holding appId, deviceName and an optional boolean
        // isCurrent that defaults to false; the flag is stored as the text "true" or "false".
        List<PairedDevice> pairedDevices = new LinkedList<>();

        ReadableArray readableArray = readableMap.getArray("data");

        for (int i = 0; i < readableArray.size(); i++) {

            String id = readableArray.getMap(i).getString("appId");
            String name = readableArray.getMap(i).getString("deviceName");
            boolean isCurrent = false;

            if (readableArray.getMap(i).hasKey("isCurrent")) {

                isCurrent = readableArray.getMap(i).getBoolean("isCurrent");

            }

            PairedDevice pairedDevice = new PairedDevice();
            pairedDevice.setAppId(id);
            pairedDevice.setDeviceName(name);
            pairedDevice.setIsCurrent(String.valueOf(isCurrent));

            pairedDevices.add(pairedDevice);

        }

        if (!pairedDevices.isEmpty()) {

            // Writes all devices in one transaction and leaves existing rows in place; callers
            // that want a fresh list call deletePairedDevices first.
            pairedDeviceDao.saveInTx(pairedDevices);

        }

    }

    /**
     * 删除关联设备
     *
     */
    public void deletePairedDevices() {

        pairedDeviceDao.deleteAll();

    }

    /**
     * 清除全部数据和设置
     */
    public void clearData() {

        // Fiat rates are not deleted here, so the currency list still works after a reset.
        addressDao.deleteAll();
        chainDao.deleteAll();
        accountDao.deleteAll();
        hdWalletDao.deleteAll();
        walletDao.deleteAll();
        exchangeRateDao.deleteAll();
        txHistoryDao.deleteAll();
        pairedDeviceDao.deleteAll();
        currencyTypeDao.deleteAll();
        coinDao.deleteAll();
        f2fSignOrderDao.deleteAll();

        // The card name must be read before restoreConnectDevicePref clears it below, or the
        // labels of this card could no longer be found.
        CardInfo cardInfo = SharedPreferencesUtils.readConnectDevicePref(context);

        if (null != cardInfo && !TextUtils.isEmpty(cardInfo.getName())) {

            // Only the labels of the connected card are removed; labels stored for other card
            // numbers are kept.
            List<AddressLabel> addressLabels = addressLabelDao.queryBuilder()
                    .where(AddressLabelDao.Properties.CardNo.eq(cardInfo.getName()))
                    .list();

            if (null != addressLabels && addressLabels.size() > 0) {

                addressLabelDao.deleteInTx(addressLabels);

            }

        }

        SharedPreferencesUtils.restoreAccountDigestPref(context, "");
        SharedPreferencesUtils.restoreConnectDevicePref(context, null);
        SharedPreferencesUtils.restoreExistWalletPref(context, false);
        SharedPreferencesUtils.restoreCardRecognizedPref(context, false);
        SharedPreferencesUtils.restoreShowFullAddress(context, false);
        SharedPreferencesUtils.restoreVersionPref(context, 0);
        SharedPreferencesUtils.restoreVersionNamePref(context, "");
        SharedPreferencesUtils.restoreUserOrderPref(context, "");
        SharedPreferencesUtils.restoreDevEnvironmentPref(context, false);
        SharedPreferencesUtils.restoreDisableShowXrpAlert(context, false);
        SharedPreferencesUtils.restoreBchBalancePref(context, false);
        // The local currency goes back to USD, so getFiatRate in SendModel then looks up that
        // rate.
        SharedPreferencesUtils.restoreLocalCurrencyPref(context, "USD");
        SharedPreferencesUtils.restoreShownCoin(context, new HashSet<String>());
        SharedPreferencesUtils.restoreEnablePinCode(context, false);
        SharedPreferencesUtils.restorePinCode(context, "");

        // Clears the stored PIN timing and lock state along with the PIN preferences above.
        PinManager.deletePinTimestamp(context);
        PinManager.deleteAuthLock(context);

    }

    /**
     * 切换卡退出
     *
     */
    public void clearDataForChangeCard() {

        // Removes the data of the current card but keeps exchange rates, coins, address labels and
        // every preference, unlike clearData.
        addressDao.deleteAll();
        chainDao.deleteAll();
        accountDao.deleteAll();
        hdWalletDao.deleteAll();
        walletDao.deleteAll();
        txHistoryDao.deleteAll();
        pairedDeviceDao.deleteAll();
        currencyTypeDao.deleteAll();
        f2fSignOrderDao.deleteAll();

    }

}
