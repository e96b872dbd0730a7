/*
 * Bottom sheet that lists three rows in a RecyclerView: add coin/token, add custom ERC20 token and
 * cancel. The hosting context must implement onActionClickListener; onAttach casts it into
 * mListener and onDetach clears it. Each row logs an analytics event and dismisses the sheet, and
 * every row except Cancel forwards its ACTION to the listener. newInstance hands out one shared
 * instance kept in a static field, and show removes that instance from the manager before showing
 * it again.
 */
package com.seldera.view.manage;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldera.R;
import com.seldera.utils.AnalyticsUtils;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.Arrays;
import java.util.List;

public class ActionAddBottomSheetFragment extends BottomSheetDialogFragment {

    /**
     * Shared instance, created lazily by newInstance and never cleared in this class, so every
     * caller gets the same fragment object.
     */
    private static ActionAddBottomSheetFragment dialog = null;
    private onActionClickListener mListener;

    public enum ACTION {
        ADD_COIN_TOKEN,
        ADD_ERC20_TOKEN,
        CANCEL
    }

    /**
     * Package-private, so only hosts in this package can implement it, and onAttach requires the
     * host to do so.
     */
    interface onActionClickListener {
        void onActionClick(ACTION action);
    }

    public static ActionAddBottomSheetFragment newInstance() {

        // Double-checked creation: the outer check skips the lock once the instance exists, and
        // the inner check stops two threads that both passed the outer check from each creating
        // one.
        if (dialog == null) {
            synchronized (ActionAddBottomSheetFragment.class) {
                if (dialog == null) {
                    dialog = new ActionAddBottomSheetFragment();
                }
            }
        }

        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // A host that does not implement the listener makes attach fail with a
            // ClassCastException that carries no message.
            mListener = (onActionClickListener) context;
        } catch (ClassCastException ex) {
            throw new ClassCastException();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The style is set in onCreate because it must be in place before the dialog and its view
        // are created.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.AppTheme_Manage_BottomSheetDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_bottom_sheet_add, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view_bottom_sheet);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new ItemAdapter(getContext()));
        recyclerView.hasFixedSize();
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            // Removing the fragment first lets the reused singleton be shown again even if it is
            // still added. Any exception from either step is printed and swallowed, so a failed
            // show leaves no sheet and no error for the caller.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class ItemAdapter extends RecyclerView.Adapter<ViewHolder> {

        private Context mContext;
        private List<ACTION> mActionList;

        ItemAdapter(Context context) {
            mContext = context;
            // List order fixes row order: position 0 is the coin/token row, 1 is the custom token
            // row, 2 is cancel.
            mActionList = Arrays.asList(ACTION.ADD_COIN_TOKEN, ACTION.ADD_ERC20_TOKEN, ACTION.CANCEL);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new ViewHolder(LayoutInflater.from(parent.getContext()), parent);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            ACTION action = mActionList.get(position);
            // The icon, label and click listener are reassigned on every bind, so a recycled
            // holder always acts for the action at its current position.
            switch (action) {
                case ADD_COIN_TOKEN:
                    holder.mImageIcon.setImageResource(R.drawable.action_add_coin_token);
                    holder.mTextViewAction.setText(mContext.getText(R.string.menu_add_coin_token));
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            AnalyticsUtils.logPageEvent(mContext, "mgwlt_add_cointoken");

                            // The sheet is dismissed first, and then the choice is passed to the
                            // host through mListener.
                            dismiss();
                            mListener.onActionClick(ACTION.ADD_COIN_TOKEN);
                        }
                    });
                    break;
                case ADD_ERC20_TOKEN:
                    holder.mImageIcon.setImageResource(R.drawable.action_add_erc20);
                    holder.mTextViewAction.setText(mContext.getText(R.string.menu_add_custom_token));
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            AnalyticsUtils.logPageEvent(mContext, "mgwlt_add_custom");

                            dismiss();
                            mListener.onActionClick(ACTION.ADD_ERC20_TOKEN);
                        }
                    });
                    break;
                case CANCEL:
                    holder.mImageIcon.setImageResource(R.drawable.action_cancel);
                    holder.mTextViewAction.setText(mContext.getText(R.string.menu_add_cancel));
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            AnalyticsUtils.logPageEvent(mContext, "mgwlt_add_cancel");

                            // Cancel only dismisses; the listener never receives ACTION.CANCEL.
                            dismiss();
                        }
                    });
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return mActionList.size();
        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView mImageIcon;
        private TextView mTextViewAction;

        ViewHolder(LayoutInflater inflater, ViewGroup parent) {
            // The row is inflated with attachToRoot false because RecyclerView attaches item views
            // itself; the icon and label views are looked up once here and reused on each bind.
            super(inflater.inflate(R.layout.item_bottom_sheet_add, parent, false));

            mImageIcon = itemView.findViewById(R.id.img_bottom_sheet_icon);
            mTextViewAction = itemView.findViewById(R.id.tv_bottom_sheet_action);
        }
    }
}
