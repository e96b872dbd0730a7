/*
 * Lists wallet devices found by a search and highlights one selected row in golden yellow. The
 * mode is fixed at construction. In search mode the first row starts selected. In change-card mode
 * nothing starts selected (-1) and unselected text is black. A tap logs an analytics event, moves
 * the selection to the tapped row and redraws every row. getDevice then returns the device at the
 * selected index, or null. addItem appends without notifying the view, while clearSelection
 * empties the list, resets the selection and redraws.
 */
package com.seldera.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.seldera.R;
import com.seldera.bean.CoolWalletDevice;
import com.seldera.utils.AnalyticsUtils;
import com.seldera.utils.StringUtils;

import java.util.List;

public class SearchDeviceAdapter extends RecyclerView.Adapter<SearchDeviceAdapter.ViewHolder>{

    private List<CoolWalletDevice> mDeviceList;
    /**
     * Index of the highlighted row in mDeviceList; -1 means no row is selected.
     */
    private int mSelectedPosition;
    private int mUnSelectedTextColor;
    private Context mContext;
    /**
     * getItemViewType returns this for every position, so the whole list shares one layout.
     */
    private int mViewType;
    public final static int ITEM_SEARCH_DEVICE = 0;
    public final static int ITEM_CHANGE_CARD = 1;

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView deviceName;

        public ViewHolder(View itemView){
            super(itemView);
            deviceName = (TextView) itemView.findViewById(R.id.tv_search_device_name);
        }
    }

    public SearchDeviceAdapter(Context context, List<CoolWalletDevice> deviceList, int type) {
        mContext = context;
        mDeviceList = deviceList;
        mViewType = type;
        if (mViewType==ITEM_CHANGE_CARD) {
            //默认是空
            mSelectedPosition = -1;
            // Nothing starts selected, so getDevice returns null until the user taps a row.
            mUnSelectedTextColor = ContextCompat.getColor(context, R.color.black);
        } else {
            // The first row is highlighted by default, so getDevice returns the first device as
            // soon as the list is non-empty.
            mSelectedPosition = 0;
            mUnSelectedTextColor = ContextCompat.getColor(context, R.color.material_overlay_87);
        }
    }

    @Override
    public SearchDeviceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Any type other than ITEM_SEARCH_DEVICE, including ITEM_CHANGE_CARD, gets the change-card
        // layout.
        if (viewType == ITEM_SEARCH_DEVICE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_device, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_device_for_change_card, parent, false);
        }
        return new SearchDeviceAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SearchDeviceAdapter.ViewHolder holder, final int position) {
        CoolWalletDevice device = mDeviceList.get(position);
        String deviceName = device.getDeviceName();
        if (!TextUtils.isEmpty(deviceName)){
            deviceName = StringUtils.formatCoolWalletName(deviceName);
            holder.deviceName.setText(deviceName);
        }else{
            // A device with a null or empty name shows its Bluetooth address instead.
            holder.deviceName.setText(device.getBluetoothDevice().getAddress());
        }
        if(position == mSelectedPosition){
            holder.deviceName.setTextColor(ContextCompat.getColor(mContext, R.color.golden_yellow));
        } else{
            holder.deviceName.setTextColor(mUnSelectedTextColor);
            // In night mode every unselected row uses material_overlay_87, overriding the black
            // text that change-card mode sets for day mode.
            if((mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES){
                holder.deviceName.setTextColor(ContextCompat.getColor(mContext, R.color.material_overlay_87));
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.logPageEvent(mContext,"landing_select_card");
                // The holder's current adapter position is read at click time, because a recycled
                // holder may now show a different row than the one first bound. Tapping the row
                // that is already selected changes nothing, and a full redraw clears the old
                // highlight.
                if (mSelectedPosition!=holder.getAdapterPosition()){
                    mSelectedPosition = holder.getAdapterPosition();
                    notifyDataSetChanged();
                }
            }
        });
    }



    @Override
    public int getItemCount() {
        return mDeviceList.size();
    }

    @Override
    public int getItemViewType(int position){
        return mViewType;
    }

    public void addItem(CoolWalletDevice device){
        // Duplicates are detected with CoolWalletDevice.equals. No notify call is made, so the
        // view only shows the new row after a later refresh.
        if (!mDeviceList.contains(device)) {
            mDeviceList.add(device);
        }
    }

    public void clearSelection(){
        // This empties the device list itself, not only the highlight, and then restores the
        // mode's default index.
        mDeviceList.clear();
        if (mViewType==ITEM_CHANGE_CARD) {
            mSelectedPosition = -1;
        } else {
            mSelectedPosition = 0;
        }


        notifyDataSetChanged();
    }

    public CoolWalletDevice getDevice(){
        //如果是-1 表示没有选中任何一条
        if(mSelectedPosition==-1){
            return null;
        }
        // In search mode the index is 0 even when the list is empty, so this check keeps get(0)
        // from being called on an empty list.
        if (mDeviceList.isEmpty()){
            return null;
        }
        return mDeviceList.get(mSelectedPosition);
    }
}
