/*
 * Runs the seed-phrase check screen of wallet creation. The phrase passed in is split into words,
 * shuffled and shown as a pool of tappable words. Tapping a pool word moves it into an ordered row
 * of numbered slots, and tapping a filled slot puts it back. Verify only passes when the picked
 * words, joined by single spaces, equal the original phrase. Once connected, the activity either
 * hands a new wallet to the presenter or goes to coin selection, and the presenter's progress and
 * cancel callbacks drive dialogs and navigation. Both word areas are rebuilt from userList and
 * mAllSeeds after every change, and view tags link each view back to its index.
 */
package com.seldera.view;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.transition.TransitionManager;

import com.seldera.R;
import com.seldera.attribute.DefaultCoin;
import com.seldera.bean.RecoverWallet;
import com.seldera.ble.BleManager;
import com.seldera.presenter.VerificationMnemonicPresenter;
import com.seldera.utils.AnalyticsUtils;
import com.seldera.utils.DeviceUtils;
import com.seldera.utils.ProgressUtils;
import com.seldera.utils.SharedPreferencesUtils;
import com.seldera.utils.SnackbarUtils;
import com.seldera.view.bluetooth.SwitchOnCardActivity;
import com.seldera.view.createwallet.CreateWalletActivity;
import com.seldera.view.manage.AddCoinTokenActivity;
import com.seldera.view.viewInterface.IVerificationMnemonic;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import timber.log.Timber;

/**
 * Implements the view side of the verification contract; the inherited mPresenter, assigned in
 * init, receives the recovery, key-id and cancel requests.
 */
public class VerificationMnemonicActivity extends SwitchOnCardActivity implements IVerificationMnemonic.View {

    private static final String TAG = VerificationMnemonicActivity.class.getSimpleName();
    /**
     * Each container holds rows of word views: the first shows the user's picks followed by
     * numbered empty slots, the second shows the shuffled pool.
     */
    private LinearLayout mUserPickMnemonicLinearLayout, mAllSeedLinearLayout;
    /**
     * Created lazily on the first progress update and reused for every later update.
     */
    private ProgressDialog mVerifyProgressDialog;

    /**
     * Rebuilds the phrase from the picks in tap order and compares it with the original.
     */
    private class VerifyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            AnalyticsUtils.logPageEvent(context, TAG, "Verify Clicked");
            // Each word is followed by a space and the last space is trimmed, e.g. picks "a","b"
            // give "a b " and then "a b".
            StringBuilder inCord = new StringBuilder();
            for (UserPickedSeed u : userList) {
                inCord = inCord.append(u.seed).append(" ");
            }
            // Guards the empty case, where deleting at index -1 would throw; with no picks the
            // candidate is "".
            if (inCord.length() > 0) {
                inCord.deleteCharAt(inCord.length() - 1);
            }

            // Exact string comparison, so word order and case must match the original phrase.
            if (!inCord.toString().equals(mMnemonic)) {
                SnackbarUtils.createSnackbar(v, getString(R.string.tv_seed_verify_fail_str));
            } else {
                // The Bluetooth step is reached from this screen only on a match or through the
                // reconnect dialog.
                executeBluetoothAction();
            }
        }
    }

    private ViewGroup mRootViewGroup;
    /**
     * mMnemonic keeps the original order for comparison, mAllSeeds holds the shuffled words, and
     * mSeedLength sets how many slots are drawn.
     */
    private String mMnemonic;
    private String[] mAllSeeds;
    private int mSeedLength;

    /**
     * pos is the index into the shuffled mAllSeeds and equals the tag of the pool view, which lets
     * recoveryWord find that view again.
     */
    class UserPickedSeed {

        int pos;
        String seed;
    }

    /**
     * List order is the tap order, which is exactly the order the verify check joins.
     */
    private List<UserPickedSeed> userList = new LinkedList<>();

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_verification_mnemonic);
    }

    @Override
    public void init() {
        // Keeps the display awake while the user works through the words and the card operation
        // runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AnalyticsUtils.logPageEvent(context, TAG);
        if (getIntent() != null && getIntent().getExtras() != null) {
            mMnemonic = getIntent().getExtras().getString("mnemonic");
            if (!TextUtils.isEmpty(mMnemonic)) {
                mAllSeeds = mMnemonic.split(" ");
                // Arrays.asList is backed by the array, so shuffling the list reorders mAllSeeds
                // in place before it is copied back out.
                List<String> list = Arrays.asList(mAllSeeds);
                Collections.shuffle(list);
                mAllSeeds = list.toArray(new String[0]);
                mSeedLength = mAllSeeds.length;
            }
        }

        mRootViewGroup = findViewById(R.id.ll_verification);
        mUserPickMnemonicLinearLayout = findViewById(R.id.gridView_user_order);
        mAllSeedLinearLayout = findViewById(R.id.gridView_all_seed);

        TextView tvClear = findViewById(R.id.tv_clearAll);
        Button btVerify = findViewById(R.id.bt_verify);
        btVerify.setOnClickListener(new VerifyOnClickListener());
        // Clearing empties the picks and rebuilds both areas; the regenerated pool shows every
        // word again, including ones hidden by earlier taps.
        tvClear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                userList.clear();
                genUserLayout(userList);
                genMnemonicLayout(mAllSeeds);
            }
        });

        // The presenter must exist before any Bluetooth callback casts and calls it.
        mPresenter = new VerificationMnemonicPresenter(this, context, getReactContext());
        prepareWord();
    }

    @Override
    public ViewGroup getRoot() {
        return mRootViewGroup;
    }

    @Override
    public Object getSubscriber() {
        return mPresenter;
    }

    /**
     * measure(0, 0) passes an unspecified spec, so the result is the text's natural width.
     */
    private int getTextWidth(TextView o) {
        o.measure(0, 0);
        return o.getMeasuredWidth();
    }

    /**
     * Usable row width: the screen width in pixels minus 60dp as converted by DeviceUtils.
     */
    private int getOutterWidth() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x - DeviceUtils.getDpiWidth(context, 60);
        return width;
    }

    /**
     * Packs views into one horizontal row. Text that is digits only after trimming (a numbered
     * slot such as "3 ") gets 12dp side margins; a word gets a 10dp left margin and no right
     * margin. Each view gets a 10dp top and bottom margin.
     */
    LinearLayout fillLinearLayout(List<TextView> lists) {
        int leftPadding = DeviceUtils.getDpiWidth(context, 10);
        int rightPadding = DeviceUtils.getDpiWidth(context, 10);
        int bottomPadding = DeviceUtils.getDpiWidth(context, 10);
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        for (TextView t : lists) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (!TextUtils.isDigitsOnly(t.getText().toString().trim())) {
                lp.setMargins(leftPadding, rightPadding, 0, bottomPadding);
            } else {
                lp.setMargins(DeviceUtils.getDpiWidth(context, 12), rightPadding, DeviceUtils.getDpiWidth(context, 12), bottomPadding);
            }
            ll.addView(t, lp);
        }
        return ll;
    }

    /**
     * Walks the rows in order with a flat counter, because pool views are added row by row in
     * mAllSeeds order, so the counter matches the tag. getChildCount includes GONE views, so
     * hidden words still count. The matching view is shown and enabled again and the search stops
     * there. An out-of-range pos changes nothing.
     */
    void recoveryWord(UserPickedSeed u) {
        int pos = u.pos;
        int child_index = 0;
        for (int i = 0; i < mAllSeedLinearLayout.getChildCount(); i++) {
            View item = mAllSeedLinearLayout.getChildAt(i);
            if (item instanceof LinearLayout) {
                for (int j = 0; j < ((LinearLayout) item).getChildCount(); j++) {
                    if (child_index == pos) {
                        View tv = ((LinearLayout) item).getChildAt(j);
                        ((TextView) tv).setTextColor(ContextCompat.getColor(context, R.color.golden_yellow));
                        tv.setEnabled(true);
                        tv.setVisibility(View.VISIBLE);
                        return;
                    }
                    ++child_index;
                }
            }
        }
    }

    /**
     * Always draws mSeedLength views. The first pickedSeeds.size() views show picked words and the
     * rest are numbered placeholders.
     */
    private void genUserLayout(List<UserPickedSeed> pickedSeeds) {
        mUserPickMnemonicLinearLayout.removeAllViews();
        View.OnClickListener destroyListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is the slot index, which for a filled slot is also its index in
                // userList.
                int pos = (int) view.getTag();
                recoveryWord(userList.get(pos));
                if (pos < userList.size()) {
                    userList.remove(pos);
                }
                // After a removal, the later picks shift down one slot, so the area is regenerated
                // to renumber the tags.
                genUserLayout(userList);
            }
        };

        int horizontalMargin = DeviceUtils.getDpiWidth(context, 10);
        int seedDefaultLength = DeviceUtils.getDpiWidth(context, 40);
        int lineOutterWidth = getOutterWidth();
        List<TextView> lists = new ArrayList<>();
        int lineWidth = 0;
        for (int i = 0; i < mSeedLength; ++i) {
            TextView tv = new TextView(context);
            if (i < pickedSeeds.size()) {
                tv.setText(pickedSeeds.get(i).seed);
                tv.setTextColor(ContextCompat.getColor(context, R.color.golden_yellow));
                tv.setBackgroundColor(Color.TRANSPARENT);
                tv.setGravity(Gravity.START);
                tv.setEnabled(true);
            } else {
                // The label is i+1, with a trailing space when i < 10, e.g. i=0 gives "1 " and i=9
                // gives "10 ".
                tv.setText((i + 1) + (i < 10 ? " " : ""));
                tv.setTextColor(ContextCompat.getColor(context, R.color.material_overlay_60));
                tv.setBackgroundResource(R.drawable.bg_circle_grey);
                tv.setGravity(Gravity.CENTER);
                // Disabled views do not deliver clicks, so empty slots ignore the shared listener.
                tv.setEnabled(false);
            }

            tv.setTextSize(16);
            tv.setOnClickListener(destroyListener);
            tv.setTag(i);
            int w = getTextWidth(tv) + horizontalMargin;

            // Placeholders use a fixed 40dp plus margin instead of their measured text width, so
            // slot rows wrap the same way whatever the number.
            if (i >= pickedSeeds.size()) {
                w = seedDefaultLength + horizontalMargin;
            }
            lineWidth += w;
            lists.add(tv);
            // If adding tv overflows the row, the row is emitted without it and tv starts the next
            // row with its own width. Example: a 300px limit with widths 120, 120 and 100 reaches
            // 340 on the third view, so the first two form a row and the next row starts at 100.
            if (lineWidth > lineOutterWidth) {
                //add row
                lists.remove(tv);
                LinearLayout ll = fillLinearLayout(lists);
                mUserPickMnemonicLinearLayout.addView(ll);
                lists.clear();
                lineWidth = w;
                lists.add(tv);
            }
        }
        // Flushes the last partial row, which never overflowed.
        if (lists.size() > 0) {
            LinearLayout ll = fillLinearLayout(lists);
            mUserPickMnemonicLinearLayout.addView(ll);
            lists.clear();
        }
    }

    /**
     * all seeds
     *
     * @param seeds
     */
    void genMnemonicLayout(String[] seeds) {
        mAllSeedLinearLayout.removeAllViews();
        // Tapping a pool word appends a pick holding its index, redraws the slots, then hides the
        // word.
        View.OnClickListener destroyListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = (int) view.getTag();
                TextView tv = ((TextView) view);
                UserPickedSeed userPickedSeed = new UserPickedSeed();
                userPickedSeed.pos = pos;
                // Reads mAllSeeds by tag rather than the seeds parameter; every caller passes
                // mAllSeeds, so the two agree.
                userPickedSeed.seed = mAllSeeds[pos];
                userList.add(userPickedSeed);
                genUserLayout(userList);
                tv.setTextColor(Color.GRAY);
                // GONE removes the word from the row's layout, so the remaining words close up,
                // but the view stays a child for recoveryWord to find.
                tv.setVisibility(View.GONE);
            }
        };

        int horizontalMargin = DeviceUtils.getDpiWidth(context, 10);
        // The pool wraps 4dp narrower than the slot area.
        int lineOutterWidth = getOutterWidth() - DeviceUtils.getDpiWidth(context, 4);
        List<TextView> lists = new ArrayList<>();
        int lineWidth = 0;
        for (int i = 0; i < seeds.length; ++i) {
            TextView tv = new TextView(context);
            tv.setTag(i);
            tv.setText(seeds[i]);
            tv.setTextSize(17);
            tv.setTextColor(ContextCompat.getColor(context, R.color.golden_yellow));
            tv.setOnClickListener(destroyListener);
            int w = getTextWidth(tv) + horizontalMargin;
            lineWidth += w;
            lists.add(tv);
            if (lineWidth > lineOutterWidth) {
                //add row
                lists.remove(tv);
                LinearLayout ll = fillLinearLayout(lists);
                mAllSeedLinearLayout.addView(ll);
                lists.clear();
                lineWidth = w;
                lists.add(tv);
            }
        }
        if (lists.size() > 0) {
            LinearLayout ll = fillLinearLayout(lists);
            mAllSeedLinearLayout.addView(ll);
            lists.clear();
        }
    }

    /**
     * Initial state with no picks: every slot shows a placeholder and the full shuffled pool is
     * visible.
     */
    void prepareWord() {
        genUserLayout(userList);
        genMnemonicLayout(mAllSeeds);
    }

    /**
     * Once the wallet-exists flag is set, back offers a reconnect instead of abandoning creation.
     */
    @Override
    public void onBackPressed() {
        if (SharedPreferencesUtils.readExistWalletPref(context)) {
            showReconnectDialog();
        } else {
            showBackDialog();
        }
    }

    @Override
    public void onShowWallet() {
        // Disconnects and dismisses dialogs before moving to the wallet screen with a cleared task
        // stack.
        BleManager.getInstance().disConnectBle();
        dismissDialogs();
        TransitionManager.beginDelayedTransition(mUserPickMnemonicLinearLayout);
        transitionToActivity(ShowWalletActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, null, true);
    }

    @Override
    public void onRecoveryWallet() {
        // Sets the wallet-exists flag first, so later back or disconnect events take the reconnect
        // path.
        SharedPreferencesUtils.restoreExistWalletPref(context, true);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromManageActivity", false);
        transitionToActivity(AddCoinTokenActivity.class, bundle);
    }

    @Override
    public void onUpdateProgress(final int progress) {
        // Called repeatedly during setup, so the dialog is built once and only its progress value
        // changes afterwards.
        if (mVerifyProgressDialog == null) {
            mVerifyProgressDialog = ProgressUtils.createHorizontalProgress(context, getString(R.string.dialog_setup_account_str));
        }
        mVerifyProgressDialog.setProgress(progress);
    }

    @Override
    public void onUpdateProgressFinish() {
        // Sets the flag, swaps the horizontal progress for a wait spinner, then asks the presenter
        // to update the key id.
        SharedPreferencesUtils.restoreExistWalletPref(context, true);
        ProgressUtils.cancelProgress();
        ProgressUtils.createProgress(context, getString(R.string.dialog_please_wait_str));
        ((IVerificationMnemonic.Presenter) mPresenter).updateKeyId();
    }

    @Override
    public void onAPDUCanceled() {
        dismissDialogs();
        // CLEAR_TOP with SINGLE_TOP returns to the existing creation screen when it is already in
        // the stack, dropping this one.
        transitionToActivity(CreateWalletActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, null, true);
    }

    @Override
    public void onConnected() {
        // Without a stored wallet, builds a creation request from the phrase, the presenter's
        // mnemonic type and the default coins. Otherwise it goes straight to coin selection. The
        // verify progress is shown in both branches, after the request or navigation has started.
        super.onConnected();
        TransitionManager.beginDelayedTransition(mUserPickMnemonicLinearLayout);
        boolean isExistWallet = SharedPreferencesUtils.readExistWalletPref(context);
        Timber.d("onConnected: isExistWallet: %s", isExistWallet);
        if (!isExistWallet) {
            RecoverWallet recoverWallet = new RecoverWallet();
            recoverWallet.setMnemonicType(((IVerificationMnemonic.Presenter) mPresenter).getMnemonicType(mMnemonic));
            recoverWallet.setMnemonic(mMnemonic);
            recoverWallet.setIsCreateWallet(true);
            recoverWallet.setCoinCodes(DefaultCoin.getDefaultCoins());
            ((IVerificationMnemonic.Presenter) mPresenter).doRecoveryWallet(recoverWallet);
        } else {
            dismissDialogs();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isFromManageActivity", false);
            transitionToActivity(AddCoinTokenActivity.class, bundle);
        }
        ProgressUtils.createProgress(context, getString(R.string.dialog_verification_verify_str));
    }

    @Override
    public void onDisconnected() {
        super.onDisconnected();
        // A disconnect after the wallet exists asks to reconnect; before that, creation must
        // restart.
        if (SharedPreferencesUtils.readExistWalletPref(context)) {
            showReconnectDialog();
        } else {
            showCreateWalletAgainDialog();
        }
    }

    @Override
    public void onDeviceBleDisabled() {
        super.onDeviceBleDisabled();
        // Disabling Bluetooth branches the same way as a disconnect.
        if (SharedPreferencesUtils.readExistWalletPref(context)) {
            showReconnectDialog();
        } else {
            showCreateWalletAgainDialog();
        }
    }

    /**
     * Non-cancelable. Confirm retries the Bluetooth step, and cancel disconnects and returns to
     * the main screen with a cleared stack.
     */
    private void showReconnectDialog() {
        AlertDialog.Builder reconnectDialogBuilder = new MaterialAlertDialogBuilder(context);
        reconnectDialogBuilder.setMessage(getString(R.string.create_wallet_not_finish_pls_connect_again));
        reconnectDialogBuilder.setCancelable(false);
        reconnectDialogBuilder.setPositiveButton(getString(R.string.bt_confirm_str), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                dialog.dismiss();
                executeBluetoothAction();
            }
        });

        reconnectDialogBuilder.setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                BleManager.getInstance().disConnectBle();
                transitionToActivity(MainActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, null, true);
            }
        });

        AlertDialog alertReconnectDialog = reconnectDialogBuilder.create();
        alertReconnectDialog.show();
    }

    /**
     * Non-cancelable with one button. If still connected, the pending card command is cancelled
     * through the presenter; otherwise it navigates back directly through onAPDUCanceled.
     */
    private void showCreateWalletAgainDialog() {
        AlertDialog.Builder createWalletAgainDialogBuilder = new MaterialAlertDialogBuilder(context);
        createWalletAgainDialogBuilder.setMessage(getString(R.string.create_wallet_not_finish_pls_create_again));
        createWalletAgainDialogBuilder.setCancelable(false);
        createWalletAgainDialogBuilder.setPositiveButton(getString(R.string.bt_confirm_str), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                if (BleManager.getInstance().isConnected()) {
                    ProgressUtils.createProgress(context, getString(R.string.msg_back_str));
                    ((IVerificationMnemonic.Presenter) mPresenter).cancelAPDU();
                } else {
                    onAPDUCanceled();
                }
            }
        });
        AlertDialog alertCreateWalletAgainDialog = createWalletAgainDialogBuilder.create();
        alertCreateWalletAgainDialog.show();
    }

    /**
     * Cancelable dialog. Leaving follows the same connected or offline branching as the
     * create-again dialog, and cancel only closes it.
     */
    private void showBackDialog() {
        AlertDialog.Builder leaveDialogBuilder = new MaterialAlertDialogBuilder(context);
        leaveDialogBuilder.setMessage(getString(R.string.dialog_msg_wallet_creation_incomplete));

        leaveDialogBuilder.setPositiveButton(getString(R.string.btn_leave), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                // A connected card first gets a cancel through the presenter; with no connection
                // the local cancel path runs at once.
                if (BleManager.getInstance().isConnected()) {
                    ProgressUtils.createProgress(context, getString(R.string.msg_back_str));
                    ((IVerificationMnemonic.Presenter) mPresenter).cancelAPDU();
                } else {
                    onAPDUCanceled();
                }
            }
        });

        leaveDialogBuilder.setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog alertLeaveDialog = leaveDialogBuilder.create();
        alertLeaveDialog.show();
    }
}
