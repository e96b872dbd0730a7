/*
 * Drives the send screen: the user picks a coin, from-addresses, a destination, an amount in coin
 * or fiat, and a fee. Each edit goes to an ISend presenter, and the fragment shows whatever the
 * presenter calls back with. Text watchers on the amount, fiat, fee and gas fields parse input
 * into BigDecimal fields and post runnables on one shared Handler, so recalculation runs once
 * typing pauses, or at once for edits made by code. Those BigDecimal fields and mIsProcessMax are
 * the state that listeners and callbacks share, and they are cleared together when the coin
 * changes or the confirm screen returns. Next runs local checks, then presenter validation, then
 * onShowConfirmView, which packs the state into a Bundle for ConfirmActivity; onCardChecked picks
 * the presenter's sign-data method by coin type.
 */
package com.seldera.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.content.ContextCompat;

import com.seldera.R;
import com.seldera.adapter.CurrencyListPopupWindowAdapter;
import com.seldera.attribute.CommonAttribute;
import com.seldera.attribute.CommonAttribute.SendType;
import com.seldera.bean.CardInfo;
import com.seldera.bean.Utxo;
import com.seldera.databinding.DialogCwGuidelineBinding;
import com.seldera.databinding.FragmentSendBinding;
import com.seldera.entity.Wallet;
import com.seldera.model.CoinModel;
import com.seldera.presenter.SendPresenter;
import com.seldera.utils.AnalyticsUtils;
import com.seldera.utils.BigNumberUtils;
import com.seldera.utils.CoinIconsRepository;
import com.seldera.utils.CoinUtils;
import com.seldera.utils.DeviceUtils;
import com.seldera.utils.HttpUtils;
import com.seldera.utils.ImageUtils;
import com.seldera.utils.ProgressUtils;
import com.seldera.utils.SharedPreferencesUtils;
import com.seldera.utils.SnackbarUtils;
import com.seldera.view.bluetooth.ChangeCardFragment;
import com.seldera.view.custcomView.DetectPasteEditText;
import com.seldera.view.custcomView.MaterialSpinner;
import com.seldera.view.custcomView.NumberEditTextView;
import com.seldera.view.custcomView.RoundStateView;
import com.seldera.view.send.SendActivity;
import com.seldera.view.viewInterface.DetectPasteEditTextListener;
import com.seldera.view.viewInterface.ISend;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import it.sephiroth.android.library.tooltip.Tooltip;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * Implements ISend.View. Most presenter callbacks first check isAlive() and return when it is
 * false, so a result that arrives after the view is gone changes nothing on screen.
 */
public class SendFragment extends ChangeCardFragment implements ISend.View {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        coinIconsRepository = new CoinIconsRepository(mContext.getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is kept in a field because getView() and many handlers read views through
        // it, so onCreateView must run before any of them.
        binding = FragmentSendBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The steps run in a fixed order. initView must bind the views before the presenter is
        // built. adjustUI and the labels after it read mCoinType and mCurrencyCode, so the
        // presenter is expected to have reported the default coin by then.
        super.onActivityCreated(savedInstanceState);
        Timber.d("onActivityCreated()");
        mCoinModel = new CoinModel(mContext);
        AnalyticsUtils.logPageEvent(mContext, TAG);
        // The fiat symbol is read before initView because initView writes it into the fiat name
        // label.
        mFiatSymbol = CommonAttribute.getFiatSymbol(SharedPreferencesUtils.readLocalCurrencyPref(mContext));
        initView();
        mPresenter = new SendPresenter(this, mContext, getReactContext());

        // The presenter is registered again after a confirm result and before a scan is parsed.
        // EventBus throws when the same subscriber registers twice, hence the guard.
        if (!EventBus.getDefault().isRegistered(mPresenter)) {
            EventBus.getDefault().register(mPresenter);
        }
        // A caller can preselect a coin through a "coinType" argument; with no arguments the
        // presenter chooses its own default coin.
        Bundle args = getArguments();
        if (args != null) {
            String coinType = args.getString("coinType");
            ((ISend.Presenter) mPresenter).setDefaultCoinType(coinType);
        } else {
            ((ISend.Presenter) mPresenter).setDefaultCoinType();
        }
        adjustUI();
        mCurrencyTotalTextView.setText("0");
        mExchangeRateTotalTextView.setText("0");
        mAmountTypeTextView.setText(mCurrencyCode);
        setFeeTypeTextView(mFeeTypeTextView, mCoinType);

        // With no network the fetch is deferred: the dialog's confirm button reruns the same
        // progress-and-fetch steps, but only once a connection is available.
        if (HttpUtils.isNetworkAvailable(mContext)) {
            ProgressUtils.createProgress(mContext, mContext.getString(R.string.dialog_please_wait_str));
            ((ISend.Presenter) mPresenter).getCoinData(mCoinType, true);
        } else {
            initSwitchOnInternetDialog(new Runnable() {
                @Override
                public void run() {
                    ProgressUtils.createProgress(mContext, mContext.getString(R.string.dialog_please_wait_str));
                    ((ISend.Presenter) mPresenter).getCoinData(mCoinType, true);
                }
            });
        }

        Timber.d("onActivityCreated: fragment = %s", this.toString());
        // Reset directly rather than through setMax, so the presenter is not called and the Max
        // view is not redrawn here.
        mIsProcessMax = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsUtils.logPage(getActivity(), "page_trade_send");
    }

    /**
     * Binds the toolbar and every view reference, clears all amount, fee and gas state, attaches
     * the listeners, and builds the four debounce runnables the text watchers post. The activity
     * is cast to SendActivity, so this fragment must be hosted by that activity.
     */
    private void initView() {
        Activity activity = getActivity();
        MaterialToolbar topAppBar = activity.findViewById(R.id.toolbar);
        ((SendActivity) activity).setSupportActionBar(topAppBar);

        topAppBar.setNavigationIcon(R.drawable.ic_cancel);
        topAppBar.getNavigationIcon().setTint(ContextCompat.getColor(activity, R.color.material_overlay_87));
        topAppBar.setNavigationOnClickListener(view -> {
            activity.onBackPressed();
        });
        // Every BigDecimal starts null, which the handlers read as not known yet; most reads go
        // through BigNumberUtils.isValidAmount first.
        sendType = SendType.Default.label;
        mTotalBalanceCurrencyBigDecimal = null;
        mAmountBigDecimal = null;
        mFeeBigDecimal = null;
        mDefaultFeeBigDecimal = null;
        mBtcDefaultFeeBigDecimal = null;
        mDefaultGasLimitBigDecimal = null;
        mDefaultGasPriceBigDecimal = null;
        mGasPriceBigDecimal = null;
        mGasLimitBigDecimal = null;
        // Only the first memo label is localized. The value sent onward comes from
        // FIELD_MEMO_TYPES by the same index, so the labels may change without changing what is
        // sent.
        MEMO_TYPES = new String[]{mContext.getString(R.string.none), "ID", "Text"};

        mBalanceExchangeRateTextView = (TextView) getView().findViewById(R.id.tv_send_balance_exchange_rate);
        mCurrencyImageView = (ImageView) getView().findViewById(R.id.img_currency);
        mToAddressTextInputLayout = getView().findViewById(R.id.til_et_send_to_address);
        mToAddressEditText = (EditText) getView().findViewById(R.id.et_send_to_address);
        mBitPayImageView = (ImageView) getView().findViewById(R.id.img_bitPay);
        mTagLinearLayout = (LinearLayout) getView().findViewById(R.id.ll_send_tag);
        mFromAddressNoCurrencyTextView = (TextView) getView().findViewById(R.id.tv_from_address_not_currency);
        mFromAddressTextView = (TextView) getView().findViewById(R.id.tv_send_from_address);
        mMoreTextView = (TextView) getView().findViewById(R.id.tv_send_more);
        mDestinationTagEditText = (EditText) getView().findViewById(R.id.et_send_tag);
        mAmountNumberEditText = (NumberEditTextView) getView().findViewById(R.id.et_send_amount);
        mAmountTypeTextView = (TextView) getView().findViewById(R.id.tv_send_amount_type);
        mFiatNumberEditText = (NumberEditTextView) getView().findViewById(R.id.et_send_exchange_rate);
        mFeeNumberEditText = (NumberEditTextView) getView().findViewById(R.id.et_send_fee);
        mTrxFeeExplanationImageView = (ImageView) getView().findViewById(R.id.img_trx_fee_explanation);
        mFeeTypeTextView = (TextView) getView().findViewById(R.id.tv_send_fee_type);
        TextView fiatNameTextView = (TextView) getView().findViewById(R.id.tv_amount_fiatname);
        mCurrencyTotalTextView = (TextView) getView().findViewById(R.id.tv_send_currency_total);
        mExchangeRateTotalTextView = (TextView) getView().findViewById(R.id.tv_send_exchange_rate_total);
        mAmountErrorTextView = (TextView) getView().findViewById(R.id.tv_send_amount_error);
        mExchangeRateErrorTextView = (TextView) getView().findViewById(R.id.tv_send_exchange_rate_error);
        scanImageView = (ImageView) getView().findViewById(R.id.img_scan);
        mMaxRoundStateView = (RoundStateView) getView().findViewById(R.id.img_max);
        mFeeSeekBar = (SeekBar) getView().findViewById(R.id.seekBar_send_fee);
        mFeeDefaultRoundStateView = (RoundStateView) getView().findViewById(R.id.img_default);
        mEthAdvanceFeeGroup = getView().findViewById(R.id.ll_eth_advance_fee);
        mEthAdvanceFeeSwitch = (Switch) getView().findViewById(R.id.switch_eth_advance_fee);
        mEthAdvanceFeeBarLayout = getView().findViewById(R.id.ll_eth_advance_fee_bar);
        mGasLimitNumberEditText = (NumberEditTextView) getView().findViewById(R.id.et_eth_gas_limit);
        mGasPriceNumberEditText = (NumberEditTextView) getView().findViewById(R.id.et_eth_gas_price);
        View ethGasInfoTooltipsImageView = getView().findViewById(R.id.tooltips_eth_gas);
        mFeeBarRoot = (LinearLayout) getView().findViewById(R.id.root_fee_bar);
        mMemoLinearLayout = (LinearLayout) getView().findViewById(R.id.ll_send_memo);
        mMemoEditText = (EditText) getView().findViewById(R.id.et_memo);
        mMemoTypeLinearLayout = (LinearLayout) getView().findViewById(R.id.ll_send_memo_type);
        mMemoTypeSpinner = (MaterialSpinner) getView().findViewById(R.id.spinner_memo_type);
        mMemoTypeSpinner.setItems(MEMO_TYPES);
        mMemoTypeSpinner.setSelectedIndex(0);
        // Index 1 takes a numeric memo value and index 2 free text, both typed into
        // mMemoTypeEditText. Any other index clears the value and hides the field while keeping
        // its space (INVISIBLE). mMemoTypeEditText is only assigned just below, so this listener
        // must not fire before that line; the earlier setSelectedIndex(0) runs before the listener
        // is attached.
        mMemoTypeSpinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                switch (position) {
                    case 1: {
                        mMemoTypeEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                        mMemoTypeEditText.setVisibility(View.VISIBLE);
                        return;
                    }
                    case 2: {
                        mMemoTypeEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                        mMemoTypeEditText.setVisibility(View.VISIBLE);
                        return;
                    }
                    default: {
                        mMemoTypeEditText.setText("");
                        mMemoTypeEditText.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        mMemoTypeEditText = (EditText) getView().findViewById(R.id.et_memo_type);
        mDustTooltipsImageView = (ImageView) getView().findViewById(R.id.tooltips_dust);
        mDustLinearLayout = (LinearLayout) getView().findViewById(R.id.ll_dust);
        TextView dustTextView = (TextView) getView().findViewById(R.id.tv_dust_amount);
        // The dust amount is a fixed figure, shown with 8 decimals in US number format.
        dustTextView.setText(BigNumberUtils.format(new BigDecimal(0.00000546), 8, Locale.US));

        mFeeDefaultRoundStateView.setOnClickListener(new DefaultImageOnClickListener());
        mToAddressEditText.addTextChangedListener(new ToAddressAddTextChangedListener());
        binding.llSendFromAddress.setOnClickListener(new FromAddressOnClickListener());
        mMaxRoundStateView.setOnClickListener(new MaxImageOnClickListener());
        binding.imgMaxTip.setOnClickListener(new TooltipsImageVIewOnClickListener());
        mAmountNumberEditText.setOnTextChangeListener(new AmountTextChangedListener());
        // One focus listener class is shared by the amount, address and fiat fields. When the form
        // is in BitPay mode (SendType.BitPay), starting to edit any of them offers to discard the
        // fetched payment.
        mAmountNumberEditText.setOnFocusChangeListener(new bitpayModeListenerEvent());
        mToAddressEditText.setOnFocusChangeListener(new bitpayModeListenerEvent());
        mFiatNumberEditText.setOnFocusChangeListener(new bitpayModeListenerEvent());
        FiatTextChangedListener fiatTextChangedListener = new FiatTextChangedListener();
        mFiatNumberEditText.setOnTextChangeListener(fiatTextChangedListener);
        FeeTextChangedListener feeTextChangedListener = new FeeTextChangedListener();
        mFeeNumberEditText.setOnTextChangeListener(feeTextChangedListener);
        mFeeSeekBar.setOnSeekBarChangeListener(new FeeOnSeekBarChangeListener());
        binding.btnNext.setOnClickListener(new SendTxOnClickListener());
        mDustTooltipsImageView.setOnClickListener(new DustTooltipsImageVIewOnClickListener());
        fiatNameTextView.setText(mFiatSymbol);
        ((DetectPasteEditText) mToAddressEditText).addListener(new DetectPasteEditTextListener() {
            @Override
            public void onUpdate() {
                ((ISend.Presenter) mPresenter).getTransferInfo(getText(mToAddressEditText));
            }
        });
        mBitPayImageView.setOnClickListener(new BitPayImageViewOnClickListener());
        scanImageView.setOnClickListener(new ScanImageViewOnClickListener());
        mEthAdvanceFeeSwitch.setOnCheckedChangeListener(ethAdvanceSwitchOnCheckedChangeListener);
        GasLimitTextChangedListener gasLimitTextChangedListener = new GasLimitTextChangedListener();
        mGasLimitNumberEditText.setOnTextChangeListener(gasLimitTextChangedListener);
        GasPriceTextChangedListener gasPriceTextChangedListener = new GasPriceTextChangedListener();
        mGasPriceNumberEditText.setOnTextChangeListener(gasPriceTextChangedListener);
        ethGasInfoTooltipsImageView.setOnClickListener(new TooltipsEthGasOnClickListener());


        // One Handler, created on the thread running initView, carries every debounced runnable.
        // They therefore run in order on that thread, and removeCallbacks can cancel a pending one
        // before it fires.
        mHandler = new Handler();
        // Runs after amount typing pauses. It leaves Max mode, skips amounts isValidAmount
        // rejects, then asks for the fiat value and the coin total. The fee step is skipped while
        // mIsProcessMax is true. Otherwise coins that compute fees ask the presenter for an
        // estimate over the current UTXO list, and other coins go through getTransactionFee.
        mAmountInputFinishRunnable = new Runnable() {
            public void run() {
                setMax(false);
                if (!BigNumberUtils.isValidAmount(mAmountBigDecimal)) {
                    return;
                }
                ((ISend.Presenter) mPresenter).calcFiatAmount(mAmountBigDecimal);
                ((ISend.Presenter) mPresenter).calcCurrencyTotal(mAmountBigDecimal, mFeeBigDecimal, mCoinType);
                if (!mIsProcessMax) {
                    if (CoinModel.isNeedCalculatingFee(mCoinType)) {
                        ((ISend.Presenter) mPresenter).getCalcTxFee(mAmountBigDecimal, mDefaultFeeBigDecimal, false, mUtxoList);
                    } else {
                        getTransactionFee();
                    }
                }
            }
        };
        // Converts the fiat text into a coin amount limited to mAmountMaxDecimal places. The
        // result returns through onCalcAmount, which writes the amount field.
        mFiatInputFinishRunnable = new Runnable() {
            public void run() {
                setMax(false);
                if (TextUtils.isEmpty(getText(mFiatNumberEditText))) {
                    return;
                }
                ((ISend.Presenter) mPresenter).calcAmount(getText(mFiatNumberEditText), mAmountMaxDecimal);
            }
        };
        // Runs after fee typing pauses. checkFeeIsValid updates the Default toggle and the fee
        // error. In Max mode the amount is then re-derived from the new fee, except for gas-limit
        // coins and coins where isUsdtCoin is true. Finally the seek bar is moved to match the fee
        // and the total is refreshed.
        mFeeInputFinishRunnable = new Runnable() {
            public void run() {
                if (!BigNumberUtils.isValidAmount(mFeeBigDecimal)) {
                    return;
                }
                checkFeeIsValid(mFeeBigDecimal);
                if (mIsProcessMax && !mHasGasLimit && !CoinModel.isUsdtCoin(mCoinType)) {
                    calMaxAmount(mFeeBigDecimal);
                }
                ((ISend.Presenter) mPresenter).calcFeeBarProgress(mFeeBigDecimal);
                ((ISend.Presenter) mPresenter).calcCurrencyTotal(mAmountBigDecimal, mFeeBigDecimal, mCoinType);
            }
        };
        // mIsGasToFee marks that the next fee-bar update was caused by a gas edit.
        // feeApplyToGasPrice consumes the flag on its next call and returns, so it does not write
        // a derived gas price back over the user's input.
        mGasInputFinishRunnable = new Runnable() {
            public void run() {
                mIsGasToFee = true;
                calcEthFee();
            }
        };
    }

    /**
     * Returns "" for empty text; otherwise returns the text with newlines removed and outer spaces
     * trimmed, so "0xab\n " becomes "0xab". Callers use it both for emptiness checks and for the
     * address strings passed onward.
     */
    private String getText(TextView textView) {
        if (TextUtils.isEmpty(textView.getText())) {
            return "";
        }
        return textView.getText().toString().replaceAll("\n", "").trim();
    }

    /**
     * The balance is stored before the fee request so that request is sized to the whole balance.
     * The label write is posted to the UI thread, because this is also reached from presenter
     * callbacks.
     */
    @Override
    public void onShowFromAddressBalance(final BigDecimal totalCurrency) {
        if (!isAlive()) return;
        Timber.d("onShowFromAddressBalance value: %s", totalCurrency);
        mTotalBalanceCurrencyBigDecimal = totalCurrency;
        String currencyTotalStr = BigNumberUtils.thousandFormat(mTotalBalanceCurrencyBigDecimal) + " " + mCurrencyCode;
        getTransactionFee(mTotalBalanceCurrencyBigDecimal);
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                binding.tvTotalCryptoAmount.setText(currencyTotalStr);
            }
        });
    }

    @Override
    public void onShowFromAddressExchangeRate(BigDecimal totalExchangeRate) {
        if (!isAlive()) return;
        String exchangeRate = BigNumberUtils.fiatFormatWithThousand(totalExchangeRate);
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBalanceExchangeRateTextView.setText(TextUtils.isEmpty(exchangeRate) ? "" : mFiatSymbol + " " + exchangeRate);
            }
        });

    }

    @Override
    public void onShowFromAddress(final List<Wallet> wallet) {
        if (!isAlive()) return;
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (wallet == null || wallet.isEmpty()) {
                    Timber.d("onShowFromAddress - wallet is empty");
                    mSelectedFromAddressList = new ArrayList<>();
                    mFromAddressTextView.setText("");
                    mFromAddressTextView.setVisibility(View.GONE);
                    mFromAddressNoCurrencyTextView.setVisibility(View.VISIBLE);
                    mMoreTextView.setVisibility(View.GONE);
                } else {
                    Timber.d("onShowFromAddress - wallet size: %s", wallet.size());
                    mSelectedFromAddressList = new ArrayList<>();
                    String firstAddress = wallet.get(0).getAddress();
                    Timber.d("onShowFromAddress -firstAddress: %s", firstAddress);
                    mSelectedFromAddressList.add(firstAddress);
                    mFromAddressTextView.setText(firstAddress);
                    mFromAddressTextView.setVisibility(View.VISIBLE);
                    mFromAddressNoCurrencyTextView.setVisibility(View.GONE);
                    if (mSelectedFromAddressList.size() > 1) {
                        mMoreTextView.setVisibility(View.VISIBLE);
                    } else {
                        mMoreTextView.setVisibility(View.GONE);
                    }
                    if (CoinModel.isNeedGetUTXO(mCoinType)) {
                        ((ISend.Presenter) mPresenter).getUnspent(mSelectedFromAddressList);
                    }
                    if (!TextUtils.isEmpty(firstAddress) && ("162".equals(mCoinType) || "1B2".equals(mCoinType))) {
                        ((ISend.Presenter) mPresenter).getLockedAmount(firstAddress);
                        setNextButtonStatus(true);
                    }
                }
            }
        });

    }

    /**
     * Max amount = balance − fee − the coin's minimum reserve, clamped at 0. A coin with a parent
     * type keeps its whole balance before the reserve is taken. Example: balance 1.5, fee 0.001
     * and reserve 0.2 give 1.299. Balance 0.1 with the same fee and reserve gives −0.101, so the
     * amount becomes 0. The maxFee argument is used only when isValidAmount accepts it; otherwise
     * the current mFeeBigDecimal is used.
     */
    @Override
    public void onShowFromAddressByMaxBalance(final BigDecimal totalBalance, final String coinType, final BigDecimal maxFee) {
        if (!isAlive()) return;
        if (totalBalance == null) return;
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BigDecimal feeValue = !BigNumberUtils.isValidAmount(maxFee) ? mFeeBigDecimal : maxFee;
                BigDecimal originTotalBalance = TextUtils.isEmpty(CoinModel.getParentCoinType(coinType)) ? totalBalance.subtract(feeValue) : totalBalance;
                BigDecimal minReserveRequirement = CoinModel.getMinReserveRequirement(coinType);
                String amountStr;
                BigDecimal maxTotalBalance = originTotalBalance.subtract(minReserveRequirement);
                if (maxTotalBalance.compareTo(BigDecimal.ZERO) <= 0) {
                    amountStr = "0";
                    mAmountBigDecimal = BigDecimal.ZERO;
                } else {
                    amountStr = BigNumberUtils.format(maxTotalBalance, mAmountMaxDecimal, Locale.US);
                    mAmountBigDecimal = maxTotalBalance;
                }
                Timber.d("max amountStr:  %s", amountStr);
                Timber.d("max feeValue:  %s", feeValue.toPlainString());
                // The amount is written and converted to fiat before the fee fields change, so the
                // fiat field matches the max amount.
                mAmountNumberEditText.setText(amountStr, false);
                ((ISend.Presenter) mPresenter).calcFiatAmount(mAmountBigDecimal);

                // For fee-calculating coins the max fee also becomes the default reference, so
                // checkFeeIsValid compares later edits against it. For other coins the Default
                // toggle lights only when the fee equals the fetched default.
                mFeeBigDecimal = feeValue;
                if (CoinModel.isNeedCalculatingFee(coinType)) {
                    mBtcDefaultFeeBigDecimal = feeValue;
                    mFeeDefaultRoundStateView.enable(true);
                } else if (BigNumberUtils.isValidAmount(mDefaultFeeBigDecimal) && feeValue.compareTo(mDefaultFeeBigDecimal) == 0) {
                    mFeeDefaultRoundStateView.enable(true);
                }
                mFeeNumberEditText.setText(BigNumberUtils.format(feeValue, mFeeMaxDecimal, Locale.US), false);

                ((ISend.Presenter) mPresenter).calcFeeBarProgress(mFeeBigDecimal);
                ((ISend.Presenter) mPresenter).calcCurrencyTotal(mAmountBigDecimal, mFeeBigDecimal, coinType);
            }
        });
    }

    /**
     * In Max mode the estimate uses the whole balance instead of the given amount. Gas-limit coins
     * ask for a gas estimate built from the shown from and to addresses; other coins ask for a
     * transaction fee over mUtxoList.
     */
    @Override
    public void onDoCalculatingFee(BigDecimal maxAmount, boolean isMax) {
        if (!isAlive()) return;
        BigDecimal amount = maxAmount;
        if (isMax) {
            amount = mTotalBalanceCurrencyBigDecimal;
        }
        if (mHasGasLimit) {
            ((ISend.Presenter) mPresenter).getEstGas(getText(mFromAddressTextView), getText(mToAddressEditText), amount, mCoinType);
        } else {
            ((ISend.Presenter) mPresenter).getCalcTxFee(amount, mDefaultFeeBigDecimal, isMax, mUtxoList);
        }
    }

    /**
     * The progress dialog is cancelled first. The message is modal, and only its OK button closes
     * it.
     */
    @Override
    public void onShowInSufficientDialog(final String message) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProgressUtils.cancelProgress();
                AlertDialog.Builder builder = new MaterialAlertDialogBuilder(mContext);
                builder.setCancelable(false);
                //set message
                builder.setMessage(message);
                //set positive button
                builder.setPositiveButton(mContext.getString(R.string.dialog_btn_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });

    }

    /**
     * Scale reported by onFeeBarRange; progress is multiplied by it to turn a bar position into a
     * fee.
     */
    private double mSeekBarRange;
    /**
     * Lowest fee the bar may submit. For non-gas coins, a release below it submits this value
     * instead.
     */
    private double mSeekBarMin;
    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch, so progress set by code
     * (onCalcFeeBarProgress) does not write back into the fee field.
     */
    private boolean mIsTouchSeekBar;

    /**
     * A range and a minimum that are both 0 mean there is no usable bar. The touch listener then
     * returns true, consuming every touch so the bar cannot be dragged. Otherwise it returns false
     * and the bar handles touches itself.
     */
    @Override
    public void onFeeBarRange(double range, double min) {
        if (!isAlive()) return;
        mSeekBarRange = range;
        mSeekBarMin = min;
        if (range == 0 && min == 0) {
            mFeeSeekBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        } else {
            mFeeSeekBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        }
    }

    /**
     * The fetched fee always becomes the default and the field text. For gas-limit coins it also
     * becomes the current fee at once. For other coins mBtcDefaultFeeBigDecimal is cleared, so
     * checkFeeIsValid compares against this fetched default until a new computed one arrives.
     */
    @Override
    public void onGetFeeValue(final BigDecimal value) {
        if (!isAlive()) return;
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProgressUtils.cancelProgress();
                if (mHasGasLimit) {
                    mFeeNumberEditText.setText(BigNumberUtils.format(value, mFeeMaxDecimal, Locale.US), true);
                    mFeeBigDecimal = value;
                    mDefaultFeeBigDecimal = value;
                    mFeeDefaultRoundStateView.enable(true);
                } else {
                    mFeeNumberEditText.setText(BigNumberUtils.format(value, mFeeMaxDecimal, Locale.US), true);
                    mDefaultFeeBigDecimal = value;
                    mBtcDefaultFeeBigDecimal = null;
                    mFeeDefaultRoundStateView.enable(true);
                }
            }
        });

    }

    /**
     * mFeeBigDecimal is assigned before posting, so the posted block and its calMaxAmount call in
     * Max mode both see the new fee.
     */
    @Override
    public void onCalcFeeValueByBar(final BigDecimal value) {
        if (!isAlive()) return;
        mFeeBigDecimal = value;
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mFeeNumberEditText.setText(BigNumberUtils.format(value, mFeeMaxDecimal, Locale.US), true);
                if (mIsProcessMax) {
                    calMaxAmount(mFeeBigDecimal);
                }
            }
        });

    }

    /**
     * The fee computed from a bar release is kept as the default reference
     * (mBtcDefaultFeeBigDecimal) as well as shown, so the Default toggle lights for it.
     */
    @Override
    public void onCalcFeeValue(final BigDecimal value) {
        if (!isAlive()) return;
        mBtcDefaultFeeBigDecimal = value;
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProgressUtils.cancelProgress();
                mFeeNumberEditText.setText(BigNumberUtils.format(value, mFeeMaxDecimal, Locale.US), true);
            }
        });
    }


    @Override
    public void onGetTransferInfo(final String address, final ReadableMap options, final String msg) {
        if (!isAlive()) return;
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A non-empty parsed address replaces the field only when it differs from it, and
                // then a fee request follows. An empty address clears the field, and a failed-scan
                // event is logged.
                if (!TextUtils.isEmpty(address)) {
                    AnalyticsUtils.logPageEvent(mContext, "send_scan_suc");
                    if (!address.equals(mToAddressEditText.getText().toString())) {
                        mToAddressEditText.setText(address);
                    }
                    getTransactionFee();
                } else {
                    AnalyticsUtils.logPageEvent(mContext, "send_scan_failed");
                    mToAddressEditText.setText("");
                }
                // When no options come back, the amount, tag and memo fields keep their current
                // contents.
                if (options != null) {
                    if (options.hasKey("amount")) {
                        String amountStr = options.getString("amount");
                        if (!TextUtils.isEmpty(amountStr)) {
                            // Commas become dots, so "0,5" parses as 0.5. Text that still does not
                            // parse falls back to zero instead of failing. The value is formatted
                            // to the coin's decimal count for display, while mAmountBigDecimal
                            // keeps the unformatted value.
                            amountStr = amountStr.replace(",", ".");
                            BigDecimal amount;
                            try {
                                amount = new BigDecimal(amountStr);
                            } catch (Exception e) {
                                e.printStackTrace();
                                amount = new BigDecimal(0);
                            }
                            amountStr = BigNumberUtils.format(amount, mCoinModel.getDecimal(mCoinType), Locale.US);
                            mAmountBigDecimal = amount;
                            mAmountNumberEditText.setText(amountStr, true);
                        }
                    }
                    // A missing "tag" key clears the tag field. A present key is applied only for
                    // XRP-family coins and otherwise leaves the field as it was.
                    if (options.hasKey("tag")) {
                        if (mIsXrpFamily)
                            mDestinationTagEditText.setText(options.getString("tag"));
                    } else {
                        mDestinationTagEditText.setText("");
                    }

                    // Same rule as the tag: a missing "memo" key clears the memo, and a present
                    // one is applied only to coins that need a memo.
                    if (options.hasKey("memo")) {
                        if (CoinModel.isNeedMemo(mCoinType)) {
                            mMemoEditText.setText(options.getString("memo"));
                        }
                    } else {
                        mMemoEditText.setText("");
                    }

                    // A non-empty msg is put into a modal dialog closed by OK; the form has
                    // already been filled.
                    if (!TextUtils.isEmpty(msg)) {
                        String info = String.format(mContext.getString(R.string.dialog_transfer_info_alert_str), msg);
                        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(mContext);
                        builder.setCancelable(false);
                        //set message
                        builder.setMessage(info);
                        //set positive button
                        builder.setPositiveButton(mContext.getString(R.string.dialog_btn_ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    }
                }
                // The fee is re-estimated after the fields change. Gas-limit coins estimate gas
                // for the whole balance in Max mode, or for the typed amount otherwise; other
                // coins go through doCalcTxFee.
                if (mHasGasLimit) {
                    if (mIsProcessMax) {
                        ((ISend.Presenter) mPresenter).getEstGas(getText(mFromAddressTextView), getText(mToAddressEditText), mTotalBalanceCurrencyBigDecimal, mCoinType);
                    } else {
                        ((ISend.Presenter) mPresenter).getEstGas(getText(mFromAddressTextView), getText(mToAddressEditText), mAmountBigDecimal, mCoinType);
                    }
                } else {
                    doCalcTxFee();
                }
            }
        });
    }

    /**
     * Continues the Next flow for coins with a minimum reserve once the presenter accepts the
     * remaining balance. The network is checked again, then the same validateData call as the
     * normal Next path runs.
     */
    @Override
    public void onCheckRemainingBalanceSuccess() {
        if (!isAlive()) return;
        ProgressUtils.cancelProgress();
        if (!HttpUtils.isNetworkAvailable(mContext)) {
            SnackbarUtils.createSnackbar(getView(), mContext.getString(R.string.snackbar_network_connect_message_str));
            return;
        }
        ((ISend.Presenter) mPresenter).validateData(getText(mFromAddressTextView), getText(mToAddressEditText), mAmountBigDecimal, mFeeBigDecimal, mTotalBalanceCurrencyBigDecimal);
    }

    /**
     * Cancels the progress started by Next, then shows the reason in a modal dialog that only OK
     * closes.
     */
    @Override
    public void onCheckRemainingBalanceFailed(final String msg) {
        if (!isAlive()) return;
        ProgressUtils.cancelProgress();
        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(mContext);
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton(mContext.getString(R.string.dialog_btn_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.create().show();

    }

    /**
     * The event is logged before the liveness check, so the failure is counted even if the view is
     * gone. The raw scanned content goes into the address field unchanged, and a fee request
     * follows.
     */
    @Override
    public void onGetTransferInfoFail(final String content) {
        AnalyticsUtils.logPageEvent(mContext, "send_scan_failed");
        if (!isAlive()) return;
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mToAddressEditText.setText(content);
                Timber.d("onGetTransferInfoFail");
                getTransactionFee();
            }
        });
    }

    /**
     * The new list replaces the old one on the UI thread. mUtxoList starts as an empty LinkedList,
     * so any fee request made before this arrives passes no outputs.
     */
    @Override
    public void onGetUtxo(final List<Utxo> utxo) {
        if (!isAlive()) return;
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProgressUtils.cancelProgress();
                mUtxoList = utxo;
            }
        });
    }

    /**
     * Result of a fiat-to-coin conversion. The amount is written, the total refreshed, and,
     * outside Max mode, the fee refreshed exactly as the amount runnable does.
     */
    @Override
    public void onCalcAmount(BigDecimal amount) {
        if (!isAlive()) return;
        mAmountBigDecimal = amount;
        String amountStr = BigNumberUtils.format(amount, mAmountMaxDecimal, Locale.US);
        mAmountNumberEditText.setText(amountStr, false);
        ((ISend.Presenter) mPresenter).calcCurrencyTotal(mAmountBigDecimal, mFeeBigDecimal, mCoinType);
        if (!mIsProcessMax) {
            if (CoinModel.isNeedCalculatingFee(mCoinType)) {
                ((ISend.Presenter) mPresenter).getCalcTxFee(mAmountBigDecimal, mDefaultFeeBigDecimal, false, mUtxoList);
            } else {
                getTransactionFee();
            }
        }
    }

    /**
     * Formatted with Locale.US, so the fiat field always shows a dot as decimal separator.
     */
    @Override
    public void onCalcFiatAmount(BigDecimal fiatAmount) {
        if (!isAlive()) return;
        String fiatStr = BigNumberUtils.fiatFormat(fiatAmount, Locale.US);
        mFiatNumberEditText.setText(fiatStr, false);
    }

    /**
     * mCurrencyTotal is what onShowConfirmView sends as "currencyTotal"; it holds BigDecimal.ZERO
     * until the first total arrives.
     */
    @Override
    public void onCalcCurrencyTotal(final BigDecimal total) {
        if (!isAlive()) return;
        mCurrencyTotal = total;
        final String str = BigNumberUtils.thousandFormat(BigNumberUtils.format(total, mAmountMaxDecimal, Locale.US)) + " " + mCurrencyCode;
        mCurrencyTotalTextView.setText(str);
    }

    /**
     * After the bar moves, gas-limit coins turn the fee back into a gas price, unless mIsGasToFee
     * says the fee came from the gas fields.
     */
    @Override
    public void onCalcFeeBarProgress(int progress) {
        if (!isAlive()) return;
        mFeeSeekBar.setProgress(progress);
        if (mHasGasLimit) {
            feeApplyToGasPrice();
        }
    }

    @Override
    public void onCalcExchangeRateTotal(final BigDecimal total) {
        if (!isAlive()) return;
        String exchangeRateTotal = BigNumberUtils.fiatFormat(total, Locale.US);
        String str = mFiatSymbol + " " + BigNumberUtils.thousandFormat(exchangeRateTotal);
        mExchangeRateTotalTextView.setText(str);
    }

    /**
     * An empty or null message clears the error and also disables the error slot, so the layout
     * stops reserving space for it.
     */
    @Override
    public void onIsShowToAddressError(final String msg) {
        if (!isAlive()) return;
        if (!TextUtils.isEmpty(msg)) {
            mToAddressTextInputLayout.setError(msg);
        } else {
            mToAddressTextInputLayout.setError(null);
            mToAddressTextInputLayout.setErrorEnabled(false);
        }
    }

    /**
     * There are three cases. An alert alone opens a cancelable dialog. An alert with a msg puts
     * the alert under the amount field and the msg under the fiat field. Anything else, including
     * a msg without an alert, clears and hides both error texts.
     */
    @Override
    public void onIsShowAmountError(final String alert, final String msg) {
        if (!isAlive()) return;
        if (!TextUtils.isEmpty(alert) && TextUtils.isEmpty(msg)) {
            AlertDialog.Builder builder = new MaterialAlertDialogBuilder(mContext);
            builder.setCancelable(true);
            //set message
            builder.setMessage(alert);
            //set positive button
            builder.setPositiveButton(mContext.getString(R.string.dialog_btn_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        } else if (!TextUtils.isEmpty(alert) && !TextUtils.isEmpty(msg)) {
            mAmountErrorTextView.setText(alert);
            mExchangeRateErrorTextView.setText(msg);
            mAmountErrorTextView.setVisibility(View.VISIBLE);
            mExchangeRateErrorTextView.setVisibility(View.VISIBLE);
        } else {
            mAmountErrorTextView.setText("");
            mExchangeRateErrorTextView.setText("");
            mAmountErrorTextView.setVisibility(View.GONE);
            mExchangeRateErrorTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onIsShowFeeError(final String msg) {
        if (!isAlive()) return;
        if (!TextUtils.isEmpty(msg)) {
            binding.tvFeeError.setText(msg);
            binding.tvFeeError.setVisibility(View.VISIBLE);
        } else {
            binding.tvFeeError.setVisibility(View.GONE);
        }
    }

    @Override
    public void onIsShowTotalCurrencyError(final String msg) {
        if (!isAlive()) return;
        SnackbarUtils.createSnackbar(getView(), msg);
    }

    @Override
    public void onAddressValidationFailed(String msg) {
        if (!isAlive()) return;
        SnackbarUtils.createSnackbar(getView(), msg);
    }

    @Override
    public void onAddressValidationSuccess() {
        if (!isAlive()) return;
        onDataValidated();
    }

    /**
     * A valid fee from the presenter replaces the shown fee, rounded down to mFeeMaxDecimal
     * places; for example 0.000123456 at 8 places becomes 0.00012345. An invalid fee keeps the
     * current one. The confirm screen opens either way.
     */
    @Override
    public void onGetPrepSignDataResult(final BigDecimal txFee) {
        if (!isAlive()) return;
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProgressUtils.cancelProgress();
                if (BigNumberUtils.isValidAmount(txFee)) {
                    mFeeBigDecimal = BigNumberUtils.round(txFee, mFeeMaxDecimal, RoundingMode.DOWN);
                    mFeeNumberEditText.setText(BigNumberUtils.format(mFeeBigDecimal, mFeeMaxDecimal, Locale.US), false);
                }
                onShowConfirmView();
            }
        });
    }

    /**
     * Packs the send state into the Bundle for ConfirmActivity. It expects a non-empty
     * mSelectedFromAddressList, whose first entry is sent as the change address, and a non-null
     * amount and fee. onActivityResult resets this screen when result code 2 comes back.
     */
    @Override
    public void onShowConfirmView() {
        if (!isAlive()) return;
        Bundle bundle = new Bundle();
        bundle.putString("coinType", mCoinType);
        bundle.putString("toAddress", getText(mToAddressEditText));
        bundle.putStringArrayList("fromAddress", mSelectedFromAddressList);
        bundle.putString("changeAddress", mSelectedFromAddressList.get(0));
        bundle.putString("tag", getText(mDestinationTagEditText));
        bundle.putString("memo", getText(mMemoEditText));
        bundle.putString("gasLimit", BigNumberUtils.format(mGasLimitBigDecimal, mFeeMaxDecimal, Locale.US));
        bundle.putString("gasPrice", BigNumberUtils.format(mGasPriceBigDecimal, mFeeMaxDecimal, Locale.US));
        bundle.putString("amount", mAmountBigDecimal.toString());
        bundle.putString("fee", mFeeBigDecimal.toString());
        bundle.putInt("feeMaxDecimal", mFeeMaxDecimal);
        bundle.putInt("amountMaxDecimal", mAmountMaxDecimal);
        bundle.putString("currencyTotal", mCurrencyTotal.toString());
        bundle.putString("exchangeRateTotal", getText(mExchangeRateTotalTextView));
        // The memo type comes from FIELD_MEMO_TYPES by spinner index and is lower-cased, so index
        // 1 sends "id" whatever the shown label says.
        bundle.putString("memoType", FIELD_MEMO_TYPES[mMemoTypeSpinner.getSelectedIndex()].toLowerCase(Locale.ROOT));
        bundle.putString("memoInput", getText(mMemoTypeEditText));
        bundle.putString("sendType", sendType);
        // In the default mode this is the empty string held by a fresh BitPayOutput.
        bundle.putString("bitPayResponse", mBitPayOutput.response);
        bundle.putSerializable("messageFromSend",messageType);
        transitionToActivity(ConfirmActivity.class, bundle, 2);
    }

    /**
     * Extends the base dismissal with the card-update dialog from onNeedUpdateCard. The field is
     * cleared only when that dialog was showing.
     */
    @Override
    public void dismissDialogs() {
        super.dismissDialogs();
        if (mCardNotSupportDialog != null) {
            if (mCardNotSupportDialog.isShowing()) {
                mCardNotSupportDialog.dismiss();
                mCardNotSupportDialog = null;
            }
        }
    }

    /**
     * Current network prompt; initSwitchOnInternetDialog dismisses a showing one before replacing
     * it.
     */
    private AlertDialog mSwitchOnDialog = null;
    private MaterialSpinner mMemoTypeSpinner;
    private NumberEditTextView mGasPriceNumberEditText;
    private EditText mMemoEditText;
    private LinearLayout mMemoLinearLayout;
    /**
     * Result of the locked-amount lookup, with three states. It is null when unknown or failed,
     * true when a non-zero amount is locked, and false when none is locked. The burn prompt and
     * warning choose between them by this value.
     */
    private Boolean hasLocked;
    private LinearLayout mMemoTypeLinearLayout;
    private View mEthAdvanceFeeGroup;
    private Switch mEthAdvanceFeeSwitch;
    private View mEthAdvanceFeeBarLayout;
    private NumberEditTextView mGasLimitNumberEditText;
    private EditText mMemoTypeEditText;
    private LinearLayout mDustLinearLayout = null;
    private EditText mDestinationTagEditText;
    private LinearLayout mTagLinearLayout;

    /**
     * Reconfigures the form for mCoinType: decimal limits, which optional sections show, and empty
     * tag and memo fields. ETH-family fees allow 18 decimals, while other coins reuse the amount's
     * decimal count. Gas limit takes whole numbers and gas price 9 decimals. Amount and fee values
     * are not reset here; callers clear them.
     */
    private void adjustUI() {
        mAmountMaxDecimal = mCoinModel.getDecimal(mCoinType);
        if (CoinModel.isEthFamily(mCoinType)) {
            mFeeMaxDecimal = 18;
        } else {
            mFeeMaxDecimal = mAmountMaxDecimal;
        }
        mGasLimitMaxDecimal = 0;
        mGasPriceMaxDecimal = 9;
        mAmountNumberEditText.setMaxDecimal(mAmountMaxDecimal);
        mFeeNumberEditText.setMaxDecimal(mFeeMaxDecimal);
        mGasPriceNumberEditText.setMaxDecimal(mGasPriceMaxDecimal);
        mGasLimitNumberEditText.setMaxDecimal(mGasLimitMaxDecimal);
        mDestinationTagEditText.setText("");
        mMemoEditText.setText("");
        mMemoTypeSpinner.setSelectedIndex(0);
        mMemoTypeEditText.setText("");
        updateCurrencyImageView(mCoinType);
        mIsXrpFamily = CoinModel.isXrpFamily(mCoinType);
        if (mIsXrpFamily) {
            mTagLinearLayout.setVisibility(View.VISIBLE);
        } else {
            mTagLinearLayout.setVisibility(View.GONE);
        }
        mHasGasLimit = CoinModel.hasGasLimit(mCoinType);
        onIsShowFeeError(null);
        onIsShowAmountError(null, null);
        if (mHasGasLimit) {
            mEthAdvanceFeeGroup.setVisibility(View.VISIBLE);
        } else {
            mEthAdvanceFeeGroup.setVisibility(View.GONE);
        }
        // Coins whose fee cannot be changed hide the Default toggle and the bar and lock the fee
        // field, so the fee shown is only what the presenter sends.
        if (CoinModel.isEnableModifyFee(mCoinType)) {
            mFeeDefaultRoundStateView.setVisibility(View.VISIBLE);
            mFeeDefaultRoundStateView.setEnabled(true);
            mFeeBarRoot.setVisibility(View.VISIBLE);
            mFeeNumberEditText.setEnabled(true);
        } else {
            mFeeDefaultRoundStateView.setVisibility(View.GONE);
            mFeeBarRoot.setVisibility(View.GONE);
            mFeeNumberEditText.setEnabled(false);
        }
        showTrxFeeExplanation(mCoinType);
        if (CoinModel.isNeedMemo(mCoinType)) {
            mMemoLinearLayout.setVisibility(View.VISIBLE);
        } else {
            mMemoLinearLayout.setVisibility(View.GONE);
        }
        if (CoinModel.isNeedMemoType(mCoinType)) {
            mMemoTypeLinearLayout.setVisibility(View.VISIBLE);
            mMemoTypeEditText.setVisibility(View.INVISIBLE);
        } else {
            mMemoTypeLinearLayout.setVisibility(View.GONE);
        }
        if (CoinModel.isUsdtCoin(mCoinType)) {
            mDustLinearLayout.setVisibility(View.VISIBLE);
        } else {
            mDustLinearLayout.setVisibility(View.GONE);
        }
        binding.tvDotBurnPromptWarning.setVisibility(View.GONE);
    }

    @Override
    public void onShowCurrencyMenu(final List<String> coinTypeList) {
        if (!isAlive()) return;
        CurrencyListPopupWindowAdapter currencyListPopupWindowAdapter = new CurrencyListPopupWindowAdapter(mContext, coinTypeList);
        mListPopupWindow = new ListPopupWindow(mContext);
        mListPopupWindow.setAnchorView(mCurrencyView);
        mListPopupWindow.setWidth(mContext.getResources().getDimensionPixelSize(R.dimen.menu_width_currency));
        mListPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mListPopupWindow.setAdapter(currencyListPopupWindowAdapter);
        mListPopupWindow.setHeight(DeviceUtils.getDpiWidth(mContext, 300));

        mListPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (!HttpUtils.isNetworkAvailable(mContext)) {
                    SnackbarUtils.createSnackbar(getView(), mContext.getString(R.string.snackbar_network_connect_message_str));
                } else {
                    // Switching coins sets the new type and symbol, tells the presenter, and
                    // retitles the menu item. adjustUI then rebuilds the form, Max mode is left,
                    // and every amount, fee and gas value and input field is cleared before the
                    // new coin's data is fetched.
                    ProgressUtils.createProgress(mContext, mContext.getString(R.string.dialog_please_wait_str));
                    mCoinType = coinTypeList.get(position);
                    mCurrencyCode = mCoinModel.getSymbol(mCoinType);
                    ((ISend.Presenter) mPresenter).setCoinType(mCoinType);
                    mMenu.findItem(R.id.menu_coin).setTitle(mCoinModel.getCoinDisplayName(mCoinType));
                    adjustUI();
                    setMax(false);
                    mTotalBalanceCurrencyBigDecimal = null;
                    mAmountBigDecimal = null;
                    mFeeBigDecimal = null;
                    mDefaultFeeBigDecimal = null;
                    mBtcDefaultFeeBigDecimal = null;
                    mDefaultGasLimitBigDecimal = null;
                    mDefaultGasPriceBigDecimal = null;
                    mGasPriceBigDecimal = null;
                    mGasLimitBigDecimal = null;
                    String currencyTotalStr = "0" + " " + mCurrencyCode;
                    mCurrencyTotalTextView.setText(currencyTotalStr);
                    mExchangeRateTotalTextView.setText("");
                    mAmountTypeTextView.setText(mCurrencyCode);
                    setFeeTypeTextView(mFeeTypeTextView, mCoinType);
                    mToAddressEditText.setText("");
                    mAmountNumberEditText.setText("", false);
                    mFiatNumberEditText.setText("", false);
                    mFeeNumberEditText.setText("", false);
                    ((ISend.Presenter) mPresenter).getCoinData(mCoinType, false);
                    // If the presenter has already failed for this coin, the retry screen opens
                    // once the popup is dismissed. This listener replaces the one set after
                    // show(), so in this path mListPopupWindow is not nulled on dismiss. Otherwise
                    // a retry overlay left from before is hidden.
                    if (((ISend.Presenter) mPresenter).isFailed(mCoinType)) {
                        mListPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                onShowReTryGetCoin(mCoinType);
                            }
                        });
                    } else if (mTranslucentDialogFragment != null) {
                        getChildFragmentManager().beginTransaction().hide(mTranslucentDialogFragment).commit();
                    }
                    if (mListPopupWindow != null && mListPopupWindow.isShowing()) {
                        mListPopupWindow.dismiss();
                    }

                    if (isSupportBitPay(mCoinType)) {
                        mBitPayImageView.setVisibility(View.VISIBLE);
                    } else {
                        mBitPayImageView.setVisibility(View.GONE);
                    }
                }
            }
        });
        // The dismiss listener is attached after show() and drops the reference, so a closed popup
        // is not reused.
        mListPopupWindow.show();
        mListPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mListPopupWindow = null;
            }
        });
    }

    /**
     * Sets the preselected coin and its symbol. The payment-scan button shows only for coins in
     * CommonAttribute.BITPAY_SUPPORT_LIST.
     */
    @Override
    public void onShowDefaultCoinType(String coinType) {
        if (!isAlive()) return;
        mCoinType = coinType;
        if (isSupportBitPay(mCoinType)) {
            mBitPayImageView.setVisibility(View.VISIBLE);
        } else {
            mBitPayImageView.setVisibility(View.GONE);
        }
        mCurrencyCode = mCoinModel.getSymbol(mCoinType);
    }

    /**
     * The translucent retry overlay is created and placed into R.id.frame once; later calls only
     * show it again. The dialog text is then applied to it.
     */
    @Override
    public void onShowReTryGetCoin(String coinType) {
        if (!isAlive()) return;
        ProgressUtils.cancelProgress();
        mCoinType = coinType;
        mCurrencyCode = mCoinModel.getSymbol(mCoinType);
        if (mTranslucentDialogFragment == null) {
            mTranslucentDialogFragment = TranslucentDialogFragment.newInstance(true);
            getChildFragmentManager().beginTransaction().replace(R.id.frame, mTranslucentDialogFragment).commit();
        } else {
            getChildFragmentManager().beginTransaction().show(mTranslucentDialogFragment).commit();
        }
        mTranslucentDialogFragment.showDialog(mContext, mContext.getString(R.string.go_to_wallet_fragment), mContext.getString(R.string.dialog_btn_ok), mContext.getString(R.string.btn_cancel));
    }

    /**
     * One-button dialog built from the guideline layout. The negative button is hidden, the
     * positive one only dismisses, and the background dim is set to half before showing.
     */
    private void showCommonHintDialog(String title, String desc, String btnText) {
        DialogCwGuidelineBinding bd = DialogCwGuidelineBinding.inflate(getLayoutInflater());
        AlertDialog dialog = new MaterialAlertDialogBuilder(requireContext()).create();

        bd.tvDialogTitle.setText(title);
        bd.tvDialogDescription.setText(desc);
        bd.dialogBtnPositive.setText(btnText);
        bd.dialogBtnPositive.setOnClickListener(view -> dialog.dismiss());
        bd.dialogBtnNegative.setVisibility(View.GONE);

        dialog.getWindow().setDimAmount(0.5f);
        dialog.setView(bd.getRoot());
        dialog.show();
    }

    @Override
    public void showExceedMaxAmountDialog() {
        showCommonHintDialog(getString(R.string.sd_1_con_title_hightVolumeTx),
                getString(R.string.sd_1_con_des_hightVolumeTx),
                getString(R.string.cmm_gotIt));
    }


    /**
     * The checks test resultCode, not requestCode, and do not exclude each other. 5 is the
     * single-address picker, 6 the multiple-address picker, and 2 the confirm screen returning.
     * After them, scanner output is parsed, or the fee is re-estimated when there is none.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SelectAddressSingleActivity
        if (resultCode == 5) {
            // data is dereferenced directly, so the picker must return an Intent with results 5
            // and 6.
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                mSelectedFromAddressList = (ArrayList<String>) bundle.getStringArrayList("selectedAddress");
                BigDecimal availableCurrency = (BigDecimal) bundle.getSerializable("currency");
                BigDecimal exchangeRateForCurrency = (BigDecimal) bundle.getSerializable("exchangeRate");
                Timber.d("onActivityResult singleAddress addressList: %s", mSelectedFromAddressList);
                Timber.d("onActivityResult singleAddress amount: %s", availableCurrency);
                Timber.d("onActivityResult singleAddress exchangeRate: %s", exchangeRateForCurrency);
                String firstAddress = mSelectedFromAddressList.get(0);
                mFromAddressTextView.setText(firstAddress);
                onShowFromAddressBalance(availableCurrency);
                onShowFromAddressExchangeRate(exchangeRateForCurrency);
                // The fee field goes back to the fetched default, because the previous fee was
                // estimated for the old address set.
                mFeeNumberEditText.setText(BigNumberUtils.format(mDefaultFeeBigDecimal, mFeeMaxDecimal, Locale.US), true);
                if (CoinModel.isNeedGetUTXO(mCoinType)) {
                    ((ISend.Presenter) mPresenter).getUnspent(mSelectedFromAddressList);
                }
                Timber.d("onActivityResult firstAddress: %s, coinType: %s", firstAddress, mCoinType);
                // For coin types "162" and "1B2", any old burn notice is hidden and the locked
                // amount is fetched again for the new address, with Next in its loading state
                // meanwhile.
                if (!TextUtils.isEmpty(firstAddress) && ("162".equals(mCoinType) || "1B2".equals(mCoinType))) {
                    binding.tvDotBurnPromptWarning.setVisibility(View.GONE);
                    ((ISend.Presenter) mPresenter).getLockedAmount(firstAddress);
                    setNextButtonStatus(true);
                }
            }
            setMax(false);
        }

        //SelectAddressMultipleActivity
        if (resultCode == 6) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                mSelectedFromAddressList = (ArrayList<String>) bundle.getStringArrayList("selectedAddress");
                BigDecimal availableCurrency = (BigDecimal) bundle.getSerializable("currency");
                BigDecimal exchangeRateForCurrency = (BigDecimal) bundle.getSerializable("exchangeRate");
                onShowFromAddressBalance(availableCurrency);
                onShowFromAddressExchangeRate(exchangeRateForCurrency);
                mFromAddressTextView.setText(mSelectedFromAddressList.get(0));
                mFeeNumberEditText.setText(BigNumberUtils.format(mDefaultFeeBigDecimal, mFeeMaxDecimal, Locale.US), true);
                // The More label shows only when more than one address was picked.
                if (mSelectedFromAddressList.size() > 1) {
                    mMoreTextView.setVisibility(View.VISIBLE);
                } else {
                    mMoreTextView.setVisibility(View.GONE);
                }
                if (CoinModel.isNeedGetUTXO(mCoinType)) {
                    ((ISend.Presenter) mPresenter).getUnspent(mSelectedFromAddressList);
                }
            }
            setMax(false);
        }

        // Return from the confirm screen. Every amount, fee and gas value is cleared, along with
        // the inputs, memo type, tag, memo and all error views. The presenter is registered again
        // if needed, coin data is fetched behind a progress dialog, and Max mode is left.
        if (resultCode == 2) {
            mTotalBalanceCurrencyBigDecimal = null;
            mAmountBigDecimal = null;
            mFeeBigDecimal = null;
            mDefaultFeeBigDecimal = null;
            mBtcDefaultFeeBigDecimal = null;
            mDefaultGasLimitBigDecimal = null;
            mDefaultGasPriceBigDecimal = null;
            mGasPriceBigDecimal = null;
            mGasLimitBigDecimal = null;
            mMemoTypeSpinner.setSelectedIndex(0);
            mMemoTypeEditText.setText("");
            mMemoTypeEditText.setVisibility(View.INVISIBLE);
            mToAddressEditText.setText("");
            mAmountNumberEditText.setText("", false);
            mFiatNumberEditText.setText("", false);
            mFeeNumberEditText.setText("0", true);
            if (!EventBus.getDefault().isRegistered(mPresenter)) {
                EventBus.getDefault().register(mPresenter);
            }
            ProgressUtils.createProgress(mContext, mContext.getString(R.string.dialog_please_wait_str));
            ((ISend.Presenter) mPresenter).getCoinData(mCoinType, true);
            mToAddressTextInputLayout.setError(null);
            mToAddressTextInputLayout.setErrorEnabled(false);
            mAmountErrorTextView.setText("");
            mExchangeRateErrorTextView.setText("");
            mAmountErrorTextView.setVisibility(View.GONE);
            mExchangeRateErrorTextView.setVisibility(View.GONE);
            binding.tvFeeError.setVisibility(View.GONE);
            mDestinationTagEditText.setText("");
            mMemoEditText.setText("");
            setMax(false);
        }

        // parseActivityResult returns null when the request was not a scanner request. In that
        // case only the fee is re-estimated.
        IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (scanningResult != null) {
            String scanContent = scanningResult.getContents();
            String scanFormat = scanningResult.getFormatName();
            Timber.d("Scan Data Content: %s", scanContent);
            Timber.d("Scan Data Format: %s", scanFormat);
            // A cancelled scan has null contents and ends here.
            if (scanContent == null) return;
            // Content holding the payment host is handled as a payment link. The raw request is
            // fetched only when the extracted name equals "bitcoin" and also equals the current
            // coin's name, both ignoring case; otherwise the wrong-coin dialog shows. Any other
            // content goes to getTransferInfo like a pasted address.
            if (scanContent.indexOf("https://bitpay.com") > -1) {
                String bitPayCoinName = getPaymentCoinName(scanContent);
                if (!bitPayCoinName.toLowerCase().equals("Bitcoin".toLowerCase()) ||
                        !bitPayCoinName.toLowerCase().equals(mCoinModel.getName(mCoinType).toLowerCase())) {
                    showCoinNotRight();
                } else {
                    ((ISend.Presenter) mPresenter).getRawPaymentRequest(scanContent);
                }

            } else {
                if (!EventBus.getDefault().isRegistered(mPresenter)) {
                    EventBus.getDefault().register(mPresenter);
                }
                ((ISend.Presenter) mPresenter).getTransferInfo(scanContent);
            }
        } else {
            doCalcTxFee();
        }
    }

    /**
     * Sends a fee request only when the amount field has text: for the typed amount normally, or
     * for the whole balance with isMax true in Max mode. The two conditions exclude each other, so
     * at most one request goes out.
     */
    private void doCalcTxFee() {
        if (!mIsProcessMax && !TextUtils.isEmpty(getText(mAmountNumberEditText))) {
            ((ISend.Presenter) mPresenter).getCalcTxFee(mAmountBigDecimal, mDefaultFeeBigDecimal, false, mUtxoList);
        }
        if (mIsProcessMax && !TextUtils.isEmpty(getText(mAmountNumberEditText))) {
            ((ISend.Presenter) mPresenter).getCalcTxFee(mTotalBalanceCurrencyBigDecimal, mDefaultFeeBigDecimal, true, mUtxoList);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_send, menu);
        mMenu = menu;
        mMenu.findItem(R.id.menu_coin).setTitle(mCoinModel.getCoinDisplayName(mCoinType));
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu selection first leaves BitPay mode without asking, clearing its fields. Only
        // the coin item opens the coin list, and the selection is reported as handled in every
        // case.
        AnalyticsUtils.logPageEvent(mContext, "send_change_coin");
        if (sendType == SendType.BitPay.label) {
            resetSendType();
        }
        if (item.getItemId() == R.id.menu_coin) {
            // Kept as the anchor for the popup that onShowCurrencyMenu builds.
            mCurrencyView = (View) getFragmentActivity().findViewById(item.getItemId());
            if (HttpUtils.isNetworkAvailable(mContext)) {
                ((ISend.Presenter) mPresenter).showCurrencyMenu();
            } else {
                SnackbarUtils.createSnackbar(getView(), mContext.getString(R.string.snackbar_network_connect_message_str));
            }
        }
        return true;
    }

    private void updateCurrencyImageView(String mCoinType) {
        ImageUtils.INSTANCE.bindCoinIcon(mCurrencyImageView, mCoinType);
    }

    /**
     * Returns true, and shows a modal offer to update the card firmware, when seVersion is below
     * the expected version. For example, version 67 against 68 stops the Next flow, while 68
     * passes. Confirm opens FirmwareUpdateActivity with the stored card name and version and
     * request code 8.
     */
    private boolean isSeVersionNotSupport(final int seVersion, int expectSupportSeVersion) {
        if (seVersion < expectSupportSeVersion) {
            CardInfo cardInfo = SharedPreferencesUtils.readConnectDevicePref(mContext);
            //show dialog
            AlertDialog.Builder builder = new MaterialAlertDialogBuilder(mContext);
            builder.setMessage(R.string.se_too_low);
            builder.setCancelable(false);
            //set negative button
            builder.setNegativeButton(mContext.getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });

            //set positive button
            builder.setPositiveButton(mContext.getString(R.string.bt_confirm_str), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    Bundle bundle = new Bundle();
                    bundle.putString("cardId", cardInfo.getName());
                    bundle.putString("cardSeVersion", String.valueOf(seVersion));
                    bundle.putString("otaCode", "01");
                    bundle.putString("previousPageName", "SETTING");
                    transitionToActivity(FirmwareUpdateActivity.class, bundle, 8);
                }
            });
            builder.create().show();
            return true;
        } else {
            return false;
        }

    }

    private AlertDialog mCardNotSupportDialog = null;

    /**
     * The buttons are wired inside the show listener with their own click listeners, so pressing
     * confirm while still offline does nothing and the dialog stays open. Once online, confirm
     * runs the given runnable and closes. Cancel goes back to the wallet screen. Any older prompt
     * is dismissed first, and show() is posted to the UI thread.
     */
    private void initSwitchOnInternetDialog(final Runnable runnable) {
        if (mSwitchOnDialog != null) {
            if (mSwitchOnDialog.isShowing()) {
                mSwitchOnDialog.dismiss();
            }
        }
        //show dialog
        mSwitchOnDialog = new MaterialAlertDialogBuilder(mContext)
                .setCancelable(false)
                .setMessage(R.string.confirm_after_enable_internet)
                .setPositiveButton(mContext.getString(R.string.bt_confirm_str), null)
                .setNegativeButton(mContext.getString(R.string.btn_cancel), null).create();

        mSwitchOnDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button positiveButton = mSwitchOnDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (HttpUtils.isNetworkAvailable(mContext)) {
                            Timber.d("onClick:  ");
                            if (runnable != null) {
                                runnable.run();
                            }
                            mSwitchOnDialog.dismiss();
                        }
                    }
                });

                Button negativeButton = mSwitchOnDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        backToWalletFragment();
                        mSwitchOnDialog.dismiss();
                    }
                });
            }
        });
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mSwitchOnDialog != null) {
                    mSwitchOnDialog.show();
                }
            }
        });
    }

    /**
     * Acts only on a real change, so the many setMax(false) calls from watchers do not repeat the
     * presenter call or redraw the toggle.
     */
    private void setMax(boolean isMax) {
        if (mIsProcessMax != isMax) {
            mIsProcessMax = isMax;
            mMaxRoundStateView.enable(isMax);
            ((ISend.Presenter) mPresenter).setMax(isMax);
        }
    }

    /**
     * The reference default is mBtcDefaultFeeBigDecimal for fee-calculating coins when it is set,
     * and mDefaultFeeBigDecimal otherwise. The Default toggle lights when the fee equals the
     * default that applies. A fee above the balance takes precedence over the too-low error.
     */
    private void checkFeeIsValid(final BigDecimal fee) {
        if (!isAlive()) return;
        BigDecimal defaultFeeBigDecimal = CoinModel.isNeedCalculatingFee(mCoinType) && BigNumberUtils.isValidAmount(mBtcDefaultFeeBigDecimal) ? mBtcDefaultFeeBigDecimal : mDefaultFeeBigDecimal;
        if (CoinModel.isNeedCalculatingFee(mCoinType) && BigNumberUtils.isValidAmount(mBtcDefaultFeeBigDecimal)) {
            if (fee.compareTo(mBtcDefaultFeeBigDecimal) == 0) {
                mFeeDefaultRoundStateView.enable(true);
            } else {
                mFeeDefaultRoundStateView.enable(false);
            }
        } else if (CoinModel.isUsdtCoin(mCoinType) && BigNumberUtils.isValidAmount(mBtcDefaultFeeBigDecimal)) {
            if (fee.compareTo(mBtcDefaultFeeBigDecimal) == 0) {
                mFeeDefaultRoundStateView.enable(true);
            } else {
                mFeeDefaultRoundStateView.enable(false);
            }
        } else if (BigNumberUtils.isValidAmount(mDefaultFeeBigDecimal)) {
            if (fee.compareTo(mDefaultFeeBigDecimal) == 0) {
                mFeeDefaultRoundStateView.enable(true);
            } else {
                mFeeDefaultRoundStateView.enable(false);
            }
        }
        // Coins with a parent type skip this check, since their fee is not taken from this
        // balance. Example: balance 0.5 with fee 0.6 shows the balance error and returns before
        // the too-low check.
        if (TextUtils.isEmpty(CoinModel.getParentCoinType(mCoinType)) && fee.compareTo(mTotalBalanceCurrencyBigDecimal) > 0) {
            onIsShowFeeError(mContext.getString(R.string.validate_fee_bigger_than_balance_str));
            return;
        }
        onIsShowFeeError(null);
        if (BigNumberUtils.isValidAmount(defaultFeeBigDecimal)) {
            // Example: with a default of 0.0001, a fee of 0.00005 on an editable-fee coin shows
            // the too-low error, while 0.0001 or more clears it.
            if (fee.compareTo(defaultFeeBigDecimal) < 0 && CoinModel.isEnableModifyFee(mCoinType)) {
                onIsShowFeeError(mContext.getString(R.string.validate_fee_str));
            } else {
                onIsShowFeeError(null);
            }
        } else {
            onIsShowFeeError(null);
        }

    }

    /**
     * Re-derives the Max amount locally after a fee change. Gas-limit coins and isUsdtCoin coins
     * return at once and get their max amount by other paths.
     */
    private void calMaxAmount(BigDecimal feeValue) {
        if (mHasGasLimit) {
            return;
        }
        if (CoinModel.isUsdtCoin(mCoinType)) {
            return;
        }
        // Tokens pay the fee in the parent coin, so only a native coin subtracts it from the balance
        BigDecimal availableBalance = TextUtils.isEmpty(CoinModel.getParentCoinType(mCoinType)) ? mTotalBalanceCurrencyBigDecimal.subtract(feeValue) : mTotalBalanceCurrencyBigDecimal;
        // The reserve is subtracted after the fee. Example: balance 2, fee 0.01 and reserve 1 give
        // 0.99. A result isValidAmount rejects becomes 0.
        BigDecimal maxAmount = availableBalance.subtract(CoinModel.getMinReserveRequirement(mCoinType));
        if (BigNumberUtils.isValidAmount(maxAmount)) {
            mAmountBigDecimal = maxAmount;
        } else {
            mAmountBigDecimal = BigDecimal.ZERO;
        }
        mAmountNumberEditText.setText(BigNumberUtils.format(mAmountBigDecimal, mAmountMaxDecimal, Locale.US), false);
        ((ISend.Presenter) mPresenter).calcFiatAmount(mAmountBigDecimal);
    }

    /**
     * Needs both gas values to be valid. Both fields are rewritten in their normalized format, Max
     * mode is left when a value differs from the fetched defaults, and the presenter computes the
     * fee from limit and price at mFeeMaxDecimal places.
     */
    private void calcEthFee() {
        if (!BigNumberUtils.isValidAmount(mGasPriceBigDecimal)) {
            return;
        }
        if (!BigNumberUtils.isValidAmount(mGasLimitBigDecimal)) {
            return;
        }
        mGasLimitNumberEditText.setText(BigNumberUtils.format(mGasLimitBigDecimal, mGasLimitMaxDecimal, Locale.US), false);
        mGasPriceNumberEditText.setText(BigNumberUtils.format(mGasPriceBigDecimal, mGasPriceMaxDecimal, Locale.US), false);
        // Max mode is left only when the defaults are known and at least one gas value differs
        // from them; with unknown defaults Max mode stays as it is.
        if (BigNumberUtils.isValidAmount(mDefaultGasPriceBigDecimal) && BigNumberUtils.isValidAmount(mDefaultGasLimitBigDecimal)
                && (mGasPriceBigDecimal.compareTo(mDefaultGasPriceBigDecimal) != 0 || mGasLimitBigDecimal.compareTo(mDefaultGasLimitBigDecimal) != 0)) {
            setMax(false);
        }
        ((ISend.Presenter) mPresenter).calcEthFeeByGas(mGasLimitBigDecimal, mGasPriceBigDecimal, mFeeMaxDecimal);
    }

    private BigDecimal mDefaultGasLimitBigDecimal = null;
    private BigDecimal mDefaultGasPriceBigDecimal = null;

    /**
     * The defaults also become the current values, so the next fee calculation starts from them.
     * The field writes are posted to the UI thread.
     */
    @Override
    public void onGetDefaultGas(BigDecimal defaultGasLimit, BigDecimal defaultGasPrice) {
        if (!isAlive()) return;
        mDefaultGasLimitBigDecimal = defaultGasLimit;
        mGasLimitBigDecimal = defaultGasLimit;
        mDefaultGasPriceBigDecimal = defaultGasPrice;
        mGasPriceBigDecimal = defaultGasPrice;
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mGasLimitNumberEditText.setText(BigNumberUtils.format(mDefaultGasLimitBigDecimal, mGasLimitMaxDecimal, Locale.US), false);
                mGasPriceNumberEditText.setText(BigNumberUtils.format(mDefaultGasPriceBigDecimal, mGasPriceMaxDecimal, Locale.US), false);
            }
        });
    }


    /**
     * Clearing the default fee means checkFeeIsValid skips the too-low check until onGetFeeValue
     * stores the fee from the new estimate.
     */
    @Override
    public void callEstGasLimit() {
        if (!isAlive()) return;
        mDefaultFeeBigDecimal = null;
        ((ISend.Presenter) mPresenter).getEstGas(getText(mFromAddressTextView), getText(mToAddressEditText), mAmountBigDecimal, mCoinType);
    }

    private BigDecimal mGasLimitBigDecimal = null;
    private BigDecimal mGasPriceBigDecimal = null;

    private TextView mExchangeRateErrorTextView;

    /**
     * Set by the gas runnable and consumed in feeApplyToGasPrice, so one gas-driven fee update
     * does not rewrite the gas price.
     */
    private boolean mIsGasToFee = false;

    /**
     * All three values are stored before posting, so handlers that run first read a consistent
     * set. The Default toggle lights only when both gas values equal the fetched defaults.
     */
    @Override
    public void onCalcFeeAndGasPrice(final BigDecimal fee, final BigDecimal gasLimit, final BigDecimal gasPrice) {
        if (!isAlive()) return;
        mFeeBigDecimal = fee;
        mGasLimitBigDecimal = gasLimit;
        mGasPriceBigDecimal = gasPrice;
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mFeeNumberEditText.setText(BigNumberUtils.format(fee, mFeeMaxDecimal, Locale.US), false);
                if (mGasLimitBigDecimal.compareTo(mDefaultGasLimitBigDecimal) == 0 && mGasPriceBigDecimal.compareTo(mDefaultGasPriceBigDecimal) == 0) {
                    mFeeDefaultRoundStateView.enable(true);
                } else {
                    mFeeDefaultRoundStateView.enable(false);
                }
                mGasLimitNumberEditText.setText(BigNumberUtils.format(mGasLimitBigDecimal, mGasLimitMaxDecimal, Locale.US), false);
                mGasPriceNumberEditText.setText(BigNumberUtils.format(mGasPriceBigDecimal, mGasPriceMaxDecimal, Locale.US), false);

                ((ISend.Presenter) mPresenter).calcCurrencyTotal(mAmountBigDecimal, fee, mCoinType);
            }
        });
    }

    private Menu mMenu;
    private RoundStateView mFeeDefaultRoundStateView;
    private NumberEditTextView mFiatNumberEditText;
    private TextView mMoreTextView;

    private ImageView mDustTooltipsImageView = null;
    /**
     * Starts empty and is replaced by onGetUtxo; every fee estimate passes it.
     */
    private List<Utxo> mUtxoList = new LinkedList<>();
    private TranslucentDialogFragment mTranslucentDialogFragment = null;
    private boolean mIsXrpFamily;
    private TextView mFromAddressNoCurrencyTextView;
    private NumberEditTextView mFeeNumberEditText;
    private EditText mToAddressEditText;
    private TextInputLayout mToAddressTextInputLayout;

    private int mFeeMaxDecimal;
    private View mCurrencyView;
    private ListPopupWindow mListPopupWindow;
    private ImageView mCurrencyImageView;
    private ImageView mBitPayImageView;
    private ArrayList<String> mSelectedFromAddressList;
    private TextView mBalanceExchangeRateTextView;
    private TextView mCurrencyTotalTextView;
    private TextView mExchangeRateTotalTextView;
    private TextView mAmountTypeTextView;
    private boolean mHasGasLimit;
    private RoundStateView mMaxRoundStateView;

    private TextView mFeeTypeTextView;
    private ImageView scanImageView;
    private int mAmountMaxDecimal;

    private String mCurrencyCode;
    private String mFiatSymbol;
    /**
     * True while Max is on. Apart from the reset in onActivityCreated, only setMax changes it.
     */
    private boolean mIsProcessMax = false;
    private BigDecimal mCurrencyTotal = BigDecimal.ZERO;
    /**
     * Spendable balance of the selected from-addresses. It is null until onShowFromAddressBalance
     * stores it.
     */
    private BigDecimal mTotalBalanceCurrencyBigDecimal = null;
    private BigDecimal mAmountBigDecimal = null;
    private BigDecimal mFeeBigDecimal = null;
    /**
     * Default reference for fee-calculating coins, set by onCalcFeeValue or by a Max result. Null
     * makes checkFeeIsValid fall back to mDefaultFeeBigDecimal.
     */
    private BigDecimal mBtcDefaultFeeBigDecimal = null;
    private TextView mAmountErrorTextView;
    private SeekBar mFeeSeekBar;
    private LinearLayout mFeeBarRoot = null;
    private TextView mFromAddressTextView;
    /**
     * Fee fetched by onGetFeeValue. checkFeeIsValid and the Default toggle compare against it.
     */
    private BigDecimal mDefaultFeeBigDecimal = null;

    private String mCoinType;
    private CoinModel mCoinModel;
    private CoinIconsRepository coinIconsRepository;
    private NumberEditTextView mAmountNumberEditText;
    private int mGasPriceMaxDecimal;
    private int mGasLimitMaxDecimal;
    private String sendType = SendType.Default.label;

    /**
     * Static, but initView replaces it with a localized first label; it only supplies the spinner
     * items.
     */
    private static String[] MEMO_TYPES = {"None", "ID", "Text"};
    /**
     * Fixed values sent to the confirm screen by spinner index after lower-casing.
     */
    private static final String[] FIELD_MEMO_TYPES = {"None", "ID", "Text"};

    private static final String TAG = "SendFragment";


    /**
     * Only for gas-limit coins: text that is exactly 42 characters long and starts with "0x" after
     * lower-casing triggers a gas estimate behind a progress dialog. A partly typed address sends
     * no request, and "0X..." also counts.
     */
    private class ToAddressAddTextChangedListener implements TextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            if (mHasGasLimit) {
                String toAddress = s.toString().trim().toLowerCase();
                if (!TextUtils.isEmpty(toAddress) && toAddress.startsWith("0x") && toAddress.length() == 42) {
                    ProgressUtils.createProgress(mContext, mContext.getString(R.string.dialog_please_wait_str));
                    ((ISend.Presenter) mPresenter).getEstGas(getText(mFromAddressTextView), toAddress, mAmountBigDecimal, mCoinType);
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }

    /**
     * Opens the address picker only when a from-address exists. Coins that support multiple
     * addresses use the multiple picker with request 6, others the single picker with request 5.
     * onActivityResult acts on result codes 5 and 6 from them.
     */
    private class FromAddressOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (mSelectedFromAddressList == null || mSelectedFromAddressList.isEmpty()) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("fromAddress", mSelectedFromAddressList);
            bundle.putString("title", mContext.getString(R.string.from_address));
            bundle.putString("coinType", mCoinType);
            if (CoinModel.isSupportMultipleAddresses(mCoinType)) {
                bundle.putBoolean("isFromSendPage", true);
                transitionToActivity(SelectAddressMultipleActivity.class, bundle, 6);
            } else {
                bundle.putBoolean("isFromSendPage", true);
                transitionToActivity(SelectAddressSingleActivity.class, bundle, 5);
            }
        }
    }

    /**
     * Same key onShowConfirmView uses for the message type extra.
     */
    public static final String MESSAGE_FROM_SEND = "messageFromSend";

    /**
     * In BitPay mode it first asks whether to discard the payment and does not scan. Cancel
     * restores the stored payment fields, and discard resets the form. In the default mode the
     * scanner opens with SCAN_TYPE Default.
     */
    private class ScanImageViewOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            AnalyticsUtils.logPageEvent(mContext, TAG, "Scan QR code Clicked");
            AnalyticsUtils.logPageEvent(mContext, "send_scan_press");
            Boolean b = checkNeedShowResetBitPayAlert(new Runnable() {
                @Override
                public void run() {
                    setBitPayOutputText(mBitPayOutput);
                }
            });
            if (b) return;
            IntentIntegrator integrator = IntentIntegrator.forSupportFragment(SendFragment.this);
            integrator.setBeepEnabled(false);
            integrator.setCaptureActivity(CustomScannerActivity.class);
            integrator.addExtra("SCAN_MODE", "QR_CODE_MODE");
            integrator.addExtra("SCAN_TYPE", SendType.Default.label);
            integrator.initiateScan();

        }
    }

    /**
     * Same flow as the scan button, except the scan is tagged with SendType.BitPay for the capture
     * screen.
     */
    private class BitPayImageViewOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            AnalyticsUtils.logPageEvent(mContext, TAG, "Scan QR code Clicked");
            AnalyticsUtils.logPageEvent(mContext, "send_scan_press");
            AnalyticsUtils.logPageEvent(mContext, "send_bitpay_pressed");
            Boolean b = checkNeedShowResetBitPayAlert(new Runnable() {
                @Override
                public void run() {
                    setBitPayOutputText(mBitPayOutput);
                }
            });
            if (b) return;
            IntentIntegrator integrator = IntentIntegrator.forSupportFragment(SendFragment.this);
            integrator.setBeepEnabled(false);
            integrator.setCaptureActivity(CustomScannerActivity.class);
            integrator.addExtra("SCAN_MODE", "QR_CODE_MODE");
            integrator.addExtra("SCAN_TYPE", SendType.BitPay.label);
            integrator.initiateScan();

        }
    }

    /**
     * Tooltip under the Max toggle, at most two thirds of the screen width (width / 1.5). It
     * closes on any touch or after the 10000 timeout.
     */
    private class TooltipsImageVIewOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            AnalyticsUtils.logPageEvent(mContext, TAG, "Max Info Clicked");
            AnalyticsUtils.logPageEvent(mContext, "send_max_qmark");
            DisplayMetrics dm = getResources().getDisplayMetrics();
            Tooltip.Builder builder = new Tooltip.Builder();
            builder.anchor(mMaxRoundStateView, Tooltip.Gravity.BOTTOM);
            builder.closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE_CONSUME, 10000);
            builder.text(mContext.getString(R.string.tooltip_send_message_str));
            builder.withStyleId(R.style.ToolTipLayoutCustomStyle);
            builder.maxWidth((int) (dm.widthPixels / 1.5));
            builder.build();
            Tooltip.make(mContext, builder).show();
        }
    }

    private class DustTooltipsImageVIewOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            AnalyticsUtils.logPageEvent(mContext, TAG, "Dust Info Clicked");
            AnalyticsUtils.logPageEvent(mContext, "send_dust_qmark");
            DisplayMetrics dm = getResources().getDisplayMetrics();
            Tooltip.Builder builder = new Tooltip.Builder();
            builder.anchor(mDustTooltipsImageView, Tooltip.Gravity.BOTTOM);
            builder.closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE_CONSUME, 10000);
            builder.text(mContext.getString(R.string.tooltip_dust));
            builder.withStyleId(R.style.ToolTipLayoutCustomStyle);
            builder.maxWidth((int) (dm.widthPixels / 1.5));
            builder.build();
            Tooltip.make(mContext, builder).show();
        }
    }

    /**
     * onTextChanged cancels the pending amount and fiat runnables, so only the latest edit
     * recalculates. The runnable is posted before the amount is parsed, but it runs later on the
     * same thread and sees the parsed value.
     */
    private class AmountTextChangedListener implements NumberEditTextView.OnTextChangeListener {
        @Override
        public void onTextChanged(CharSequence s, boolean isUserChange) {
            removeAllCallbacks();
        }

        @Override
        public void afterTextChanged(Editable s, boolean isUserChange) {
            String amountStr = s.toString();
            // Empty text sets the amount to zero and stops. With no network, nothing is parsed or
            // posted.
            if (TextUtils.isEmpty(amountStr)) {
                mAmountBigDecimal = BigDecimal.ZERO;
                return;
            }
            if (!HttpUtils.isNetworkAvailable(mContext)) {
                return;
            }
            if (isUserChange) {
                mHandler.postDelayed(mAmountInputFinishRunnable, mDelayForTyping);
            } else {
                mHandler.post(mAmountInputFinishRunnable);
            }
            // Rounded down to the coin's decimals; for example "1.123456789" at 8 decimals becomes
            // 1.12345678.
            mAmountBigDecimal = BigNumberUtils.parse(amountStr, mAmountMaxDecimal, RoundingMode.DOWN, Locale.US);
            mAmountErrorTextView.setVisibility(View.GONE);
            setMax(false);

            // For coin types "162" and "1B2" with a known balance and fee, remainder = balance −
            // amount − fee. A remainder above 0 but under the coin's minimum shows the neutral
            // prompt when the locked state is unknown, the error-colored warning when nothing is
            // locked, and nothing when an amount is locked. Example: balance 2, amount 1.5, fee
            // 0.02 and minimum 1 leave 0.48, which triggers the notice. A remainder of 0, or of 1
            // or more, hides it.
            if (("162".equals(mCoinType) || "1B2".equals(mCoinType))
                    && mTotalBalanceCurrencyBigDecimal != null && mFeeBigDecimal != null) {
                BigDecimal remainMinimum = CoinUtils.INSTANCE.getRemainMinimumByCoinType(mCoinType);
                BigDecimal remainTemp = mTotalBalanceCurrencyBigDecimal.subtract(mAmountBigDecimal).subtract(mFeeBigDecimal);
                String remain = String.format("%s %s", remainMinimum, mCurrencyCode);
                Timber.d("DOT amount has been changed. remain: %s, hasLocked: %s", remainTemp, hasLocked);
                if (remainTemp.compareTo(remainMinimum) < 0 && remainTemp.compareTo(BigDecimal.ZERO) > 0) {
                    if (hasLocked == null) {
                        binding.tvDotBurnPromptWarning.setVisibility(View.VISIBLE);
                        binding.tvDotBurnPromptWarning.setText(getString(R.string.tv_dot_send_burn_prompt, remain, mCurrencyCode));
                        binding.tvDotBurnPromptWarning.setTextColor(ContextCompat.getColor(mContext, R.color.material_overlay_60));
                    } else if (hasLocked == false) {
                        binding.tvDotBurnPromptWarning.setVisibility(View.VISIBLE);
                        binding.tvDotBurnPromptWarning.setText(getString(R.string.tv_dot_send_burn_warning, remain, mCurrencyCode));
                        binding.tvDotBurnPromptWarning.setTextColor(ContextCompat.getColor(mContext, R.color.material_dark_error));
                    }
                } else {
                    binding.tvDotBurnPromptWarning.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Toggles Max. Turning it on needs a network and a fee that isValidAmount accepts, although
     * TRX-family coins may continue without one. It then asks the presenter for the max balance,
     * which returns through onShowFromAddressByMaxBalance.
     */
    private class MaxImageOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            AnalyticsUtils.logPageEvent(mContext, TAG, "Max Clicked");
            AnalyticsUtils.logPageEvent(mContext, "send_max");
            Boolean b = checkNeedShowResetBitPayAlert(new Runnable() {
                @Override
                public void run() {
                    setBitPayOutputText(mBitPayOutput);
                }
            });
            if (b) return;
            Timber.d("MaxImageOnClickListener mIsProcessMax: %s", mIsProcessMax);
            if (mIsProcessMax) {
                setMax(false);
            } else {
                if (!HttpUtils.isNetworkAvailable(mContext)) {
                    SnackbarUtils.createSnackbar(getView(), mContext.getString(R.string.snackbar_network_connect_message_str));
                } else {
                    getTransactionFee(mTotalBalanceCurrencyBigDecimal);
                    // This test reads the fee already present; the request made just above answers
                    // later.
                    if (TextUtils.isEmpty(getText(mFeeNumberEditText)) || !BigNumberUtils.isValidAmount(mFeeBigDecimal)) {
                        if (!CoinModel.isTrxFamily(mCoinType)) {
                            SnackbarUtils.createSnackbar(getView(), mContext.getString(R.string.snackbar_press_max_when_fee_zero));
                            return;
                        }
                    }
                    setMax(true);
                    binding.tvDotBurnPromptWarning.setVisibility(View.GONE);
                    ((ISend.Presenter) mPresenter).getAddressesBalanceByMax(mSelectedFromAddressList);
                }
            }
        }
    }

    /**
     * Same debounce pattern as the amount field, but only the fee runnable is cancelled. Empty
     * text sets the fee to zero without recalculating.
     */
    private class FeeTextChangedListener implements NumberEditTextView.OnTextChangeListener {
        @Override
        public void onTextChanged(CharSequence s, boolean isUserChange) {
            mHandler.removeCallbacks(mFeeInputFinishRunnable);
        }

        @Override
        public void afterTextChanged(Editable s, boolean isUserChange) {
            String feeStr = s.toString();
            if (TextUtils.isEmpty(feeStr)) {
                mFeeBigDecimal = BigDecimal.ZERO;
                return;
            }
            Timber.e("FeeTextChangedListener afterTextChanged: isUserChange %s", isUserChange);
            if (isUserChange) {
                mHandler.postDelayed(mFeeInputFinishRunnable, mDelayForTyping);
            } else {
                mHandler.post(mFeeInputFinishRunnable);
            }
            mFeeBigDecimal = BigNumberUtils.parse(feeStr, mFeeMaxDecimal, RoundingMode.DOWN, Locale.US);
        }
    }

    /**
     * While dragging, progress maps to a fee for display only: progress × range, divided by
     * 10000000 and rounded down to mFeeMaxDecimal places. Example: progress 50 and range 2000 give
     * 100000, which becomes 0.01.
     */
    private class FeeOnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            AnalyticsUtils.logPageEvent(mContext, "send_fee_onchanged");
            if (mIsTouchSeekBar) {
                BigDecimal feeValue = BigNumberUtils.multiply(new BigDecimal[]{new BigDecimal(seekBar.getProgress()), new BigDecimal(mSeekBarRange)}, 8, RoundingMode.DOWN)
                        .divide(new BigDecimal(10000000), mFeeMaxDecimal, BigDecimal.ROUND_DOWN);
                mFeeNumberEditText.setText(BigNumberUtils.format(feeValue, mFeeMaxDecimal, Locale.US), false);
                checkFeeIsValid(feeValue);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            mIsTouchSeekBar = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (mIsTouchSeekBar) {
                // On release the fee is progress × range at mFeeMaxDecimal places. Gas-limit coins
                // first raise a missing or lower gas limit to 21000 in both field and value, leave
                // Max mode, and let the presenter derive a gas price from the fee. Other coins
                // submit the fee, raised to mSeekBarMin when below it.
                BigDecimal fee = BigNumberUtils.multiply(new BigDecimal[]{new BigDecimal(seekBar.getProgress()), new BigDecimal(mSeekBarRange)}, mFeeMaxDecimal, RoundingMode.DOWN);
                if (mHasGasLimit) {
                    if (!TextUtils.isEmpty(getText(mGasLimitNumberEditText)) && BigNumberUtils.isValidAmount(mGasLimitBigDecimal)) {
                        if (mGasLimitBigDecimal.intValue() < 21000) {
                            mGasLimitNumberEditText.setText(String.valueOf(21000));
                            mGasLimitBigDecimal = new BigDecimal(21000);
                        }
                    } else {
                        mGasLimitNumberEditText.setText(String.valueOf(21000));
                        mGasLimitBigDecimal = new BigDecimal(21000);
                    }
                    setMax(false);
                    if (fee.compareTo(new BigDecimal(mSeekBarMin)) >= 0) {
                        ((ISend.Presenter) mPresenter).calcToGasPriceByBar(mGasLimitBigDecimal, fee, mGasPriceMaxDecimal, mFeeMaxDecimal);
                    } else {
                        ((ISend.Presenter) mPresenter).calcToGasPriceByBar(mGasLimitBigDecimal, fee, mGasPriceMaxDecimal, mFeeMaxDecimal);
                    }
                } else {
                    if (fee.compareTo(new BigDecimal(mSeekBarMin)) >= 0) {
                        ((ISend.Presenter) mPresenter).calcFeeValue(fee, mFeeMaxDecimal);
                    } else {
                        ((ISend.Presenter) mPresenter).calcFeeValue(new BigDecimal(mSeekBarMin), mFeeMaxDecimal);
                    }
                }
            }
            // Cleared in every case, so later progress set by code is not treated as a drag.
            mIsTouchSeekBar = false;
        }
    }

    /**
     * When the toggle is on, a click only turns it off and keeps the fee. When it is off, the
     * default is restored. Fee-calculating coins use the computed default, or the fetched one if
     * none, and re-derive the Max amount in Max mode. Gas-limit coins restore the fetched gas
     * values and recalculate the fee from them. Other coins restore the fetched fee.
     */
    private class DefaultImageOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            AnalyticsUtils.logPageEvent(mContext, TAG, "Default Fee Clicked");
            if (mFeeDefaultRoundStateView.isEnable()) {
                mFeeDefaultRoundStateView.enable(false);
            } else {
                if (CoinModel.isNeedCalculatingFee(mCoinType)) {
                    if (BigNumberUtils.isValidAmount(mBtcDefaultFeeBigDecimal)) {
                        mFeeNumberEditText.setText(BigNumberUtils.format(mBtcDefaultFeeBigDecimal, mFeeMaxDecimal, Locale.US), true);
                        mFeeDefaultRoundStateView.enable(true);
                        if (mIsProcessMax) {
                            calMaxAmount(mBtcDefaultFeeBigDecimal);
                        }
                    } else {
                        mFeeNumberEditText.setText(BigNumberUtils.format(mDefaultFeeBigDecimal, mFeeMaxDecimal, Locale.US), true);
                        mFeeDefaultRoundStateView.enable(true);
                        if (mIsProcessMax) {
                            calMaxAmount(mDefaultFeeBigDecimal);
                        }
                    }
                } else {
                    mFeeDefaultRoundStateView.enable(true);
                    if (mHasGasLimit) {
                        onGetDefaultGas(mDefaultGasLimitBigDecimal, mDefaultGasPriceBigDecimal);
                        ((ISend.Presenter) mPresenter).calcEthFeeByGas(mDefaultGasLimitBigDecimal, mDefaultGasPriceBigDecimal, mFeeMaxDecimal);
                    } else {
                        mFeeNumberEditText.setText(BigNumberUtils.format(mDefaultFeeBigDecimal, mFeeMaxDecimal, Locale.US), true);
                    }
                }
            }
        }
    }

    /**
     * Parses first and posts after, so the runnable sees the new limit. Limit and price share one
     * runnable, so an edit in either field cancels the other's pending recalculation. Whole
     * numbers only: "21000.7" becomes 21000.
     */
    private class GasLimitTextChangedListener implements NumberEditTextView.OnTextChangeListener {
        @Override
        public void onTextChanged(CharSequence s, boolean isUserChange) {
            mHandler.removeCallbacks(mGasInputFinishRunnable);
        }

        @Override
        public void afterTextChanged(Editable s, boolean isUserChange) {
            String feeStr = s.toString();
            if (TextUtils.isEmpty(feeStr)) {
                mGasLimitBigDecimal = BigDecimal.ZERO;
                return;
            }
            mGasLimitBigDecimal = BigNumberUtils.parse(feeStr, mGasLimitMaxDecimal, RoundingMode.DOWN, Locale.US);
            if (isUserChange) {
                mHandler.postDelayed(mGasInputFinishRunnable, mDelayForTyping);
            } else {
                mHandler.post(mGasInputFinishRunnable);
            }
        }
    }

    /**
     * Gas price keeps up to 9 decimals, rounded down, before the shared gas runnable is posted.
     */
    private class GasPriceTextChangedListener implements NumberEditTextView.OnTextChangeListener {
        @Override
        public void onTextChanged(CharSequence s, boolean isUserChange) {
            mHandler.removeCallbacks(mGasInputFinishRunnable);
        }

        @Override
        public void afterTextChanged(Editable s, boolean isUserChange) {
            String feeStr = s.toString();
            if (TextUtils.isEmpty(feeStr)) {
                mGasPriceBigDecimal = BigDecimal.ZERO;
                return;
            }
            mGasPriceBigDecimal = BigNumberUtils.parse(feeStr, mGasPriceMaxDecimal, RoundingMode.DOWN, Locale.US);
            if (isUserChange) {
                mHandler.postDelayed(mGasInputFinishRunnable, mDelayForTyping);
            } else {
                mHandler.post(mGasInputFinishRunnable);
            }
        }
    }

    /**
     * Empty text is ignored, so clearing the fiat field keeps the amount. Otherwise the fiat
     * runnable is posted and Max mode is left.
     */
    private class FiatTextChangedListener implements NumberEditTextView.OnTextChangeListener {
        @Override
        public void onTextChanged(CharSequence s, boolean isUserChange) {
            removeAllCallbacks();
        }

        @Override
        public void afterTextChanged(Editable s, boolean isUserChange) {
            String fiatStr = s.toString();
            if (TextUtils.isEmpty(fiatStr)) {
                return;
            }
            if (isUserChange) {
                mHandler.postDelayed(mFiatInputFinishRunnable, mDelayForTyping);
            } else {
                mHandler.post(mFiatInputFinishRunnable);
            }
            setMax(false);
            if (!TextUtils.isEmpty(s.toString())) {
                mExchangeRateErrorTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Milliseconds a typed edit waits before its runnable runs. Each new keystroke removes the
     * pending runnable and posts it again, so it fires only after this much quiet.
     */
    private long mDelayForTyping = 500;
    private Handler mHandler = null;
    private Runnable mAmountInputFinishRunnable = null;
    private Runnable mFiatInputFinishRunnable = null;
    private Runnable mFeeInputFinishRunnable = null;
    private Runnable mGasInputFinishRunnable = null;

    private class TooltipsEthGasOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            AnalyticsUtils.logPageEvent(mContext, TAG, "Eth Gas Info Clicked");
            DisplayMetrics dm = getResources().getDisplayMetrics();
            Tooltip.Builder builder = new Tooltip.Builder();
            builder.anchor(mEthAdvanceFeeSwitch, Tooltip.Gravity.BOTTOM);
            builder.closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE_CONSUME, 10000);
            builder.text(mContext.getString(R.string.tv_eth_fee_advance_note).replace("\n", "<br>"));
            builder.withStyleId(R.style.ToolTipLayoutCustomStyle);
            builder.maxWidth((int) (dm.widthPixels / 1.2));
            builder.build();
            Tooltip.make(mContext, builder).show();
        }
    }

    /**
     * Amount and fiat edits write each other's field, so both pending runnables are dropped
     * together. This keeps a stale conversion from overwriting the newer field.
     */
    private void removeAllCallbacks() {
        mHandler.removeCallbacks(mAmountInputFinishRunnable);
        mHandler.removeCallbacks(mFiatInputFinishRunnable);
    }

    /**
     * Drops every pending runnable so none fires against a paused screen. The null checks cover a
     * pause before initView created them.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mHandler != null) {
            if (mAmountInputFinishRunnable != null) mHandler.removeCallbacks(mAmountInputFinishRunnable);
            if (mFeeInputFinishRunnable != null) mHandler.removeCallbacks(mFeeInputFinishRunnable);
            if (mFiatInputFinishRunnable != null) mHandler.removeCallbacks(mFiatInputFinishRunnable);
            if (mGasInputFinishRunnable != null) mHandler.removeCallbacks(mGasInputFinishRunnable);
        }
    }


    /**
     * Only shows or hides the gas field section; gas values and the fee are left unchanged.
     */
    private CompoundButton.OnCheckedChangeListener ethAdvanceSwitchOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                mEthAdvanceFeeBarLayout.setVisibility(View.VISIBLE);
            } else {
                mEthAdvanceFeeBarLayout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Turns the current fee into a gas price for the current limit, then recomputes the fee from
     * limit and price, so the shown fee matches what the rounded gas fields give. The total is
     * refreshed last. A missing limit becomes 21000. It returns early once after a gas edit, and
     * whenever the fee is empty or invalid.
     */
    private void feeApplyToGasPrice() {
        Timber.d("feeApplyToGasPrice: mIsGasToFee %s", mIsGasToFee);
        if (mIsGasToFee) {
            mIsGasToFee = false;
            return;
        }
        if (TextUtils.isEmpty(getText(mFeeNumberEditText))) {
            return;
        }
        if (!BigNumberUtils.isValidAmount(mFeeBigDecimal)) {
            return;
        }
        if (!BigNumberUtils.isValidAmount(mGasLimitBigDecimal)) {
            mGasLimitBigDecimal = new BigDecimal(21000);
            mGasLimitNumberEditText.setText(mGasLimitBigDecimal.toPlainString(), false);
        }
        mGasPriceBigDecimal = ((ISend.Presenter) mPresenter).calcToGasPrice(mFeeBigDecimal, mGasLimitBigDecimal, mGasPriceMaxDecimal);
        mGasPriceNumberEditText.setText(BigNumberUtils.format(mGasPriceBigDecimal, mGasPriceMaxDecimal, Locale.US), false);
        mFeeBigDecimal = ((ISend.Presenter) mPresenter).getFeeByGasLimitAndPrice(mGasLimitBigDecimal, mGasPriceBigDecimal, mFeeMaxDecimal);
        mFeeNumberEditText.setText(BigNumberUtils.format(mFeeBigDecimal, mFeeMaxDecimal, Locale.US), false);
        ((ISend.Presenter) mPresenter).calcCurrencyTotal(mAmountBigDecimal, mFeeBigDecimal, mCoinType);
    }

    @Override
    public void onGetFeeError() {
        if (!isAlive()) return;
        ProgressUtils.cancelProgress();
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SnackbarUtils.createSnackbar(getView(), mContext.getString(R.string.failed_get_average_fee), 10);
            }
        });
    }

    @Override
    public View getView() {
        return binding.getRoot() != null ? binding.getRoot() : super.getView();
    }

    /**
     * Coins with a parent type show the parent's symbol as the fee unit; others show
     * mCurrencyCode, which must already be current.
     */
    private void setFeeTypeTextView(TextView feeTypeTextView, String coinType) {
        String parentCoinType = CoinModel.getParentCoinType(coinType);
        if (TextUtils.isEmpty(parentCoinType)) {
            feeTypeTextView.setText(mCurrencyCode);
        } else {
            feeTypeTextView.setText(mCoinModel.getSymbol(parentCoinType));
        }
    }

    @Override
    public void onDataValidated() {
        onShowConfirmView();

    }

    /**
     * After the card check, picks the sign-data preparation by coin. Gas-limit coins send gas
     * limit, price and fee; BNB-family coins send the memo. The others are matched by coin type
     * code. Amounts and fees are sent as Locale.US strings at their decimal limits.
     */
    @Override
    public void onCardChecked() {
        super.onCardChecked();
        if (!isAlive()) return;

        Map<String, String> keyIdMap = ((ISend.Presenter) mPresenter).getKeyId(mCoinType, mSelectedFromAddressList);
        if (CoinModel.hasGasLimit(mCoinType)) {
            ((ISend.Presenter) mPresenter).doPrepSignDataWithGas(mCoinType,
                    keyIdMap,
                    getText(mToAddressEditText),
                    BigNumberUtils.format(mAmountBigDecimal, mAmountMaxDecimal, Locale.US),
                    BigNumberUtils.format(mGasLimitBigDecimal, mGasLimitMaxDecimal, Locale.US),
                    BigNumberUtils.format(mGasPriceBigDecimal, mGasPriceMaxDecimal, Locale.US),
                    BigNumberUtils.format(mFeeBigDecimal, mFeeMaxDecimal, Locale.US));
        } else if (CoinModel.isBnbFamily(mCoinType)) {
            ((ISend.Presenter) mPresenter).doPrepSignDataByBnbCoin(mCoinType,
                    keyIdMap,
                    getText(mToAddressEditText),
                    BigNumberUtils.format(mAmountBigDecimal, mAmountMaxDecimal, Locale.US),
                    BigNumberUtils.format(mFeeBigDecimal, mFeeMaxDecimal, Locale.US),
                    getText(mMemoEditText));

        } else {
            // Types "00", "01", "02", "C8", "91" and "79" also pass the first from-address. "4A",
            // "90" and "CA" do not; "90" sends the destination tag and "CA" the memo. Any other
            // type throws IllegalArgumentException.
            switch (mCoinType) {
                case "00":
                case "01": {
                    ((ISend.Presenter) mPresenter).doPrepSignDataByBtc(mCoinType,
                            keyIdMap,
                            getText(mToAddressEditText),
                            mSelectedFromAddressList.get(0),
                            BigNumberUtils.format(mAmountBigDecimal, mAmountMaxDecimal, Locale.US),
                            BigNumberUtils.format(mFeeBigDecimal, mFeeMaxDecimal, Locale.US));
                    break;
                }
                case "02": {
                    ((ISend.Presenter) mPresenter).doPrepSignDataByLtc(mCoinType,
                            keyIdMap,
                            getText(mToAddressEditText),
                            mSelectedFromAddressList.get(0),
                            BigNumberUtils.format(mAmountBigDecimal, mAmountMaxDecimal, Locale.US),
                            BigNumberUtils.format(mFeeBigDecimal, mFeeMaxDecimal, Locale.US));
                    break;
                }
                case "C8": {
                    ((ISend.Presenter) mPresenter).doPrepSignDataByUsdt(mCoinType,
                            keyIdMap,
                            getText(mToAddressEditText),
                            mSelectedFromAddressList.get(0),
                            BigNumberUtils.format(mAmountBigDecimal, mAmountMaxDecimal, Locale.US),
                            BigNumberUtils.format(mFeeBigDecimal, mFeeMaxDecimal, Locale.US));
                    break;
                }
                case "91": {
                    ((ISend.Presenter) mPresenter).doPrepSignDataByBch(mCoinType,
                            keyIdMap,
                            getText(mToAddressEditText),
                            mSelectedFromAddressList.get(0),
                            BigNumberUtils.format(mAmountBigDecimal, mAmountMaxDecimal, Locale.US),
                            BigNumberUtils.format(mFeeBigDecimal, mFeeMaxDecimal, Locale.US));
                    break;
                }
                case "4A": {
                    ((ISend.Presenter) mPresenter).doPrepSignDataByIcx(mCoinType,
                            keyIdMap,
                            getText(mToAddressEditText),
                            BigNumberUtils.format(mAmountBigDecimal, mAmountMaxDecimal, Locale.US),
                            BigNumberUtils.format(mFeeBigDecimal, mFeeMaxDecimal, Locale.US));
                    break;
                }
                case "90": {
                    ((ISend.Presenter) mPresenter).doPrepSignDataByXrp(mCoinType,
                            keyIdMap,
                            getText(mToAddressEditText),
                            BigNumberUtils.format(mAmountBigDecimal, mAmountMaxDecimal, Locale.US),
                            BigNumberUtils.format(mFeeBigDecimal, mFeeMaxDecimal, Locale.US),
                            getText(mDestinationTagEditText));
                    break;
                }
                case "79": {
                    ((ISend.Presenter) mPresenter).doPrepSignDataByZen(mCoinType,
                            keyIdMap,
                            getText(mToAddressEditText),
                            mSelectedFromAddressList.get(0),
                            BigNumberUtils.format(mAmountBigDecimal, mAmountMaxDecimal, Locale.US),
                            BigNumberUtils.format(mFeeBigDecimal, mFeeMaxDecimal, Locale.US));
                    break;
                }
                case "CA": {
                    ((ISend.Presenter) mPresenter).doPrepSignDataByBnbCoin(mCoinType,
                            keyIdMap,
                            getText(mToAddressEditText),
                            BigNumberUtils.format(mAmountBigDecimal, mAmountMaxDecimal, Locale.US),
                            BigNumberUtils.format(mFeeBigDecimal, mFeeMaxDecimal, Locale.US),
                            getText(mMemoEditText));
                    break;
                }
                default:
                    throw new IllegalArgumentException("The coin must implement doPrepSignData");
            }
        }
    }

    @Override
    public void dismissProgress() {
        ProgressUtils.cancelProgress();
    }

    @Override
    public void onNeedUpdateCard(final int messageStringId) {
        dismissDialogs();
        final int seVersion = SharedPreferencesUtils.readSeVersionPref(mContext);
        final CardInfo cardInfo = SharedPreferencesUtils.readConnectDevicePref(mContext);
        //show dialog
        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(mContext);
        builder.setMessage(messageStringId);
        builder.setCancelable(false);
        //set negative button
        builder.setNegativeButton(mContext.getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        //set positive button
        builder.setPositiveButton(mContext.getString(R.string.bt_confirm_str), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("cardId", cardInfo.getName());
                bundle.putString("cardSeVersion", String.valueOf(seVersion));
                bundle.putString("otaCode", "01");
                bundle.putString("previousPageName", "SETTING");
                transitionToActivity(FirmwareUpdateActivity.class, bundle, 8);
            }
        });
        mCardNotSupportDialog = builder.create();
        mCardNotSupportDialog.show();
    }


    @Override
    public void onGetRawPaymentFailed() {
        AnalyticsUtils.logPageEvent(mContext, "send_bitpay_fetch_fail");
        if (!isAlive()) return;
        ProgressUtils.cancelProgress();
        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(mContext);
        builder.setMessage(R.string.scan_failed);
        builder.setTitle(R.string.scan_failed_content);
        builder.setCancelable(false);
        //set positive button
        builder.setPositiveButton(mContext.getString(R.string.try_again), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void onGetRawPaymentSuccess(String destination, String coinAmount, BigDecimal fee, String response) {
        AnalyticsUtils.logPageEvent(mContext, "send_bitpay_fetch_suc");
        mBitPayOutput.address = destination;
        mBitPayOutput.amount = coinAmount;
        mBitPayOutput.response = response;
        mBitPayOutput.fee = fee;
        setBitPayOutputText(mBitPayOutput);
        sendType = SendType.BitPay.label;
        showBitPayRemind();
    }

    /**
     * On focus in BitPay mode, the discard choice appears. Cancel restores the payment values,
     * drops focus from the three fields and hides the keyboard, so editing goes through that
     * choice.
     */
    private class bitpayModeListenerEvent implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                checkNeedShowResetBitPayAlert(new Runnable() {
                    @Override
                    public void run() {
                        setBitPayOutputText(mBitPayOutput);
                        mAmountNumberEditText.clearFocus();
                        mToAddressEditText.clearFocus();
                        mFiatNumberEditText.clearFocus();
                        closeKeyboard();
                    }
                });
            }
        }
    }

    /**
     * Returns false in the default mode, and the caller goes on. Otherwise it shows a modal choice
     * and returns true at once, before the user answers: cancel runs callback, and discard calls
     * resetSendType. Callers stop their own action on true.
     */
    private boolean checkNeedShowResetBitPayAlert(final Runnable callback) {
        if (sendType == SendType.Default.label) {
            return false;
        } else {
            AlertDialog.Builder builder = new MaterialAlertDialogBuilder(mContext);
            builder.setTitle(mContext.getString(R.string.reset_send_type));
            builder.setMessage(mContext.getString(R.string.reset_send_type_content));
            builder.setCancelable(false);
            //set negative button
            builder.setNegativeButton(mContext.getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    if (callback != null) {
                        callback.run();
                    }
                    dialog.dismiss();
                }
            });

            //set positive button
            builder.setPositiveButton(mContext.getString(R.string.discard), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    resetSendType();
                    dialog.dismiss();
                }
            });
            builder.create().show();
            return true;
        }
    }

    private void setBitPayOutputText(BitPayOutput bitPayOutput) {
        mToAddressEditText.setText(bitPayOutput.address);
        mAmountNumberEditText.setText(bitPayOutput.amount);
        mToAddressEditText.clearFocus();
        mAmountNumberEditText.clearFocus();
        mFeeNumberEditText.clearFocus();
        mFiatNumberEditText.clearFocus();
    }

    /**
     * Back to the default mode. Address, amount and fiat are cleared, the presenter resets its
     * fee, and the total shows the current fee alone because the amount is now empty.
     * mBitPayOutput gets fresh empty values and the banner is hidden.
     */
    private void resetSendType() {
        sendType = SendType.Default.label;
        mToAddressEditText.setText("");
        mAmountNumberEditText.setText("");
        mFiatNumberEditText.setText("");
        ((ISend.Presenter) mPresenter).resetBitPayFee();
        mCurrencyTotalTextView.setText(BigNumberUtils.thousandFormat(mFeeBigDecimal) + " " + mCurrencyCode);
        mBitPayOutput = new BitPayOutput();
        hideBitPayRemind();
    }

    public BitPayOutput mBitPayOutput = new BitPayOutput();

    /**
     * Holds one fetched payment. A fresh instance has empty strings and a zero fee rather than
     * nulls.
     */
    private class BitPayOutput {
        private String address;
        private String amount;
        private String response;
        private BigDecimal fee;

        private BitPayOutput() {
            this.address = "";
            this.amount = "";
            this.response = "";
            this.fee = BigDecimal.ZERO;
        }
    }

    private void closeKeyboard() {
        InputMethodManager inputMgr = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMgr.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    /**
     * Returns the part before the ":?r=" match with every "?" and ":" removed, or "" when the
     * literal ":?r=" is absent. split treats its argument as a regex, in which ":?r=" means an
     * optional colon followed by "r=". So for "bitcoin:?r=x" the match is "r=", the left part is
     * "bitcoin:?", and the removals leave "bitcoin".
     */
    private String getPaymentCoinName(String url) {
        String coinType = "";
        if (url.contains(":?r=")) {
            coinType = url.split(":?r=")[0];
            coinType = coinType.replace("?", "");
            coinType = coinType.replace(":", "");
        }
        return coinType;
    }

    /**
     * Modal notice with only an OK button, which dismisses it.
     */
    private boolean showCoinNotRight() {
        AnalyticsUtils.logPageEvent(mContext, "send_bitpay_coin_not_sup");
        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(mContext);
        builder.setTitle(mContext.getString(R.string.only_support_btc));
        builder.setMessage(mContext.getString(R.string.pls_select_btc));
        builder.setCancelable(false);
        //set negative button
        builder.setNegativeButton(mContext.getString(R.string.dialog_btn_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.create().show();
        return true;
    }

    private void showBitPayRemind() {
        ImageView icon_bitPay = (ImageView) getView().findViewById(R.id.icon_bitPay);
        TextView sendByBitpay = (TextView) getView().findViewById(R.id.sendByBitpay);
        icon_bitPay.setVisibility(View.VISIBLE);
        sendByBitpay.setVisibility(View.VISIBLE);
    }

    private void hideBitPayRemind() {
        ImageView icon_bitPay = (ImageView) getView().findViewById(R.id.icon_bitPay);
        TextView sendByBitpay = (TextView) getView().findViewById(R.id.sendByBitpay);
        icon_bitPay.setVisibility(View.GONE);
        sendByBitpay.setVisibility(View.GONE);
    }

    public static Boolean isSupportBitPay(String coinType) {
        return Arrays.asList(CommonAttribute.BITPAY_SUPPORT_LIST).contains(coinType);
    }

    private ImageView mTrxFeeExplanationImageView;

    /**
     * Only coin type "C3" shows the info icon. Its tooltip text has each line break turned into
     * <br> before display.
     */
    private void showTrxFeeExplanation(String coinType) {
        if ("C3".equals(coinType)) {
            mTrxFeeExplanationImageView.setVisibility(View.VISIBLE);
            mTrxFeeExplanationImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DisplayMetrics dm = getResources().getDisplayMetrics();
                    Tooltip.Builder builder = new Tooltip.Builder();
                    builder.anchor(mTrxFeeExplanationImageView, Tooltip.Gravity.TOP);
                    builder.closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE_CONSUME, 10000);
                    builder.text(mContext.getString(R.string.trx_fee_explanation).replace("\n", "<br>"));
                    builder.withStyleId(R.style.ToolTipLayoutCustomStyle);
                    builder.maxWidth((int) (dm.widthPixels / 1.2));
                    builder.build();
                    Tooltip.make(mContext, builder).show();
                }
            });
        } else {
            mTrxFeeExplanationImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for a fee for the typed amount only when both addresses are present and the amount is
     * known and non-zero. Coin type "00" is skipped. Next stays in its loading state until
     * onGetTransactionFeeComplete.
     */
    private void getTransactionFee() {
        String toAddress = mToAddressEditText.getText().toString();
        String fromAddress = mFromAddressTextView.getText().toString();

        if (!TextUtils.isEmpty(toAddress) && !TextUtils.isEmpty(fromAddress) && mAmountBigDecimal != null) {
            if (mAmountBigDecimal.compareTo(BigDecimal.ZERO) == 0) {
                return;
            }
            if (mCoinType.equals("00")) {
                return;
            }
            setNextButtonStatus(true);
            ((ISend.Presenter) mPresenter).getTxFee(fromAddress, toAddress, mAmountBigDecimal);
        }
    }

    /**
     * Same checks, including the typed-amount check, but sends totalBalance as the amount, so the
     * fee is sized for sending everything.
     */
    private void getTransactionFee(BigDecimal totalBalance) {
        String toAddress = mToAddressEditText.getText().toString();
        String fromAddress = mFromAddressTextView.getText().toString();

        if (!TextUtils.isEmpty(toAddress) && !TextUtils.isEmpty(fromAddress) && mAmountBigDecimal != null) {
            if (mAmountBigDecimal.compareTo(BigDecimal.ZERO) == 0) {
                return;
            }
            if (mCoinType.equals("00")) {
                return;
            }
            setNextButtonStatus(true);
            ((ISend.Presenter) mPresenter).getTxFee(fromAddress, toAddress, totalBalance);
        }
    }

    @Override
    public void onGetTransactionFeeComplete() {
        setNextButtonStatus(false);
    }

    /**
     * Any non-zero locked amount counts as locked; 0.0 gives false, which selects the burn warning
     * path.
     */
    @Override
    public void onGetLockedAmountSuccess(double lockedAmount) {
        Timber.d("onGetLockedAmountSuccess");
        hasLocked = lockedAmount != 0.0d;
        setNextButtonStatus(false);
    }

    @Override
    public void onGetLockedAmountFailure() {
        Timber.e("onGetLockedAmountFailure");
        hasLocked = null;
        setNextButtonStatus(false);
    }

    private FragmentSendBinding binding;

    /**
     * Loading disables Next, empties its label and shows the spinner; otherwise Next is enabled
     * again with its label and the spinner hidden.
     */
    private void setNextButtonStatus(boolean isLoading) {
        if (isLoading) {
            binding.btnNext.setEnabled(false);
            binding.btnNext.setText("");
            binding.progressSend.setVisibility(View.VISIBLE);
        } else {
            binding.btnNext.setEnabled(true);
            binding.btnNext.setText(R.string.btn_next);
            binding.progressSend.setVisibility(View.GONE);
        }
    }

    /**
     * The checks run in order and stop at the first failure, each showing a snackbar and logging
     * an incomplete event. The order is: to-address, from-address, fee text, fee value (TRX-family
     * may skip), amount text and value, then memo and firmware limits. Coins with a minimum
     * reserve leave for a remote balance check. All others pass the gas checks and the network
     * check before validateData.
     */
    private class SendTxOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            AnalyticsUtils.logPageEvent(mContext, TAG, "Send Tx Clicked");
            AnalyticsUtils.logPageEvent(mContext, "send_next_press");
            DeviceUtils.hideKeyboard(mActivity);
            if (TextUtils.isEmpty(getText(mToAddressEditText))) {
                SnackbarUtils.createSnackbar(getView(), getString(R.string.validate_to_address_empty));
                AnalyticsUtils.logPageEvent(mContext, "send_next_incomplete");
                return;
            }

            if (TextUtils.isEmpty(getText(mFromAddressTextView))) {
                SnackbarUtils.createSnackbar(getView(), getString(R.string.validate_from_address_empty));
                AnalyticsUtils.logPageEvent(mContext, "send_next_incomplete");
                return;
            }
            if (TextUtils.isEmpty(getText(mFeeNumberEditText))) {
                SnackbarUtils.createSnackbar(getView(), mContext.getString(R.string.validate_zero_fee_str));
                AnalyticsUtils.logPageEvent(mContext, "send_next_incomplete");
                return;
            }
            if (!BigNumberUtils.isValidAmount(mFeeBigDecimal)) {
                if (!CoinModel.isTrxFamily(mCoinType)) {
                    SnackbarUtils.createSnackbar(getView(), mContext.getString(R.string.validate_zero_fee_str));
                    AnalyticsUtils.logPageEvent(mContext, "send_next_incomplete");
                    return;
                }
            }
            if (TextUtils.isEmpty(getText(mAmountNumberEditText))) {
                SnackbarUtils.createSnackbar(getView(), mContext.getString(R.string.tv_input_amount));
                AnalyticsUtils.logPageEvent(mContext, "send_next_incomplete");
                return;
            }

            if (!BigNumberUtils.isValidAmount(mAmountBigDecimal)) {
                SnackbarUtils.createSnackbar(getView(), mContext.getString(R.string.tv_input_amount));
                AnalyticsUtils.logPageEvent(mContext, "send_next_incomplete");
                return;
            }
            // A memo type other than None needs a value, and also card firmware version 100 or
            // higher.
            if (mMemoTypeSpinner.getSelectedIndex() > 0) {
                if (TextUtils.isEmpty(getText(mMemoTypeEditText))) {
                    SnackbarUtils.createSnackbar(getView(), mContext.getString(R.string.memo_type_empty));
                    AnalyticsUtils.logPageEvent(mContext, "send_next_incomplete");
                    return;
                }else {
                    int seVersion = SharedPreferencesUtils.readSeVersionPref(mContext);
                    if (isSeVersionNotSupport(seVersion, 100)) return;
                }
            }

            // For coin type "02", a destination starting with "M" or "m" needs firmware 68 or
            // higher. The address was checked non-empty above, so substring(0, 1) cannot throw
            // here.
            if (mCoinType.equals("02")) {
                if (getText(mToAddressEditText).substring(0, 1).equalsIgnoreCase("M")) {
                    int seVersion = SharedPreferencesUtils.readSeVersionPref(mContext);
                    if (isSeVersionNotSupport(seVersion, 68)) return;
                }
            }


            // Sends amount + fee as the needed balance; for example amount 10 and fee 0.1 send
            // 10.1. This path skips every check below, and onCheckRemainingBalanceSuccess checks
            // the network before validateData.
            if (CoinModel.getMinReserveRequirement(mCoinType).compareTo(BigDecimal.ZERO) > 0) {
                ProgressUtils.createProgress(mContext, mContext.getString(R.string.dialog_please_wait_str));
                BigDecimal allNeedBalance = mAmountBigDecimal.add(mFeeBigDecimal);
                ((ISend.Presenter) mPresenter).checkRemainingBalance(mCoinType, getText(mFromAddressTextView), getText(mToAddressEditText), allNeedBalance);
                return;
            }

            if (mCoinModel.isUserToken(mCoinType)) {
                int seVersion = SharedPreferencesUtils.readSeVersionPref(mContext);
                if (isSeVersionNotSupport(seVersion, 74)) return;
            }

            if (mHasGasLimit) {
                if (!BigNumberUtils.isValidAmount(mGasLimitBigDecimal)) {
                    SnackbarUtils.createSnackbar(getView(), mContext.getString(R.string.validate_gas_limit_empty));
                    AnalyticsUtils.logPageEvent(mContext, "send_next_incomplete");
                    return;
                }
                if (!BigNumberUtils.isValidAmount(mGasPriceBigDecimal)) {
                    SnackbarUtils.createSnackbar(getView(), mContext.getString(R.string.validate_gas_price_empty));
                    AnalyticsUtils.logPageEvent(mContext, "send_next_incomplete");
                    return;
                }
                if (mGasLimitNumberEditText.getText() == null || TextUtils.isEmpty(mGasLimitNumberEditText.getText().toString())) {
                    SnackbarUtils.createSnackbar(getView(), mContext.getString(R.string.validate_gas_limit_empty));
                    AnalyticsUtils.logPageEvent(mContext, "send_next_incomplete");
                    return;
                }
                if (mGasPriceNumberEditText.getText() == null || TextUtils.isEmpty(mGasPriceNumberEditText.getText().toString())) {
                    SnackbarUtils.createSnackbar(getView(), mContext.getString(R.string.validate_gas_price_empty));
                    AnalyticsUtils.logPageEvent(mContext, "send_next_incomplete");
                    return;
                }

                // A gas limit under the fetched default stops with a dialog naming the default;
                // for example 30000 against a default of 50000.
                if (BigNumberUtils.isValidAmount(mDefaultGasLimitBigDecimal) && mGasLimitBigDecimal.compareTo(mDefaultGasLimitBigDecimal) < 0) {
                    String info = mContext.getString(R.string.gas_limit_is_too_low, BigNumberUtils.format(mDefaultGasLimitBigDecimal, mGasLimitMaxDecimal));
                    AlertDialog.Builder builder = new MaterialAlertDialogBuilder(mContext);
                    builder.setCancelable(true);
                    //set message
                    builder.setMessage(info);
                    //set positive button
                    builder.setPositiveButton(mContext.getString(R.string.dialog_btn_ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                    return;
                }
            }


            if (!HttpUtils.isNetworkAvailable(mContext)) {
                SnackbarUtils.createSnackbar(getView(), mContext.getString(R.string.snackbar_network_connect_message_str));
                return;
            }
            // For coin type "3C" the fee is recomputed from the gas fields just before validation.
            // In Max mode the amount becomes balance minus that fee, so amount plus fee equals the
            // balance.
            if ("3C".equals(mCoinType)) {
                mFeeBigDecimal = ((ISend.Presenter) mPresenter).getFeeByGasLimitAndPrice(mGasLimitBigDecimal, mGasPriceBigDecimal, mFeeMaxDecimal);
                mFeeNumberEditText.setText(BigNumberUtils.format(mFeeBigDecimal, mFeeMaxDecimal, Locale.US), false);
                if (mIsProcessMax) {
                    mAmountBigDecimal = mTotalBalanceCurrencyBigDecimal.subtract(mFeeBigDecimal);
                    mAmountNumberEditText.setText(BigNumberUtils.format(mAmountBigDecimal, mAmountMaxDecimal, Locale.US), false);
                }
            }

            messageType = null;
            // Reset on every press so a value from an earlier press is not carried over. For coin
            // types "162" and "1B2", the same remainder rule as the amount watcher picks the
            // notice the confirm screen receives.
            if ("162".equals(mCoinType) || "1B2".equals(mCoinType)) {
                BigDecimal remainMinimum = CoinUtils.INSTANCE.getRemainMinimumByCoinType(mCoinType);
                BigDecimal remainTemp = mTotalBalanceCurrencyBigDecimal.subtract(mAmountBigDecimal).subtract(mFeeBigDecimal);
                if (remainTemp.compareTo(remainMinimum) < 0 && remainTemp.compareTo(BigDecimal.ZERO) > 0) {
                    if (hasLocked == null) {
                        messageType = MessageType.DOT_BURN_PROMPT;
                    } else if (hasLocked == false) {
                        messageType = MessageType.DOT_BURN_WARNING;
                    }
                }
            }
            ((ISend.Presenter) mPresenter).validateData(getText(mFromAddressTextView), getText(mToAddressEditText), mAmountBigDecimal, mFeeBigDecimal, mTotalBalanceCurrencyBigDecimal);
        }
    }

    /**
     * The two notices passed to the confirm screen under "messageFromSend"; a null messageType
     * means no notice.
     */
    enum MessageType {
        DOT_BURN_PROMPT,
        DOT_BURN_WARNING,
    }

    private MessageType messageType;
}
