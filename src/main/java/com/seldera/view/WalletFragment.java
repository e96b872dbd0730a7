/*
 * Shows the wallet screen: a list of per-coin totals, a header with the combined fiat value, send
 * and receive buttons, and a manage menu. Lifecycle callbacks drive a WalletPresenter, which
 * answers through the IWallet.View callbacks further down. onResume queues wallet loading and
 * network fetches on a cached thread pool, and onStop shuts that pool down. The list, the header
 * and the pull-to-refresh spinner are updated from those callbacks, most of them posted to the UI
 * thread. The mIsGettingData flag and mRunnableAfterGettingData hold back a coin tap's Bluetooth
 * action until the presenter reports that its data fetch has ended.
 */
package com.seldera.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.seldera.AppInjections;
import com.seldera.R;
import com.seldera.adapter.RecyclerViewItemHelper;
import com.seldera.adapter.WalletAdapter;
import com.seldera.attribute.CommonAttribute;
import com.seldera.bean.TotalWallet;
import com.seldera.ble.BleManager;
import com.seldera.databinding.FragmentWalletBinding;
import com.seldera.entity.Coin;
import com.seldera.entity.Wallet;
import com.seldera.presenter.WalletPresenter;
import com.seldera.utils.AnalyticsUtils;
import com.seldera.utils.BigNumberUtils;
import com.seldera.utils.DataUtils;
import com.seldera.utils.HttpUtils;
import com.seldera.utils.ProgressUtils;
import com.seldera.utils.SharedPreferencesUtils;
import com.seldera.utils.SnackbarUtils;
import com.seldera.view.bluetooth.ChangeCardFragment;
import com.seldera.view.manage.ManageActivity;
import com.seldera.view.receive.ReceiveActivity;
import com.seldera.view.send.SendActivity;
import com.seldera.view.viewInterface.IWallet;
import com.facebook.react.bridge.UiThreadUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * mContext, mPresenter, mView, isAlive(), getReactContext() and executeBluetoothAction() are not
 * declared here, so they come from ChangeCardFragment or its ancestors.
 */
public class WalletFragment extends ChangeCardFragment implements IWallet.View {

    private static final String TAG = "WalletFragment";

    /**
     * Valid only between onCreateView and onDestroyView. Most presenter callbacks return early
     * when isAlive() is false before they touch it.
     */
    private FragmentWalletBinding binding;
    private WalletAdapter mWalletAdapter;

    /**
     * Created in onActivityCreated and recreated in onResume when onStop has nulled it. After
     * shutdown() the pool takes no new tasks, but tasks already queued still run.
     */
    private ExecutorService mExecutorService;
    /**
     * Mirrors the last value passed to onGettingData and is compared against the new value there
     * to detect the end of a fetch.
     */
    private boolean mIsGettingData = false;
    /**
     * Holds at most one pending action. A second coin tap during the same fetch replaces the
     * first.
     */
    private Runnable mRunnableAfterGettingData = null;
    /**
     * Stays null until the first onInitTotalWallet with a context, so the fall-down layout
     * animation plays only on the first fill.
     */
    private LayoutAnimationController mAnimationController = null;

    /**
     * The formatted total shown in the header. It is also used as the action bar title once the
     * header scrolls out of view, and stays null until the first total arrives.
     */
    private String currencyExchangeRate = null;

    /**
     * With a network connection it asks the presenter for a batch balance update, and the spinner
     * is stopped later in onInitTotalWallet or onNothingChange. Without a connection nothing is
     * requested, so the spinner must be stopped here.
     */
    private SwipeRefreshLayout.OnRefreshListener SwipeRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            AnalyticsUtils.logPageEvent(mContext, TAG, "Refresh Wallet");
            AnalyticsUtils.logPageEvent(mContext, "wallet_scroll_refresh");
            if (HttpUtils.isNetworkAvailable(mContext)) {
                ((IWallet.Presenter) mPresenter).batchGetBalance(true);
            } else {
                binding.swipeRefreshLayout.setRefreshing(false);
                SnackbarUtils.createSnackbar(getView(), mContext.getString(R.string.snackbar_network_connect_message_str));
            }
        }
    };

    private View.OnClickListener onSendClickListener = view ->
    {
        Intent intent = new Intent(getContext(), SendActivity.class);
        startActivity(intent);
    };

    private View.OnClickListener onReceiveClickListener = view ->
    {
        Intent intent = new Intent(getContext(), ReceiveActivity.class);
        startActivity(intent);
    };

    /**
     * Opens a non-cancelable dialog that shows the wallet's address and its current label, with
     * the cursor at the end of the label.
     */
    private WalletAdapter.OnEditClickListener onEditClickListener = new WalletAdapter.OnEditClickListener() {
        @Override
        public void onClick(final Wallet wallet) {
            AnalyticsUtils.logPageEvent(mContext, "wallet_adr_edit");
            View view = View.inflate(mContext, R.layout.dialog_wallet_edit_label, null);
            final EditText label = view.findViewById(R.id.et_wallet_dialog_label);
            TextView addressView = view.findViewById(R.id.tv_wallet_dialog_address);
            label.setImeOptions(EditorInfo.IME_ACTION_DONE); // dismiss keyboard
            label.setRawInputType(InputType.TYPE_CLASS_TEXT);
            label.setText(wallet.getLabel());
            // Places the cursor after the existing text. This requires getLabel() to be non-null,
            // as does setText above.
            label.setSelection(wallet.getLabel().length());
            addressView.setText(wallet.getAddress());

            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(mContext);
            builder.setTitle(mContext.getString(R.string.dialog_wallet_title_edit_label_str));
            builder.setView(view);
            // Back presses and outside taps cannot close it, so only Cancel or a valid confirm
            // ends the dialog.
            builder.setCancelable(false);
            // A null listener here only creates the button. Its real handler is set in onShow, so
            // a click does not dismiss the dialog by default.
            builder.setPositiveButton(mContext.getString(R.string.dialog_wallet_edit_label_btn_confirm_str), null);
            builder.setNegativeButton(mContext.getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    AnalyticsUtils.logPageEvent(mContext, "wallet_adr_edit_can");
                    dialog.dismiss();
                }
            });
            final AlertDialog alertDialog = builder.create();

            // positive button is wired after showing so the dialog stays open on a blank label
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            AnalyticsUtils.logPageEvent(mContext, "wallet_adr_edit_done");
                            final String labelStr = label.getText().toString();
                            if (TextUtils.isEmpty(labelStr)) {
                                label.setError(mContext.getString(R.string.cant_be_blank));
                            } else {
                                label.setError("");
                                ((IWallet.Presenter) mPresenter).editWalletLabel(wallet, label.getText().toString());
                                // Dismissed only after the new label has been handed to the
                                // presenter. The list refresh and snackbar follow in
                                // onEditLabelResult.
                                alertDialog.dismiss();
                            }
                        }
                    });
                }
            });

            alertDialog.show();
        }
    };

    /**
     * The adapter reports the copy outcome as a string. Only the exact value "success" counts as
     * success, and any other value shows a fixed English failure message.
     */
    private WalletAdapter.OnCopyAddress onCopyAddress = new WalletAdapter.OnCopyAddress() {
        @Override
        public void onClick(String result) {
            if ("success".equals(result)) {
                SnackbarUtils.createSnackbar(getView(), mContext.getString(R.string.copy_address_str));
            } else {
                SnackbarUtils.createSnackbar(binding.coordinator, "Address Copy Fail!");
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected would not be
        // called.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Timber.d("onCreateView");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. The root is also kept in the inherited mView.
        binding = FragmentWalletBinding.inflate(inflater, container, false);
        mView = binding.getRoot();
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Timber.d("onActivityCreated");
        AnalyticsUtils.logPageEvent(mContext, TAG);
        // initView runs before the presenter is created, so the adapter and its listeners already
        // exist when the first presenter callback uses mWalletAdapter.
        initView();
        mPresenter = new WalletPresenter(this, mContext, getReactContext());
        mExecutorService = Executors.newCachedThreadPool();
    }

    @Override
    public void onResume() {
        Timber.d("onResume");
        AnalyticsUtils.logPage(getActivity(), "page_wallet");
        // Expanding the app bar resets the offset to zero, so the offset listener in initView
        // switches the title back to the wallet title.
        binding.appbar.setExpanded(true, true);
        if (null == mExecutorService) {
            mExecutorService = Executors.newCachedThreadPool();
        }
        // Two separate tasks on a cached pool may run at the same time. Wallet loading and the
        // network fetches therefore have no fixed order between them.
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                ((IWallet.Presenter) mPresenter).initWallet();
            }
        });
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                // The network check runs on a pool thread, so the snackbar has to be posted back
                // to the UI thread.
                if (!HttpUtils.isNetworkAvailable(mContext)) {
                    UiThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SnackbarUtils.createSnackbar(binding.coordinator, mContext.getString(R.string.snackbar_network_connect_message_str));
                        }
                    });
                } else {
                    ((IWallet.Presenter) mPresenter).getCurrencyRate();
                    ((IWallet.Presenter) mPresenter).getABTestingVariant();
                    ((IWallet.Presenter) mPresenter).subscribeToFcmTopics();
                    ((IWallet.Presenter) mPresenter).getUserId();
                }
            }
        });
        super.onResume();
    }

    @Override
    public void onPause() {
        if (mWalletAdapter != null) {
            // -1 matches no adapter position, so no row stays expanded when the screen is shown
            // again.
            mWalletAdapter.setExpandPosition(-1);
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            if (mExecutorService != null && !mExecutorService.isShutdown()) {
                // The pool reference is nulled so that onResume builds a fresh pool. Tasks already
                // running may still call back after this, which the isAlive() guards cover.
                mExecutorService.shutdown();
                mExecutorService = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view hierarchy, which the fragment may outlive.
        binding = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_wallet, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_manage) {
            AnalyticsUtils.logPageEvent(mContext,"wallet_manage");
            // Opens the manage screen through the inherited transition helper and consumes the
            // event.
            Class targetActivity = ManageActivity.class;
            transitionToActivity(targetActivity);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initView() {
        // Throws if the host activity has no support action bar. The blank title is replaced by
        // the offset listener once the user scrolls.
        ActionBar actionBar = Objects.requireNonNull(((AppCompatActivity) getFragmentActivity()).getSupportActionBar());
        actionBar.setTitle(" ");

        // Posting defers the read until after layout, when getBottom() returns a real position. If
        // it were read before layout, bottom would be 0, no offset would satisfy the first branch,
        // and the title would never show the wallet name.
        binding.tvTotalCurrencyExchangeRate.post(new Runnable() {
            @Override
            public void run() {
                final int bottom = binding.tvTotalCurrencyExchangeRate.getBottom();
                binding.appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        // verticalOffset is 0 when the bar is fully expanded and grows more
                        // negative as it collapses. For example, with bottom = 300, offsets 0 to
                        // -299 show the wallet title, and -300 or lower show the total once it is
                        // known.
                        if (verticalOffset <= 0 && verticalOffset > -bottom) {
                            // 显示Wallet
                            actionBar.setTitle(getString(R.string.wallet));
                        } else {
                            // 显示总的汇率
                            if (currencyExchangeRate == null) return;
                            actionBar.setTitle(currencyExchangeRate);
                        }
                    }
                });
            }
        });

        binding.swipeRefreshLayout.setOnRefreshListener(SwipeRefreshListener);
        binding.recyclerviewWallet.setHasFixedSize(true);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        binding.recyclerviewWallet.setLayoutManager(mLayoutManager);
        mWalletAdapter = new WalletAdapter(mContext, getParentFragmentManager());
        binding.recyclerviewWallet.setAdapter(mWalletAdapter);

        // The item helper is attached with swiping turned off.
        RecyclerViewItemHelper itemTouchHelperCallback = new RecyclerViewItemHelper(mContext, mWalletAdapter);
        itemTouchHelperCallback.setSwipeEnable(false);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouchHelperCallback);
        itemTouchHelper.attachToRecyclerView(binding.recyclerviewWallet);

        WalletAdapter.OnItemClickListener onCoinPageClickListener = new WalletAdapter.OnItemClickListener() {
            @Override
            public void onClick(TotalWallet totalWallet, Coin coin) {
                goToCoinPage(totalWallet, coin);
            }
        };

        // A coin tap needs a network connection. While the presenter is still fetching, a progress
        // dialog is shown and the Bluetooth action is stored, and onGettingData runs it when the
        // fetch ends. Otherwise the action runs at once.
        WalletAdapter.OnCoinClickListener onCoinclickListener = new WalletAdapter.OnCoinClickListener() {
            @Override
            public void onClick() {
                if (HttpUtils.isNetworkAvailable(mContext)) {
                    if (mIsGettingData) {
                        ProgressUtils.createProgress(mContext, mContext.getString(R.string.dialog_please_wait_str));
                        mRunnableAfterGettingData = new Runnable() {
                            @Override
                            public void run() {
                                executeBluetoothAction();
                            }
                        };
                    } else {
                        executeBluetoothAction();
                    }
                } else {
                    SnackbarUtils.createSnackbar(getView(), mContext.getString(R.string.snackbar_network_connect_message_str));
                }
            }
        };

        mWalletAdapter.setOnCoinClickListener(onCoinclickListener);
        mWalletAdapter.setOnEditClickListener(onEditClickListener);
        mWalletAdapter.setOnCopyAddress(onCopyAddress);

        // The coin detail page is reachable from a row only when this global flag is set at view
        // creation time.
        if (CommonAttribute.openNewCoinPage) {
            mWalletAdapter.setOnItemClickListener(onCoinPageClickListener);
        }

        binding.btnSend.setOnClickListener(onSendClickListener);
        binding.btnReceive.setOnClickListener(onReceiveClickListener);
    }

    /**
     * Serializes the coin and its totals into the JSON string that goToCoinPage sends to the coin
     * page. On a JSONException it returns an empty string instead, so the page still opens.
     */
    private String toJson(TotalWallet total, Coin coin) {
        JSONObject mObject = new JSONObject();
        try {
            mObject.put("name", coin.getName());
            mObject.put("symbol", coin.getSymbol());
            mObject.put("coinType", coin.getCoinType());
            mObject.put("balance", total.getBalance());
            mObject.put("currency", total.getCurrency());
            mObject.put("exchangeRate", total.getExchangeRate());
            mObject.put("isFail", total.isFailed());
            mObject.put("decimal", coin.getDecimal());
            mObject.put("icon", DataUtils.getCoinIcon(coin, total.getCoinType()));
            return mObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    private void goToCoinPage(TotalWallet totalWallet, Coin coin) {
        Bundle bundle = new Bundle();
        // The whole coin record travels as one JSON string under the "coin" key.
        bundle.putString("coin", toJson(totalWallet, coin));
        Intent intent = new Intent(getFragmentActivity(), CoinPageActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        // Called right after startActivity so the slide animation applies to this transition.
        getFragmentActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Builds the header text from the saved local currency's symbol, a space and the total
     * formatted with thousands grouping. The same string also becomes the collapsed title. Any
     * exception is logged and reported to Sentry, along with whether the fragment is still added.
     */
    private void showTotalCurrencyExchangeRate(final BigDecimal total) {
        if (!isAlive()) return;
        //update currency exchange rate
        ProgressUtils.cancelProgress();
        if (mContext == null) {
            return;
        }
        try {
            currencyExchangeRate = CommonAttribute.getFiatSymbol(SharedPreferencesUtils.readLocalCurrencyPref(mContext)) + " " +
                    BigNumberUtils.fiatFormatWithThousand(total);

            binding.tvTotalCurrencyExchangeRate.setText(currencyExchangeRate);
        } catch (Exception e) {
            e.printStackTrace();
            // add sentry log
            try {
                Map<String, Object> errorMap = new HashMap<>();
                errorMap.put("function", "showTotalCurrencyExchangeRate");
                errorMap.put("exception", e.getMessage());
                errorMap.put("context == null", false);
                errorMap.put("isAdded()", isAdded());
                AppInjections.getSentryProxy().captureEvent("Context is null in WalletFragment", errorMap, WalletFragment.class.getName());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    //Interface related codes
    @Override
    public void onTotalExchangeRate(final BigDecimal totalExchangeRate) {
        if (!isAlive()) return;
        showTotalCurrencyExchangeRate(totalExchangeRate);
    }

    //Interface related codes
    @Override
    public void onInitABTestingVariantUI(String variant) {
        if (!isAlive()) return;
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                variant.equals("A");
            }
        });
    }

    @Override
    public void onInitTotalWallet(final List<TotalWallet> totalWallets) {
        if (!isAlive()) return;
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    binding.swipeRefreshLayout.setRefreshing(false);//reset swipRefreshLayout state
                    if (mAnimationController == null && mContext != null) {
                        mAnimationController = AnimationUtils.loadLayoutAnimation(mContext, R.anim.layout_animation_fall_down);
                        binding.recyclerviewWallet.setLayoutAnimation(mAnimationController);
                        mWalletAdapter.setTotalWallets(totalWallets);
                        binding.recyclerviewWallet.scheduleLayoutAnimation();
                    } else {
                        mWalletAdapter.setTotalWallets(totalWallets);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // add sentry log
                    try {
                        Map<String, Object> errorMap = new HashMap<>();
                        errorMap.put("function", "onInitTotalWallet");
                        errorMap.put("exception", e.getMessage());
                        errorMap.put("context == null", false);
                        errorMap.put("isAdded()", isAdded());
                        AppInjections.getSentryProxy().captureEvent("Context is null in WalletFragment", errorMap, WalletFragment.class.getName());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            }
        });
    }

    @Override
    public void onInitTotalExchangeRate(final BigDecimal totalExchangeRate) {
        if (!isAlive()) return;
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showTotalCurrencyExchangeRate(totalExchangeRate);
            }
        });
    }

    @Override
    public void onEditLabelResult() {
        if (!isAlive()) return;
        mWalletAdapter.notifyDataSetChanged();
        SnackbarUtils.createSnackbar(binding.coordinator, mContext.getString(R.string.snackbar_wallet_label_updated_str));
    }

    @Override
    public void onFinishUpdateBalance() {
        // Closes the inherited dialogs, then drops the Bluetooth connection used for the balance
        // update.
        dismissDialogs();
        BleManager.getInstance().disConnectBle();
    }

    @Override
    public void onNothingChange() {
        BleManager.getInstance().disConnectBle();
        Timber.d("onNothingChange: ");
        binding.swipeRefreshLayout.setRefreshing(false);
        ProgressUtils.cancelProgress();
    }

    @Override
    public void onGettingData(boolean isGettingData) {
        if (!isGettingData && mIsGettingData) {
            if (mRunnableAfterGettingData != null) {
                ProgressUtils.cancelProgress();
                mRunnableAfterGettingData.run();
            }
            mRunnableAfterGettingData = null;
        }
        mIsGettingData = isGettingData;
    }

    @Override
    public void onCardChecked() {
        ((IWallet.Presenter) mPresenter).reGetFailedCoins();
    }

}
