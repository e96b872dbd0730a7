/*
 * Lists wallets as label and address rows and forwards taps and long presses to a listener as
 * Wallet objects. The wallet is looked up from the holder's current adapter position when the
 * event happens. A null listener turns both gestures into no-ops.
 */
package com.seldera.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seldera.R;
import com.seldera.entity.Wallet;

import java.util.List;

public class ReceiveAddressAdapter extends RecyclerView.Adapter<ReceiveAddressAdapter.ViewHolder> {

    private List<Wallet> wallets;
    private OnClickAddressListener mOnClickAddressListener;

    public ReceiveAddressAdapter(List<Wallet> wallets, OnClickAddressListener onClickAddressListener) {
        this.wallets = wallets;
        this.mOnClickAddressListener = onClickAddressListener;
    }

    @Override
    public ReceiveAddressAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_receive_address, parent, false);
        return new ReceiveAddressAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Wallet wallet = wallets.get(position);
        holder.label.setText(wallet.getLabel());
        holder.address.setText(wallet.getAddress());

        // The tag holds the position at bind time and is not read in this adapter.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's position is read at click time rather than the bound position,
                // so the wallet matches the row's current place. It is unknown while a refresh is
                // pending.
                if (mOnClickAddressListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    mOnClickAddressListener.onClick(wallets.get(holder.getAdapterPosition()));
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnClickAddressListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    mOnClickAddressListener.onLongClick(wallets.get(holder.getAdapterPosition()));
                }
                // Returns true even with no listener, so the long press counts as handled and no
                // ordinary click follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return wallets.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView label;
        TextView address;

        public ViewHolder(View itemView) {
            super(itemView);

            label = (TextView) itemView.findViewById(R.id.tv_receive_label);
            address = (TextView) itemView.findViewById(R.id.tv_receive_address);
        }
    }

    /**
     * Implemented by the host screen to react to a chosen wallet; both callbacks get the Wallet at
     * the row's current position.
     */
    public interface OnClickAddressListener {
        void onClick(Wallet wallet);
        void onLongClick(Wallet wallet);
    }
}
