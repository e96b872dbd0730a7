/*
 * Renders a transaction history list that mixes header rows with entry rows. An item with a
 * non-empty title becomes a header (view type 0); all others become entries (type 1). An entry
 * shows its date, a send or receive label, a signed amount rounded to at most 8 decimals, and a
 * status badge that reads failed, unconfirmed, or is hidden. The list stays empty until
 * setHistories supplies data. A tap on an entry hands the item at its current position to the
 * caller's listener.
 */
package com.seldera.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.seldera.R;
import com.seldera.attribute.CommonAttribute;
import com.seldera.bean.HistoryData;
import com.seldera.model.CoinModel;
import com.seldera.utils.BigNumberUtils;

import java.math.BigDecimal;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<HistoryData> mHistoryDataList;
    private OnHistoryDataClickListener mOnHistoryDataClickListener;
    /**
     * Badge colours are resolved once in the constructor and reused on every bind.
     */
    private int mFailedTextColor;
    private int mUnConfirmTextColor;

    public interface OnHistoryDataClickListener {
        void onClick(HistoryData historyData);
    }

    public HistoryAdapter(Context context, OnHistoryDataClickListener onHistoryDataClickListener) {
        this.mContext = context;
        this.mFailedTextColor = ContextCompat.getColor(context, R.color.red800);
        this.mUnConfirmTextColor = ContextCompat.getColor(context, R.color.golden_yellow);
        this.mOnHistoryDataClickListener = onHistoryDataClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        // The viewType comes from getItemViewType: 0 for an item with a title, anything else for
        // an entry.
        if (viewType == 0) {
            // name title
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_history, viewGroup, false);
            return new TitleViewHolder(view);
        } else {
            // history content
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_history_data, viewGroup, false);
            return new ContentViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        HistoryData historyData = mHistoryDataList.get(position);
        if (getItemViewType(position) == 0) {
            // name title
            TitleViewHolder titleViewHolder = (TitleViewHolder) viewHolder;
            titleViewHolder.historyTitle.setText(historyData.getTitle());
            // Header rows take no clicks; only entry rows get a listener.
            titleViewHolder.itemView.setOnClickListener(null);
        } else {
            // history content
            ContentViewHolder contentViewHolder = (ContentViewHolder) viewHolder;
            contentViewHolder.date.setText(historyData.getDate());
            int decimal = historyData.getCoinDecimal();
            // Caps display precision at 8 decimals. For a coin with 18 decimals, 0.123456789
            // rounds HALF_UP to 0.12345679. A coin with 2 decimals pads 1.5 to 1.50.
            if (decimal > 8) {
                decimal = 8;
            }
            BigDecimal bigDecimal = historyData.getCurrency().setScale(decimal, BigDecimal.ROUND_HALF_UP);
            // Any type other than TYPE_SEND, including null, is shown as a receive, in green
            // without a sign.
            if (CommonAttribute.TYPE_SEND.equals(historyData.getType())) {
                contentViewHolder.type.setText(R.string.send);
                contentViewHolder.currency.setText(transformSendCurrency(bigDecimal, historyData.getCurrencyCode()));
                contentViewHolder.currency.setTextColor(mContext.getResources().getColor(R.color.red800));
            } else {
                contentViewHolder.type.setText(mContext.getString(R.string.receive));
                contentViewHolder.currency.setText(transformReceiveCurrency(bigDecimal, historyData.getCurrencyCode()));
                contentViewHolder.currency.setTextColor(mContext.getResources().getColor(R.color.green));
            }

            // An error wins over every other status. An empty error or the string "0" means no
            // error, and the BNB check and the confirmation count are then tried in that order.
            if (!TextUtils.isEmpty(historyData.getError()) && !"0".equalsIgnoreCase(historyData.getError())) {
                // 發生 error
                contentViewHolder.unconfirmed.setVisibility(View.VISIBLE);
                contentViewHolder.unconfirmed.setText(R.string.failed);
                contentViewHolder.unconfirmed.setTextColor(mFailedTextColor);
                contentViewHolder.unconfirmed.setBackgroundResource(R.drawable.bg_rectangle_history_failed);
            } else if (CoinModel.isBnbFamily(historyData.getCoinType())) {
                // bnb 不用顯示確認次數的部分
                contentViewHolder.unconfirmed.setVisibility(View.GONE);
            } else {
                if (TextUtils.isEmpty(historyData.getConfirmations())) {
                    // 無確認次數
                    contentViewHolder.unconfirmed.setVisibility(View.VISIBLE);
                    contentViewHolder.unconfirmed.setText(R.string.tv_history_unconfirm_str);
                    contentViewHolder.unconfirmed.setTextColor(mUnConfirmTextColor);
                    contentViewHolder.unconfirmed.setBackgroundResource(R.drawable.bg_rectangle_history_unconfirm);
                } else {
                    // A value that fails to parse leaves 0, so text such as "abc" shows the
                    // unconfirmed badge, and so does "-1" or "0"; "3" hides it.
                    int confirmation = 0;
                    String confirmStr = historyData.getConfirmations();
                    try {
                        confirmation = Integer.parseInt(confirmStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (confirmation > 0) {
                        // 次數必須要大於 0 次才會被隱藏
                        contentViewHolder.unconfirmed.setVisibility(View.GONE);
                    } else {
                        // 無確認次數
                        contentViewHolder.unconfirmed.setVisibility(View.VISIBLE);
                        contentViewHolder.unconfirmed.setText(R.string.tv_history_unconfirm_str);
                        contentViewHolder.unconfirmed.setTextColor(mUnConfirmTextColor);
                        contentViewHolder.unconfirmed.setBackgroundResource(R.drawable.bg_rectangle_history_unconfirm);
                    }
                }
            }

            // The position is read when the tap happens, not when the row was bound, so the right
            // item is passed after the list shifts. NO_POSITION, for a row that is removed or not
            // yet laid out, is ignored.
            contentViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnHistoryDataClickListener != null) {
                        int position = viewHolder.getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        mOnHistoryDataClickListener.onClick(mHistoryDataList.get(position));
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Before setHistories runs the list is null, and a count of 0 keeps getItemViewType and
        // onBindViewHolder from being called.
        if (mHistoryDataList == null) return 0;
        return mHistoryDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row type depends only on whether the title is empty or null; no separate flag
        // exists.
        HistoryData mHistoryData = mHistoryDataList.get(position);
        String productTitle = mHistoryData.getTitle();
        if (TextUtils.isEmpty(productTitle)) {
            // history content
            return 1;
        } else {
            // title
            return 0;
        }
    }

    /**
     * Builds "- ", then the thousand-formatted amount, a space and the currency code; receive
     * amounts use the same form without the leading "- ".
     */
    private String transformSendCurrency(BigDecimal currency, String currencyCode) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("- ");
        stringBuilder.append(BigNumberUtils.thousandFormat(currency));
        stringBuilder.append(" ");
        stringBuilder.append(currencyCode);
        return stringBuilder.toString();
    }

    private String transformReceiveCurrency(BigDecimal currency, String currencyCode) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(BigNumberUtils.thousandFormat(currency));
        stringBuilder.append(" ");
        stringBuilder.append(currencyCode);
        return stringBuilder.toString();
    }

    /**
     * Keeps the caller's list object rather than a copy, so clear() empties the caller's list too,
     * and outside edits to it show only after a notify.
     */
    public void setHistories(List<HistoryData> histories) {
        this.mHistoryDataList = histories;
        notifyDataSetChanged();
    }

    /**
     * Works before any list is set; it then only notifies and the count stays 0.
     */
    public void clear() {
        if (mHistoryDataList != null) {
            mHistoryDataList.clear();
        }
        notifyDataSetChanged();
    }

    class ContentViewHolder extends RecyclerView.ViewHolder {

        TextView date;
        TextView type;
        TextView currency;
        TextView unconfirmed;

        ContentViewHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.tv_history_date);
            type = itemView.findViewById(R.id.tv_history_type);
            currency = itemView.findViewById(R.id.tv_history_currency);
            unconfirmed = itemView.findViewById(R.id.img_unconfirmed);
        }

    }

    class TitleViewHolder extends RecyclerView.ViewHolder {

        TextView historyTitle;

        TitleViewHolder(View itemView) {
            super(itemView);
            historyTitle = itemView.findViewById(R.id.tv_history_title);
        }

    }

}
