/*
 * Drives the WalletConnect QR-scan screen. Each command first puts on the view the event name
 * whose reply it waits for, then hands the call to WalletConnectModule. Replies come back as
 * RNEvent objects on the main thread through the EventBus subscriber handleRnEvent, which turns
 * each success or failure into a view callback. setWalletConnectConnector shows a progress
 * indicator that only a successful WALLET_CONNECT_NOTIFY reply hides, after passing on the peer's
 * chain id and URL. intentToSelectAddress checks the stored HD wallets and addresses for a coin
 * type and either opens address selection or sends the user elsewhere.
 */
package com.seldera.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.seldera.entity.HDWallet;
import com.seldera.entity.Wallet;
import com.seldera.event.RNEvent;
import com.seldera.model.CoinModel;
import com.seldera.model.WalletModel;
import com.seldera.rn.WalletConnectModule;
import com.seldera.utils.StringUtils;
import com.seldera.view.viewInterface.WalletConnectScanQRCodeView;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class WalletConnectScanQRCodePresenter {

    private static final String TAG = "WalletConnectScanQRCodePresenter";

    private WalletConnectModule walletConnectModule;
    private WalletModel walletModel;
    private CoinModel coinModel;
    private Context context;
    private ReactContext reactContext;
    private WalletConnectScanQRCodeView walletConnectScanQRCodeView;

    public WalletConnectScanQRCodePresenter(WalletConnectScanQRCodeView walletConnectScanQRCodeView, Context context, ReactContext reactContext) {
        this.walletConnectScanQRCodeView = walletConnectScanQRCodeView;
        this.context = context;
        this.reactContext = reactContext;
        // The module is built on the React context, while both models are built on the plain
        // Android context.
        walletConnectModule = new WalletConnectModule(reactContext);
        walletModel = new WalletModel(context);
        coinModel = new CoinModel(context);
    }

    public void killWalletConnectSession() {
        // WALLET_CONNECT_KILL_SESSION is put on the view's event list, but handleRnEvent has no
        // branch for it, so a reply to it causes no view change here.
        walletConnectScanQRCodeView.onPutEventList("WALLET_CONNECT_KILL_SESSION");
        walletConnectModule.killWalletConnectSession();
    }

    public void setWalletConnectConnector(String data) {
        // This progress indicator is hidden only in the success branch for WALLET_CONNECT_NOTIFY;
        // the failure branches call onShowProblem without hiding it.
        walletConnectScanQRCodeView.showUpdateProgress();
        // Two reply names are put on the list for this one command: NOTIFY carries the peer's
        // session data and SET_CONNECTOR only reports status.
        walletConnectScanQRCodeView.onPutEventList("WALLET_CONNECT_NOTIFY");
        walletConnectScanQRCodeView.onPutEventList("WALLET_CONNECT_SET_CONNECTOR");
        walletConnectModule.setWalletConnectConnector(data);
    }

    /**
     * A successful WALLET_CONNECT_SHARE_ADDR reply moves the view to the loading page; a failure
     * shows a problem with its error code.
     */
    public void sendWalletConnectShareAddress(String address, int chainId) {
        walletConnectScanQRCodeView.onPutEventList("WALLET_CONNECT_SHARE_ADDR");
        walletConnectModule.sendWalletConnectShareAddress(address, chainId);
    }

    /**
     * Sends the user to address selection when a usable wallet exists, otherwise to a message or
     * the coin display. When defaultAddress is empty it is filled with the address of
     * wallets.get(0). A non-null empty list passed in is changed in place, so the caller sees the
     * added address.
     */
    public void intentToSelectAddress(int bscChainId, String coinType, List<String> defaultAddress) {
        // check coin type
        if (TextUtils.isEmpty(coinType)) {
            walletConnectScanQRCodeView.onIntentToCoinDisplay();
            return;
        }
        List<HDWallet> hdWallets = walletModel.getHDWallets(coinType);
        // When bscChainId is 100 the core coin-list check is skipped and any number of HD wallets
        // above zero is accepted; every failed check here shows onShowBnbNotValid instead of the
        // coin display.
        if (bscChainId == 100) {
            if (hdWallets.size() == 0) {
                walletConnectScanQRCodeView.onShowBnbNotValid();
                return;
            }

            List<Wallet> wallets = walletModel.getWalletsByCoinType(coinType);
            if (wallets.size() == 0) {
                walletConnectScanQRCodeView.onShowBnbNotValid();
                return;
            }

            // Only whether at least one address is non-empty matters; e.g. addresses "", "x" give
            // count 1 and pass.
            int count = 0;
            for (Wallet wallet : wallets) {
                if (!TextUtils.isEmpty(wallet.getAddress()))
                    count += 1;
            }
            if (count == 0) {
                walletConnectScanQRCodeView.onShowBnbNotValid();
                return;
            }
            if (defaultAddress == null){
                defaultAddress = new ArrayList<String>();
            }
            if (defaultAddress.size() == 0){
                defaultAddress.add(wallets.get(0).getAddress());
            }
            walletConnectScanQRCodeView.onIntentToSelectAddress(coinType, defaultAddress);
            return;
        }

        // other coin type
        // check core support coin list
        if (!coinModel.getCoinList().contains(coinType)) {
            walletConnectScanQRCodeView.onShowNotSupportCoin();
            return;
        }
        // check has coin or not
        if (hdWallets.size() != 1) {
            walletConnectScanQRCodeView.onIntentToCoinDisplay();
            return;
        }

        List<Wallet> wallets = walletModel.getWalletsByCoinType(coinType);
        if (wallets.size() == 0) {
            walletConnectScanQRCodeView.onIntentToCoinDisplay();
            return;
        }
        int count = 0;
        for (Wallet wallet : wallets) {
            if (!TextUtils.isEmpty(wallet.getAddress()))
                count += 1;
        }
        if (count == 0) {
            walletConnectScanQRCodeView.onIntentToCoinDisplay();
            return;
        }
        if (defaultAddress == null){
            defaultAddress = new ArrayList<String>();
        }
        if (defaultAddress.size() == 0){
            defaultAddress.add(wallets.get(0).getAddress());
        }
        walletConnectScanQRCodeView.onIntentToSelectAddress(coinType, defaultAddress);
    }

    /**
     * True when at least one HD wallet exists for the coin type, without checking whether any
     * address is filled in.
     */
    public boolean hasCoin(String coinType) {
        List<HDWallet> hdWallets = walletModel.getHDWallets(coinType);
        Timber.d("Checking coin type: %s, Exists: %s", coinType, hdWallets.size() != 0);
        if (hdWallets.size() == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * The three event-name checks below are separate ifs, but one name can match at most one of
     * them. On failure each branch turns an empty error code into null, so the view gets null both
     * when the code is missing and when it is empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRnEvent(RNEvent event) {
        ReadableMap result = event.getResult();
        String eventName = result.getString("event");
        String status = result.getString("status");
        if ("WALLET_CONNECT_SHARE_ADDR".equals(eventName)) {
            if ("success".equals(status)) {
                walletConnectScanQRCodeView.intentToLoadingPage();
            } else {
                String errorCode = StringUtils.fetchErrorCode(result);
                if (TextUtils.isEmpty(errorCode)) {
                    walletConnectScanQRCodeView.onShowProblem(null);
                } else {
                    walletConnectScanQRCodeView.onShowProblem(errorCode);
                }
            }
        }

        if ("WALLET_CONNECT_SET_CONNECTOR".equals(eventName)) {
            if ("success".equals(status)) {
                Timber.d("WALLET_CONNECT_SET_CONNECTOR: %s", result.toString());
            } else {
                String errorCode = StringUtils.fetchErrorCode(result);
                if (TextUtils.isEmpty(errorCode)) {
                    walletConnectScanQRCodeView.onShowProblem(null);
                } else {
                    walletConnectScanQRCodeView.onShowProblem(errorCode);
                }
            }
        }

        if ("WALLET_CONNECT_NOTIFY".equals(eventName)) {
            if ("success".equals(status)) {
                Timber.d("WALLET_CONNECT_NOTIFY catch data: %s", result.toString());
                ReadableMap socketMessage = null;
                int chainId = 0;
                String coinName = "";
                // Each level of data.payload.params[0] is read in turn. A NullPointerException
                // from any level is logged and leaves socketMessage null, so chainId 0 and an
                // empty coinName go to the view.
                try{
                    socketMessage = result
                            .getMap("data")
                            .getMap("payload")
                            .getArray("params")
                            .getMap(0);
                }catch (NullPointerException e){
                    Timber.e("WALLET_CONNECT_NOTIFY no catch payload: %s", result.toString());
                }

                if (socketMessage!=null) {
                    if (socketMessage.getType("chainId") != ReadableType.Null) {
                        // Numbers from the JS side are read as double and cut to int, e.g. 1.0
                        // becomes 1.
                        chainId = (int) socketMessage.getDouble("chainId");
                    }
                    if (socketMessage.getType("peerMeta") != ReadableType.Null){
                        ReadableMap peerMeta = socketMessage.getMap("peerMeta");
                        if (peerMeta.getType("url") != ReadableType.Null){
                            // coinName holds the peer's URL from peerMeta, not a coin symbol.
                            coinName = peerMeta.getString("url");
                        }
                    }
                }
                // Runs even when the payload was missing, so the progress indicator is hidden with
                // the default values.
                walletConnectScanQRCodeView.hideUpdateProgress();
                walletConnectScanQRCodeView.setReadyConnectMessage(chainId, coinName);
            } else {
                String errorCode = StringUtils.fetchErrorCode(result);
                if (TextUtils.isEmpty(errorCode)) {
                    walletConnectScanQRCodeView.onShowProblem(null);
                } else {
                    walletConnectScanQRCodeView.onShowProblem(errorCode);
                }
            }
        }
    }
}
