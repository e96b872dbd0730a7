/*
 * Lists the user's coins in a RecyclerView. Each row can be reordered, switched between shown and
 * hidden, or deleted. The constructor turns coin type strings into HelpItem rows using CoinModel
 * and the presenter, and disables deletion when exactly one row remains. Binding wires a switch
 * whose circular-reveal animation ends in toggleShowHide, which updates the row and saves the
 * choice through the presenter on a new thread. The delete icon opens a dialog that, once
 * confirmed, removes the row and calls the presenter's delete off the UI thread.
 */
package com.seldera.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.seldera.R;
import com.seldera.model.CoinModel;
import com.seldera.model.WalletModel;
import com.seldera.utils.AnalyticsUtils;
import com.seldera.utils.ImageUtils;
import com.seldera.view.viewInterface.IManage;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.switchmaterial.SwitchMaterial;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class ManageAdapter
        extends RecyclerView.Adapter<ManageAdapter.ViewHolder>
        implements RecyclerViewAction {

    private final Context mContext;
    /**
     * Supplies each coin's shown state, answers whether a coin still has tokens, and stores
     * visibility and deletions; calls that store or delete run on their own threads.
     */
    private IManage.Presenter mManagePresenter;
    private CoinModel mCoinModel;
    private WalletModel mWalletModel;

    /**
     * Rows in display order. Positions given to notify calls and read by listeners index into
     * this list.
     */
    private List<HelpItem> mCoinItemList;
    // Ignore repeated clicks on the delete icon
    private long mLastClickTime;

    /**
     * Order matters here: the list, models and presenter must be assigned before
     * mapCoinListToHelpIemList runs, because that method reads all three and appends to
     * mCoinItemList.
     */
    public ManageAdapter(Context context, List<String> coinList,
                         IManage.Presenter managePresenter) {
        mCoinItemList = new ArrayList<>();
        mLastClickTime = 0;
        mContext = context;
        mManagePresenter = managePresenter;
        mCoinModel = new CoinModel(context);
        mWalletModel = new WalletModel(context);
        mCoinItemMap = mapCoinListToHelpIemList(coinList);

        // If only left one coin
        checkIsLastCoin();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_manage, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The position is trusted only for this bind; listeners below re-read the holder's adapter
        // position or capture a value at event time, since rows can move or be removed later.
        final HelpItem coinItem = mCoinItemList.get(position);
        ImageUtils.INSTANCE.bindCoinIcon(holder.mImageCoin, coinItem.coinType);
        holder.mTextViewCoinName.setText(coinItem.coinName);
        holder.mTextViewCoinSymbol.setText(coinItem.coinSymbol);

        // If only left one coin
        if (!coinItem.isDeletable) {
            holder.mImageDelete.setImageResource(R.drawable.ic_delete_disabled);
            holder.mImageDelete.setClickable(false);
            holder.mImageDelete.setFocusable(false);
            holder.mImageDelete.setBackground(null);
            holder.mImageDelete.setOnClickListener(null);
        } else {
            holder.mImageDelete.setOnClickListener(null);
            holder.mImageDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are debounced with the monotonic elapsedRealtime clock: a click at
                    // 5000 ms followed by one at 5600 ms is dropped (600 < 1000), while one at
                    // 6100 ms goes through. The timestamp is shared by all rows, so the window
                    // spans different rows too.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    // The adapter position is read at click time, so after drags the dialog and
                    // any later removal target the row's current place.
                    showDeleteWarningDialog(coinItem.coinType, holder.getAdapterPosition());
                }
            });
        }

        // Sets the resting look for the stored state without animation; the switch listener below
        // animates only user-driven changes.
        if (coinItem.isShown) {
            holder.maskActivated.setVisibility(View.VISIBLE);

            holder.mTextViewCoinName.setTextColor(
                ContextCompat.getColor(mContext, R.color.item_manage_text_activated));
            holder.mTextViewCoinSymbol.setTextColor(
                ContextCompat.getColor(mContext, R.color.item_manage_text_activated));
        } else {
            holder.maskActivated.setVisibility(View.INVISIBLE);

            holder.mTextViewCoinName.setTextColor(
                ContextCompat.getColor(mContext, R.color.item_manage_text_inactivated));
            holder.mTextViewCoinSymbol.setTextColor(
                    ContextCompat.getColor(mContext, R.color.item_manage_text_inactivated));
        }

        // Change of views when switch is toggled
        holder.mSwitchShow.setOnCheckedChangeListener(null);
        // The old listener is removed first so this programmatic setChecked on a recycled holder
        // does not start an animation or write a preference. The checked value comes from the
        // presenter, not from coinItem.isShown.
        holder.mSwitchShow.setChecked(mManagePresenter.isShown(coinItem.coinType));
        holder.mSwitchShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The switch stays unclickable until the animation's end callback restores it, so
                // a second toggle cannot start an overlapping reveal.
                holder.mSwitchShow.setClickable(false);
                // The position is captured now and used only when the animation ends, 390 ms
                // later.
                final int adapterPosition = holder.getAdapterPosition();
                int cx = (holder.mSwitchShow.getLeft() + holder.mSwitchShow.getRight()) / 2;
                int cy = (holder.mSwitchShow.getTop() + holder.mSwitchShow.getBottom()) / 2;
                // The reveal radius is the mask's larger side; for a 1080×200 mask that is 1080.
                int finalRadius = Math.max(holder.maskActivated.getWidth(), holder.maskActivated.getHeight());

                // Is on
                if (isChecked) {
                    Animator anim = ViewAnimationUtils.createCircularReveal(
                            holder.maskActivated, cx, cy, 0, finalRadius);
                    anim.setInterpolator(new AccelerateDecelerateInterpolator());
                    anim.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            holder.mTextViewCoinName.setTextColor(
                                ContextCompat.getColor(mContext, R.color.item_manage_text_activated));
                            holder.mTextViewCoinSymbol.setTextColor(
                                ContextCompat.getColor(mContext, R.color.item_manage_text_activated));
                            holder.mSwitchShow.setClickable(true);
                            toggleShowHide(adapterPosition, coinItem.coinType, false);
                        }
                    });
                    anim.setDuration(390).start();

                    // Make the mask obvious
                    holder.maskActivated.setVisibility(View.VISIBLE);
                } else {// is off
                    Animator anim = ViewAnimationUtils.createCircularReveal(
                        holder.maskActivated, cx, cy, finalRadius, 0);
                    anim.setInterpolator(new AccelerateDecelerateInterpolator());
                    anim.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // When switching off, the mask is hidden only after the shrinking
                            // circle reaches radius 0; hiding it earlier would cut the animation
                            // short.
                            holder.maskActivated.setVisibility(View.INVISIBLE);
                            holder.mTextViewCoinName.setTextColor(
                                    ContextCompat.getColor(mContext, R.color.item_manage_text_inactivated));
                            holder.mTextViewCoinSymbol.setTextColor(
                                    ContextCompat.getColor(mContext, R.color.item_manage_text_inactivated));
                            holder.mSwitchShow.setClickable(true);
                            // true here means hide, so switching off stores the coin as hidden and
                            // switching on (the branch above) stores it as shown.
                            toggleShowHide(adapterPosition, coinItem.coinType, true);
                        }
                    });
                    anim.setDuration(390).start();
                }
            }
        });

        // Show complete coin/token name
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the name view's selected state, so a second tap returns it to the
                // first.
                if (holder.mTextViewCoinName.isSelected()) {
                    holder.mTextViewCoinName.setSelected(false);
                } else {
                    holder.mTextViewCoinName.setSelected(true);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCoinItemList.size();
    }

    /*
    *  Action when item moved.
    * */
    @Override
    public void onViewMoved(int oldPosition, int targetPosition) {
        // Remove then insert moves one row: for [A,B,C,D] moving 0 to 2, removal gives [B,C,D] and
        // insertion gives [B,C,A,D]. notifyItemMoved animates just that row.
        HelpItem targetItem = mCoinItemList.get(oldPosition);
        mCoinItemList.remove(oldPosition);
        mCoinItemList.add(targetPosition, targetItem);
        notifyItemMoved(oldPosition, targetPosition);
    }

    /*
    *  Action when item swiped. Not in use.
    * */
    @Override
    public void onViewSwiped(int position) {
    }

    /*
    *  Remove item from the mList
    * */
    private void removeItem(int position) {
        Timber.d("coin item list: %s, remove pos: %s", mCoinItemList, position);
        mCoinItemList.remove(position);
        // Rows after the removed one shift up by one, so the range change makes them rebind and
        // refresh their position-based state.
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount());

        // If only left one coin
        checkIsLastCoin();
    }

    private void checkIsLastCoin() {
        // Acts only at exactly one row; with zero or several rows nothing changes. Nothing in this
        // class sets a row back to deletable.
        if (mCoinItemList.size() == 1) {
            mCoinItemList.get(0).setDeletable(false);
            // This method will trigger onBindViewHolder
            notifyDataSetChanged();
        }
    }

    /*
    *  Update coin is shown or not state in mCoinItemList
    *  and store this state through the presenter
    * */
    private void toggleShowHide(int position, final String coinType, boolean isHide) {
        // Analytics run on a separate thread, so logging never delays the UI callback that called
        // this method.
        new Thread(() -> {
            Bundle bundle = new Bundle();
            bundle.putString("tokenOrCoin", CoinModel.checkCoinOrToken(coinType));
            bundle.putString("type", mCoinModel.getSymbol(coinType));
            AnalyticsUtils.logPageEvent(mContext, isHide ? "mgwlt_hide" : "mgwlt_show", bundle);
        }).start();

        storeShownCoinTypePref(coinType, isHide);
        // The in-memory flag is updated on the calling thread right away, while the stored
        // preference is written asynchronously; later binds read isShown for mask and colors.
        mCoinItemList.get(position).setShown(!isHide);
    }

    /*
    *  Store shown coin type through the presenter.
    * */
    private void storeShownCoinTypePref(final String coinType, final boolean isHide) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The presenter call runs on a fresh thread for each toggle or deletion, keeping
                // storage work off the UI thread.
                mManagePresenter.storeShownCoinType(coinType, isHide);
            }
        }).start();
    }


    /**
     * Maps each coin type to its row; if coinList contains a type twice, the map keeps the last
     * row while mCoinItemList keeps both.
     */
    private Map<String, HelpItem> mCoinItemMap;
    /*
    *  Map Coin information into ItemModel.
    * */
    private Map<String, HelpItem> mapCoinListToHelpIemList(List<String> coinList) {
        Timber.d("Map coin list: %s", coinList);
        Map<String, HelpItem> coinItemMap = new HashMap<>();
        HelpItem tempItem;
        for (String coinType : coinList) {
            tempItem = new HelpItem(
                    coinType,
                    mCoinModel.getCurrencyName(coinType),
                    mCoinModel.getSymbol(coinType),
                    CoinModel.getCurrencyIconResId(coinType),
                    mManagePresenter.isShown(coinType));
            coinItemMap.put(coinType, tempItem);
            mCoinItemList.add(tempItem);
        }
        return coinItemMap;
    }

    /*
    *  Show Delete warning dialog to avoid misuse.
    * */
    private void showDeleteWarningDialog(final String coinType, final int position) {
        // The delete button press is logged before the dialog is built, whichever dialog is then
        // shown.
        new Thread(() -> {
            Bundle bundle = new Bundle();
            bundle.putString("tokenOrCoin", CoinModel.checkCoinOrToken(coinType));
            bundle.putString("type", mCoinModel.getSymbol(coinType));
            AnalyticsUtils.logPageEvent(mContext, "mgwlt_delete_btn", bundle);
        }).start();
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(mContext);
        // When user tries to delete coin which has undeleted token,
        // inform user to delete their tokens first.
        if (mManagePresenter.hasUndeletedToken(coinType)) {
            Pair coinTokenTypePair = CoinModel.getCoinTokenTypePair(coinType);
            // Not allow user to delete this coin until they deleted their tokens first.
            builder.setTitle(mContext.getString(R.string.dialog_title_deleting_coin_existed_token_formatted,
                    coinTokenTypePair.first));

            builder.setMessage(mContext.getString(R.string.dialog_msg_deleting_coin_existed_token_formatted,
                    coinTokenTypePair.first, coinTokenTypePair.second));
            // Not cancelable, so the back key or a tap outside cannot dismiss it; the user must
            // press a button.
            builder.setCancelable(false);
            builder.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Dismiss this dialog
                            dialog.dismiss();
                        }
                    });
        } else {
            // Confirmation dialog naming the coin by its symbol; Cancel only logs and dismisses.
            builder.setMessage(mContext.getString(R.string.dialog_msg_deleting_coin_token,
                    mCoinModel.getSymbol(coinType)));
            builder.setCancelable(false);
            builder.setNegativeButton(mContext.getString(R.string.btn_cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Dismiss this dialog
                            new Thread(() -> {
                                Bundle bundle = new Bundle();
                                bundle.putString("tokenOrCoin", CoinModel.checkCoinOrToken(coinType));
                                bundle.putString("type", mCoinModel.getSymbol(coinType));
                                AnalyticsUtils.logPageEvent(mContext, "mgwlt_delete_btn_cancel", bundle);
                            }).start();
                            dialog.dismiss();
                        }
                    });
            builder.setPositiveButton(mContext.getString(R.string.btn_delete),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Delete this coin.
                            new Thread(() -> {
                                Bundle bundle = new Bundle();
                                bundle.putString("tokenOrCoin", CoinModel.checkCoinOrToken(coinType));
                                bundle.putString("type", mCoinModel.getSymbol(coinType));
                                AnalyticsUtils.logPageEvent(mContext, "mgwlt_delete_btn_delete", bundle);
                            }).start();
                            dialog.dismiss();
                            // The row is removed on the UI thread first; the preference is then
                            // marked hidden and the presenter deletes the coin on a background
                            // thread. The position is the one captured when the delete icon was
                            // clicked.
                            removeItem(position);
                            storeShownCoinTypePref(coinType, true);
                            new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    mManagePresenter.deleteCoin(coinType);
                                }
                            }).start();
                        }
                    });
        }
        // Create and show the dialog
        builder.create().show();
    }

    /*
    *  Data model class for coin data.
    * */
    private class HelpItem {
        /**
         * One row's data: coinType is the key used for icons, presenter calls and analytics;
         * isDeletable starts true and is cleared by checkIsLastCoin.
         */
        String coinType;
        String coinName;
        String coinSymbol;
        int coinImg;
        boolean isShown;
        boolean isDeletable;

        HelpItem(String coinType, String coinName,
                     String coinSymbol, int coinImg) {
            this.coinType = coinType;
            this.coinName = coinName;
            this.coinSymbol = coinSymbol;
            this.coinImg = coinImg;
            this.isDeletable = true;
            this.isShown = true;
        }

        HelpItem(String coinType, String coinName,
                 String coinSymbol, int coinImg, boolean isShown) {
            this.coinType = coinType;
            this.coinName = coinName;
            this.coinSymbol = coinSymbol;
            this.coinImg = coinImg;
            this.isDeletable = true;
            this.isShown = isShown;
        }

        public void setDeletable(boolean deletable) {
            isDeletable = deletable;
        }

        public void setShown(boolean shown) {
            isShown = shown;
        }

        @Override
        public String toString() {
            // Returns the symbol, so logging mCoinItemList prints a list of symbols.
            return coinSymbol;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImageDelete;
        private ImageView mImageCoin;
        private TextView mTextViewCoinSymbol;
        private TextView mTextViewCoinName;
        private SwitchMaterial mSwitchShow;
        private FrameLayout maskActivated;

        /**
         * Looks up the child views once per holder so each bind only sets values.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            mImageDelete = itemView.findViewById(R.id.img_delete_coin);
            mImageCoin = itemView.findViewById(R.id.img_coin);
            mTextViewCoinSymbol = itemView.findViewById(R.id.tv_coin_symbol);
            mTextViewCoinName = itemView.findViewById(R.id.tv_coin_name);
            mSwitchShow = itemView.findViewById(R.id.switch_coin);
            maskActivated = itemView.findViewById(R.id.mask_activated);
        }
    }
}
