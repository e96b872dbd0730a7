/*
 * Shows each coin type as a toggle button in a RecyclerView and tracks which ones the user has
 * picked. A tap on a button flips that coin type's entry in a map keyed by coin type. Every change
 * calls notifyDataSetChanged, so all rows rebind and each button's golden or grey style follows
 * the map. Selection is keyed by the coin type string, not by position, so two rows holding the
 * same coin type share one checked state.
 */
package com.seldera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.seldera.R;
import com.seldera.model.CoinModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * RecyclerView 適配器
 *
 */
public class CurrencyAdapter extends RecyclerView.Adapter<CurrencyAdapter.ViewHolder> {

    private Context context;
    private List<String> coinTypes;
    /**
     * Keys are coin types; presence alone means checked, so an entry stored with false still
     * counts as checked and is included in getSelectedCount.
     */
    private Map<String, Boolean> selection;
    CoinModel coinModel;

    public CurrencyAdapter(Context context, List<String> coinTypes) {
        this.context = context;
        this.coinTypes = coinTypes;
        selection = new HashMap<>();
        coinModel = new CoinModel(context);
    }

    /**
     * Looks up the coin type at the position, so the answer holds even if rows are rebound at
     * other positions.
     */
    public boolean isPositionChecked(int position) {
        // any stored entry counts as checked
        return selection.get(coinTypes.get(position)) != null;
    }

    public void setNewSelection(int position, boolean value) {
        selection.put(coinTypes.get(position), value);
        notifyDataSetChanged();
    }

    public void removeSelection(int position) {
        selection.remove(coinTypes.get(position));
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selection.clear();
        notifyDataSetChanged();
    }

    /**
     * Counts distinct coin types with a stored entry, not rows; duplicate coin types in the list
     * count once.
     */
    public int getSelectedCount() {
        return selection.size();
    }

    // ---------- RecyclerView.Adapter ---------- //

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_history_search_currency, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        final String coinType = coinTypes.get(position);
        final String symbol = coinModel.getSymbol(coinType);
        // init the item view's
        viewHolder.currency.setText(symbol);
        // The listener captures the position from bind time and flips its state. The resulting
        // notifyDataSetChanged rebinds every row, which is how the highlight below catches up.
        viewHolder.currency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isPositionChecked(position)) {
                    setNewSelection(position, true);
                } else {
                    removeSelection(position);
                }
            }
        });
        // highlight the selected currency
        if (isPositionChecked(position)) {
            viewHolder.currency.setBackground(context.getResources()
                    .getDrawable(R.drawable.bg_btn_shap_border_golden_yellow));
            viewHolder.currency.setTextColor(context.getResources().getColor(R.color.golden_yellow));
        } else {
            viewHolder.currency.setBackground(context.getResources()
                    .getDrawable(R.drawable.bg_btn_shap_border_grey));
            viewHolder.currency.setTextColor(context.getResources().getColor(R.color.grey400));
        }
        // Stores the bound position on the row view for code that reads it from the view.
        viewHolder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return coinTypes.size();
    }

    // ---------- public methods ---------- //

    public Map<String, Boolean> getSelection() {
        // Returns the adapter's own map. Changes made through it alter the selection without any
        // notify call, so visible rows stay stale until the next rebind.
        return selection;
    }

    // ---------- RecyclerView.ViewHolder ---------- //

    public static class ViewHolder extends RecyclerView.ViewHolder {

        Button currency;

        public ViewHolder(View itemView) {
            super(itemView);
            currency = itemView.findViewById(R.id.bt_history_search_currency);
        }

    }

}
