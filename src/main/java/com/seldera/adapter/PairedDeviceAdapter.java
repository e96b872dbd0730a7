/*
 * Shows paired devices in a ListView and supports multi-select deletion through an ActionMode. The
 * host turns checkboxes on with setIsShowCheckBox and must supply the ActionMode with
 * setActionMode before rows bind in that mode. Checkbox changes add or remove devices in the
 * selection map, each change triggers a full rebind, and getView updates the ActionMode title from
 * the selected count or finishes the mode when nothing is selected. getDeletePairedDevices then
 * gives the chosen devices.
 */
package com.seldera.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.seldera.R;
import com.seldera.entity.PairedDevice;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PairedDeviceAdapter extends BaseAdapter {
    private Context context;
    private List<PairedDevice> pairedDevices;
    private LayoutInflater inflater;

    private ActionMode actionMode;
    /**
     * Holds the selected devices as keys; only key presence counts as selected, and the Boolean
     * value is never read.
     */
    private Map<PairedDevice, Boolean> selection;
    private boolean isShowCheckBox;

    public PairedDeviceAdapter(Context context,
                               List<PairedDevice> pairedDevices) {
        this.context = context;
        this.pairedDevices = pairedDevices;
        inflater = LayoutInflater.from(context);
        selection = new HashMap<>();
    }

    public boolean isPositionChecked(int position) {
        // Any entry, even one mapped to false, counts as checked, since only null is treated as
        // unchecked.
        Boolean result = selection.get(pairedDevices.get(position));
        return result != null;
    }

    public void setNewSelection(int position, boolean value) {
        selection.put(pairedDevices.get(position), value);
        // Each selection change calls notifyDataSetChanged, so getView runs again and refreshes
        // the count title and row highlight.
        notifyDataSetChanged();
    }

    public void removeSelection(int position) {
        selection.remove(pairedDevices.get(position));
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selection.clear();
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return selection.size();
    }

    @Override
    public int getCount() {
        return pairedDevices.size();
    }

    @Override
    public Object getItem(int position) {
        return pairedDevices.get(position);
    }

    @Override
    public long getItemId(int id) {
        // The row id is the position itself.
        return id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Reuses a recycled row and the holder stored in its tag; only a fresh inflation looks up
        // the child views.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_paired_device, null);
            holder = new ViewHolder();
            holder.pairedDeviceCheckBox = (CheckBox) convertView.findViewById(R.id.cb_paired_device);
            holder.pairedDeviceName = (TextView) convertView.findViewById(R.id.tv_paired_device_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final PairedDevice p = pairedDevices.get(position);
        holder.pairedDeviceName.setText(p.getDeviceName());

        if (isShowCheckBox) {
            holder.pairedDeviceCheckBox.setVisibility(View.VISIBLE);
            // The listener is set before the checked state is restored below.
            holder.pairedDeviceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        setNewSelection(position, true);
                    } else {
                        removeSelection(position);
                    }
                }
            });

            int count = getSelectedCount();
            // When the selection is empty, the checkbox is hidden and the ActionMode is finished;
            // otherwise the title shows the count, for example 2 followed by the selected label.
            if (count == 0) {
                holder.pairedDeviceCheckBox.setChecked(false);
                holder.pairedDeviceCheckBox.setVisibility(View.GONE);
                actionMode.finish();
            } else {
                actionMode.setTitle(count + " " + context.getString(R.string.menu_paired_devices_selected_str));
            }

            if (isPositionChecked(position)) {
                convertView.setBackgroundResource(R.color.grey800);
                holder.pairedDeviceCheckBox.setChecked(true);
                // Selected rows get a dark grey background and a golden yellow checkbox tint;
                // unselected rows are transparent with a white tint.
                holder.pairedDeviceCheckBox.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.golden_yellow)));
            } else {
                convertView.setBackgroundColor(Color.TRANSPARENT);
                holder.pairedDeviceCheckBox.setChecked(false);
                holder.pairedDeviceCheckBox.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.white)));
            }
        } else {
            holder.pairedDeviceCheckBox.setVisibility(View.GONE);
            // Outside selection mode the listener is cleared before unchecking, so resetting the
            // checkbox cannot change the selection.
            holder.pairedDeviceCheckBox.setOnCheckedChangeListener(null);
            holder.pairedDeviceCheckBox.setChecked(false);
            convertView.setBackgroundColor(Color.TRANSPARENT);
        }
        return convertView;
    }

    public Set<PairedDevice> getDeletePairedDevices() {
        // Returns the map's key set, which is a live view: a later clearSelection empties it as
        // well.
        return selection.keySet();
    }

    public void setIsShowCheckBox(boolean isShowCheckBox) {
        this.isShowCheckBox = isShowCheckBox;
    }

    public void setActionMode(ActionMode actionMode) {
        this.actionMode = actionMode;
    }

    static class ViewHolder {
        TextView pairedDeviceName;
        CheckBox pairedDeviceCheckBox;
    }
}
