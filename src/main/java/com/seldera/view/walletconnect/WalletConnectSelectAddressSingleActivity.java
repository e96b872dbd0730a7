/*
 * Shows the addresses held for one coin type so the user can pick an address for a WalletConnect
 * request, and hands the choice back to the calling screen. init reads the caller's extras, builds
 * the list views and then asks the presenter to load addresses. The presenter reports back through
 * the view-interface callbacks, which fill the title row and the adapter. Pressing Done returns
 * the adapter's selected addresses and a key id, looked up from the first of them, as an OK
 * result.
 */
package com.seldera.view.walletconnect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldera.R;
import com.seldera.adapter.WalletConnectSelectAddressSingleAdapter;
import com.seldera.entity.Wallet;
import com.seldera.presenter.WalletConnectSelectAddressSinglePresenter;
import com.seldera.utils.AnalyticsUtils;
import com.seldera.view.base.BaseActivity;
import com.seldera.view.viewInterface.WalletConnectSelectAddressSingleView;

import java.util.ArrayList;
import java.util.List;

public class WalletConnectSelectAddressSingleActivity extends BaseActivity implements WalletConnectSelectAddressSingleView {
    private static final String TAG = WalletConnectSelectAddressSingleActivity.class.getSimpleName();
    private Menu mMenu;

    /**
     * These four fields are filled from the launching intent's extras in init and stay fixed after
     * that.
     */
    private int titleResId;
    private String coinType;
    private List<String> selectedAddresses;
    private boolean isShowZeroBalanceAddress = false;

    private Toolbar toolbar;
    private RecyclerView.LayoutManager mLayoutManager;
    //ImageView for coin image
    private ImageView coinImage = null;
    //TextView for coin text
    private TextView coinText = null;

    private RecyclerView singleAddressRecyclerView;
    private WalletConnectSelectAddressSingleAdapter selectAddressSingleAdapter;
    private Button doneBtn;


    private WalletConnectSelectAddressSinglePresenter selectAddressSinglePresenter;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_wallet_connect_select_address_single);
    }

    @Override
    public void init() {
        AnalyticsUtils.logPageEvent(context, TAG);
        // The caller must supply the titleResId, coinType, selectedAddresses and
        // isShowZeroBalanceAddress extras.
        Bundle extras = getIntent().getExtras();
        titleResId = extras.getInt("titleResId");
        coinType = extras.getString("coinType");
        selectedAddresses = extras.getStringArrayList("selectedAddresses");
        isShowZeroBalanceAddress = extras.getBoolean("isShowZeroBalanceAddress");
        // initView must run before showAddress, because the presenter's callbacks write into the
        // adapter and views that initView creates.
        initView();
        selectAddressSinglePresenter = new WalletConnectSelectAddressSinglePresenter(this, context);
        selectAddressSinglePresenter.showAddress(coinType, isShowZeroBalanceAddress);
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(titleResId);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        coinText = findViewById(R.id.txt_coin);
        coinImage = findViewById(R.id.img_coin);

        mLayoutManager = new LinearLayoutManager(context);

        singleAddressRecyclerView = findViewById(R.id.recyclerview_single_address);
        singleAddressRecyclerView.setHasFixedSize(true);
        singleAddressRecyclerView.setLayoutManager(mLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.recyclerview_divider));
        singleAddressRecyclerView.addItemDecoration(dividerItemDecoration);
        // The adapter is seeded with the caller's previously selected addresses.
        selectAddressSingleAdapter = new WalletConnectSelectAddressSingleAdapter(context, selectedAddresses);
        singleAddressRecyclerView.setAdapter(selectAddressSingleAdapter);

        doneBtn = findViewById(R.id.bt_select_address_single_done);
        doneBtn.setOnClickListener(new DoneBtnOnClickListener());
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow, enabled in initView, behaves like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onShowCoinTitle(String coinFullName, int iconResId) {
        // The presenter may call back from a worker thread, so the view changes are posted to the
        // UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                coinText.setText(coinFullName);
                coinImage.setImageResource(iconResId);
            }
        });
    }

    @Override
    public void onShowAddress(List<Wallet> wallets, String symbol, int decimal) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                selectAddressSingleAdapter.setWallets(wallets, symbol, decimal);
            }
        });
    }

    @Override
    public void setCoinMenuTitle(String coinShortName) {
        mMenu.findItem(R.id.menu_coin).setTitle(coinShortName);
    }

    @Override
    public void setAddressesAndSelectIndexZero(List<Wallet> addresses, String symbol, int decimal) {
        // Unlike onShowAddress, this calls the adapter directly, so it must be invoked on the UI
        // thread.
        selectAddressSingleAdapter.setWalletsAndSelectIndexZero(addresses, symbol, decimal);
    }

    @Override
    public Object getSubscriber() {
        return null;
    }


    /**
     * Draws a divider under each visible row except the last, spanning the list's width inside its
     * horizontal padding.
     */
    private class DividerItemDecorator extends RecyclerView.ItemDecoration
    {

        private Drawable mDivider;

        public DividerItemDecorator(Drawable divider) {
            mDivider = divider;
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            int childCount = parent.getChildCount();
            // Stopping at childCount - 2 leaves the last visible row without a divider. With 3
            // children i takes 0 and 1, and with 0 or 1 children nothing is drawn.
            for (int i = 0; i <= childCount - 2; i++) {
                View child = parent.getChildAt(i);

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                // The divider begins just below the child's bottom margin and is as tall as the
                // drawable's intrinsic height. For example, bottom 200, margin 4 and height 2 give
                // bounds from 204 to 206.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + mDivider.getIntrinsicHeight();

                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }
    }


    private class DoneBtnOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // At least one address must be selected, because the key id is looked up from element
            // 0. An empty list makes get(0) throw.
            List<String> addresses = selectAddressSingleAdapter.getSelectedAddresses();
            String keyId = selectAddressSinglePresenter.getKeyId(coinType, addresses.get(0));
            Bundle bndl = new Bundle();
            // The cast holds only while the adapter returns an ArrayList.
            bndl.putStringArrayList("selectedAddresses", (ArrayList<String>) addresses);
            bndl.putString("keyId", keyId);
            Intent mIntent = new Intent();
            mIntent.putExtras(bndl);
            // The caller reads the selectedAddresses and keyId entries from this result intent.
            setResult(Activity.RESULT_OK, mIntent);
            finish();
        }
    }
}
