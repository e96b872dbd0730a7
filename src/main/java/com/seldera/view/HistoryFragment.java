/*
 * Shows the wallet's transaction history in a swipe-to-refresh list and hands all loading to an
 * IHistory presenter. When the activity is created it builds the adapter and listeners, creates
 * the presenter, runs initHistory on a single-thread executor and, if the network is up, starts
 * getTxHistory with the spinner showing. Results come back through the IHistory.View callbacks
 * onInitHistory and onStopSwipeRefresh, which move their work to the UI thread. The view is
 * attached to the presenter in onStart and detached in onStop, where the executor is also shut
 * down. The search menu opens HistorySearchActivity with request code 4, and onActivityResult uses
 * the returned filters to clear the list and query the presenter again.
 */
package com.seldera.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.seldera.R;
import com.seldera.adapter.HistoryAdapter;
import com.seldera.bean.HistoryData;
import com.seldera.databinding.FragmentHistoryBinding;
import com.seldera.presenter.HistoryPresenter;
import com.seldera.utils.AnalyticsUtils;
import com.seldera.utils.HttpUtils;
import com.seldera.utils.SnackbarUtils;
import com.seldera.view.base.BaseFragment;
import com.seldera.view.viewInterface.IHistory;
import com.facebook.react.bridge.UiThreadUtil;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import timber.log.Timber;

public class HistoryFragment extends BaseFragment implements IHistory.View {

    private static final String TAG = "HistoryFragment";

    private FragmentHistoryBinding binding;
    private IHistory.Presenter mPresenter;
    private HistoryAdapter mHistoryAdapter;
    /**
     * Set to true whenever new rows are shown; the scroll listener then jumps back to the top once
     * and clears the flag.
     */
    private boolean mIsScroll = false;

    /**
     * Runs presenter loads one at a time off the calling thread; it is null after onStop and is
     * recreated on demand in onActivityResult.
     */
    private ExecutorService mSingleThreadExecutor = null;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentHistoryBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        AnalyticsUtils.logPageEvent(mContext, "HistoryFragment");

        initView();

        // initView has already run, so mHistoryAdapter and the listeners exist before any
        // presenter callback can touch them.
        mPresenter = new HistoryPresenter(this, mContext, getReactContext());
        mSingleThreadExecutor = Executors.newSingleThreadExecutor();
        // Only initHistory goes through the executor; getTxHistory below is called directly on
        // this thread.
        mSingleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mPresenter.initHistory();
            }
        });

        if (HttpUtils.isNetworkAvailable(mContext)) {
            // The spinner stays on until onStopSwipeRefresh or onStop turns it off.
            binding.swipeRefreshLayout.setRefreshing(true);
            mPresenter.getTxHistory();
        } else {
            SnackbarUtils.createSnackbar(getView(), getString(R.string.snackbar_network_connect_message_str));
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        if (mPresenter != null) {
            // Reattaches the view that onStop detached, so callbacks after a stop and start reach
            // this fragment again.
            mPresenter.setHistoryView(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsUtils.logPage(getActivity(), "page_history");
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mPresenter != null) {
            // Detaching keeps the presenter from calling back into a stopped fragment.
            mPresenter.setHistoryView(null);
        }
        try {
            // Shutdown accepts no new tasks, and nulling the field makes onActivityResult build a
            // new executor instead of submitting to a dead one.
            if (mSingleThreadExecutor != null && !mSingleThreadExecutor.isShutdown()) {
                mSingleThreadExecutor.shutdown();
                mSingleThreadExecutor = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Keeps the spinner from still showing when the fragment comes back.
        binding.swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public Object getSubscriber() {
        // This is null until onActivityCreated has created the presenter.
        return mPresenter;
    }

    /**
     * init view
     */
    private void initView() {
        binding.swipeRefreshLayout.setOnRefreshListener(SwipeRefreshListener);

        /*RecyclerView optimization*/
        binding.rvHistory.setHasFixedSize(true);
        binding.rvHistory.addOnScrollListener(ScrollListener);
        // A tapped row opens HistoryDetailActivity with its fields copied into extras; a null row
        // is ignored.
        mHistoryAdapter = new HistoryAdapter(mContext, new HistoryAdapter.OnHistoryDataClickListener() {
            @Override
            public void onClick(HistoryData historyData) {
                AnalyticsUtils.logPageEvent(mContext, "history_detail");

                if (historyData == null) {
                    return;
                }
                Timber.d("historyData txId: %s", historyData.getTxId());
                Timber.d("historyData explorerUrl: %s", historyData.getExplorerUrl());
                // pass value and switch page
                String txId = historyData.getTxId();
                String type = historyData.getType();
                String coinType = historyData.getCoinType();
                BigDecimal currency = historyData.getCurrency();
                String isInTx = historyData.getIsInTx();

                Intent intent = new Intent(mContext, HistoryDetailActivity.class);
                Bundle param = new Bundle();
                param.putString("txId", txId);
                param.putString("type", type);
                param.putString("coinType", coinType);
                // BigDecimal is Serializable and Bundle has no BigDecimal setter, so currency
                // travels as a Serializable.
                param.putSerializable("currency", currency);
                param.putString("isInTx", isInTx);
                param.putString("explorerUrl", historyData.getExplorerUrl());
                intent.putExtras(param);
                mContext.startActivity(intent);
                // Called right after startActivity so that the new screen slides in from the
                // right.
                mActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        binding.rvHistory.setAdapter(mHistoryAdapter);
    }

    @Override
    public void onInitHistory(final List<HistoryData> histories) {
        // Returns early when isAlive() is false, so nothing is posted to the UI.
        if (!isAlive()) return;
        // Callbacks may arrive on the executor thread, so view changes are posted to the UI
        // thread.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mIsScroll = true; // refresh data and scroll to the top
                // list display
                if (histories == null || histories.isEmpty()) {
                    binding.tvHistoryEmpty.setVisibility(View.VISIBLE);
                } else {
                    binding.tvHistoryEmpty.setVisibility(View.GONE);
                    mHistoryAdapter.setHistories(histories);
                }
            }
        });
    }

    @Override
    public void onStopSwipeRefresh() {
        if (!isAlive()) return;
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                binding.swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_history, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Request code 4 matches the setResult(4) in HistorySearchActivity, which is what the
        // requestCode == resultCode check in onActivityResult relies on.
        if (id == R.id.menu_search_tx_history) {
            AnalyticsUtils.logPageEvent(mContext, "HistoryFragment", "Search Tx History");
            AnalyticsUtils.logPageEvent(mContext, "history_filter");
            this.transitionToActivity(HistorySearchActivity.class, null, 4);
        }

        // Returns true for every item, so the menu event is consumed here whatever was tapped.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the search screen's result code 4 matches its request code 4; a back press returns
        // RESULT_CANCELED (0), so it does not match and nothing is reloaded.
        if (requestCode == resultCode) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // Any of these three may be null, because the search screen only puts the keys for
                // conditions the user actually set.
                final List<String> coinTypes = bundle.getStringArrayList("coinTypes");
                final String startTimestamp = bundle.getString("startTimestamp");
                final String endTimestamp = bundle.getString("endTimestamp");
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Old rows are cleared and the spinner is stopped before the filtered
                        // query runs.
                        mHistoryAdapter.clear();
                        binding.swipeRefreshLayout.setRefreshing(false);
                    }
                });

                // Starting the search activity stops this fragment, so onStop has usually shut the
                // executor down and nulled it by the time this runs.
                if (mSingleThreadExecutor == null || mSingleThreadExecutor.isShutdown()) {
                    mSingleThreadExecutor = Executors.newSingleThreadExecutor();
                }
                mSingleThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        mPresenter.doGetHistoryByCondition(coinTypes, startTimestamp, endTimestamp);
                    }
                });
            }
        }
    }

    /**
     * SwipeRefreshListener, implement of SwipeRefreshLayout.OnRefreshListener
     */
    private SwipeRefreshLayout.OnRefreshListener SwipeRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            AnalyticsUtils.logPageEvent(mContext, "HistoryFragment", "Refresh History");
            // When offline the spinner the gesture started is turned off at once and a snackbar
            // explains why.
            if (HttpUtils.isNetworkAvailable(mContext)) {
                mPresenter.getTxHistory();
            } else {
                binding.swipeRefreshLayout.setRefreshing(false);
                String message = getString(R.string.snackbar_network_connect_message_str);
                SnackbarUtils.createSnackbar(getView(), message);
            }
        }
    };

    /**
     * ScrollListener, implement of RecyclerView.OnScrollListener
     */
    private RecyclerView.OnScrollListener ScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // canScrollVertically(-1) is true when the list is not at its top, so after new data
            // the first scroll callback away from the top, including the one RecyclerView sends
            // after a layout pass, resets to position 0 once.
            if (mIsScroll && recyclerView.canScrollVertically(-1)) {
                mIsScroll = false;
                recyclerView.scrollToPosition(0);
            }
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    public void onRegisterEvent(String tag) {
        // Registers only when the parent is a WalletContainerFragment, and uses this fragment's
        // toString() as its key.
        Fragment walletContainerFragment = getParentFragment();
        if (walletContainerFragment instanceof WalletContainerFragment) {
            ((WalletContainerFragment) walletContainerFragment).registerEvent(tag, this.toString());
        }
    }
}
