/*
 * Shows one RecyclerView row per coin from a list of TotalWallet summaries: the coin name, the
 * balance rounded to the coin's decimals, the fiat value with a smaller currency symbol, and the
 * coin's rate scaled by the stored fiat rate. When CommonAttribute.openNewCoinPage is off, tapping
 * a row expands it in place to list that coin's wallets. Each wallet's label can be edited, and a
 * long press copies its address. At most one row is expanded at a time, tracked by
 * mExpandedPosition. Drag moves reorder totalWallets, keep the expanded index on the same row and
 * save the new order to preferences. Callers react through the four listener interfaces set after
 * construction.
 */
package com.seldera.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldera.R;
import com.seldera.attribute.CommonAttribute;
import com.seldera.bean.TotalWallet;
import com.seldera.entity.Coin;
import com.seldera.entity.Wallet;
import com.seldera.model.CoinModel;
import com.seldera.model.WalletModel;
import com.seldera.utils.ABTestingUtils;
import com.seldera.utils.AnalyticsUtils;
import com.seldera.utils.BigNumberUtils;
import com.seldera.utils.CoinIconsRepository;
import com.seldera.utils.ImageUtils;
import com.seldera.utils.SharedPreferencesUtils;
import com.seldera.view.MarketAnalysisBottomSheetFragment;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Adapter over totalWallets that also takes drag callbacks through RecyclerViewAction, which
 * reorder the list in onViewMoved.
 */
public class WalletAdapter extends RecyclerView.Adapter<WalletAdapter.ViewHolder> implements RecyclerViewAction {

    private Context context;

    private List<TotalWallet> totalWallets;
    private WalletModel walletModel;
    private CoinModel coinModel;
    private FragmentManager mFragmentManager;
    private String fiatSymbol;
    /**
     * Multiplier read from WalletModel once, in the constructor, and applied to every row's
     * exchange rate; it is not read again while the adapter lives.
     */
    private double fiatRate;
    private OnCoinClickListener onCoinClickListener = null;
    private OnEditClickListener onEditClickListener = null;
    private OnItemClickListener onItemClickListener = null;
    private OnCopyAddress onCopyAddress = null;
    /**
     * Adapter position of the one expanded row, or -1 when none is expanded; taps and drag moves
     * keep it in step with totalWallets.
     */
    private int mExpandedPosition = -1;
    /**
     * Set only by the constructor that takes a FragmentManager; the other constructor leaves it
     * null.
     */
    private Map<String, String> abTesting;
    private final CoinIconsRepository coinIconsRepository;

    /**
     * Coin types whose rows show the market-analysis button, matched against
     * TotalWallet.getCoinType().
     */
    private final Set<String> marketAnalysisSet = new HashSet<>(Arrays.asList("00", "3C", "91", "02"));

    /**
     * Builds the adapter without a FragmentManager or A/B map, so mFragmentManager and abTesting
     * stay null.
     */
    public WalletAdapter(Context context) {
        this.context = context;
        walletModel = new WalletModel(context);
        totalWallets = new ArrayList<>();
        coinModel = new CoinModel(context);
        fiatSymbol = CommonAttribute.getFiatSymbol(SharedPreferencesUtils.readLocalCurrencyPref(context));
        fiatRate = walletModel.getFiatRate();
        coinIconsRepository = new CoinIconsRepository(context.getApplicationContext());
    }

    /**
     * Same setup as the other constructor, plus the FragmentManager that shows the market-analysis
     * sheet and the A/B result map for key "001".
     */
    public WalletAdapter(Context context, FragmentManager fragmentManager) {
        this.context = context;
        walletModel = new WalletModel(context);
        totalWallets = new ArrayList<>();
        coinModel = new CoinModel(context);
        fiatSymbol = CommonAttribute.getFiatSymbol(SharedPreferencesUtils.readLocalCurrencyPref(context));
        fiatRate = walletModel.getFiatRate();
        mFragmentManager = fragmentManager;
        abTesting = new ABTestingUtils().getHashMapResult(context, "001");
        coinIconsRepository = new CoinIconsRepository(context.getApplicationContext());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int itemType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_wallet_2, viewGroup, false);
        return new WalletAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int pos) {
        final TotalWallet totalWallet = totalWallets.get(pos);

        String currencyName = coinModel.getCurrencyName(totalWallet.getCoinType());
        viewHolder.currencyName.setText(currencyName);
        viewHolder.currencyBalance.setText(formatCurrency(totalWallet.getCurrency(), totalWallet.getCoinType()));

        // The plain text is set first and then replaced by a span that shrinks only the leading
        // fiat symbol to 80%; with a one-character symbol, the span covers index 0 to 1 and the
        // space and digits stay full size.
        String amountText = fiatSymbol + " " + BigNumberUtils.fiatFormatWithThousand(totalWallet.getBalance());
        viewHolder.currencyBalanceUSD.setText(amountText);
        SpannableString spannableString = new SpannableString(
                amountText);
        spannableString.setSpan(new RelativeSizeSpan(0.8f), 0, fiatSymbol.length(), 0);
        viewHolder.currencyBalanceUSD.setText(spannableString);

        // Converts the coin's rate into the local currency; for example, rate 2.0 with fiatRate
        // 1.5 gives 3.0, shown as "@ " plus exchangeRateFormat's text for 3.
        double rateAfterCal = totalWallet.getExchangeRate() * fiatRate;
        // new BigDecimal(double) keeps the exact binary value of the double, so any rounding comes
        // only from exchangeRateFormat.
        BigDecimal rate = new BigDecimal(rateAfterCal);
        String tvRate = String.format("@ %s", BigNumberUtils.exchangeRateFormat(rate));
        viewHolder.wallet_currency_rate.setText(tvRate);

        ImageUtils.INSTANCE.bindCoinIcon(viewHolder.currencyImage, totalWallet.getCoinType());

        // A failed row is dimmed by the mask foreground and shows the refresh icon instead of its
        // balances; INVISIBLE keeps the coin balance's space in the layout, while GONE collapses
        // the fiat balance.
        if (totalWallet.isFailed()) {
            viewHolder.mask.setForeground(ContextCompat.getDrawable(this.context, R.color.grey8501));
            viewHolder.currencyBalance.setTextColor(Color.parseColor("#9b9b9b"));
            viewHolder.currencyBalance.setVisibility(View.INVISIBLE);
            viewHolder.refreshImage.setVisibility(View.VISIBLE);
            viewHolder.currencyBalanceUSD.setVisibility(View.GONE);
        } else {
            viewHolder.mask.setForeground(null);
            viewHolder.currencyBalance.setTextColor(ContextCompat.getColor(context, R.color.grey500));
            viewHolder.currencyBalance.setVisibility(View.VISIBLE);
            viewHolder.refreshImage.setVisibility(View.GONE);
            viewHolder.currencyBalanceUSD.setVisibility(View.VISIBLE);
        }

        // The tag holds this row's TotalWallet, so the expand click handler below reads the object
        // from the view instead of relying on pos.
        viewHolder.itemView.setTag(totalWallet);
        // When openNewCoinPage is false, the listener set further down replaces this one, so
        // onItemClickListener is called only while that flag is set.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(totalWallet, coinModel.getCoin(totalWallet.getCoinType()));
                }
            }
        });

        if (!CommonAttribute.openNewCoinPage) {
            final boolean isExpanded = pos == mExpandedPosition;

            viewHolder.ll_wallet_detail.setVisibility(isExpanded ? View.VISIBLE : View.GONE);

            if (isExpanded) {
                // The coin's wallets are reloaded on every bind of the expanded row, and the old
                // detail views are removed first so that rebinds do not add duplicate rows.
                List<Wallet> wallets = walletModel.getWalletsByKeyIdDesc(totalWallet.getCoinType());

                viewHolder.ll_wallet_detail.removeAllViews();
                viewHolder.ll_wallet_detail.setVisibility(View.VISIBLE);

                // Add wallets
                for (int i = 0; i < wallets.size(); i++) {
                    View detailView = LayoutInflater.from(this.context)
                            .inflate(R.layout.item_wallet_detail, viewHolder.ll_wallet_detail, false);
                    final Wallet wallet = wallets.get(i);

                    TextView listTvWalletLabel = (TextView) detailView.findViewById(R.id.tv_wallet_label);
                    listTvWalletLabel.setText(wallet.getLabel());

                    TextView listTvWalletAddress = (TextView) detailView.findViewById(R.id.tv_wallet_address);
                    listTvWalletAddress.setText(wallet.getAddress());

                    TextView listTvWalletCurrency = (TextView) detailView.findViewById(R.id.tv_wallet_currency);
                    listTvWalletCurrency.setText(BigNumberUtils.thousandFormat(BigNumberUtils.parse(wallet.getCurrency(), Locale.US)));

                    detailView.findViewById(R.id.img_edit_label).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (onEditClickListener != null) {
                                onEditClickListener.onClick(wallet);
                            }
                        }
                    });

                    // A long press copies this wallet's address, with the coin symbol as the clip
                    // label, and reports "success" or "failed" to onCopyAddress; returning false
                    // leaves the event unconsumed.
                    detailView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            try {
                                //setup the clipboard
                                ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(totalWallet.getSymbol(), wallet.getAddress()));
                                if (onCopyAddress != null) {
                                    onCopyAddress.onClick("success");
                                }
                            } catch (Exception e) {
                                if (onCopyAddress != null) {
                                    onCopyAddress.onClick("failed");
                                }
                            }
                            return false;
                        }
                    });

                    viewHolder.ll_wallet_detail.addView(detailView);
                }
            }

            // The activated state follows expansion, so the row's background or selector can
            // reflect it.
            viewHolder.itemView.setActivated(isExpanded);

            // A tap on a failed row asks onCoinClickListener to retry. Any other row logs the
            // toggle on a background thread and switches its expansion.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TotalWallet totalWallet = (TotalWallet) v.getTag();
                    // Looks up the row's current index with equals on the tagged object, because
                    // pos from bind time can be out of date after drags; the index stays -1 if the
                    // object is not found.
                    int tmpPos = -1;
                    for (int i = 0; i < totalWallets.size(); i++) {
                        if (totalWallets.get(i).equals(totalWallet)) {
                            tmpPos = i;
                            break;
                        }
                    }

                    if (totalWallet.isFailed()) {
                        if (onCoinClickListener != null) {
                            onCoinClickListener.onClick();
                        }
                    } else {
                        new Thread(() -> {
                            Bundle bundle = new Bundle();
                            bundle.putString("type", coinModel.getSymbol(totalWallet.getCoinType()));
                            AnalyticsUtils.logPageEvent(context, "wallet_coin_adr_toggle", bundle);
                        }).start();
                        // Refreshes the previously expanded row first so that it collapses, then
                        // flips the index. Tapping the open row sets -1; tapping any other row
                        // makes it the open one. For example, with row 2 open and a tap on row 5,
                        // row 2 rebinds closed, the index becomes 5 and row 5 rebinds open.
                        notifyItemChanged(mExpandedPosition);
                        mExpandedPosition = isExpanded ? -1 : tmpPos;
                        // The transition starts before the row is notified, so the change in the
                        // detail container's visibility is animated.
                        TransitionManager.beginDelayedTransition(viewHolder.ll_wallet_detail);
                        // notify change
                        notifyItemChanged(tmpPos);
                    }
                }
            });


            // The button is underlined and labelled with the coin symbol; a click logs whether the
            // type is a coin or a token, then shows the bottom sheet with the coin type as its
            // fragment tag.
            if (marketAnalysisSet.contains(totalWallet.getCoinType())) {
                viewHolder.btnMarketAnalysis.setVisibility(View.VISIBLE);
                viewHolder.btnMarketAnalysis.setPaintFlags(
                        viewHolder.btnMarketAnalysis.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG
                );
                String marketAnalysis = context.getString(R.string.tv_market_analysis, totalWallet.getSymbol());
                viewHolder.btnMarketAnalysis.setText(marketAnalysis);
                viewHolder.btnMarketAnalysis.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putString("tokenOrCoin", CoinModel.checkCoinOrToken(totalWallet.getCoinType()));
                        bundle.putString("type", coinModel.getSymbol(totalWallet.getCoinType()));
                        AnalyticsUtils.logPageEvent(context, "wallet_itb", bundle);
                        MarketAnalysisBottomSheetFragment marketAnalysisBottomSheetFragment = MarketAnalysisBottomSheetFragment.newInstance();
                        marketAnalysisBottomSheetFragment.show(mFragmentManager, totalWallet.getCoinType());
                    }
                });
            } else {
                viewHolder.btnMarketAnalysis.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public int getItemCount() {
        return totalWallets.size();
    }

    public void setTotalWallets(List<TotalWallet> totalWallets) {
        this.totalWallets = totalWallets;
        this.notifyDataSetChanged();
    }

    public void setOnCoinClickListener(OnCoinClickListener onCoinClickListener) {
        this.onCoinClickListener = onCoinClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onCoinClickListener) {
        this.onItemClickListener = onCoinClickListener;
    }

    public void setOnEditClickListener(OnEditClickListener onEditClickListener) {
        this.onEditClickListener = onEditClickListener;
    }

    public void setOnCopyAddress(OnCopyAddress onCopyAddress) {
        this.onCopyAddress = onCopyAddress;
    }

    /**
     * Rounds half up to the coin's decimal count, capped at 8, then adds thousands separators; for
     * example, a coin with 18 decimals and balance 0.123456789 becomes 0.12345679.
     * onBindViewHolder passes the coin type as the symbol argument.
     */
    private String formatCurrency(BigDecimal currency, String symbol) {
        int decimal = coinModel.getDecimal(symbol);
        if (decimal > 8) {
            decimal = 8;
        }
        currency = currency.setScale(decimal, RoundingMode.HALF_UP);

        return BigNumberUtils.thousandFormat(currency);
    }

    /**
     * Changes the expanded row without notifying anything, so the caller must refresh the list
     * before the change shows.
     */
    public void setExpandPosition(int pos) {
        mExpandedPosition = pos;
    }

    @Override
    public void onViewMoved(int oldPosition, int newPosition) {
        final TotalWallet targetWallet = totalWallets.get(oldPosition);
        if (mExpandedPosition == oldPosition) {
            mExpandedPosition = newPosition;
        } else if (oldPosition < mExpandedPosition && newPosition >= mExpandedPosition) {
            mExpandedPosition--;
        } else if (oldPosition > mExpandedPosition && newPosition <= mExpandedPosition) {
            mExpandedPosition++;
        }
        totalWallets.remove(oldPosition);
        totalWallets.add(newPosition, targetWallet);
        notifyItemMoved(oldPosition, newPosition);

        saveUserOrder();
    }

    @Override
    public void onViewSwiped(int position) {

    }

    /**
     * Logs a move event, then stores the coin types in list order with a comma after each one, so
     * types A and B give "A,B,".
     */
    public void saveUserOrder() {
        AnalyticsUtils.logPageEvent(context, "wallet_movecoin");
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < totalWallets.size(); i++) {
            stringBuilder.append(totalWallets.get(i).getCoinType());
            stringBuilder.append(",");
        }

        SharedPreferencesUtils.restoreUserOrderPref(context, stringBuilder.toString());
    }

    /**
     * Looks up the row's child views once per inflated layout, so binds reuse them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView currencyImage;
        TextView currencyName;
        TextView currencyBalance;
        TextView currencyBalanceUSD;
        TextView wallet_currency_rate;
        ImageView refreshImage;
        Button btnMarketAnalysis;
        FrameLayout mask;
        LinearLayout ll_wallet_detail, ll_wallet_currency_rate;

        public ViewHolder(View itemView) {
            super(itemView);
            currencyImage = itemView.findViewById(R.id.img_wallet_currency);
            currencyName = itemView.findViewById(R.id.tv_wallet_currency_name);
            currencyBalance = itemView.findViewById(R.id.tv_wallet_currency_balance);
            currencyBalanceUSD = itemView.findViewById(R.id.tv_wallet_currency_balance_usd);
            wallet_currency_rate = itemView.findViewById(R.id.tv_wallet_currency_rate);
            refreshImage = itemView.findViewById(R.id.img_refresh);
            btnMarketAnalysis = itemView.findViewById(R.id.tv_market_analysis);
            mask = itemView.findViewById(R.id.mask);
            ll_wallet_detail = itemView.findViewById(R.id.ll_wallet_detail);
            ll_wallet_currency_rate = itemView.findViewById(R.id.ll_wallet_currency_rate);
        }
    }


    /**
     * Called when a failed row is tapped while openNewCoinPage is off.
     */
    public interface OnCoinClickListener {
        void onClick();
    }

    /**
     * Receives the tapped row's summary together with the Coin that CoinModel resolves for its
     * coin type.
     */
    public interface OnItemClickListener {
        void onClick(TotalWallet totalWallet, Coin coin);
    }

    /**
     * Receives the wallet whose edit-label icon was tapped in an expanded row.
     */
    public interface OnEditClickListener {
        void onClick(Wallet wallet);
    }

    /**
     * Receives "success" when a long press sets the clipboard, or "failed" when copying throws.
     */
    public interface OnCopyAddress {
        void onClick(String status);
    }

}
