/*
 * Supplies the rows of a coin list popup, showing each coin's icon and symbol. The rows come from
 * supportList, the constructor's currencyList. coinTypes only decides which rows get a grey
 * foreground mask: any coin absent from it is greyed out. Inflated rows are recycled through a
 * tag-held ViewHolder so that views are looked up once per row view.
 */
package com.seldera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.seldera.R;
import com.seldera.model.CoinModel;

import java.util.List;

public class ShapeShiftCoinListPopupWindowAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private List<String> coinTypes;
    private List<String> supportList;
    private Context context;


    CoinModel coinModel;

    public ShapeShiftCoinListPopupWindowAdapter(Context context, List<String> coinTypes, List<String> currencyList) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.coinTypes = coinTypes;
        this.supportList = currencyList;
        this.context = context;

        coinModel = new CoinModel(context);
    }

    @Override
    public int getCount() {
        // The row count follows supportList, not coinTypes.
        return supportList.size();
    }

    @Override
    public String getItem(int pos) {
        return supportList.get(pos);
    }

    @Override
    public long getItemId(int id) {
        // The id is simply the position.
        return id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_shape_shift, null);
            viewHolder = new ViewHolder();
            viewHolder.rootLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_root);
            viewHolder.coinImg = (ImageView) convertView.findViewById(R.id.img_coin);
            viewHolder.currency = (TextView) convertView.findViewById(R.id.tv_currency);
            viewHolder.mask = (FrameLayout) convertView.findViewById(R.id.mask);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries its ViewHolder in its tag, so no findViewById calls
            // are repeated.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Bind the data with the holder
        viewHolder.currency.setText(coinModel.getSymbol(supportList.get(position)));

        //Draw the Icon
        int resImg = CoinModel.getCurrencyIconResId(supportList.get(position));
        viewHolder.coinImg.setImageResource(resImg);

        //Grey out coins that are not in coinTypes
        if (!coinTypes.contains(supportList.get(position))) {
            viewHolder.mask.setForeground(ContextCompat.getDrawable(context, R.color.grey550));
        } else {
            // The mask is cleared explicitly because a recycled row may still carry the grey
            // foreground from an earlier greyed-out coin.
            viewHolder.mask.setForeground(null);
        }


        return convertView;
    }

    static class ViewHolder {
        LinearLayout rootLinearLayout;
        ImageView coinImg;
        TextView currency;
        FrameLayout mask;
    }
}
