/*
 * Feeds a popup list of coin types to an AdapterView. Display names are resolved once in the
 * constructor into a list that runs parallel to the coin types. Rows show the display name while
 * getItem returns the raw coin type. Entries added to the coin type list after construction have
 * no matching display name.
 */
package com.seldera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldera.R;
import com.seldera.model.CoinModel;

import java.util.ArrayList;
import java.util.List;

public class CurrencyListPopupWindowAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private List<String> coinTypes;
    private List<String> coinDisplayNames;

    public CurrencyListPopupWindowAdapter(Context context, List<String> coinTypes) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.coinTypes = coinTypes;
        CoinModel coinModel = new CoinModel(context);
        coinDisplayNames = new ArrayList<>();
        // Keeps index i of both lists on the same coin, which getView relies on when it reads
        // coinDisplayNames by position.
        for (String coinType : coinTypes) {
            coinDisplayNames.add(coinModel.getCoinDisplayName(coinType));
        }
    }

    @Override
    public int getCount() {
        return coinTypes.size();
    }

    @Override
    public String getItem(int pos) {
        return coinTypes.get(pos);
    }

    @Override
    public long getItemId(int id) {
        // The position itself serves as the row id.
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its holder in its tag, so the lookup by id runs only for
        // newly inflated rows.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_currency, null);
            holder = new ViewHolder();
            holder.currency = convertView.findViewById(R.id.tv_currency);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.currency.setText(coinDisplayNames.get(position));
        return convertView;
    }

    static class ViewHolder {
        TextView currency;
    }

}
