/*
 * Pairs the wallet with a WalletConnect session and shares one chosen address over it. A URI comes
 * from a scanned QR code or from the host activity's deeplink and is handed to the scan presenter
 * through connectToWalletConnect. The presenter answers through setReadyConnectMessage with a
 * chain id, which picks an exchange code and a coin type, checks that the wallet holds that coin
 * and enables the address picker. The picked address comes back in onActivityResult, and the
 * confirm button is enabled only while both exchangeWebsiteUri and selectedAddress are non-empty.
 * Confirm sends the address through the presenter, whose reply is intentToLoadingPage or
 * onShowProblem; resetPage clears all of this shared state, and every dialog-showing method first
 * dismisses the dialogs held in fields.
 */
package com.seldera.view.walletconnect;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.seldera.AppInjections;
import com.seldera.R;
import com.seldera.bean.CardInfo;
import com.seldera.entity.Coin;
import com.seldera.presenter.WalletConnectCoinDisplayPresenter;
import com.seldera.presenter.WalletConnectScanQRCodePresenter;
import com.seldera.utils.AnalyticsUtils;
import com.seldera.utils.DeviceUtils;
import com.seldera.utils.DialogUtils;
import com.seldera.utils.HttpUtils;
import com.seldera.utils.ProgressUtils;
import com.seldera.utils.SharedPreferencesUtils;
import com.seldera.utils.SnackbarUtils;
import com.seldera.view.CustomScannerActivity;
import com.seldera.view.FirmwareUpdateActivity;
import com.seldera.view.MarketplaceFragment;
import com.seldera.view.WalletContainerFragment;
import com.seldera.view.base.BaseFragment;
import com.seldera.view.manage.AddCoinTokenActivity;
import com.seldera.view.viewInterface.IWalletConnect;
import com.seldera.view.viewInterface.WalletConnectCoinDisplayView;
import com.seldera.view.viewInterface.WalletConnectScanQRCodeView;
import com.facebook.react.bridge.UiThreadUtil;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

/**
 * Implements two view interfaces so that both the scan presenter and the short-lived coin display
 * presenter created in onIntentToCoinDisplay can call back into the same page state.
 */
public class WalletConnectScanQRCodeFragment extends BaseFragment implements WalletConnectScanQRCodeView, WalletConnectCoinDisplayView {

    /**
     * Exchange codes stored in dexExchange. UNKNOWN_DEX_EXCHANGE is 0, the same value resetPage
     * writes, so a reset page reads as an unknown exchange. intentToLoadingPage gives
     * DX_DEX_EXCHANGE its own success path.
     */
    public static final int UNKNOWN_DEX_EXCHANGE = 0;
    public static final int BINANCE_DEX_EXCHANGE = 100;
    public static final int DX_DEX_EXCHANGE = 101;
    public static final int ETHEREUM_DEX_EXCHANGE = 102;
    public static final int BNB_BSC_DEX_EXCHANGE = 103;

    private static final String TAG = "WalletConnectScanQRCodeFragment";

    private static final Pattern walletConnectPattern = Pattern.compile("wc:(.*)@(.*)\\?bridge=(.*)&key=(.*)");

    private TextView readyToConnectTextView = null;
    private TextView selectedAddressTextView = null;
    private CardView scanQRCodeRoot = null;
    private CardView selectAddressRoot = null;
    private Button confirmButton = null;
    private CircularProgressIndicator circularProgressIndicator = null;
    private ImageView imageScan = null;

    /**
     * The last URI passed to the presenter. It starts null, and resetPage sets it to an empty
     * string; connectToWalletConnect compares a new URI against it to decide whether to rebuild
     * the connector.
     */
    private String exchangeWebsiteUri = null;

    /**
     * Set at the end of each setReadyConnectMessage and cleared by resetPage. The select-address,
     * coin-display and add-coin flows all read this field.
     */
    private String coinType;
    /**
     * Always the first entry of selectedAddresses after a picker result. Together with
     * exchangeWebsiteUri, it decides whether confirm is enabled.
     */
    private String selectedAddress = null;
    /**
     * The full list returned by the picker, passed back to it as the preselection on the next
     * open.
     */
    private ArrayList<String> selectedAddresses;

    private ConfirmClickListener confirmClickListener = null;
    private ScanQRCodeClickListener scanQRCodeClickListener = null;
    private SelectAddressClickListener selectAddressClickListener = null;
    private WalletConnectScanQRCodePresenter walletConnectScanQRCodePresenter = null;

    private AlertDialog showTutorialDialog = null;
    private AlertDialog cardNotSupportDialog = null;
    /**
     * Key id returned with the picked address and handed to the activity's loading page after a
     * successful share.
     */
    private String selectedAddressKeyId = null;

    /**
     * These two flags make the card warning and the tutorial appear at most once per fragment
     * instance, even though onResume runs every time the page returns to the foreground.
     */
    private boolean isShowedCardNotSupport = false;
    private boolean isShowedTutorial = false;
    private AlertDialog bnbNotValidDialog = null;
    private AlertDialog problemDialog = null;
    private AlertDialog showNotSupportCoinDialog = null;
    private AlertDialog congratulationDialog = null;

    /**
     * Derived from chainId in setReadyConnectMessage and read by the select-address listener and
     * by intentToLoadingPage.
     */
    private int dexExchange = 0;
    private int chainId = 0;
    /**
     * Read once in onActivityCreated. When true, the "3EC" coin type is rejected in
     * setReadyConnectMessage.
     */
    private boolean isCoolWalletS = true;

    /**
     * Shared by the scan and select-address listeners, so a tap on either one blocks taps on both
     * for 1000 ms.
     */
    private long mLastClickTime = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is also kept in mView, which the base class provides.
        return mView = inflater.inflate(R.layout.fragment_wallet_connect, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AnalyticsUtils.logPageEvent(mContext, "WalletConnectScanQRCodeFragment");
        // initView runs before the presenter exists. Its click listeners only touch the presenter
        // when tapped, so they are safe to wire up first.
        initView();
        walletConnectScanQRCodePresenter = new WalletConnectScanQRCodePresenter(this, mContext, getReactContext());

        isCoolWalletS = SharedPreferencesUtils.isCoolWalletS(requireContext());

        // A deeplink goes through the same connectToWalletConnect path as a scanned code, 500 ms
        // after setup. The cast requires the host to be WalletConnectActivity, and a null or empty
        // deeplink does nothing.
        requireView().postDelayed(() -> {
            String deeplink = ((WalletConnectActivity) requireActivity()).getDeeplink();
            Timber.d("WalletConnectScanQRCodeFragment >> deeplink=%s", deeplink);
            if (!TextUtils.isEmpty(deeplink)) {
                connectToWalletConnect(deeplink);
            }
        }, 500);
    }

    /**
     * Shares the selected address over WalletConnect after checking the card and the network.
     */
    private class ConfirmClickListener implements View.OnClickListener {

        /**
         * Checks run in order: card support, then network, then the progress dialog, then the
         * send. Each failing check returns before the progress dialog appears. The progress dialog
         * is later cancelled by intentToLoadingPage or onShowProblem.
         */
        @Override
        public void onClick(View view) {
            AnalyticsUtils.logPageEvent(mContext, "wcon_comfirm");
            // This is the same card-support check, with the same fixed arguments, that onResume
            // uses.
            boolean isSeValid = DeviceUtils.isCardSupport(mContext, 86, "13041312");
            if (!isSeValid) {
                showCardNotSupportDialog();
                return;
            }

            // Not connect to the Netowork
            boolean isAvailable = HttpUtils.isNetworkAvailable(mContext);
            if (!isAvailable) {
                SnackbarUtils.createSnackbar(getView(), mContext.getString(R.string.snackbar_network_connect_message_str));
                return;
            }

            // setup progress dialog
            ProgressUtils.createProgress(mContext,
                    mContext.getString(R.string.dialog_please_wait_str));

            // send wallet connect
            walletConnectScanQRCodePresenter.sendWalletConnectShareAddress(selectedAddress, chainId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsUtils.logPage(getActivity(), "page_trade_walletconnect");

        boolean isSeValid = DeviceUtils.isCardSupport(mContext, 86, "13041312");

        // The unsupported-card dialog wins and returns early, so the tutorial is never stacked on
        // top of it. Later resumes with the same card skip both dialogs, because the tutorial also
        // requires isSeValid.
        if (!isShowedCardNotSupport && !isSeValid) {
            isShowedCardNotSupport = true;
            showCardNotSupportDialog();
            return;
        }

        // The tutorial shows only for a supported card and only while the stored opt-out
        // preference is false. That preference is written from the tutorial's own checkbox.
        if (!isShowedTutorial && isSeValid && !SharedPreferencesUtils.readDisableShowWalletConnectTutorial(mContext)) {
            isShowedTutorial = true;
            showWalletConnectTutorial();
        }

        // Restores the address text after another activity covered the page. Only a non-empty
        // selection is redrawn.
        if (!TextUtils.isEmpty(selectedAddress)) {
            selectedAddressTextView.setText(selectedAddress);
            selectedAddressTextView.setTextColor(ContextCompat.getColor(mContext, R.color.material_overlay_87));
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Dialogs in the tracked fields are dismissed and their fields nulled only if they are
        // still showing. A field whose dialog was closed some other way keeps its reference.
        dismissDialogs();
    }

    @Override
    public Object getSubscriber() {
        // Returns the presenter as this fragment's subscriber. It is null until onActivityCreated
        // has built the presenter.
        return walletConnectScanQRCodePresenter;
    }

    private void initView() {
        readyToConnectTextView = getView().findViewById(R.id.txt_ready_to_connect);
        selectedAddressTextView = getView().findViewById(R.id.txt_selected_address);
        scanQRCodeRoot = getView().findViewById(R.id.ll_scan_qr_code);
        selectAddressRoot = getView().findViewById(R.id.ll_select_address);
        confirmButton = getView().findViewById(R.id.bt_confirm);
        circularProgressIndicator = getView().findViewById(R.id.progress_loading);
        imageScan = getView().findViewById(R.id.img_scan);
        confirmClickListener = new ConfirmClickListener();
        scanQRCodeClickListener = new ScanQRCodeClickListener();
        selectAddressClickListener = new SelectAddressClickListener();
        scanQRCodeRoot.setOnClickListener(scanQRCodeClickListener);

        // disable the address selector by default
        selectAddressRoot.setEnabled(false);

        selectAddressRoot.setOnClickListener(selectAddressClickListener);
        confirmButton.setOnClickListener(confirmClickListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.d("request code: %s, result code: %s, data: %s", requestCode, resultCode, data);


        IntentResult intentResult;
        // The order of checks matters. Result code 2 resets the page for any request. Request
        // codes 5 and 12 are matched before result code 0, so a cancelled picker still reaches the
        // request-5 branch with null data and only refreshes the confirm button.
        if (resultCode == 2) {
            resetPage();
        } else if (requestCode == 5) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    Timber.d("selectedAddress: %s", selectedAddress);
                    // The returned list replaces the old one. A bundle without "selectedAddresses"
                    // clears the selection and restores the placeholder text.
                    selectedAddresses = bundle.getStringArrayList("selectedAddresses");
                    selectedAddressKeyId = bundle.getString("keyId");

                    if (selectedAddresses != null) {
                        // Only the first address is shared. The whole list is kept so that the
                        // picker can show it as preselected.
                        selectedAddress = selectedAddresses.get(0);
                        selectedAddressTextView.setText(selectedAddress);
                        selectedAddressTextView.setTextColor(ContextCompat.getColor(mContext, R.color.material_overlay_87));
                    } else {
                        selectedAddress = null;
                        selectedAddressTextView.setText(R.string.select_an_address);

                    }
                }
            }

            updateConfirmButton(exchangeWebsiteUri, selectedAddress);
        } else if (requestCode == 12) {
            // check if the coin is added successfully
            if (walletConnectScanQRCodePresenter.hasCoin(coinType)) {
                // enabled address selector
                selectAddressRoot.setEnabled(true);
                selectedAddressTextView.setText(R.string.select_an_address);
                selectedAddressTextView.setTextColor(ContextCompat.getColor(mContext, R.color.material_overlay_60));
            }
        } else if (resultCode == 0) {
            Timber.d("canceled");
        } else {
            // Any remaining result is treated as the scanner's. The ZXing parser returns null for
            // a request code that isn't its own, and then nothing happens; a cancelled scan gives
            // null contents, which resets the page.
            intentResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (intentResult != null) {
                connectToWalletConnect(intentResult.getContents());
            }
        }
    }

    private void connectToWalletConnect(String uri) {
        // An empty or null URI resets the whole page instead of connecting.
        if (TextUtils.isEmpty(uri)) {
            resetPage();
        } else {
            // Scanning the same URI twice doesn't rebuild the connector, but the confirm button is
            // still refreshed. After resetPage the stored URI is empty, so any rescan rebuilds the
            // connector.
            if (!uri.equals(exchangeWebsiteUri)) {
                // initialize the WalletConnectConnect
                this.exchangeWebsiteUri = uri;
                Timber.d("exchangeWebsiteUri: %s", exchangeWebsiteUri);
                walletConnectScanQRCodePresenter.setWalletConnectConnector(exchangeWebsiteUri);
            }

            Timber.d("selectedAddress: %s", selectedAddress);
            updateConfirmButton(exchangeWebsiteUri, selectedAddress);
        }
    }

    @Override
    public void showUpdateProgress() {
        // The spinner takes the place of the ready text and scan image; hideUpdateProgress swaps
        // them back.
        circularProgressIndicator.setVisibility(View.VISIBLE);
        readyToConnectTextView.setVisibility(View.INVISIBLE);
        imageScan.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideUpdateProgress() {
        circularProgressIndicator.setVisibility(View.GONE);
        readyToConnectTextView.setVisibility(View.VISIBLE);
        imageScan.setVisibility(View.VISIBLE);
    }

    @Override
    public void setReadyConnectMessage(int chainId, String url) {
        Timber.d("setReadyConnectMessage chainId: %s, url: %s", chainId, url);
        // The chain id is stored for the later share call in the confirm listener. The url is used
        // only to resolve chain id 0.
        this.chainId = chainId;
        readyToConnectTextView.setText(R.string.ready_to_connect);
        // Enabled here first and then disabled again below when the exchange is unknown or the
        // coin can't be used.
        selectAddressRoot.setEnabled(true);

        readyToConnectTextView.setTextColor(ContextCompat.getColor(mContext, R.color.material_overlay_87));
        selectedAddressTextView.setTextColor(ContextCompat.getColor(mContext, R.color.material_overlay_60));

        // map the chain id to a dex exchange
        dexExchange = chainIdToDexExchange(chainId, url);
        Timber.d("dexExchange: %s, ", dexExchange);
        if (dexExchange == BINANCE_DEX_EXCHANGE) {
            readyToConnectTextView.setText(getString(R.string.text_binance_connect));
        } else if (dexExchange == ETHEREUM_DEX_EXCHANGE) {
            readyToConnectTextView.setText(getString(R.string.text_ethereum_connect));
        } else if (dexExchange == BNB_BSC_DEX_EXCHANGE) {
            readyToConnectTextView.setText(getString(R.string.text_bsc_connect));
        } else if (dexExchange == UNKNOWN_DEX_EXCHANGE) {
            readyToConnectTextView.setText(getString(R.string.ready_to_connect));
            selectAddressRoot.setEnabled(false);
        }

        // The coin type comes from the stored URI, not from the url argument. That URI matters
        // only for exchange codes outside the four fixed mappings.
        String tempCoinType = fetchCoinType(dexExchange, exchangeWebsiteUri);

        // On this card type, "3EC" is refused outright: the session is killed, the page shows an
        // error and the picker stays disabled. The dialog's Confirm button then resets the page.
        if (isCoolWalletS && tempCoinType.equals("3EC")) {
            selectedAddressTextView.setText(R.string.text_coin_not_available_for_address_unknown_qrcode);
            showWCNotSupport(tempCoinType);
            walletConnectScanQRCodePresenter.killWalletConnectSession();
            selectedAddressTextView.setTextColor(ContextCompat.getColor(mContext, R.color.material_dark_error));
            selectAddressRoot.setEnabled(false);
        } else {
            // Taken when the wallet lacks the coin, or when there is no coin type at all. In both
            // cases the selection is cleared so confirm can't stay enabled for an address of
            // another coin.
            if (!walletConnectScanQRCodePresenter.hasCoin(tempCoinType) || TextUtils.isEmpty(tempCoinType)) {
                // clear the selected address if the wallet doesn't have this coin type
                Timber.e("tempCoinType: %s", tempCoinType);
                selectedAddress = null;

                // Only the three known exchanges offer to add the coin. For chain 1 with no "3C"
                // in the wallet, the add dialog is titled with "ETH".
                if (dexExchange == BINANCE_DEX_EXCHANGE ||
                        dexExchange == BNB_BSC_DEX_EXCHANGE || dexExchange == ETHEREUM_DEX_EXCHANGE) {
                    showNoCoinInWallet(tempCoinType);
                }

                // set the error message
                String dexExchangeCoinSymbol = dexExchangeToCoinSymbol(dexExchange);
                // An unknown exchange maps to "unknown", and the DX code maps to "". Both kill the
                // session and show the unsupported dialog, which resets the page on confirm. With
                // chain 137 the dialog says "Coin", because coinTypeToCoinSymbol("") falls to its
                // default.
                if ("".equals(dexExchangeCoinSymbol) || "unknown".equals(dexExchangeCoinSymbol)) {
                    selectedAddressTextView.setText(getString(
                            R.string.text_coin_not_available_for_address_unknown_qrcode));
                    showWCNotSupport(tempCoinType);
                    walletConnectScanQRCodePresenter.killWalletConnectSession();
                } else {
                    // A known exchange puts its symbol twice into the error text, for example
                    // "BNB" for chain 0 with a binance.org bridge.
                    selectedAddressTextView.setText(getString(
                            R.string.text_coin_not_available_for_address, dexExchangeCoinSymbol, dexExchangeCoinSymbol));
                }

                selectedAddressTextView.setTextColor(ContextCompat.getColor(mContext, R.color.material_dark_error));
                selectAddressRoot.setEnabled(false);
            } else if (!TextUtils.isEmpty(tempCoinType)) {
                Timber.e("tempCoinType is not null, coinType: %s", coinType);
                // The wallet has the coin. An address picked for a different coin type is dropped,
                // while one for the same coin type survives a new session.
                if (TextUtils.isEmpty(coinType) || !coinType.equals(tempCoinType)) {
                    // clear selected address when coin type changed
                    selectedAddress = null;
                    selectedAddressTextView.setText(R.string.select_an_address);
                    if (selectedAddresses != null && selectedAddresses.size() > 0) {
                        selectedAddresses.clear();
                    }
                }
            }
        }

        // Stored last, so the checks above compare the new type against the previous one.
        coinType = tempCoinType;
        Timber.d("selectedAddress: %s", selectedAddress);
        updateConfirmButton(exchangeWebsiteUri, selectedAddress);
    }

    /**
     * Classifies a URI by its bridge host alone. A bridge containing "binance.org" counts as
     * Binance, and any other match counts as Ethereum.
     */
    private int getDexExchange(String uri) {

        Matcher matcher = walletConnectPattern.matcher(uri);
        if (matcher.find()) {
            String bridgeUrl = matcher.group(3);
            Timber.i("all: %s", matcher.group(0));
            Timber.i("topic: %s", matcher.group(1));
            Timber.i("version: %s", matcher.group(2));
            Timber.i("bridgeURL: %s", matcher.group(3));
            Timber.i("key: %s", matcher.group(4));
            if (bridgeUrl.contains("binance.org")) {
                return BINANCE_DEX_EXCHANGE;
            } else {
                return ETHEREUM_DEX_EXCHANGE;
            }
        } else {
            Timber.e("unknown uri%s", uri);
            // A URI that doesn't match the pattern is reported to the error tracker together with
            // the full URI text before UNKNOWN is returned.
            AppInjections.getSentryProxy().captureException(new Exception("unknown uri: " + uri));
            return UNKNOWN_DEX_EXCHANGE;
        }

    }

    /**
     * The four exchange constants map to fixed coin types, with "" for unknown. Only other codes
     * parse a "currency" parameter from the URI, and the result is null when the URI has no
     * "currency" text at all.
     */
    private String fetchCoinType(int dexExchange, String exchangeWebsiteUri) {
        if (dexExchange == BINANCE_DEX_EXCHANGE) {
            return "CA";
        } else if (dexExchange == ETHEREUM_DEX_EXCHANGE) {
            return "3C";
        } else if (dexExchange == BNB_BSC_DEX_EXCHANGE) {
            return "3EC";
        } else if (dexExchange == UNKNOWN_DEX_EXCHANGE) {
            return "";
        } else {
            // get the currency
            String startKey = "currency";
            int start = exchangeWebsiteUri.indexOf(startKey);
            if (start < 0) {
                return null;
            } else {
                // Skips the key plus one character, the '=', and keeps the rest of the URI. For
                // "...currency=0x8000003C&x=1" this gives "0x8000003C&x=1".
                String currency = exchangeWebsiteUri.substring(start + startKey.length() + 1,
                        exchangeWebsiteUri.length());

                // parse the substring before the other parameters(starting with '&')
                int end = currency.indexOf("&");
                // The cut happens only when '&' is after position 0. For "currency=&a" the value
                // stays "&a" and the result becomes "C2:&a".
                if (end > 0) {
                    currency = currency.substring(0, end);
                }

                // convert a hex currency id to its coin type (ex: 0x8000003C to 3C)
                if (currency.startsWith("0x8") && currency.length() == 10) {
                    try {
                        int number = Integer.parseInt(currency.substring("0x8".length(), currency.length()), 16);
                        String hex = Integer.toHexString(number).toUpperCase();
                        if (hex.length() == 1) {
                            return "0" + hex;
                        } else {
                            return hex.toUpperCase();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        try {
                            Map<String, Object> customFields = new HashMap<>();
                            customFields.put("domain", exchangeWebsiteUri);
                            customFields.put("currency", currency);
                            customFields.put("exception", e.getMessage());
                            AppInjections.getSentryProxy().captureEvent("Parse coinType failed",
                                    customFields, WalletConnectScanQRCodeFragment.class.getName());
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                }
                // Anything not converted above is lowercased with a "C2:" prefix, so "ETH" becomes
                // "C2:eth". coinTypeToCoinSymbol shows such types as "Coin".
                return "C2:" + currency.toLowerCase();
            }
        }
    }

    @Override
    public void onShowNotSupportCoin() {
        // Presenter callbacks may arrive off the main thread, so the dialog is built on the UI
        // thread. Its button continues into the coin display flow with the current coinType.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissDialogs();
                showNotSupportCoinDialog = DialogUtils.createRoundRectDialog(mContext, R.string.cannot_find_crypto, R.drawable.money,
                        R.string.crypto_not_supported, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showNotSupportCoinDialog.dismiss();
                                onIntentToCoinDisplay();
                            }
                        });
                showNotSupportCoinDialog.show();
            }
        });
    }

    private void dismissDialogs() {
        // Each dialog kept in a field is closed and released here. Every show method calls this
        // first, so at most one tracked dialog is open at a time.
        if (showTutorialDialog != null && showTutorialDialog.isShowing()) {
            showTutorialDialog.dismiss();
            showTutorialDialog = null;
        }

        if (cardNotSupportDialog != null && cardNotSupportDialog.isShowing()) {
            cardNotSupportDialog.dismiss();
            cardNotSupportDialog = null;
        }

        if (bnbNotValidDialog != null && bnbNotValidDialog.isShowing()) {
            bnbNotValidDialog.dismiss();
            bnbNotValidDialog = null;
        }

        if (problemDialog != null && problemDialog.isShowing()) {
            problemDialog.dismiss();
            problemDialog = null;
        }

        if (showNotSupportCoinDialog != null && showNotSupportCoinDialog.isShowing()) {
            showNotSupportCoinDialog.dismiss();
            showNotSupportCoinDialog = null;
        }

        if (congratulationDialog != null && congratulationDialog.isShowing()) {
            congratulationDialog.dismiss();
            congratulationDialog = null;
        }
    }


    @Override
    public void onShowProblem(String errorCode) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cancels the progress dialog opened by the confirm listener before showing the
                // error.
                ProgressUtils.cancelProgress();
                dismissDialogs();

                View dialogView = getLayoutInflater().inflate(R.layout.dialog_wallet_connect_problem, null);
                Button okBtn = dialogView.findViewById(R.id.btn_ok);
                TextView txtError = dialogView.findViewById(R.id.txt_error);

                // Without an error code, the code line is hidden rather than showing an empty
                // value.
                if (TextUtils.isEmpty(errorCode)) {
                    txtError.setVisibility(View.GONE);
                } else {
                    txtError.setVisibility(View.VISIBLE);
                    txtError.setText(getString(R.string.error_code, errorCode));
                }

                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        problemDialog.dismiss();
                    }
                });

                AlertDialog.Builder builder = new MaterialAlertDialogBuilder(mContext);
                builder.setView(dialogView);
                // Back presses and outside taps don't close it, so the OK button is the way out,
                // apart from dismissDialogs.
                builder.setCancelable(false);
                problemDialog = builder.create();
                Window window = problemDialog.getWindow();
                // The window background is made transparent, so only the inflated layout's own
                // background is visible.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                problemDialog.show();
            }
        });

    }

    @Override
    public void onPutEventList(String eventName) {
        // The event is registered only when this fragment sits inside a MarketplaceFragment that
        // is itself inside a WalletContainerFragment. In any other nesting the call does nothing.
        Fragment fragmentParent = getParentFragment();

        if (fragmentParent instanceof MarketplaceFragment) {
            Fragment fragmentGrandParent = fragmentParent.getParentFragment();
            if (fragmentGrandParent instanceof WalletContainerFragment) {
                ((WalletContainerFragment) fragmentGrandParent).registerEvent(eventName, this.toString());
            }
        }
    }

    @Override
    public void intentToLoadingPage() {
        // Every code except DX hands off to the host's loading page with the picked key id, and
        // the cast requires the host to implement IWalletConnect.View. The DX code instead shows a
        // success dialog that resets the page.
        if (dexExchange != DX_DEX_EXCHANGE) {
            ProgressUtils.cancelProgress();
            ((IWalletConnect.View) getActivity()).goToLoadingPage(selectedAddressKeyId);
        } else {
            ProgressUtils.cancelProgress();
            showCongratulation();
        }
    }

    @Override
    public void onShowBnbNotValid() {
        showBnbNotValidDialog();
    }

    @Override
    public void onIntentToSelectAddress(String coinType, List<String> selectedAddresses) {
        // The picker is opened with request code 5, which ties its result to the address branch of
        // onActivityResult. The list must be an ArrayList or null for the cast to succeed.
        Bundle bundle = new Bundle();
        bundle.putString("coinType", coinType);
        bundle.putBoolean("isShowZeroBalanceAddress", true);
        bundle.putInt("titleResId", R.string.prompt_send_from_address_str);
        bundle.putStringArrayList("selectedAddresses", (ArrayList<String>) selectedAddresses);
        transitionToActivity(WalletConnectSelectAddressSingleActivity.class, bundle, 5);
    }

    /**
     * The coin's addresses are looked up again: the picker opens when the wallet has one, otherwise
     * the coin is offered for adding (request 12).
     */
    @Override
    public void onIntentToCoinDisplay() {
        // A fresh presenter is created on every call, using the current coinType and
        // selectedAddresses fields, with this fragment as its view.
        new WalletConnectCoinDisplayPresenter(this, mContext, getReactContext()).intentToSelectAddress(coinType, selectedAddresses);
    }

    @Override
    public void onDefaultCoinIsNotEnable() {
        // Both this and onTokenIsNotEnable lead to the same add-coin prompt for the current
        // coinType.
        showNoCoinInWallet(coinType);
    }

    @Override
    public void onTokenIsNotEnable() {
        showNoCoinInWallet(coinType);
    }

    // This page shows no coin list and enables no token itself.
    @Override
    public void onShowDeleteIcon(boolean isShow) {
    }

    @Override
    public void onShowSupportedCoinList(List<Coin> list) {
    }

    @Override
    public void onEnableToken() {
    }

    @Override
    public void onShowGetBalanceFailed() {
    }

    private void showWalletConnectTutorial() {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissDialogs();
                // Like the other dialogs, this one is inflated and shown on the UI thread after
                // the tracked dialogs are closed.
                View dialogView = getLayoutInflater().inflate(R.layout.dialog_wallet_connect_tutorial, null);
                CheckBox disableShowCheckbox = dialogView.findViewById(R.id.check_disable_show);
                Button okBtn = dialogView.findViewById(R.id.btn_ok);

                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The opt-out is saved only when OK is tapped. onResume reads it on later
                        // visits to decide whether to show the tutorial again.
                        SharedPreferencesUtils.restoreDisableWalletConnectTutorial(mContext, disableShowCheckbox.isChecked());
                        showTutorialDialog.dismiss();
                    }
                });

                AlertDialog.Builder builder = new MaterialAlertDialogBuilder(mContext);
                builder.setView(dialogView);
                builder.setCancelable(false);
                showTutorialDialog = builder.create();
                showTutorialDialog.show();
            }
        });
    }

    private void showCardNotSupportDialog() {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissDialogs();

                // The SE version and card info are read when the dialog is built, and are passed
                // to the firmware update screen if the user confirms.
                int seVersion = SharedPreferencesUtils.readSeVersionPref(mContext);
                CardInfo cardInfo = SharedPreferencesUtils.readConnectDevicePref(mContext);

                AlertDialog.Builder builder = new MaterialAlertDialogBuilder(mContext);
                builder.setMessage(R.string.se_too_low);
                builder.setCancelable(false);

                builder.setNegativeButton(mContext.getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

                builder.setPositiveButton(mContext.getString(R.string.bt_confirm_str), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        Bundle bundle = new Bundle();
                        bundle.putString("cardId", cardInfo.getName());
                        bundle.putString("cardSeVersion", String.valueOf(seVersion));
                        bundle.putString("otaCode", "01");
                        bundle.putString("previousPageName", "SETTING");
                        // The firmware update opens with request code 8.
                        transitionToActivity(FirmwareUpdateActivity.class, bundle, 8);
                    }
                });

                cardNotSupportDialog = builder.create();
                cardNotSupportDialog.show();
            }
        });
    }

    private void showBnbNotValidDialog() {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissDialogs();
                MaterialAlertDialogBuilder bBuilder =
                        new MaterialAlertDialogBuilder(mContext);

                // Not cancelable; the single OK button leads back to the wallet page through
                // backToWalletFragment.
                bBuilder.setMessage(R.string.go_to_wallet_fragment);
                bBuilder.setCancelable(false);
                bBuilder.setPositiveButton(R.string.dialog_btn_ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                backToWalletFragment();
                            }
                        });
                bnbNotValidDialog = bBuilder.create();
                bnbNotValidDialog.show();
            }
        });

    }

    private void backToWalletFragment() {
        // Navigates only in the Marketplace-inside-WalletContainer nesting. In any other nesting
        // the OK button just closes the dialog.
        Fragment fragmentParent = getParentFragment();
        if (fragmentParent instanceof MarketplaceFragment) {
            Fragment fragmentGrandParent = fragmentParent.getParentFragment();
            if (fragmentGrandParent instanceof WalletContainerFragment) {
                ((WalletContainerFragment) fragmentGrandParent).backToWalletFragment();
            }
        }
    }


    /**
     * Converter from a dexExchange to coin symbol.
     *
     * @return Coin symbol.
     */
    private String dexExchangeToCoinSymbol(int dexExchange) {
        // The DX code and any other unlisted value map to "", which setReadyConnectMessage treats
        // the same as "unknown".
        return (dexExchange == BINANCE_DEX_EXCHANGE) ? "BNB" :
                (dexExchange == ETHEREUM_DEX_EXCHANGE) ? "ETH" :
                        (dexExchange == UNKNOWN_DEX_EXCHANGE) ? "unknown" :
                                (dexExchange == BNB_BSC_DEX_EXCHANGE) ? "BNB(BSC)" : "";
    }

    /**
     * Converter from a coin type to coin symbol.
     *
     * @param coinType The coin type.
     * @return Coin symbol.
     */
    private String coinTypeToCoinSymbol(String coinType) {
        String coinSymbol;
        // Covers only the three fixed coin types. "", "C2:" types and anything else are shown as
        // the generic "Coin".
        switch (coinType) {
            case "CA":
                coinSymbol = "BNB";
                break;
            case "3C":
                coinSymbol = "ETH";
                break;
            case "3EC":
                coinSymbol = "BNB(BSC)";
                break;
            default:
                coinSymbol = "Coin";
                break;
        }
        return coinSymbol;
    }

    /**
     * Converter from a chain id to dex exchange.
     *
     * @param chainId   chain id
     * @param bridgeUrl bridge url
     * @return dex exchange
     */
    private int chainIdToDexExchange(int chainId, String bridgeUrl) {
        Timber.d("chainIdToDexExchange >> chainId:%s url:%s", chainId, bridgeUrl);
        int result;
        switch (chainId) {
            // Chain id 0 falls back to the bridge URL: one containing "binance.org" gives Binance,
            // and any other gives Ethereum. No chain id yields the DX code.
            case 0:
                if (bridgeUrl.contains("binance.org")) {
                    result = BINANCE_DEX_EXCHANGE;
                } else {
                    result = ETHEREUM_DEX_EXCHANGE;
                }
                break;
            case 1:
                result = ETHEREUM_DEX_EXCHANGE;
                break;
            case 56:
                result = BNB_BSC_DEX_EXCHANGE;
                break;
            default:
                result = UNKNOWN_DEX_EXCHANGE;
        }
        return result;
    }

    /**
     * Start the CustomScannerActivity to scan the QR code.
     */
    private class ScanQRCodeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Taps within 1000 ms of the last scan or select tap are ignored, so the scanner can't
            // be launched twice.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            AnalyticsUtils.logPageEvent(mContext, TAG, "Scan QR Code Clicked");
            // The scan result comes back to this fragment's onActivityResult and reaches the final
            // else branch, because the integrator's request code is neither 5 nor 12.
            IntentIntegrator integrator = IntentIntegrator.forSupportFragment(WalletConnectScanQRCodeFragment.this);
            integrator.setBeepEnabled(false);
            integrator.setCaptureActivity(CustomScannerActivity.class);
            integrator.addExtra("SCAN_MODE", "QR_CODE_MODE");
            integrator.initiateScan();
        }
    }

    private class SelectAddressClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();

            Timber.d("dexExchange: %s, coinType: %s, selectedAddresses: %s",
                    dexExchange, coinType, selectedAddresses);

            // The presenter gets the current exchange, coin type and preselected addresses. It
            // replies through this fragment's view callbacks, such as onIntentToSelectAddress.
            walletConnectScanQRCodePresenter.intentToSelectAddress(
                    dexExchange, coinType, selectedAddresses);
        }
    }

    /**
     * The "Add" button opens AddCoinTokenActivity with request code 12. On return,
     * onActivityResult checks the coinType field, which setReadyConnectMessage has stored before
     * the user can tap.
     */
    private void showNoCoinInWallet(final String coinType) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissDialogs();
                AlertDialog.Builder builder = new MaterialAlertDialogBuilder(mContext);

                String coinSymbol = coinTypeToCoinSymbol(coinType);

                builder.setTitle(getString(R.string.dialog_title_coin_not_available, coinSymbol));
                builder.setMessage(getString(R.string.dialog_msg_coin_not_available, coinSymbol));
                builder.setCancelable(false);

                builder.setPositiveButton(mContext.getString(R.string.btn_add), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isFromManageActivity", true);
                        bundle.putString("walletConnectCoinType", coinType);
                        transitionToActivity(AddCoinTokenActivity.class, bundle, 12);
                    }
                });

                builder.setNegativeButton(mContext.getString(R.string.btn_not_now), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

                // This dialog is local and not kept in a field, unlike the tracked ones.
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });
    }

    private void showCongratulation() {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissDialogs();
                // Shown only on the DX path of intentToLoadingPage. Closing it resets the page for
                // a new scan.
                congratulationDialog = DialogUtils.createRoundRectDialog(mContext, R.string.transfer_success, R.drawable.computer,
                        R.string.data_transfer_successful, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                congratulationDialog.dismiss();
                                UiThreadUtil.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        resetPage();
                                    }
                                });
                            }
                        });

                congratulationDialog.show();
            }
        });
    }

    /**
     * Callers have already killed the session or will leave it unused; Confirm resets the page so
     * a new code can be scanned.
     */
    private void showWCNotSupport(final String coinType) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissDialogs();
                AlertDialog.Builder builder = new MaterialAlertDialogBuilder(mContext);

                String coinSymbol = coinTypeToCoinSymbol(coinType);

                builder.setTitle(getString(R.string.dialog_title_coin_not_available, coinSymbol));
                builder.setMessage(getString(R.string.wc_1_des_notSupport));
                builder.setCancelable(false);

                builder.setPositiveButton(mContext.getString(R.string.bt_confirm_str), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        resetPage();
                    }
                });


                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });
    }

    private void resetPage() {
        // The URI is set to an empty string rather than null. Both values count as empty for the
        // confirm button, and any later URI differs from it, so the connector is rebuilt.
        exchangeWebsiteUri = "";
        coinType = null;
        chainId = 0;
        dexExchange = 0;
        selectedAddress = null;
        // The list is emptied in place rather than replaced, so the picker opens later with no
        // preselection.
        if (selectedAddresses != null && selectedAddresses.size() > 0) {
            selectedAddresses.clear();
        }

        // disable the address selector by default
        selectAddressRoot.setEnabled(false);
        // With the URI and address both cleared, this always disables confirm here.
        updateConfirmButton(exchangeWebsiteUri, selectedAddress);
        circularProgressIndicator.setVisibility(View.GONE);
        readyToConnectTextView.setText(R.string.scan_wallet_qr_code);

        // The ready text goes back to the scan prompt in a fixed grey.
        readyToConnectTextView.setTextColor(Color.parseColor("#9b9b9b"));
        selectedAddressTextView.setText(R.string.select_an_address);
        selectedAddressTextView.setTextColor(ContextCompat.getColor(mContext, R.color.material_overlay_60));
    }

    private void updateConfirmButton(String exchangeWebsiteUri, String selectedAddress) {
        // Confirm is enabled only when both the URI and the address are non-empty. For example, a
        // scanned URI with no picked address leaves it disabled.
        if (!TextUtils.isEmpty(exchangeWebsiteUri) && !TextUtils.isEmpty(selectedAddress)) {
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setEnabled(false);
        }
    }
}
