package com.seldera.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.seldera.R;
import com.seldera.databinding.ItemAddCoinTokenBinding;
import com.seldera.model.CoinModel;
import com.seldera.presenter.AddCoinTokenPresenter;
import com.seldera.utils.DeviceUtils;
import com.seldera.utils.ImageUtils;
import com.seldera.utils.SharedPreferencesUtils;
import com.seldera.view.addtoken.AddCustomTokenActivity;
import com.seldera.view.manage.AddCoinTokenActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Checkable list of the coins and tokens that can be added. Checks are kept per coin type, so
 * they survive filtering. A coin that only the other card model supports cannot be checked on the
 * connected card and shows why; one that needs a newer SE version shows a warning but can be
 * checked (the add itself then asks for a firmware update).
 */
public class AddCoinTokenAdapter extends RecyclerView.Adapter<AddCoinTokenAdapter.ViewHolder> {

    public interface AddCoinTokenListener {
        void onCheckedCountChange(int count);

        void onFirmwareUpdatePositiveButtonClick();
    }

    private final Context mContext;
    /**
     * Rows in the given order; mShownItems is the part of it matching the last filter.
     */
    private final List<CoinItem> mAllItems = new ArrayList<>();
    private List<CoinItem> mShownItems;
    private AddCoinTokenListener mListener;

    /**
     * The presenter is not needed: names, token types and SE versions come from CoinModel.
     */
    public AddCoinTokenAdapter(Context context, List<String> coinTypes, AddCoinTokenPresenter presenter) {
        mContext = context;
        CoinModel coinModel = new CoinModel(context);
        boolean isCardS = SharedPreferencesUtils.isCoolWalletS(context);
        Set<String> otherModelOnlyCoins = CoinModel.getCWPSupportedCoinSet();
        for (String coinType : coinTypes) {
            CoinItem item = new CoinItem();
            item.coinType = coinType;
            item.symbol = coinModel.getSymbol(coinType);
            item.name = coinModel.getName(coinType);
            item.tokenType = CoinModel.getTokenType(coinType);
            item.isToken = CoinModel.getParentCoinType(coinType) != null;
            item.isOtherModelOnly = isCardS && otherModelOnlyCoins.contains(coinType);
            item.isSeSupported = DeviceUtils.isSeSupport(context, coinModel.getSupportMinSEVersion(coinType));
            mAllItems.add(item);
        }
        mShownItems = new ArrayList<>(mAllItems);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(ItemAddCoinTokenBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final CoinItem item = mShownItems.get(position);
        final ItemAddCoinTokenBinding binding = holder.binding;

        ImageUtils.INSTANCE.bindCoinIcon(binding.imgCoin, item.coinType);
        binding.tvCoinSymbolName.setText(String.format("%s %s", item.symbol, item.name));
        binding.tvCoinTokenType.setText(item.tokenType);
        binding.tvCoinTokenType.setVisibility(TextUtils.isEmpty(item.tokenType) ? View.GONE : View.VISIBLE);

        int otherModelVisibility = item.isOtherModelOnly ? View.VISIBLE : View.GONE;
        binding.tvInfoRequireCwp.setVisibility(otherModelVisibility);
        binding.tvInfoRequireCwpLearnMore.setVisibility(otherModelVisibility);
        binding.tvInfoRequireCwpLearnMore.setOnClickListener(v -> mContext.startActivity(
                new Intent(Intent.ACTION_VIEW, Uri.parse(AddCustomTokenActivity.LEARN_MORE_URL))));
        binding.tvWarningSeVersion.setVisibility(
                item.isOtherModelOnly || item.isSeSupported ? View.GONE : View.VISIBLE);
        binding.tvWarningSeVersion.setOnClickListener(v -> new MaterialAlertDialogBuilder(mContext)
                .setMessage(R.string.se_too_low)
                .setNegativeButton(R.string.btn_not_now, null)
                .setPositiveButton(R.string.bt_confirm_str, (dialog, id) -> mListener.onFirmwareUpdatePositiveButtonClick())
                .show());

        // The listener is detached while the recycled row takes this item's state.
        binding.checkbox.setOnCheckedChangeListener(null);
        binding.checkbox.setChecked(item.isChecked);
        binding.checkbox.setEnabled(!item.isOtherModelOnly);
        binding.maskSelected.setVisibility(item.isChecked ? View.VISIBLE : View.INVISIBLE);
        binding.checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            item.isChecked = isChecked;
            binding.maskSelected.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
            notifyCheckedCount();
        });
        binding.constraintLayoutCoin.setOnClickListener(v -> {
            if (binding.checkbox.isEnabled()) {
                binding.checkbox.toggle();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mShownItems.size();
    }

    public void setOnCheckedListener(AddCoinTokenListener listener) {
        mListener = listener;
    }

    public void unregisterCheckedListener() {
        mListener = null;
    }

    /**
     * Position among the shown rows, or -1 when the coin type is not shown.
     */
    public int getCoinTypePos(String coinType) {
        for (int i = 0; i < mShownItems.size(); i++) {
            if (mShownItems.get(i).coinType.equals(coinType)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Checks the shown row at position; a position out of range or a row that cannot be checked is
     * left alone.
     */
    public void setCheckAtPosition(int position) {
        if (position < 0 || position >= mShownItems.size() || mShownItems.get(position).isOtherModelOnly) {
            return;
        }
        mShownItems.get(position).isChecked = true;
        notifyItemChanged(position);
        notifyCheckedCount();
    }

    /**
     * Shows the rows whose symbol or name contains query, ignoring case; an empty query shows all.
     */
    public void filter(String query) {
        String lowerQuery = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        mShownItems = new ArrayList<>();
        for (CoinItem item : mAllItems) {
            if (lowerQuery.isEmpty()
                    || item.symbol.toLowerCase(Locale.ROOT).contains(lowerQuery)
                    || item.name.toLowerCase(Locale.ROOT).contains(lowerQuery)) {
                mShownItems.add(item);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Checked coin types in the given order, filtered out ones included: coins under
     * AddCoinTokenActivity.KEY_TYPE_COIN and tokens under KEY_TYPE_TOKEN, both always present.
     */
    public SparseArray<List<String>> getSelectedCoinToken() {
        List<String> coins = new ArrayList<>();
        List<String> tokens = new ArrayList<>();
        for (CoinItem item : mAllItems) {
            if (item.isChecked) {
                (item.isToken ? tokens : coins).add(item.coinType);
            }
        }
        SparseArray<List<String>> selected = new SparseArray<>();
        selected.put(AddCoinTokenActivity.KEY_TYPE_COIN, coins);
        selected.put(AddCoinTokenActivity.KEY_TYPE_TOKEN, tokens);
        return selected;
    }

    private void notifyCheckedCount() {
        if (mListener == null) {
            return;
        }
        int count = 0;
        for (CoinItem item : mAllItems) {
            if (item.isChecked) {
                count++;
            }
        }
        mListener.onCheckedCountChange(count);
    }

    /**
     * Row model. isToken means the type has a parent chain (CoinModel.getParentCoinType).
     */
    private static class CoinItem {
        String coinType;
        String symbol;
        String name;
        String tokenType;
        boolean isToken;
        boolean isOtherModelOnly;
        boolean isSeSupported;
        boolean isChecked;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ItemAddCoinTokenBinding binding;

        ViewHolder(ItemAddCoinTokenBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
