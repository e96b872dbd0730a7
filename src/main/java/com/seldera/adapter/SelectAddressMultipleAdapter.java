/*
 * Lets the user pick any number of wallet addresses, keeping the chosen wallets as keys of a map.
 * The constructor pre-selects each wallet whose address appears in selectedAddress. Every change
 * to the selection redraws all rows. Each bind recomputes the coin total of the selected wallets
 * and its fiat value, writes both into two caller-owned TextViews, and stores them for
 * getCurrencyTotal and getFiatAmount. A row tap toggles its selection, and checkbox changes set or
 * remove it to match.
 */
package com.seldera.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.seldera.R;
import com.seldera.attribute.CommonAttribute;
import com.seldera.entity.Wallet;
import com.seldera.model.CoinModel;
import com.seldera.utils.BigNumberUtils;
import com.seldera.utils.SharedPreferencesUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class SelectAddressMultipleAdapter extends RecyclerView.Adapter<SelectAddressMultipleAdapter.ViewHolder> {

    private final static String TAG = "SelectAddressMultipleAda";

    private Context context;
    private List<Wallet> wallets;
    private List<String> selectedAddress;
    /**
     * A wallet counts as selected when it is present as a key; isPositionChecked and
     * getSelectedCount never read the Boolean value.
     */
    private Map<Wallet, Boolean> selection;
    private String coinType;
    /**
     * The coin total is multiplied by this and by fiatRate to get the fiat amount. When this is
     * zero the fiat text is left blank.
     */
    private double exchangeRate;
    private double fiatRate;

    /**
     * Overwritten on every row bind from the whole selection, and null until the first bind.
     */
    private BigDecimal totalCurrency;
    private TextView currencyTextView;


    private TextView exchangeRateTextView;


    private BigDecimal fiatAmount;
    CoinModel coinModel;

    public SelectAddressMultipleAdapter(Context context, List<Wallet> wallets, String coinType, List<String> selectedAddress, double exchangeRate, double fiatRate, TextView currencyTextView, TextView exchangeRateTextView) {
        this.context = context;
        this.coinType = coinType;
        this.wallets = wallets;
        this.selectedAddress = selectedAddress;

        this.exchangeRate = exchangeRate;
        this.fiatRate = fiatRate;
        this.currencyTextView = currencyTextView;
        this.exchangeRateTextView = exchangeRateTextView;

        selection = new HashMap<>();
        coinModel = new CoinModel(context);
        initView(selectedAddress);
    }

    /**
     * Compares each wallet against each address with equals. A wallet whose address is listed more
     * than once is simply put again under the same key.
     */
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
        // Presence alone decides the result, so a key stored with false still reads as checked.
        return result == null ? false : true;
    }

    public void setNewSelection(int position, boolean isSelected) {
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
        return selection.size();
    }

    public ArrayList<String> getSelection() {
        ArrayList<String> selectionList = new ArrayList<>();
        if (!selection.isEmpty()) {
            // The order follows HashMap iteration over the wallets, not their order in the list.
            for (Wallet wallet : selection.keySet()) {
                selectionList.add(wallet.getAddress());
            }
        }
        return selectionList;
    }

    @Override
    public SelectAddressMultipleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_address_mutiple, parent, false);
        return new SelectAddressMultipleAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SelectAddressMultipleAdapter.ViewHolder holder, int position) {
        String prefixString = coinModel.getSymbol(coinType);
        int prefixDecimal = coinModel.getDecimal(coinType);

        final int finalPosition = position;
        Wallet wallet = wallets.get(position);
        holder.label.setText(wallet.getLabel());
        // getCurrency must be a plain decimal string, since the BigDecimal constructor throws
        // NumberFormatException otherwise. It is shown rounded to the coin's decimal count.
        holder.currency.setText(BigNumberUtils.format(new BigDecimal(wallet.getCurrency()), prefixDecimal) + " " + prefixString);
        holder.address.setText(wallet.getAddress());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPositionChecked(finalPosition))
                    removeSelection(finalPosition);
                else
                    setNewSelection(finalPosition, true);
            }
        });
        // The listener is removed first so that restoring a recycled checkbox's state does not
        // fire the previous row's listener and change the selection.
        holder.selectAddressCheckBox.setOnCheckedChangeListener(null);
        if (isPositionChecked(position)) {
            holder.itemView.setBackgroundResource(R.color.material_overlay_12);
            holder.selectAddressCheckBox.setChecked(true);
            holder.selectAddressCheckBox.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.golden_yellow)));
        } else {
            holder.itemView.setBackgroundResource(0);
            holder.selectAddressCheckBox.setChecked(false);
            holder.selectAddressCheckBox.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.material_overlay_60)));

        }
        holder.selectAddressCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    setNewSelection(finalPosition, true);
                else
                    removeSelection(finalPosition);
            }
        });

        // Totals come from the whole selection, not from this row, so every bind in one redraw
        // writes the same values into the shared TextViews.
        Set<Wallet> selectedSet = selection.keySet();
        //Case1: None of Selection or Selection is Empty
        if (selectedSet.isEmpty()) {
            totalCurrency = BigDecimal.ZERO;
            fiatAmount = BigDecimal.ZERO;
            currencyTextView.setText("0" + " " + prefixString);
            exchangeRateTextView.setText("");
            // The tags are set to "0" only in this branch; the non-empty branch leaves them as
            // they were.
            currencyTextView.setTag("0");
            exchangeRateTextView.setTag("0");
        }
        //Case2: Multiple Selection
        else {

            String fiatSymbol;
            String localCurrency = SharedPreferencesUtils.readLocalCurrencyPref(context);
            fiatSymbol = CommonAttribute.getFiatSymbol(localCurrency);

            totalCurrency = BigDecimal.ZERO;
            for (Wallet wallet1 : selectedSet) {
                // Parsing with Locale.US expects a dot as the decimal separator, whatever the
                // device locale is.
                BigDecimal current = BigNumberUtils.parse(wallet1.getCurrency(), Locale.US);
                totalCurrency = totalCurrency.add(current);
            }

            // Get the amount in fiat
            fiatAmount = new BigDecimal(totalCurrency.doubleValue() * exchangeRate * fiatRate);
            currencyTextView.setText(BigNumberUtils.thousandFormat(totalCurrency) + " " + prefixString);
            // Display the fiat amount only if the exchange rate is non-zero
            exchangeRateTextView.setText(exchangeRate != 0 ? (fiatSymbol + " " + BigNumberUtils.fiatFormat(fiatAmount)) : "");

        }

    }

    @Override
    public int getItemCount() {
        return wallets.size();
    }


    private void updateRecyclerView() {
        // A full redraw also rebinds rows, and that is what refreshes the totals and the external
        // TextViews.
        notifyDataSetChanged();
    }

    /**
     * totalCurrency stays null until the first row bind happens. Zero is returned
     * whenever isValidAmount rejects the stored value.
     */
    public BigDecimal getCurrencyTotal() {
        if (BigNumberUtils.isValidAmount(totalCurrency)) {
            return totalCurrency;
        }
        return BigDecimal.ZERO;
    }

    /**
     * Uses the same guard as getCurrencyTotal: zero is returned when isValidAmount rejects
     * fiatAmount, including before the first bind.
     */
    public BigDecimal getFiatAmount() {
        if (BigNumberUtils.isValidAmount(fiatAmount)) {
            return fiatAmount;
        }
        return BigDecimal.ZERO;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        CheckBox selectAddressCheckBox;
        TextView label;
        TextView currency;
        TextView address;

        public ViewHolder(View itemView) {
            super(itemView);
            selectAddressCheckBox = (CheckBox) itemView.findViewById(R.id.checkbox_select_address);
            label = (TextView) itemView.findViewById(R.id.tv_select_address_label);
            currency = (TextView) itemView.findViewById(R.id.tv_select_address_currency);
            address = (TextView) itemView.findViewById(R.id.tv_select_address);
        }
    }
}
