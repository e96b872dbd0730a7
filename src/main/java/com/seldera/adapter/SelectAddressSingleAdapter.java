/*
 * Single-choice version of the address picker, with radio buttons and no totals. The constructor
 * pre-selects every wallet whose address matches one in selectedAddress, so more than one wallet
 * can start selected. Any later setNewSelection clears the map first and leaves exactly one
 * wallet. Each change redraws all rows. Results are read as addresses through getSelection or as
 * Wallet objects through getSelectionWallet.
 */
package com.seldera.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.seldera.R;
import com.seldera.entity.Wallet;
import com.seldera.model.CoinModel;
import com.seldera.utils.BigNumberUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectAddressSingleAdapter extends RecyclerView.Adapter<SelectAddressSingleAdapter.ViewHolder> {

    private final static String TAG = "SelectAddressSingleAdap";

    private Context context;
    private List<Wallet> wallets;
    private List<String> selectedAddress;
    /**
     * Presence of a key marks a wallet as selected; the stored Boolean is not consulted.
     */
    private Map<Wallet, Boolean> selection;
    private String coinType;
    CoinModel coinModel;

    public SelectAddressSingleAdapter(Context context, List<Wallet> wallets, String coinType, List<String> selectedAddress) {
        this.context = context;
        this.coinType = coinType;
        this.wallets = wallets;
        this.selectedAddress = selectedAddress;

        selection = new HashMap<>();
        coinModel = new CoinModel(context);
        initView(selectedAddress);
    }

    private void initView(List<String> selectedAddresses) {
        //遍历所有的wallets
        for (int i = 0; i < wallets.size(); i++) {
            for (int j = 0; j < selectedAddresses.size(); j++) {
                if (selectedAddresses.get(j).equals(wallets.get(i).getAddress())) {
                    selection.put(wallets.get(i), true);
                }
            }
        }
        updateRecyclerView();
    }

    public boolean isPositionChecked(int position) {
        Boolean result = selection.get(wallets.get(position));

        return result == null ? false : true;
    }

    public void setNewSelection(int position, boolean isSelected) {
        // Iterating over a copy of the key set lets keys be removed without a
        // ConcurrentModificationException. The net effect equals clearing the map before the new
        // put.
        for (Wallet wallet : new ArrayList<>(selection.keySet())) {
            selection.remove(wallet);

        }
        // Even when isSelected is false, the key is added and the row reads as checked.
        selection.put(wallets.get(position), isSelected);
        updateRecyclerView();
    }

    public void removeSelection(int position) {
        selection.remove(wallets.get(position));
        updateRecyclerView();
    }

    public void clearSelection() {
        selection.clear();
        updateRecyclerView();
    }

    public int getSelectedCount() {
        // This is 0 or 1 after any setNewSelection, but it can be higher straight after
        // construction.
        return selection.size();
    }

    public ArrayList<String> getSelection() {
        ArrayList<String> selectionList = new ArrayList<>();
        if (!selection.isEmpty()) {
            for (Wallet wallet : selection.keySet()) {
                selectionList.add(wallet.getAddress());
            }
        }
        return selectionList;
    }
    /**
     * Returns the selected Wallet objects themselves, in HashMap iteration order.
     */
    public List<Wallet> getSelectionWallet() {
        List<Wallet> selectionList = new ArrayList<>();
        if (!selection.isEmpty()) {
            for (Wallet wallet : selection.keySet()) {
                selectionList.add(wallet);
            }
        }
        return selectionList;
    }

    @Override
    public SelectAddressSingleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_address_single, parent, false);
        return new SelectAddressSingleAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SelectAddressSingleAdapter.ViewHolder holder, int position) {
        String prefixString = coinModel.getSymbol(coinType);
        int prefixDecimal = coinModel.getDecimal(coinType);

        final int finalPosition = position;
        Wallet wallet = wallets.get(position);
        holder.label.setText(wallet.getLabel());
        holder.currency.setText(BigNumberUtils.format(new BigDecimal(wallet.getCurrency()), prefixDecimal) + " " + prefixString);
        holder.address.setText(wallet.getAddress());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row that is already selected just selects it again; a row tap never
                // deselects.
                setNewSelection(finalPosition, true);
            }
        });
        // Detached first so that restoring a recycled radio button's state does not trigger the
        // previous row's listener.
        holder.selectAddressRadioBtn.setOnCheckedChangeListener(null);
        if (isPositionChecked(position)) {
            holder.itemView.setBackgroundResource(R.color.material_overlay_12);
            holder.selectAddressRadioBtn.setChecked(true);
            holder.selectAddressRadioBtn.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.golden_yellow)));
        } else {
            holder.itemView.setBackgroundResource(0);
            holder.selectAddressRadioBtn.setChecked(false);
            holder.selectAddressRadioBtn.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.material_overlay_60)));

        }
        holder.selectAddressRadioBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecked events are ignored. A row leaves the selection only when another row
                // is chosen, or through removeSelection or clearSelection.
                if (isChecked)
                    setNewSelection(finalPosition, true);
            }
        });

    }

    @Override
    public int getItemCount() {
        return wallets.size();
    }


    private void updateRecyclerView() {
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        RadioButton selectAddressRadioBtn;
        TextView label;
        TextView currency;
        TextView address;

        public ViewHolder(View itemView) {
            super(itemView);
            selectAddressRadioBtn = (RadioButton) itemView.findViewById(R.id.radio_select_address);
            label = (TextView) itemView.findViewById(R.id.tv_select_address_label);
            currency = (TextView) itemView.findViewById(R.id.tv_select_address_currency);
            address = (TextView) itemView.findViewById(R.id.tv_select_address);
        }
    }
}
