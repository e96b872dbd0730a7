/*
 * Supplies one text row per address to a list popup: the count, the item and the id all come
 * straight from the given list, and getView reuses a recycled row by taking its binding back from
 * the row's tag.
 */
package com.seldera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.seldera.databinding.ItemAddressBinding;

import java.util.List;

/**
 * Rows of a ListPopupWindow listing addresses as they are given.
 */
public class AddressListPopupWindowAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private List<String> addresses;

    public AddressListPopupWindowAdapter(Context context, List<String> addresses) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.addresses = addresses;
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public String getItem(int pos) {
        // pos must lie within 0 to getCount() - 1, or List.get throws.
        return addresses.get(pos);
    }

    @Override
    public long getItemId(int id) {
        // The id is the position itself, so an id follows the row's place, not the address.
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The binding is kept as the row's tag, so a recycled row is not looked up again.
        ItemAddressBinding binding;
        if (convertView == null) {
            binding = ItemAddressBinding.inflate(mLayoutInflater, parent, false);
            binding.getRoot().setTag(binding);
        } else {
            // Every row made above carries its binding as tag, so the cast holds for rows this
            // adapter recycles.
            binding = (ItemAddressBinding) convertView.getTag();
        }
        binding.tvAddress.setText(addresses.get(position));
        return binding.getRoot();
    }
}
