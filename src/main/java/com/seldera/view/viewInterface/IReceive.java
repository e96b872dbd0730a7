/*
 * Contract for the receive screen, built on the change-card contract so it inherits the card,
 * pairing and Bluetooth callbacks. The presenter tracks the current coin type, shows wallet
 * addresses, builds a QR bitmap for an address with a byte mode, checks whether a new address is
 * allowed, and syncs addresses and balances. The view gets wallets, the QR bitmap, menu lists and
 * sync results.
 */
package com.seldera.view.viewInterface;

import android.graphics.Bitmap;

import com.seldera.entity.Wallet;

import java.util.List;

public interface IReceive {
    interface Presenter extends IChangeCard.Presenter {
        void initReceiveAddress();
        void generateQRCode(String coinType, String currentAddress);
        void showCurrencyMenu();
        void showReceiveAddress(Wallet wallet);
        void setCoinType(String coinType);
        String getCoinType();
        void canAllowNewAddress();
        void setDefaultCoinType(String... coinTypes);
        void setQrCodeMode(byte mode);
        void doSyncAddress();
        boolean isFailed(String coinType);
        /**
         * Already declared in IChangeCard.Presenter; redeclaring it here adds no second method.
         */
        void getAddressesBalance();
    }

    interface View extends IChangeCard.View {
        void onInitReceiveAddress(List<Wallet> walletList);
        void onShowReTryGetCoin(String errorMessage);
        void onGenerateQRCode(Bitmap bitmap);
        void onShowDefaultCoinType(String coinType);
        void onShowCurrencyMenu(List<String> list);
        void onShowReceiveAddress(Wallet wallet);
        void onShowNotAllowNewAddressView();
        void onShowNewAddressResult(String message);
        void onSyncAddressResult(boolean isBalance);
        void onSyncBalanceResult(String address);
        void onCancelProgress();
    }
}
