/*
 * Keeps typed references to the views of the fragment_send layout, whose root is a FrameLayout, so
 * callers can reach them without repeated lookups. Both inflate overloads inflate the layout and
 * hand the root to bind. bind looks up 37 children by ID in a fixed order and builds the instance
 * through the private constructor only if every one is found. The first lookup that returns null
 * stops the search, and bind throws with that view's resource name. The root is stored both as
 * rootView, which getRoot returns, and as the public field frame.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;
import com.seldera.view.custcomView.DetectPasteEditText;
import com.seldera.view.custcomView.NumberEditTextView;
import com.seldera.view.custcomView.RoundStateView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentSendBinding implements ViewBinding {
    /**
     * Refers to the same FrameLayout as the public frame field, since bind passes the one cast
     * root view for both.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final MaterialButton btnNext;

    @NonNull
    public final NumberEditTextView etSendAmount;

    @NonNull
    public final NumberEditTextView etSendExchangeRate;

    @NonNull
    public final NumberEditTextView etSendFee;

    @NonNull
    public final DetectPasteEditText etSendToAddress;

    /**
     * Not a child found by ID: this is the root view itself, identical to what getRoot returns.
     */
    @NonNull
    public final FrameLayout frame;

    @NonNull
    public final ImageView iconBitPay;

    @NonNull
    public final ImageView imgBitPay;

    @NonNull
    public final ImageView imgCurrency;

    @NonNull
    public final RoundStateView imgDefault;

    @NonNull
    public final RoundStateView imgMax;

    @NonNull
    public final ImageView imgMaxTip;

    @NonNull
    public final ImageView imgScan;

    @NonNull
    public final ImageView imgTrxFeeExplanation;

    @NonNull
    public final LinearLayout llMax;

    @NonNull
    public final LinearLayout llSendFromAddress;

    @NonNull
    public final CircularProgressIndicator progressSend;

    @NonNull
    public final LinearLayout rootFeeBar;

    @NonNull
    public final SeekBar seekBarSendFee;

    @NonNull
    public final TextView sendByBitpay;

    @NonNull
    public final TextInputLayout tilEtSendToAddress;

    @NonNull
    public final TextView tvAmountFiatname;

    @NonNull
    public final TextView tvBalance;

    @NonNull
    public final TextView tvDotBurnPromptWarning;

    @NonNull
    public final TextView tvFeeError;

    @NonNull
    public final TextView tvFeeType;

    @NonNull
    public final TextView tvFromAddressNotCurrency;

    @NonNull
    public final TextView tvSendAmountError;

    @NonNull
    public final TextView tvSendAmountType;

    @NonNull
    public final TextView tvSendBalanceExchangeRate;

    @NonNull
    public final TextView tvSendCurrencyTotal;

    @NonNull
    public final TextView tvSendExchangeRateError;

    @NonNull
    public final TextView tvSendExchangeRateTotal;

    @NonNull
    public final TextView tvSendFeeType;

    @NonNull
    public final TextView tvSendFromAddress;

    @NonNull
    public final TextView tvSendMore;

    @NonNull
    public final TextView tvSendTotal;

    @NonNull
    public final TextView tvTotalCryptoAmount;

    /**
     * Only bind calls this constructor, so every instance has all fields non-null. Many parameters
     * share a type; there are eighteen TextViews and several ImageViews and LinearLayouts.
     * Swapping two arguments of the same type would still compile but would bind the wrong view to
     * a field, so the order must match the argument list in bind.
     */
    private FragmentSendBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton btnNext,
            @NonNull NumberEditTextView etSendAmount, @NonNull NumberEditTextView etSendExchangeRate,
            @NonNull NumberEditTextView etSendFee, @NonNull DetectPasteEditText etSendToAddress,
            @NonNull FrameLayout frame, @NonNull ImageView iconBitPay, @NonNull ImageView imgBitPay,
            @NonNull ImageView imgCurrency, @NonNull RoundStateView imgDefault, @NonNull RoundStateView imgMax,
            @NonNull ImageView imgMaxTip, @NonNull ImageView imgScan, @NonNull ImageView imgTrxFeeExplanation,
            @NonNull LinearLayout llMax, @NonNull LinearLayout llSendFromAddress,
            @NonNull CircularProgressIndicator progressSend, @NonNull LinearLayout rootFeeBar,
            @NonNull SeekBar seekBarSendFee, @NonNull TextView sendByBitpay,
            @NonNull TextInputLayout tilEtSendToAddress, @NonNull TextView tvAmountFiatname,
            @NonNull TextView tvBalance, @NonNull TextView tvDotBurnPromptWarning, @NonNull TextView tvFeeError,
            @NonNull TextView tvFeeType, @NonNull TextView tvFromAddressNotCurrency,
            @NonNull TextView tvSendAmountError, @NonNull TextView tvSendAmountType,
            @NonNull TextView tvSendBalanceExchangeRate, @NonNull TextView tvSendCurrencyTotal,
            @NonNull TextView tvSendExchangeRateError, @NonNull TextView tvSendExchangeRateTotal,
            @NonNull TextView tvSendFeeType, @NonNull TextView tvSendFromAddress,
            @NonNull TextView tvSendMore, @NonNull TextView tvSendTotal, @NonNull TextView tvTotalCryptoAmount) {
        this.rootView = rootView;
        this.btnNext = btnNext;
        this.etSendAmount = etSendAmount;
        this.etSendExchangeRate = etSendExchangeRate;
        this.etSendFee = etSendFee;
        this.etSendToAddress = etSendToAddress;
        this.frame = frame;
        this.iconBitPay = iconBitPay;
        this.imgBitPay = imgBitPay;
        this.imgCurrency = imgCurrency;
        this.imgDefault = imgDefault;
        this.imgMax = imgMax;
        this.imgMaxTip = imgMaxTip;
        this.imgScan = imgScan;
        this.imgTrxFeeExplanation = imgTrxFeeExplanation;
        this.llMax = llMax;
        this.llSendFromAddress = llSendFromAddress;
        this.progressSend = progressSend;
        this.rootFeeBar = rootFeeBar;
        this.seekBarSendFee = seekBarSendFee;
        this.sendByBitpay = sendByBitpay;
        this.tilEtSendToAddress = tilEtSendToAddress;
        this.tvAmountFiatname = tvAmountFiatname;
        this.tvBalance = tvBalance;
        this.tvDotBurnPromptWarning = tvDotBurnPromptWarning;
        this.tvFeeError = tvFeeError;
        this.tvFeeType = tvFeeType;
        this.tvFromAddressNotCurrency = tvFromAddressNotCurrency;
        this.tvSendAmountError = tvSendAmountError;
        this.tvSendAmountType = tvSendAmountType;
        this.tvSendBalanceExchangeRate = tvSendBalanceExchangeRate;
        this.tvSendCurrencyTotal = tvSendCurrencyTotal;
        this.tvSendExchangeRateError = tvSendExchangeRateError;
        this.tvSendExchangeRateTotal = tvSendExchangeRateTotal;
        this.tvSendFeeType = tvSendFeeType;
        this.tvSendFromAddress = tvSendFromAddress;
        this.tvSendMore = tvSendMore;
        this.tvSendTotal = tvSendTotal;
        this.tvTotalCryptoAmount = tvTotalCryptoAmount;
    }

    /**
     * The return type narrows ViewBinding's View to FrameLayout, so callers get the concrete root
     * type without a cast.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSendBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attaching. The inflated root therefore has no
        // container-derived layout params until a caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The layout is always inflated unattached and then added by hand when asked. Passing
        // parent still lets the inflater build layout params from it. When attachToParent is true,
        // parent must be non-null, or addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.fragment_send, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attaching, so a layout missing a required view still ends up in
        // parent before the exception is thrown.
        return bind(root);
    }

    @NonNull
    public static FragmentSendBinding bind(@NonNull View rootView) {
        // Tracks the ID of the lookup in progress so the failure path after the labeled block can
        // report exactly which view was absent.
        int id;
        // Each null lookup breaks straight out to the throw at the end. Only a run in which all 37
        // lookups succeed reaches the return inside the block.
        missingId: {
            id = R.id.btn_next;
            MaterialButton btnNext = rootView.findViewById(id);
            if (btnNext == null) {
                break missingId;
            }

            id = R.id.et_send_amount;
            // findViewById's generic result is cast to the declared type without a check at the
            // call. If the view under et_send_amount is not a NumberEditTextView, this assignment
            // throws a ClassCastException instead of the missing-view error. The same holds for
            // every typed lookup in this method.
            NumberEditTextView etSendAmount = rootView.findViewById(id);
            if (etSendAmount == null) {
                break missingId;
            }

            id = R.id.et_send_exchange_rate;
            NumberEditTextView etSendExchangeRate = rootView.findViewById(id);
            if (etSendExchangeRate == null) {
                break missingId;
            }

            id = R.id.et_send_fee;
            NumberEditTextView etSendFee = rootView.findViewById(id);
            if (etSendFee == null) {
                break missingId;
            }

            id = R.id.et_send_to_address;
            // The view at this ID must be the project's DetectPasteEditText class or a subclass
            // for the implicit cast to succeed.
            DetectPasteEditText etSendToAddress = rootView.findViewById(id);
            if (etSendToAddress == null) {
                break missingId;
            }

            // The root is taken as-is rather than found by ID. A layout whose root is not a
            // FrameLayout fails here with a ClassCastException before any later lookup runs.
            FrameLayout frame = (FrameLayout) rootView;

            // The R.id field names copy the layout's android:id values exactly, including mixed
            // case such as icon_bitPay and seekBar_send_fee. Renaming an ID in the layout without
            // updating it here breaks compilation.
            id = R.id.icon_bitPay;
            ImageView iconBitPay = rootView.findViewById(id);
            if (iconBitPay == null) {
                break missingId;
            }

            id = R.id.img_bitPay;
            ImageView imgBitPay = rootView.findViewById(id);
            if (imgBitPay == null) {
                break missingId;
            }

            id = R.id.img_currency;
            ImageView imgCurrency = rootView.findViewById(id);
            if (imgCurrency == null) {
                break missingId;
            }

            id = R.id.img_default;
            // imgDefault and imgMax both require the project's RoundStateView at their IDs; a
            // plain ImageView there would fail the cast.
            RoundStateView imgDefault = rootView.findViewById(id);
            if (imgDefault == null) {
                break missingId;
            }

            id = R.id.img_max;
            RoundStateView imgMax = rootView.findViewById(id);
            if (imgMax == null) {
                break missingId;
            }

            id = R.id.img_max_tip;
            ImageView imgMaxTip = rootView.findViewById(id);
            if (imgMaxTip == null) {
                break missingId;
            }

            id = R.id.img_scan;
            ImageView imgScan = rootView.findViewById(id);
            if (imgScan == null) {
                break missingId;
            }

            id = R.id.img_trx_fee_explanation;
            ImageView imgTrxFeeExplanation = rootView.findViewById(id);
            if (imgTrxFeeExplanation == null) {
                break missingId;
            }

            id = R.id.ll_max;
            LinearLayout llMax = rootView.findViewById(id);
            if (llMax == null) {
                break missingId;
            }

            id = R.id.ll_send_from_address;
            LinearLayout llSendFromAddress = rootView.findViewById(id);
            if (llSendFromAddress == null) {
                break missingId;
            }

            id = R.id.progress_send;
            // btnNext, progressSend and tilEtSendToAddress are Material Components types. The
            // layout must declare those classes, or subclasses, at these IDs.
            CircularProgressIndicator progressSend = rootView.findViewById(id);
            if (progressSend == null) {
                break missingId;
            }

            id = R.id.root_fee_bar;
            LinearLayout rootFeeBar = rootView.findViewById(id);
            if (rootFeeBar == null) {
                break missingId;
            }

            id = R.id.seekBar_send_fee;
            // findViewById searches the root and its descendants and returns the first match. If
            // two views shared this ID, only the first one found would be bound.
            SeekBar seekBarSendFee = rootView.findViewById(id);
            if (seekBarSendFee == null) {
                break missingId;
            }

            id = R.id.sendByBitpay;
            // This ID has no prefix and matches the field name, so R.id.sendByBitpay and the field
            // share one spelling.
            TextView sendByBitpay = rootView.findViewById(id);
            if (sendByBitpay == null) {
                break missingId;
            }

            id = R.id.til_et_send_to_address;
            // Bound to the TextInputLayout wrapper, which is found separately from the
            // DetectPasteEditText looked up under et_send_to_address.
            TextInputLayout tilEtSendToAddress = rootView.findViewById(id);
            if (tilEtSendToAddress == null) {
                break missingId;
            }

            id = R.id.tv_amount_fiatname;
            TextView tvAmountFiatname = rootView.findViewById(id);
            if (tvAmountFiatname == null) {
                break missingId;
            }

            id = R.id.tv_balance;
            TextView tvBalance = rootView.findViewById(id);
            if (tvBalance == null) {
                break missingId;
            }

            id = R.id.tv_dot_burn_prompt_warning;
            TextView tvDotBurnPromptWarning = rootView.findViewById(id);
            if (tvDotBurnPromptWarning == null) {
                break missingId;
            }

            id = R.id.tv_fee_error;
            TextView tvFeeError = rootView.findViewById(id);
            if (tvFeeError == null) {
                break missingId;
            }

            id = R.id.tv_fee_type;
            TextView tvFeeType = rootView.findViewById(id);
            if (tvFeeType == null) {
                break missingId;
            }

            id = R.id.tv_from_address_not_currency;
            TextView tvFromAddressNotCurrency = rootView.findViewById(id);
            if (tvFromAddressNotCurrency == null) {
                break missingId;
            }

            id = R.id.tv_send_amount_error;
            TextView tvSendAmountError = rootView.findViewById(id);
            if (tvSendAmountError == null) {
                break missingId;
            }

            id = R.id.tv_send_amount_type;
            TextView tvSendAmountType = rootView.findViewById(id);
            if (tvSendAmountType == null) {
                break missingId;
            }

            id = R.id.tv_send_balance_exchange_rate;
            TextView tvSendBalanceExchangeRate = rootView.findViewById(id);
            if (tvSendBalanceExchangeRate == null) {
                break missingId;
            }

            id = R.id.tv_send_currency_total;
            TextView tvSendCurrencyTotal = rootView.findViewById(id);
            if (tvSendCurrencyTotal == null) {
                break missingId;
            }

            id = R.id.tv_send_exchange_rate_error;
            TextView tvSendExchangeRateError = rootView.findViewById(id);
            if (tvSendExchangeRateError == null) {
                break missingId;
            }

            id = R.id.tv_send_exchange_rate_total;
            TextView tvSendExchangeRateTotal = rootView.findViewById(id);
            if (tvSendExchangeRateTotal == null) {
                break missingId;
            }

            id = R.id.tv_send_fee_type;
            TextView tvSendFeeType = rootView.findViewById(id);
            if (tvSendFeeType == null) {
                break missingId;
            }

            id = R.id.tv_send_from_address;
            TextView tvSendFromAddress = rootView.findViewById(id);
            if (tvSendFromAddress == null) {
                break missingId;
            }

            id = R.id.tv_send_more;
            TextView tvSendMore = rootView.findViewById(id);
            if (tvSendMore == null) {
                break missingId;
            }

            id = R.id.tv_send_total;
            TextView tvSendTotal = rootView.findViewById(id);
            if (tvSendTotal == null) {
                break missingId;
            }

            id = R.id.tv_total_crypto_amount;
            TextView tvTotalCryptoAmount = rootView.findViewById(id);
            if (tvTotalCryptoAmount == null) {
                break missingId;
            }

            // The root view is passed twice, once as rootView and once as frame, and the remaining
            // arguments follow the constructor's parameter order one for one.
            return new FragmentSendBinding((FrameLayout) rootView, btnNext, etSendAmount, etSendExchangeRate,
                    etSendFee, etSendToAddress, frame, iconBitPay, imgBitPay, imgCurrency, imgDefault, imgMax,
                    imgMaxTip, imgScan, imgTrxFeeExplanation, llMax, llSendFromAddress, progressSend, rootFeeBar,
                    seekBarSendFee, sendByBitpay, tilEtSendToAddress, tvAmountFiatname, tvBalance,
                    tvDotBurnPromptWarning, tvFeeError, tvFeeType, tvFromAddressNotCurrency, tvSendAmountError,
                    tvSendAmountType, tvSendBalanceExchangeRate, tvSendCurrencyTotal, tvSendExchangeRateError,
                    tvSendExchangeRateTotal, tvSendFeeType, tvSendFromAddress, tvSendMore, tvSendTotal,
                    tvTotalCryptoAmount);
        }
        // Only the first missing ID in lookup order is reported. If several views are absent,
        // fixing that one lets the next run report the next gap. For example, with both btn_next
        // and tv_balance absent, btn_next is named first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
