/*
 * Shows a list of seed words, one per row. Each word is numbered from one, and the "N." prefix is
 * drawn at three-quarter size in golden yellow.
 */
package com.seldera.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.seldera.R;

import java.util.List;

public class SeedAdapter extends RecyclerView.Adapter<SeedAdapter.ViewHolder> {

    private Context context;
    /**
     * The order of this list sets the numbering; the word at index 0 is shown as "1.".
     */
    private List<String> seeds;

    public SeedAdapter(Context context, List<String> seeds) {
        this.context = context;
        this.seeds = seeds;
    }

    @Override
    public SeedAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_seed, parent, false);
        return new SeedAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SeedAdapter.ViewHolder holder, final int position) {
        String seed = (position + 1) + "." + seeds.get(position);
        // Style the whole "N." prefix, including two-digit numbers
        int prefixLength = String.valueOf(position + 1).length() + 1;
        SpannableString seedSpan = new SpannableString(seed);
        seedSpan.setSpan(new RelativeSizeSpan(0.75f), 0, prefixLength, 0);
        seedSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.golden_yellow)), 0, prefixLength, 0);
        // The span object is built anew on each bind, so styles from a previous row never carry
        // over to a recycled view.
        holder.seed.setText(seedSpan);

    }

    @Override
    public int getItemCount() {
        return seeds.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView seed;

        public ViewHolder(View itemView) {
            super(itemView);
            seed = (TextView) itemView.findViewById(R.id.tv_seed);
        }
    }
}
