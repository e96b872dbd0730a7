/*
 * Shows the wallet-management screen: a list of coin types in a RecyclerView and an options menu
 * for adding coins or tokens. init finds the views, sets up the toolbar and then creates the
 * presenter. Each onResume asks the presenter, on a background thread, to load the coin list, and
 * the list arrives through onInitWalletManagement. The add menu item opens a bottom sheet, and the
 * choice made there comes back through onActionClick.
 */
package com.seldera.view.manage;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldera.R;
import com.seldera.adapter.ManageAdapter;
import com.seldera.presenter.ManagePresenter;
import com.seldera.utils.AnalyticsUtils;
import com.seldera.utils.MetricsUtil;
import com.seldera.utils.SnackbarUtils;
import com.seldera.view.addtoken.AddCustomTokenActivity;
import com.seldera.view.base.BaseActivity;
import com.seldera.view.viewInterface.IManage;

import java.util.List;

public class ManageActivity extends BaseActivity implements
    IManage.View,
    ActionAddBottomSheetFragment.onActionClickListener {

  private static final String TAG = "ManageActivity";

  private ManageAdapter mAdapter;
  private RecyclerView mRecyclerViewManage;
  private Toolbar mToolbar;
  private CoordinatorLayout rootView;
  /**
   * Created in init. It is used from the loader thread, by the adapter and by onActionClick.
   */
  private ManagePresenter mPresenter;

  @Override
  public void setContentView() {
    setContentView(R.layout.activity_coin_manage);
  }

  /**
   * initView must run first, because mToolbar stays null until findViewById fills it. The
   * presenter is created last, after the views exist.
   */
  @Override
  public void init() {
    AnalyticsUtils.logPageEvent(context, "ManageActivity");
    initView();
    mToolbar.setTitle(getString(R.string.title_manage));
    setSupportActionBar(mToolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    mPresenter = new ManagePresenter(this, context, getReactContext());
  }

  @Override
  protected void onResume() {
    super.onResume();
    AnalyticsUtils.logPage(this, "page_manage_wallet");
    // Skips the load when init has not yet created the presenter, so setCoinList is never called
    // on null.
    if (mPresenter != null) {
      // setCoinList runs off the main thread, so any view update that follows must be posted back
      // to the UI thread.
      new Thread(new Runnable() {
        @Override
        public void run() {
          mPresenter.setCoinList();
        }
      }).start();

    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_manage_coin, menu);
    return true;
  }

  /**
   * Home triggers the back behaviour. The add item shows the bottom sheet under the tag "dialog".
   * Any other id goes to the superclass.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == android.R.id.home) {
      onBackPressed();
      return true;
    } else if (id == R.id.action_add) {
      AnalyticsUtils.logPageEvent(this, "mgwlt_add");
      ActionAddBottomSheetFragment.newInstance()
          .show(getSupportFragmentManager(), "dialog");
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  private void initView() {
    rootView = findViewById(R.id.root_coordinator);
    mToolbar = findViewById(R.id.toolbar);
    mRecyclerViewManage = findViewById(R.id.recyclerview_manage);
    mRecyclerViewManage.setHasFixedSize(true);
    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
    mRecyclerViewManage.setLayoutManager(layoutManager);
    int verticalSpaceHeight = MetricsUtil.INSTANCE.convertDpToPx(8, context);
    int leadingSpace = MetricsUtil.INSTANCE.convertDpToPx(16, context);
    RecyclerView.ItemDecoration itemDecoration = new MarginItemDecoration(
        verticalSpaceHeight, leadingSpace);
    mRecyclerViewManage.addItemDecoration(itemDecoration);

  }

  /**
   * May be reached from the loader thread, so the RecyclerView is touched only inside
   * runOnUiThread. Each call builds a new adapter, so every resume replaces the list.
   */
  @Override
  public void onInitWalletManagement(final List<String> coins) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        mAdapter = new ManageAdapter(context, coins, mPresenter);
        mRecyclerViewManage.setAdapter(mAdapter);
      }
    });

  }

  @Override
  public void onActionClick(ActionAddBottomSheetFragment.ACTION action) {
    switch (action) {
      case ADD_COIN_TOKEN:
        // When the presenter reports nothing left to add, a snackbar is shown instead of opening
        // the add screen.
        if (mPresenter.hasNoCoinToAdd()) {
          SnackbarUtils.createSnackbar(rootView,
              getString(R.string.snackbar_no_more_coins_to_add));
        } else {
          transitionToActivity(AddCoinTokenActivity.class);
        }

        break;
      case ADD_ERC20_TOKEN:
        transitionToActivity(AddCustomTokenActivity.class);
        break;
      default:
        break;
    }
  }

  @Override
  public Object getSubscriber() {
    return null;
  }

}
