/*
 * Lists the details of one request and forwards the user's answer to the host. newInstance packs a
 * title resource and the data list into the arguments. initView runs after the activity is
 * created, inflates one title/content row per item into the container, and wires the confirm and
 * cancel buttons to WalletConnectActivity.onConfirmClick and onCancelClick.
 */
package com.seldera.view.walletconnect;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldera.R;
import com.seldera.entity.WalletConnectNotifyData;
import com.seldera.utils.AnalyticsUtils;
import com.seldera.view.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class WalletConnectNotifyDataFragment extends BaseFragment {

    private static final String TAG = "WalletConnectNotifyData";

    public static WalletConnectNotifyDataFragment newInstance(int titleResId, List<WalletConnectNotifyData> dataList) {
        WalletConnectNotifyDataFragment fragment = new WalletConnectNotifyDataFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("title_res_id", titleResId);
        // The runtime cast only checks that the list is an ArrayList. Any other List
        // implementation throws ClassCastException here.
        bundle.putParcelableArrayList("data_list", (ArrayList<? extends Parcelable>) dataList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_wallet_connect_notify_data, container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The page event is logged under this class's tag before the views are filled in.
        AnalyticsUtils.logPageEvent(mContext, TAG);
        initView();
    }

    private void initView() {
        // Throws if the fragment has no view yet. onActivityCreated runs after onCreateView has
        // set one.
        TextView titleTextView = Objects.requireNonNull(getView()).findViewById(R.id.txt_title);
        LinearLayout containerLayout = getView().findViewById(R.id.ll_container);
        Bundle arguments = getArguments();
        if (arguments != null) {
            titleTextView.setText(arguments.getInt("title_res_id"));
            ArrayList<WalletConnectNotifyData> dataList = arguments.getParcelableArrayList("data_list");
            // A null or empty list leaves the container empty, and the buttons are still wired
            // below.
            if(dataList != null && !dataList.isEmpty()) {
                int size = dataList.size();
                for (int position = 0; position < size; position++) {
                    View dataView = View.inflate(mContext, R.layout.item_wallet_connect_notify_data, null);
                    TextView txtTitle = dataView.findViewById(R.id.txt_title);
                    TextView txtContent = dataView.findViewById(R.id.txt_content);
                    txtTitle.setText(dataList.get(position).getTitle());
                    txtContent.setText(dataList.get(position).getContent());
                    // Every row except the last gets an underline. With three items, rows 0 and 1
                    // are underlined.
                    if (position != size - 1) dataView.setBackgroundResource(R.drawable.bg_gray_underline);
                    containerLayout.addView(dataView);
                }
            }
        }
        getView().findViewById(R.id.bt_confirm).setOnClickListener(new ConfirmClickListener());
        getView().findViewById(R.id.bt_cancel).setOnClickListener(new CancelClickListener());
    }

    @Override
    public Object getSubscriber() {
        return null;
    }

    /**
     * Cast to WalletConnectActivity. Hosting this fragment in any other activity fails on click.
     */
    private class ConfirmClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            ((WalletConnectActivity) getFragmentActivity()).onConfirmClick();
        }
    }

    private class CancelClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            ((WalletConnectActivity) getFragmentActivity()).onCancelClick();
        }
    }
}
