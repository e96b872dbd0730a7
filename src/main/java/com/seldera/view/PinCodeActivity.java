/*
 * Shows a PassCodeView that either unlocks the app against the stored PIN (pinCodeType 1, the
 * default) or sets a new PIN (any other type). On success it records authorization through
 * PinManager, stores the new PIN when setting one, returns RESULT_OK and finishes. Cancel returns
 * RESULT_CANCELED, and a failed entry marks the app unauthorized. Notification payloads from both
 * the starting intent and any later intent go to NotificationUtils, and each resume disconnects
 * BLE.
 */
package com.seldera.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import com.seldera.R;
import com.seldera.ble.BleManager;
import com.seldera.pin.PinManager;
import com.seldera.utils.NotificationUtils;
import com.seldera.utils.SharedPreferencesUtils;
import com.seldera.view.custcomView.PassCodeView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.phrase.android.sdk.Phrase;

import timber.log.Timber;

public class PinCodeActivity extends AppCompatActivity {


    /**
     * 1 means unlock with the stored PIN; any other value means set a new one. It is read from the
     * "pinCodeType" extra.
     */
    private int mPinCodeType;

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the payload of the new intent is handled; getIntent() still returns the first
        // intent because setIntent is not called.
        NotificationUtils.handleDataPayloadFromFCM(this, intent.getExtras());

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_code);
        initView();
        // Check for data payload
        NotificationUtils.handleDataPayloadFromFCM(this, getIntent().getExtras());
    }

    public AppCompatDelegate getDelegate() {
        return Phrase.getDelegate(this, super.getDelegate());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // BLE is disconnected only when a manager instance is returned.
        if(BleManager.getInstance() != null)
            BleManager.getInstance().disConnectBle();

    }

    private void initView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // Defaults to unlock mode, so a missing bundle or a missing key both give type 1.
        mPinCodeType = 1;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mPinCodeType = bundle.getInt("pinCodeType", 1);
        }
        // Read in both modes but handed to the view only in unlock mode.
        String realPinCode=SharedPreferencesUtils.readPinCode(this);
        //create a new view to set pin code.
        PassCodeView passCodeView;
        // Mode, the length argument 6, three colors and four strings go to the view, and three of
        // the strings depend on mode. For example, type 2 gets the set-PIN title and a mismatch
        // error instead of a wrong-PIN error.
        passCodeView = new PassCodeView(this, mPinCodeType, 6,
                ContextCompat.getColor(this, R.color.golden_yellow),
                ContextCompat.getColor(this, R.color.material_dark_error),
                ContextCompat.getColor(this, R.color.material_dark_green),
                mPinCodeType == 1 ? getString(R.string.app_lock) : getString(R.string.set_pin_code),
                mPinCodeType == 1 ? getString(R.string.enter_pin_code_to_unlock) : getString(R.string.enter_new_pin_code),
                getString(R.string.re_enter_new_pin_code),
                mPinCodeType == 1 ? getString(R.string.wrong_pin_code) : getString(R.string.pin_code_not_match));
        if (mPinCodeType == 1) {
            passCodeView.setLocalPassCode(realPinCode);

        }
        //set the pass code listener
        passCodeView.setListener(new PassCodeView.OnCheckPassCodeListener() {
            @Override
            public void onFail() {
                Timber.tag("PIN").w("onFail");
                // Every failed attempt marks the app as unauthorized again.
                PinManager.setAuthorized(PinCodeActivity.this,false);
            }

            @Override
            public void onSuccess(String passCode) {
                if (mPinCodeType == 1) {
                    PinManager.setAuthorized(PinCodeActivity.this,true);
                    // Only unlock mode records a timestamp; setting a new PIN marks the app
                    // authorized without one.
                    PinManager.setTimestamp(PinCodeActivity.this);
                    setResult(RESULT_OK);
                } else {
                    // The new PIN is stored before the activity finishes.
                    SharedPreferencesUtils.restorePinCode(PinCodeActivity.this, passCode);
                    PinManager.setAuthorized(PinCodeActivity.this,true);
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        }).setOnCancelClickListener(new PassCodeView.OnCancelClickListener() {
            @Override
            public void onclick() {
                Intent intent = new Intent();
                // The caller receives an empty intent as result data.
                setResult(RESULT_CANCELED, intent);
                finish();
            }
        }).setOnForgetPasswordClickListener(new PassCodeView.OnForgetPasswordClickListener() {
            @Override
            public void onclick() {
                showForgetPinCodeDialog();
            }
        });
        // View container
        FrameLayout frameLayout = (FrameLayout) PinCodeActivity.this.findViewById(R.id.content);
        frameLayout.addView(passCodeView, new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

    }

    /**
     * Showing dialog box that informs forgot PIN code.
     */
    private void showForgetPinCodeDialog() {
        AlertDialog.Builder mBuilder = new MaterialAlertDialogBuilder(this);
        mBuilder.setCancelable(false);
        // The message is purely informational; the only button dismisses the dialog, and back
        // cannot dismiss it.
        mBuilder.setMessage(R.string.forget_pin_code_uninstall_app);
        mBuilder.setPositiveButton(getString(R.string.dialog_btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        mBuilder.create().show();
    }


    /**
     * A flags value of -1 adds no flags, and a null bundle adds no extras. The transition
     * animation is applied right after startActivity, and this activity finishes only when finish
     * is true.
     */
    public void transitionToActivity(Class activityClass, int flags, Bundle bundle, boolean finish, int startEnter, int startExit) {
        Intent intent = new Intent(PinCodeActivity.this, activityClass);
        if (flags != -1) {
            intent.addFlags(flags);
        }
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        startActivity(intent);
        overridePendingTransition(startEnter, startExit);
        if (finish) {
            finish();
        }
    }


}
