/*
 * Lets the user pick coins and tokens that are not yet in the wallet and adds them to the card,
 * then reports back to the React Native side. init reads the launch extras and builds the
 * presenter with a first-time flag; each onResume runs SetCoinListTask off the UI thread, which
 * hands the list to onInitWalletManagement to build a fresh adapter. A click on the add button
 * splits the selection into coin and token lists and works out which tokens lack a parent coin;
 * coins go through the inherited card-check path, where onCardChecked asks the presenter to add
 * them, while tokens are added on a worker thread. The selection lists and the absent-parent map
 * are shared state: they are set on that click and read later by the dialog and presenter
 * callbacks.
 */
package com.seldera.view.manage;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.transition.TransitionManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.seldera.R;
import com.seldera.adapter.AddCoinTokenAdapter;
import com.seldera.attribute.DefaultCoin;
import com.seldera.bean.CardInfo;
import com.seldera.ble.BleManager;
import com.seldera.model.CoinModel;
import com.seldera.presenter.AddCoinTokenPresenter;
import com.seldera.utils.AnalyticsUtils;
import com.seldera.utils.ProgressUtils;
import com.seldera.utils.SharedPreferencesUtils;
import com.seldera.view.FirmwareUpdateActivity;
import com.seldera.view.MainActivity;
import com.seldera.view.ShowWalletActivity;
import com.seldera.view.bluetooth.CheckCardActivity;
import com.seldera.view.init.FullAddressInstructionActivity;
import com.seldera.view.viewInterface.IAddCoinToken;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class AddCoinTokenActivity extends CheckCardActivity implements IAddCoinToken.View, AddCoinTokenAdapter.AddCoinTokenListener {

    /**
     * Keys into the SparseArray returned by the adapter's getSelectedCoinToken: index 0 holds the
     * selected coins and index 1 the selected tokens.
     */
    public static final int KEY_TYPE_COIN = 0;
    public static final int KEY_TYPE_TOKEN = 1;
    private ViewGroup mRootViewGroup = null;
    private Toolbar mToolbar;
    private SearchView mSearchView;
    private RecyclerView mRecyclerView;
    private ExtendedFloatingActionButton mFabAddToWallet;
    private ProgressDialog mRecoveryProgressDialog = null;
    private ProgressBar mProgressBar;

    private AlertDialog mCardNotSupportDialog;

    private AddCoinTokenAdapter mAdapter;
    /**
     * Stays true when the activity starts without extras, so the up button shows and back leaves
     * the screen.
     */
    private boolean mIsFromManageActivity = true;

    /**
     * Coin type to preselect and scroll to once the list loads; when null, nothing is preselected.
     */
    private String mCoinTypeWalletConnect;

    /**
     * These three are set only by the add-button click, so they are null before the first click.
     */
    private List<String> selectedCoinList;
    private List<String> selectedTokenList;
    /**
     * Keyed by parent coin type, so two tokens sharing a missing parent keep only the last token
     * as the value; only the keys are used when parents are added.
     */
    private Map<String, String> absentParentCoinTokenMap;   // <coin_type, token_type>

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_add_coin_token);
    }

    @Override
    public void init() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Views must be bound before the bundle is read, because both branches below set the
        // toolbar title.
        initView();

        if (bundle != null) {
            // getBoolean yields false when the key is missing, so extras without this key are
            // treated as the first-time flow.
            mIsFromManageActivity = bundle.getBoolean("isFromManageActivity");
            mCoinTypeWalletConnect = bundle.getString("walletConnectCoinType");
            Timber.d("isFromManage: %s, CoinType: %s",
                    mIsFromManageActivity, mCoinTypeWalletConnect);

            if (mIsFromManageActivity) {
                mToolbar.setTitle(getString(R.string.title_add_coin_token));
                mPresenter = new AddCoinTokenPresenter(this, context, getReactContext(), false);
            } else {
                mToolbar.setTitle(getString(R.string.title_add_coin));
                // The last argument is true only on the first-time flow, the same case where
                // SetCoinListTask seeds the presenter and shows the default coins.
                mPresenter = new AddCoinTokenPresenter(this, context, getReactContext(), true);
            }
        } else {    // init directly
            mToolbar.setTitle(getString(R.string.title_add_coin_token));
            mPresenter = new AddCoinTokenPresenter(this,  context, getReactContext(), false);
        }
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            // The up arrow appears only when opened from wallet management, matching
            // onBackPressed, which ignores back otherwise.
            if (mIsFromManageActivity) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            } else {
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Timber.d("onResume - adapter is null: %s", mAdapter == null);
        if (mPresenter != null) {
            // The list is reloaded on every resume and onInitWalletManagement replaces the
            // adapter, so any earlier checks are dropped when the screen comes back.
            new SetCoinListTask(this, (AddCoinTokenPresenter) mPresenter,
                    mIsFromManageActivity).execute();
        }
        if (mAdapter != null) {
            // onPause unregisters this listener, so it is reattached to the current adapter until
            // the reload swaps in a new one.
            mAdapter.setOnCheckedListener(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Timber.d("onPause");
        dismissCardNotSupportDialog();

        if (mProgressBar != null) { mProgressBar.setVisibility(View.GONE); }

        // The reference is cleared after dismissal, so a later pause does not dismiss the same
        // dialog again.
        if (mRecoveryProgressDialog != null && mRecoveryProgressDialog.isShowing()) {
            mRecoveryProgressDialog.dismiss();
            mRecoveryProgressDialog = null;
        }

        mFabAddToWallet.hide();

        if (mAdapter != null) { mAdapter.unregisterCheckedListener(); }
    }

    @Override
    public void onBackPressed() {
        // Back works only from wallet management, where it also drops the Bluetooth link and
        // closes dialogs; in the first-time flow the press is swallowed.
        if (mIsFromManageActivity) {
            BleManager.getInstance().disConnectBle();
            dismissDialogs();
            super.onBackPressed();
        } else {
            Timber.d("");
        }
    }

    @Override
    public ViewGroup getRoot() {
        return mRootViewGroup;
    }

    @Override
    public Object getSubscriber() {
        return mPresenter;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow is routed through onBackPressed, so it follows the same rule
        // about when leaving is allowed.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onInitWalletManagement(final List<String> unaddedSupportCurrency) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The list is copied into an ArrayList, so the adapter gets a growable list even
                // when the task produced a fixed-size Arrays.asList view.
                List<String> newCoinList = new ArrayList<>(unaddedSupportCurrency);
                Timber.d("new coin list: %s", newCoinList);
                mAdapter = new AddCoinTokenAdapter(context, newCoinList, (AddCoinTokenPresenter) mPresenter);
                mAdapter.setOnCheckedListener(AddCoinTokenActivity.this);
                mRecyclerView.setAdapter(mAdapter);
                if (mCoinTypeWalletConnect != null) {
                    int pos = mAdapter.getCoinTypePos(mCoinTypeWalletConnect);
                    mAdapter.setCheckAtPosition(pos);
                    // The check is made before scrolling, so the item is already marked when it
                    // comes into view.
                    autoScroll(mRecyclerView, pos);
                }
            }
        });
    }

    private void autoScroll(final RecyclerView recyclerView, final int pos) {
        // A no-argument Handler binds to the calling thread's looper, which is the UI thread here;
        // the 400 ms delay gives the new adapter time to lay out before smoothScrollToPosition,
        // which the custom layout manager turns into a centring scroll.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.smoothScrollToPosition(pos);
            }
        }, 400);
    }

    @Override
    public void onShowProgressDialog(boolean isRunning) {
        // A running state only logs; a finished state leads straight to the success path in
        // onShowManageView.
        if (isRunning) {
            Timber.d(getString(R.string.dialog_add_coin));
        } else {
            onShowManageView();
        }
    }

    @Override
    public void onUpdateProgress(final int value) {
        Timber.d("Update progress: %s, dialog is null: %s", value, mRecoveryProgressDialog == null);
        // Each update builds a horizontal progress dialog whose message is formatted with the
        // value; the result is not kept in mRecoveryProgressDialog.
        ProgressUtils.createHorizontalProgress(
                context, context.getString(R.string.dialog_msg_adding_progress, value));
    }

    @Override
    public void onUpdateProgressFinish(){
        SharedPreferencesUtils.restoreExistWalletPref(context, true);
        ProgressUtils.createProgress(context, getString(R.string.dialog_syncing_str));
        ((IAddCoinToken.Presenter) mPresenter).updateKeyId();
        // Once coin adding ends, the parents are counted as added, so clearing the map makes any
        // later onAddToken add the tokens instead of asking again for parent coins.
        absentParentCoinTokenMap.clear();
    }

    @Override
    public void onCardNotSupport(String coinType) {
        // The coin type is not used; the user is offered a firmware update instead.
        showCardNotSupportDialog();
    }

    @Override
    public void onDeviceBleDisabled() {
        super.onDeviceBleDisabled();
        onNeedEnableBluetooth();
    }

    @Override
    public void onDisconnected() {
        super.onDisconnected();
        // From wallet management the screen simply closes; in the first-time flow a non-cancelable
        // dialog sends the user back to MainActivity in a cleared task.
        if (mIsFromManageActivity) {
            finish();
        } else {
            AlertDialog.Builder alertDialog = new MaterialAlertDialogBuilder(context);
            alertDialog.setMessage(getString(R.string.dialog_msg_add_coin_disconnected));
            alertDialog.setCancelable(false);
            alertDialog.setPositiveButton(getString(R.string.dialog_btn_ok), (dialog, which) -> {
                dialog.dismiss();
                transitionToActivity(
                        MainActivity.class,
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                        null,
                        true);
            });
            alertDialog.create().show();
        }
    }

    @Override
    public void onCardChecked() {
        Timber.d("Your card is connected!");
        // The dialog is kept in a field so onPause can dismiss it if the screen leaves while coins
        // are being added.
        mRecoveryProgressDialog = ProgressUtils.createHorizontalProgress(
                context, getString(R.string.dialog_add_coin));
        mRecoveryProgressDialog.show();
        ((AddCoinTokenPresenter) mPresenter).addCoins(selectedCoinList);
    }

    @Override
    public void onCardCheckFailed() {
        Timber.e("onCardCheckedFailed");
        // Dialogs are closed and Bluetooth dropped before the error is shown, so no progress UI
        // stays behind the alert.
        dismissDialogs();
        BleManager.getInstance().disConnectBle();

        AlertDialog.Builder alertDialog = new MaterialAlertDialogBuilder(context);
        alertDialog.setCancelable(false);
        alertDialog.setTitle(R.string.dialog_title_check_card_error);
        if (mIsFromManageActivity) {
            alertDialog.setMessage(R.string.dialog_msg_check_card_error_from_manage);
        } else {
            alertDialog.setMessage(R.string.dialog_msg_check_card_error_init);
        }
        alertDialog.setPositiveButton(getString(R.string.dialog_btn_ok), (dialog, id) -> {
            dialog.dismiss();
            // Only the first-time flow restarts at MainActivity; from wallet management the user
            // stays on this screen.
            if (!mIsFromManageActivity) {
                transitionToActivity(
                        MainActivity.class,
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                        null,
                        true);
            }
        });
        alertDialog.create().show();
    }

    @Override
    public void onCheckedCountChange(int count) {
        // A count of 0 hides the button; for example, a count of 3 is formatted into the label and
        // the button is shown.
        if (count == 0) {
            mFabAddToWallet.hide();
        } else {
            mFabAddToWallet.setText(getString(R.string.btn_add_to_wallet_formatted, count));
            mFabAddToWallet.show();
        }
    }

    @Override
    public void onFirmwareUpdatePositiveButtonClick() {
        int seVersionPref = SharedPreferencesUtils.readSeVersionPref(context);
        CardInfo cardInfoPref = SharedPreferencesUtils.readConnectDevicePref(context);

        Bundle data = new Bundle();
        // Builds the same firmware-update extras as the positive button in
        // showCardNotSupportDialog.
        data.putString("cardId", cardInfoPref.getName());
        data.putString("cardSeVersion", String.valueOf(seVersionPref));
        data.putString("otaCode", "01");
        data.putString("previousPageName", "SETTING");
        transitionToActivity(
                FirmwareUpdateActivity.class, data);
    }

    @Override
    public boolean hasTokenToAdd() {
        // True when the most recent add-button click selected at least one token.
        return selectedTokenList.size() != 0;
    }

    @Override
    public void onAddToken() {
        Timber.d("onAddToken >> absentParentCoinTokenMap=%s", absentParentCoinTokenMap);
        Timber.d("onAddToken >> selectedTokenList=%s", selectedTokenList);
        // An empty map means every selected token's parent is already in the wallet or selected;
        // addTokens then runs on a new thread so the presenter's work stays off the UI thread
        // while the progress dialog shows.
        if (absentParentCoinTokenMap.size() == 0) {
            ProgressUtils.createProgress(context, context.getString(R.string.dialog_add_token));
            new Thread( new Runnable(){
                @Override
                public void run() {
                    ((AddCoinTokenPresenter) mPresenter).addTokens(selectedTokenList);
                }
            }).start();
        } else {
            showNoParentCoinDialog();
        }
    }

    @Override
    public void onShowManageView() {
        // This is the success path: log analytics, drop Bluetooth, close dialogs, tell the React
        // Native side to refresh, and close the screen.
        AnalyticsUtils.logPageEvent(this, "mgwlt_add_cointoken_suc");
        BleManager.getInstance().disConnectBle();
        dismissDialogs();
        sendEventToXsaving();
        finish();
    }

    /**
     * Emits an "isNeedUpdate" event with isNeedUpdate set to true through the React Native device
     * event emitter, so JavaScript listeners know the wallet list changed.
     */
    public void sendEventToXsaving() {
        WritableMap eventData = Arguments.createMap();
        eventData.putBoolean("isNeedUpdate", true);
        getReactContext()
                .getJSModule(
                        DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("isNeedUpdate", eventData);
    }

    @Override
    public void onShowWalletView() {
        BleManager.getInstance().disConnectBle();
        dismissDialogs();
        // The transition is started on the root view before the activity switch.
        TransitionManager.beginDelayedTransition(mRootViewGroup);
        transitionToActivity(ShowWalletActivity.class,
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK, null, true);
    }

    @Override
    public void onShowFullAddressInstruction() {
        dismissDialogs();
        TransitionManager.beginDelayedTransition(mRootViewGroup);
        transitionToActivity(FullAddressInstructionActivity.class);
    }

    /*======================================= Private Methods ========================================*/
    private void initView() {
        mRootViewGroup = findViewById(R.id.root);
        mToolbar = findViewById(R.id.toolbar);
        mSearchView = findViewById(R.id.search_view);
        mRecyclerView = findViewById(R.id.recyclerview_support_coin_list);
        mFabAddToWallet = findViewById(R.id.fab_add_to_wallet);
        // Starts hidden; onCheckedCountChange shows it once something is checked.
        mFabAddToWallet.setVisibility(View.GONE);
        mProgressBar = findViewById(R.id.progressbar);

        mRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new SmoothScrollLinearLayoutManager(context, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(context, 64));

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit is not handled; returning false leaves the SearchView's default
                // behaviour.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every keystroke is logged and filters the list; before the adapter exists,
                // typing only logs.
                AnalyticsUtils.logPageEvent(AddCoinTokenActivity.this,"mgwlt_add_cointoken_search");
                if (mAdapter != null) {
                    mAdapter.filter(newText);
                }
                return false;
            }
        });

        mFabAddToWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsUtils.logPageEvent(AddCoinTokenActivity.this, "mgwlt_add_cointoken_addbtn");
                Timber.d("fab onclick");
                // Selection is read at click time, and the combined coin and token list is handed
                // to the presenter before the flow is chosen.
                SparseArray<List<String>> adpterSelectedCoin = mAdapter.getSelectedCoinToken();
                selectedCoinList = adpterSelectedCoin.get(KEY_TYPE_COIN);
                selectedTokenList = adpterSelectedCoin.get(KEY_TYPE_TOKEN);
                List<String> allCoinList = new ArrayList<>();
                allCoinList.addAll(selectedCoinList);
                allCoinList.addAll(selectedTokenList);
                ((AddCoinTokenPresenter) mPresenter).storeOnShownCoinTokenList(allCoinList);
                absentParentCoinTokenMap = getAbsentParentCoinTokenMap();

                // The card path runs only when at least one coin is selected and no parent is
                // missing. For example, coin C plus token T whose parent P is neither in the
                // wallet nor selected gives the map {P: T}, so control goes to onAddToken, which
                // shows the missing-parent dialog. The null test never fails, because the helper
                // always returns a new map.
                if (selectedCoinList.size() != 0 &&
                        absentParentCoinTokenMap != null &&
                        absentParentCoinTokenMap.size() == 0) {
                    Timber.d("start adding coin");
                    executeBluetoothAction();
                } else {
                    Timber.d("start adding token");
                    onAddToken();
                }
            }
        });
    }

    /**
     * Walks the selected tokens, looks up each parent with CoinModel.getParentCoinType, skips
     * tokens with a null parent, and records a parent only when it is neither among the selected
     * coins nor in the presenter's wallet set. No tokens gives an empty map.
     */
    private Map<String, String> getAbsentParentCoinTokenMap() {
        Map<String, String> absentParentCoins = new HashMap<>();
        for (String token : selectedTokenList) {
            String parentCoinType = CoinModel.getParentCoinType(token);
            if (parentCoinType != null
                    && !selectedCoinList.contains(parentCoinType)
                    && !((AddCoinTokenPresenter) mPresenter).getWalletSet().contains(parentCoinType)) {
                absentParentCoins.put(parentCoinType, token);
            }
        }
        return absentParentCoins;
    }

    private void showNoParentCoinDialog() {
        dismissCardNotSupportDialog();
        AlertDialog.Builder alertDialog = new MaterialAlertDialogBuilder(context);
        // Both branches pass the token count to getQuantityString, so the plural resource picks
        // the singular or plural wording.
        int tokenNum = selectedTokenList.size();
        if (tokenNum == 1) {
            alertDialog.setMessage(context.getResources()
                    .getQuantityString(R.plurals.dialog_msg_error_add_token, 1));
        } else {
            alertDialog.setMessage(context.getResources()
                    .getQuantityString(R.plurals.dialog_msg_error_add_token, tokenNum));
        }
        alertDialog.setCancelable(false);
        // Cancel only closes the dialog; nothing is added and the selection stays.
        alertDialog.setNegativeButton(getString(R.string.btn_cancel), (dialog, id) -> dialog.dismiss());
        alertDialog.setPositiveButton(getString(R.string.dialog_btn_add_parent), (dialog, id) -> {
            dialog.dismiss();
            // The missing parents are appended to the coin list before the card check, so
            // onCardChecked adds them together with any coins the user picked.
            selectedCoinList.addAll(absentParentCoinTokenMap.keySet());
            executeBluetoothAction();
        });
        // Stored in the same field as the firmware dialog, so dismissCardNotSupportDialog and
        // onPause also close this one.
        mCardNotSupportDialog = alertDialog.create();
        mCardNotSupportDialog.show();
    }

    private void showCardNotSupportDialog() {
        dismissCardNotSupportDialog();
        // Read when the dialog is built; the button lambda captures these values.
        int seVersionPref = SharedPreferencesUtils.readSeVersionPref(context);
        CardInfo cardInfoPref = SharedPreferencesUtils.readConnectDevicePref(context);
        AlertDialog.Builder alertDb = new MaterialAlertDialogBuilder(context);
        alertDb.setMessage(R.string.se_too_low);
        alertDb.setCancelable(false);
        alertDb.setNegativeButton(getString(R.string.btn_not_now), (dialog, id) -> dialog.dismiss());
        alertDb.setPositiveButton(getString(R.string.bt_confirm_str), (dialog, id) -> {
            dialog.dismiss();
            Bundle data = new Bundle();
            data.putString("cardId", cardInfoPref.getName());
            data.putString("cardSeVersion", String.valueOf(seVersionPref));
            data.putString("otaCode", "01");
            data.putString("previousPageName", "SETTING");
            transitionToActivity(FirmwareUpdateActivity.class, data);
        });
        mCardNotSupportDialog = alertDb.create();
        mCardNotSupportDialog.show();
    }

    private void dismissCardNotSupportDialog() {
        // The field is nulled after dismissal, so repeated calls do nothing.
        if (mCardNotSupportDialog != null && mCardNotSupportDialog.isShowing()) {
            mCardNotSupportDialog.dismiss();
            mCardNotSupportDialog = null;
        }
    }

    /**
     * Holds the activity through a WeakReference, so a running task does not keep a closed
     * activity in memory.
     */
    private static class SetCoinListTask extends AsyncTask<Void, Void, Void> {

        private WeakReference<AddCoinTokenActivity> activityReference;
        private AddCoinTokenPresenter mPresenter;
        private List<String> supportCurrency;
        private boolean mIsFromManage;

        SetCoinListTask(AddCoinTokenActivity context,
                        AddCoinTokenPresenter presenter, boolean isFromManage) {
            activityReference = new WeakReference<>(context);
            mPresenter = presenter;
            mIsFromManage = isFromManage;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread right after execute is called from onResume, when the activity
            // is still alive.
            activityReference.get().mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The management flow asks the presenter for its coin list; the first-time flow seeds
            // the presenter first and then shows the default coin set.
            if (mIsFromManage) {
                supportCurrency = mPresenter.getCoinList();
            } else {
                mPresenter.setCoinListFirstTime();
                supportCurrency = Arrays.asList(DefaultCoin.getDefaultCoins());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            AddCoinTokenActivity activity = activityReference.get();
            // The activity may be gone or finishing by the time the background work ends;
            // returning early avoids touching its views.
            if(activity == null || activity.isFinishing()) {
                return;
            }
            activity.mProgressBar.setVisibility(View.GONE);
            activity.onInitWalletManagement(supportCurrency);
        }
    }

    /*======================================= Inner Class ========================================*/
    private static class SmoothScrollLinearLayoutManager extends LinearLayoutManager {

        public SmoothScrollLinearLayoutManager(Context context) {
            super(context);
        }

        SmoothScrollLinearLayoutManager(Context context,
                                        @RecyclerView.Orientation int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }


        public SmoothScrollLinearLayoutManager(Context context, AttributeSet attrs,
                                               int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView,
                                           RecyclerView.State state,
                                           int position) {

            // A new scroller is built for each call, and its target is set before it starts.
            LinearSmoothScroller linearSmoothScroller =
                    new LinearSmoothScroller(recyclerView.getContext()) {
                        private static final float MILLISECONDS_PER_INCH = 120f;

                        @Override
                        public PointF computeScrollVectorForPosition(int targetPosition) {
                            // The scroll direction comes from the layout manager, so it follows
                            // this manager's orientation.
                            return SmoothScrollLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                        }

                        @Override
                        protected float calculateSpeedPerPixel
                                (DisplayMetrics displayMetrics) {
                            // The speed is 120 ms per inch. At 480 dpi this gives 120/480 = 0.25
                            // ms per pixel, so a 1000 px scroll takes about 250 ms before slowing
                            // down.
                            return MILLISECONDS_PER_INCH/displayMetrics.densityDpi;
                        }

                        @Override
                        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                            // The snap preference is ignored, and the target is centred in the
                            // box. With a box from 0 to 1000 (centre 500) and a view from 100 to
                            // 300 (centre 200), the result is 300, which shifts the view so its
                            // centre lands at 500.
                            return (boxStart + (boxEnd - boxStart) / 2) -
                                    (viewStart + (viewEnd - viewStart) / 2);
                        }
                    };

            linearSmoothScroller.setTargetPosition(position);
            startSmoothScroll(linearSmoothScroller);

        }
    }
}
