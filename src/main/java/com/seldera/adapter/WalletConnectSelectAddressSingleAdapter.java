/*
 * Shows a single-choice list of wallets, each row with its label, its balance formatted with the
 * supplied decimals and symbol, and its address. The selection is a list of addresses that the
 * caller passes in and reads back; a row counts as selected when its address is in that list.
 * Checking a row clears the list and adds that one address, so at most one address is added per
 * change. Any change to a radio button rebinds the whole list, which redraws the highlight and
 * tint on every row.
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

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.seldera.R;
import com.seldera.entity.Wallet;
import com.seldera.utils.BigNumberUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class WalletConnectSelectAddressSingleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = WalletConnectSelectAddressSingleAdapter.class.getSimpleName();


    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_FOOTER = 1;

    private List<Wallet> walletList = null;
    /**
     * The caller's list, changed in place here; getSelectedAddresses returns this same object.
     */
    private List<String> selectedAddresses;

    private String symbol = null;
    /**
     * Decimal count and symbol used by formatBalance; setWallets and setWalletsAndSelectIndexZero
     * set them together with the list.
     */
    private int decimal = 0;

    private Context context;

    public WalletConnectSelectAddressSingleAdapter(Context context, List<String> selectedAddresses) {
        this.context = context;
        this.selectedAddresses = selectedAddresses;
        this.walletList = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int itemType) {
        // Footer rows use their own layout and a holder with no bound views.
        if (itemType == TYPE_FOOTER) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.activity_wallet_connect_select_address_single_footer, viewGroup, false);
            return new WalletConnectSelectAddressSingleAdapter.FooterHolder(view);
        }
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_select_address_single, viewGroup, false);
        return new WalletConnectSelectAddressSingleAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_NORMAL) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            Wallet wallet = walletList.get(position);
            viewHolder.label.setText(wallet.getLabel());
            viewHolder.currency.setText(formatBalance(wallet.getCurrency()));
            viewHolder.address.setText(wallet.getAddress());

            // The previous row's listener is detached before setChecked, so restoring a recycled
            // row's state cannot fire the old callback and change the selection.
            viewHolder.selectAddressRadioBtn.setOnCheckedChangeListener(null);

            if (isSelected(position)) {
                viewHolder.itemView.setBackgroundResource(R.color.material_overlay_12);
                viewHolder.selectAddressRadioBtn.setChecked(true);
                viewHolder.selectAddressRadioBtn.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.golden_yellow)));
            } else {
                viewHolder.itemView.setBackgroundResource(0);
                viewHolder.selectAddressRadioBtn.setChecked(false);
                viewHolder.selectAddressRadioBtn.setButtonTintList(    ColorStateList.valueOf(ContextCompat.getColor(context, R.color.material_overlay_60)));
            }

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A row tap just toggles the radio button, so all selection logic stays in the
                    // checked-change listener below.
                    viewHolder.selectAddressRadioBtn.setChecked(!viewHolder.selectAddressRadioBtn.isChecked());
                }
            });

            viewHolder.selectAddressRadioBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Unchecking removes nothing. The following rebind finds the address still
                    // selected and checks the row again, so tapping the selected row keeps it
                    // selected.
                    if (isChecked) {
                        int adapterPosition = viewHolder.getAdapterPosition();
                        // While a refresh is pending the position is unknown, and the selection
                        // stays as it was; the refresh rebinds this row from it.
                        if (adapterPosition != RecyclerView.NO_POSITION) {
                            selectedAddresses.clear();
                            selectedAddresses.add(walletList.get(adapterPosition).getAddress());
                        }
                    }
                    notifyDataSetChanged();
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return walletList.size();
    }

    /**
     * Returns false when the selection is null or empty or the wallet is null. Matching is by
     * address equality, so two wallets with the same address would both show as selected.
     */
    private boolean isSelected(int position) {
        if (selectedAddresses == null) return false;
        if (selectedAddresses.size() == 0) return false;

        Wallet wallet = walletList.get(position);
        if (wallet == null) return false;

        String address = wallet.getAddress();

        return selectedAddresses.contains(address);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView label, currency, address;
        RadioButton selectAddressRadioBtn;

        public ViewHolder(View itemView) {
            super(itemView);

            selectAddressRadioBtn = (RadioButton) itemView.findViewById(R.id.radio_select_address);
            label = (TextView) itemView.findViewById(R.id.tv_select_address_label);
            currency = (TextView) itemView.findViewById(R.id.tv_select_address_currency);
            address = (TextView) itemView.findViewById(R.id.tv_select_address);
        }
    }

    public class FooterHolder extends RecyclerView.ViewHolder {
        public FooterHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_NORMAL;
    }

    /**
     * The balance string is parsed as a BigDecimal, which throws NumberFormatException if the text
     * is not numeric; it is formatted with the current decimal count, then a space and the symbol
     * are appended.
     */
    private String formatBalance(String balanceInt) {
        BigDecimal balance = new BigDecimal(balanceInt);
        return BigNumberUtils.format(balance, decimal) + " " + symbol;
    }

    /**
     * Replaces the wallets and formatting but leaves the selected addresses as they were.
     */
    public void setWallets(List<Wallet> walletList, String symbol, int decimal) {
        this.walletList = walletList;
        this.symbol = symbol;
        this.decimal = decimal;

        notifyDataSetChanged();
    }

    public List<String> getSelectedAddresses() {
        return selectedAddresses;
    }

    /**
     * Replaces the selection with the first wallet's address before swapping in the list; the list
     * must not be empty, because get(0) throws IndexOutOfBoundsException.
     */
    public void setWalletsAndSelectIndexZero(List<Wallet> walletList, String symbol, int decimal) {
        selectedAddresses.clear();
        selectedAddresses.add(walletList.get(0).getAddress());

        this.walletList = walletList;
        this.symbol = symbol;
        this.decimal = decimal;

        notifyDataSetChanged();
    }
}
