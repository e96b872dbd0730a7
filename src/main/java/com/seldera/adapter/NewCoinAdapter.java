/*
 * Shows a fixed list of coins, each row built from a label and a drawable resource id taken at the
 * same index of two parallel arrays. The constructor rejects empty arrays and arrays of different
 * lengths, so every position below getItemCount is valid in both arrays.
 */
package com.seldera.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seldera.R;

public class NewCoinAdapter extends RecyclerView.Adapter<NewCoinAdapter.ViewHolder> {

    private String[] coins = null;
    private int[] coinsRes = null;

    public NewCoinAdapter(String[] coins, int[] coinsRes) {
        this.coins = coins;
        this.coinsRes = coinsRes;

        // Checks run after assignment and throw IllegalArgumentException, so a caller passing
        // empty or mismatched arrays gets no adapter.
        if (coins.length == 0) {
            throw new IllegalArgumentException("coin length must be > 0");
        }
        if (coinsRes.length == 0) {
            throw new IllegalArgumentException("res length must be > 0");
        }
        if (coinsRes.length != coins.length) {
            throw new IllegalArgumentException("coin length != res length");
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_coin, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The same index is read from both arrays, which is why their lengths must match.
        holder.txt_coin.setText(coins[position]);
        holder.img_coin.setImageResource(coinsRes[position]);
    }

    @Override
    public int getItemCount() {
        return coins.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_coin;
        ImageView img_coin;

        public ViewHolder(View itemView) {
            super(itemView);
            txt_coin = itemView.findViewById(R.id.txt_coin);
            img_coin = itemView.findViewById(R.id.img_coin);
        }
    }
}
