/*
 * Shows a recovery phrase, passed in the intent extra "mnemonic", as numbered words wrapped into
 * rows. The user can then move on to verification or save the word area as a PNG image. For a
 * save, the storage write permission is checked first, then share captures ll_seed on a background
 * HandlerThread and hands the PNG bytes plus the phrase to ShareActivity. The capture uses
 * PixelCopy on API 26+, and the view drawing cache otherwise or after a PixelCopy failure. Back
 * press, disconnect and Bluetooth off all open the same non-cancelable dialog, which asks the
 * presenter to cancel the pending APDU while still connected.
 */
package com.seldera.view;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Display;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.seldera.R;
import com.seldera.ble.BleManager;
import com.seldera.presenter.WriteDownPresenter;
import com.seldera.utils.AnalyticsUtils;
import com.seldera.utils.ProgressUtils;
import com.seldera.utils.SnackbarUtils;
import com.seldera.view.bluetooth.BluetoothActivity;
import com.seldera.view.viewInterface.IWriteDown;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 展示助记词及进行保存成图片
 */
public class WriteDownMnemonicActivity extends BluetoothActivity implements IWriteDown.View {
    /**
     * Message codes for the capture handler: success carries the bitmap in obj, the API 26 failure
     * triggers the drawing-cache fallback, and the generic failure ends the attempt with a
     * snackbar.
     */
    private static final int MSG_CONVERT_BITMAP_SUCCESS = 6;
    private static final int MSG_CONVERT_BITMAP_API26_FAILED = 7;
    private static final int MSG_CONVERT_BITMAP_FAILED = 8;
    private static final String TAG = "WriteDownMnemonicAct";
    /**
     * Vertical container that receives one horizontal row per line of words; it is also the area
     * captured into the image.
     */
    private LinearLayout ll_seed;
    /**
     * Background thread for pixel capture and PNG encoding; share creates it lazily, and it is set
     * back to null once a capture result has been queued, so the next save starts a new one.
     */
    private HandlerThread mHandlerThread = null;
    private ViewGroup mViewGroup;
    /**
     * Bound to mHandlerThread's looper; receives the PixelCopy callbacks and the capture result
     * messages.
     */
    private Handler mHandler;
    /**
     * Display density used for every dp to px conversion, e.g. 2.75 on a dense screen.
     */
    private double mMetricsDensity;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_write_down);
    }

    @Override
    public void init() {
        AnalyticsUtils.logPageEvent(context, TAG);

        // Read before genMnemonicLayout runs below, because every margin and width in the layout
        // is converted with this value.
        mMetricsDensity = getResources().getDisplayMetrics().density;
        mViewGroup = findViewById(R.id.root);

        ll_seed = findViewById(R.id.ll_seed);
        // Without a non-empty "mnemonic" extra the seed area stays empty, though both buttons are
        // still wired.
        if (getIntent() != null && getIntent().getExtras() != null) {
            String mnemonic = getIntent().getExtras().getString("mnemonic");
            if (!TextUtils.isEmpty(mnemonic)) {
                // Splitting on a single space means consecutive spaces produce empty entries, and
                // each of these still gets its own number.
                String[] seedArray = mnemonic.split(" ");
                genMnemonicLayout(seedArray);
            }
        }

        // The presenter is also returned by getSubscriber and receives cancelAPDU from the exit
        // dialog.
        mPresenter = new WriteDownPresenter(this, getReactContext());

        Button btWriteDownNumber = findViewById(R.id.bt_write_down_number);
        Button btSendSeed = findViewById(R.id.bt_send_seed);
        btWriteDownNumber.setOnClickListener(new WriteDownNumberOnClickListener());
        btSendSeed.setOnClickListener(new SendSeedOnClickListener());
    }

    @Override
    public void onBackPressed() {
        // Back does not call super, so the activity closes only after the user confirms the
        // dialog.
        dismissDialogs();
        showCreateWalletAgainDialog();
    }

    /**
     * Measuring with UNSPECIFIED gives the text's natural single-line width, even before the view
     * is attached to a parent.
     */
    private int getTextWidth(TextView textView) {
        textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return textView.getMeasuredWidth();
    }

    /**
     * dp转换为px
     *
     * @param width 需要转换的dp
     * @return 转换之后的px
     */
    private int getDpiWidth(int width) {
        // The cast truncates toward zero: with density 2.75, 10dp gives 27 px and 64dp gives 176
        // px.
        return (int) (width * mMetricsDensity);
    }

    /**
     * 屏幕宽度减去64dp后的可用宽度(px)
     */
    private int getOutterWidth() {
        // Uses the whole display width, not the parent's width, and subtracts a fixed 64dp.
        Display display = getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);

        return outSize.x - getDpiWidth(64);
    }

    /**
     * Builds one horizontal row from the given word views in list order, each with 5dp above and
     * below.
     */
    private LinearLayout fillLinearLayout(List<TextView> listWords) {
        int textViewMarginLef = getDpiWidth(10);
        int textViewMarginTop = getDpiWidth(5);
        int textViewMarginBot = getDpiWidth(5);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        for (TextView textView : listWords) {
            LinearLayout.LayoutParams childLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Text made only of digits gets 12dp on both sides; any other entry gets 10dp on the
            // left and none on the right.
            if (TextUtils.isDigitsOnly(textView.getText().toString().trim())) {
                childLayoutParam.setMargins(getDpiWidth(12), textViewMarginTop, getDpiWidth(12), textViewMarginBot);
            } else {
                childLayoutParam.setMargins(textViewMarginLef, textViewMarginTop, 0, textViewMarginBot);
            }

            linearLayout.addView(textView, childLayoutParam);
        }

        return linearLayout;
    }

    /**
     * 生成布局
     */
    private void genMnemonicLayout(final String[] seedArray) {
        // Clears earlier rows, so a repeated call rebuilds the area rather than appending to it.
        ll_seed.removeAllViews();
        int textViewPadding = getDpiWidth(10);
        List<TextView> listWords = new ArrayList<>();
        int outterWidth = getOutterWidth();
        int width = 0;
        for (int i = 0; i < seedArray.length; i++) {
            int num = i + 1;
            // Words are labelled from 1, e.g. index 0 "apple" becomes "1.apple".
            String strSeed = num + "." + seedArray[i];
            // The first dot always follows the number, so a dot inside the word does not move the
            // split point.
            int posPoint = strSeed.indexOf(".");
            TextView textView = new TextView(context);
            textView.setTextSize(16);

            Spannable spannable = new SpannableString(strSeed);
            // The number is drawn at 0.8 size in golden yellow, and the dot and word in white;
            // e.g. "12.apple" has posPoint 2, so only "12" is styled as the number.
            spannable.setSpan(new RelativeSizeSpan(0.8f), 0, posPoint, 0);
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.golden_yellow)), 0, posPoint, 0);
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.white)), posPoint, strSeed.length(), 0);
            textView.setText(spannable);

            listWords.add(textView);

            // Each word adds its measured width plus 10dp of padding to the running row total.
            int childWidth = getTextWidth(textView) + textViewPadding;
            width += childWidth;
            // Greedy wrap: when the current word overflows, the row is emitted without it and the
            // word starts the next row. With 1000 px available and 300 px per word, the totals run
            // 300, 600, 900, then 1200 overflows, so three words fill the row and the fourth
            // starts the next at 300.
            if (width > outterWidth) {
                listWords.remove(textView);
                LinearLayout linearLayout = fillLinearLayout(listWords);
                ll_seed.addView(linearLayout);
                listWords.clear();
                listWords.add(textView);
                width = childWidth;
            }
        }

        // Emits the last, partly filled row; nothing is added when there were no words.
        if (listWords.size() > 0) {
            ll_seed.addView(fillLinearLayout(listWords));
            listWords.clear();
        }

    }

    @Override
    public Object getSubscriber() {
        return mPresenter;
    }

    @Override
    public void dismissDialogs() {
        ProgressUtils.cancelProgress();
    }

    @Override
    public void onAPDUCanceled() {
        // Final step of every exit path: hides any progress, then closes the screen.
        dismissDialogs();
        finish();
    }

    @Override
    public void onDisconnected() {
        super.onDisconnected();
        // After the base class has handled the disconnect, the user gets the same restart dialog
        // as for back.
        showCreateWalletAgainDialog();
    }

    @Override
    public void onDeviceBleDisabled() {
        super.onDeviceBleDisabled();
        showCreateWalletAgainDialog();
    }

    /**
     * 跳转到助记词验证页面
     */
    private void gotoVerityPage() {
        // Forwards the phrase to the verification screen; the bundle stays empty if the intent has
        // no extras.
        Bundle bundle = new Bundle();
        if (getIntent() != null && getIntent().getExtras() != null) {
            bundle.putString("mnemonic", getIntent().getExtras().getString("mnemonic"));
        }
        transitionToActivity(VerificationMnemonicActivity.class, bundle);
    }

    private void requestPermissions() {
        // With the permission already granted, capture starts at once; otherwise request code 1
        // routes the user's answer to onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            share();
        } else {
            ActivityCompat.requestPermissions(WriteDownMnemonicActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    private void share() {
        // The thread and handler are reused while a capture thread still exists; because the
        // thread is nulled after each capture, the next save builds a new pair.
        if (mHandlerThread == null) {
            mHandlerThread = new HandlerThread("PixelCopier");
            mHandlerThread.start();
            mHandler = new Handler(mHandlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    Timber.d("handleMessage: msg = %s", msg.what);
                    if (msg.what == MSG_CONVERT_BITMAP_SUCCESS) {
                        if (msg.obj instanceof Bitmap) {
                            Bitmap bitmap = (Bitmap) msg.obj;
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            // PNG is lossless, so the quality argument of 100 has no effect on the
                            // output.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                            byte[] byteArray = baos.toByteArray();
                            // Drops any other capture messages still queued and detaches this
                            // handler from the field, so this attempt produces no further results.
                            removeMessages(MSG_CONVERT_BITMAP_SUCCESS);
                            removeMessages(MSG_CONVERT_BITMAP_API26_FAILED);
                            removeMessages(MSG_CONVERT_BITMAP_FAILED);
                            if (mHandler == this) {
                                mHandler = null;
                            }
                            Bundle bundle = new Bundle();
                            // ShareActivity receives the image bytes under "seedByteArray"
                            // together with the phrase.
                            bundle.putByteArray("seedByteArray", byteArray);
                            if (getIntent() != null && getIntent().getExtras() != null) {
                                bundle.putString("mnemonic", getIntent().getExtras().getString("mnemonic"));
                            }
                            transitionToActivity(ShareActivity.class, bundle);
                        } else {
                            // A success message without a bitmap retries through the drawing
                            // cache.
                            convertViewToBitmap();
                        }

                    } else if (msg.what == MSG_CONVERT_BITMAP_API26_FAILED) {
                        // A PixelCopy failure on API 26+ falls back to the drawing-cache capture.
                        convertViewToBitmap();
                    } else if (msg.what == MSG_CONVERT_BITMAP_FAILED) {
                        // A generic failure shows the permission snackbar, then clears pending
                        // messages and detaches the handler, just as success does.
                        SnackbarUtils.createSnackbar(mViewGroup, getString(R.string.pls_approve_write_file_permission));
                        removeMessages(MSG_CONVERT_BITMAP_SUCCESS);
                        removeMessages(MSG_CONVERT_BITMAP_API26_FAILED);
                        removeMessages(MSG_CONVERT_BITMAP_FAILED);
                        if (mHandler == this) {
                            mHandler = null;
                        }
                    }
                }
            };
        }

        // PixelCopy needs API 26 (O); older versions go straight to the drawing cache.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            convertViewToBitmapFor26();
        } else {
            convertViewToBitmap();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Matches request code 1 from requestPermissions; an empty grant array counts as a denial.
        if (requestCode == 1) {
            Timber.d("onRequestPermissionsResult......");
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                share();
            } else {
                SnackbarUtils.createSnackbar(mViewGroup, getString(R.string.pls_approve_write_file_permission));
            }
        }
    }

    private void showCreateWalletAgainDialog() {
        // Non-cancelable, so neither an outside tap nor back dismisses it; confirm is the only way
        // out.
        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(context);
        builder.setMessage(getString(R.string.create_wallet_not_finish_pls_create_again));
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.bt_confirm_str), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // While still connected, shows a progress and asks the presenter to cancel the
                // pending APDU; otherwise closes at once through onAPDUCanceled.
                if (BleManager.getInstance().isConnected()) {
                    ProgressUtils.createProgress(context, getString(R.string.msg_back_str));
                    ((IWriteDown.Presenter) mPresenter).cancelAPDU();
                } else {
                    onAPDUCanceled();
                }
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Copies ll_seed's on-screen pixels from the window into a bitmap of the same size; passing
     * mHandler as the last argument makes the callback run on the capture thread.
     */
    private void convertViewToBitmapFor26() {
        /* Create a bitmap for the seed layout */
        final Bitmap bitmap = Bitmap.createBitmap(ll_seed.getWidth(),
                ll_seed.getHeight(), Bitmap.Config.ARGB_8888);

        try {
            /* Only capture the view */
            final int[] location = new int[2];
            // PixelCopy takes its rect in window coordinates: a view at (32, 400) of size 1000x600
            // copies Rect(32, 400, 1032, 1000).
            ll_seed.getLocationInWindow(location);
            PixelCopy.request(getWindow(), new Rect(location[0], location[1],
                            location[0] + ll_seed.getWidth(),
                            location[1] + ll_seed.getHeight()), bitmap,
                    new PixelCopy.OnPixelCopyFinishedListener() {
                        @Override
                        public void onPixelCopyFinished(int copyResult) {
                            Timber.d("onPixelCopyFinished: copyResult = %s", copyResult);
                            if (copyResult == PixelCopy.SUCCESS) {
                                Message message = mHandler.obtainMessage();
                                message.what = MSG_CONVERT_BITMAP_SUCCESS;
                                message.obj = bitmap;
                                mHandler.sendMessage(message);
                                // quitSafely still delivers the success message queued just above
                                // before the looper stops; clearing the field makes share create a
                                // fresh thread next time.
                                if (mHandlerThread != null) {
                                    mHandlerThread.quitSafely();
                                }
                                mHandlerThread = null;
                            } else {
                                // Any non-success result is reported as the API 26 failure, so the
                                // handler tries the drawing cache.
                                Message message = mHandler.obtainMessage();
                                message.what = MSG_CONVERT_BITMAP_API26_FAILED;
                                mHandler.sendMessage(message);
                            }
                        }
                    }, mHandler);
        } catch (Exception e) {
            e.printStackTrace();
            // An exception from the request also leads to the drawing-cache fallback.
            Message message = mHandler.obtainMessage();
            message.what = MSG_CONVERT_BITMAP_API26_FAILED;
            mHandler.sendMessage(message);
        }
    }

    /**
     * Drawing-cache capture; reached on the handler thread through a failure message, or called
     * directly from share on versions below API 26.
     */
    private void convertViewToBitmap() {
        try {
            Bitmap bitmap;
            ll_seed.setDrawingCacheEnabled(true);
            bitmap = Bitmap.createBitmap(ll_seed.getDrawingCache());
            Message message = mHandler.obtainMessage();
            message.what = MSG_CONVERT_BITMAP_SUCCESS;
            message.obj = bitmap;
            mHandler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception reports the generic failure, which ends the attempt with a snackbar.
            Message message = mHandler.obtainMessage();
            message.what = MSG_CONVERT_BITMAP_FAILED;
            mHandler.sendMessage(message);
        }
        // Stops the thread after either outcome has been queued; quitSafely still delivers that
        // message.
        if (mHandlerThread != null) {
            mHandlerThread.quitSafely();
        }
        mHandlerThread = null;
    }

    /**
     * Logs the click and opens the verification screen with the phrase.
     */
    private class WriteDownNumberOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            AnalyticsUtils.logPageEvent(context, TAG, "Write Down Number Clicked");
            gotoVerityPage();
        }
    }

    /**
     * Logs the click and starts the image save, beginning with the permission check.
     */
    private class SendSeedOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            AnalyticsUtils.logPageEvent(context, TAG, "Save Seed As Image File Clicked");
            requestPermissions();
        }
    }

    /**
     * The remaining connection callbacks leave this screen unchanged.
     */
    @Override
    public void onConnecting() {

    }

    @Override
    public void onBonding() {

    }

    @Override
    public void onBondFailed() {

    }

    @Override
    public void onConnectFailed(int deviceStatus) {

    }

    @Override
    public void onDeviceBleEnabled() {

    }
}
