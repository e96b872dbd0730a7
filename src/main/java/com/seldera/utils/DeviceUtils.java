/*
 * Compares stored card SE and MCU versions with required ones, reads and checks the phone's
 * Bluetooth name, and offers small keyboard and dp-to-pixel helpers. userDeviceNameHelper saves
 * the Bluetooth name directly when it is non-empty and fits 30 UTF-8 bytes. Otherwise it shows a
 * non-cancelable dialog whose input MagicTextLengthWatcher keeps within 30 bytes, and the callback
 * runs after the entered name is saved.
 */
package com.seldera.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.seldera.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.nio.charset.StandardCharsets;

public class DeviceUtils {

    public static boolean isSeSupport(Context context, int requestSeVer){
        if(context == null){
            return false;
        }

        boolean isChecked = false;
        int curSeVer = SharedPreferencesUtils.readSeVersionPref(context);
        // SE versions compare as integers, so a stored version equal to the request passes.
        if( curSeVer >= requestSeVer) {
            isChecked = true;
        }
        return isChecked;
    }

    public static boolean isMcuSupport(Context context, String requestMcuVer) {
        if(context == null){
            return false;
        }

        boolean isChecked = false;

        String curMcuVer = SharedPreferencesUtils.readMcuVersionPref(context);

        if(!TextUtils.isEmpty(requestMcuVer) && !TextUtils.isEmpty(curMcuVer)) {
            // MCU versions compare as strings, character by character, e.g. "1.10" sorts below
            // "1.9"; an empty request or stored version fails.
            if (curMcuVer.compareTo(requestMcuVer) >= 0) {
                isChecked = true;
            }
        }
        return isChecked;
    }

    public static boolean isCardSupport(Context context, int seVer, String mcuVer) {
        // Both the SE and the MCU check must pass.
        return isSeSupport(context, seVer) && isMcuSupport(context, mcuVer);
    }


    public static String getDeviceName(Context context) {
        if(context == null){
            return null;
        }
        String name = null;
        try {
            // Settings.Secure.getString returns null for a missing setting, so trim throws and the
            // empty catch leaves the result null.
            name = Settings.Secure.getString(context.getContentResolver(), "bluetooth_name").trim();
        }catch (Exception e){}
        return name;
    }

    // valid when not empty and at most 30 bytes in UTF-8
    public static boolean isDeviceNameValid(String deviceName) {
        return !TextUtils.isEmpty(deviceName) && deviceName.getBytes(StandardCharsets.UTF_8).length <= 30;
    }

    public static void userDeviceNameHelper(final Context context, final InputDeviceNameCallBack callBack) {
        if(callBack == null) {
            return;
        }
        String deviceName = null;
        try {
            deviceName = Settings.Secure.getString(context.getContentResolver(), "bluetooth_name").trim();
        }catch (Exception e){}

        // The null test must come first because the byte-length test calls getBytes on deviceName.
        if (deviceName == null || deviceName.getBytes(StandardCharsets.UTF_8).length > 30 || TextUtils.isEmpty(deviceName)) {

            final EditText et = new EditText(context);
            et.addTextChangedListener(new MagicTextLengthWatcher(30));
            et.setInputType(InputType.TYPE_CLASS_TEXT);
            // setText runs the watcher, so a prefilled name over 30 bytes is cut from its end
            // right away.
            et.setText(deviceName);

            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
            // Back and outside taps cannot close the dialog, leaving OK as the way out, which
            // saves the name and then calls back.
            builder.setCancelable(false);
            builder.setView(et);
            builder.setTitle("Your Device Name");

            builder.setPositiveButton(context.getString(R.string.dialog_btn_ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            // The trimmed text is saved as entered, even if empty.
                            String code = et.getText().toString().trim();
                            SharedPreferencesUtils.restoreUserDeviceNamePref(context, code);
                            callBack.onCallback();
                        }
                    });

            AlertDialog dialog = builder.create();
            dialog.show();

        }else{
            SharedPreferencesUtils.restoreUserDeviceNamePref(context, deviceName);
            callBack.onCallback();
        }
    }

    /**
     * Keeps the text within maxLength UTF-8 bytes by deleting characters just before the end of
     * the latest edit until it fits.
     */
    static class MagicTextLengthWatcher implements TextWatcher {
        private int currentEnd = 0;
        private int maxLength;

        public MagicTextLengthWatcher(final int maxLength) {
            setMaxLength(maxLength);
        }

        public final void setMaxLength(final int maxLength) {
            // Negative limits become 0, which lets no text remain.
            if (maxLength >= 0) {
                this.maxLength = maxLength;
            } else {
                this.maxLength = 0;
            }
        }

        public int getMaxLength() {
            return maxLength;
        }

        @Override
        public void beforeTextChanged(final CharSequence c, final int start, final int count, final int after) {
        }

        @Override
        public void onTextChanged(final CharSequence c, final int start, final int before, final int count) {
            // Records where the latest inserted text ends, e.g. typing "ab" at position 5 gives 7,
            // so trimming removes newly entered characters rather than the end of the field.
            currentEnd = start + count;
        }

        @Override
        public void afterTextChanged(final Editable s) {
            String currentStr = s.toString();
            while (calculateLength(currentStr) > maxLength) {
                // Each pass removes one char before currentEnd; a character such as 'é' counts two
                // bytes, so fewer of them fit.
                s.delete(currentEnd - 1, currentEnd);
                currentEnd--;
                currentStr = s.toString();
            }
        }

        // Get the byte length here.
        protected int calculateLength(final String c) {
            // Length is counted in UTF-8 bytes, the same measure isDeviceNameValid uses for its
            // 30-byte limit.
            return c.getBytes(StandardCharsets.UTF_8).length;
        }
    }


    public static int getDpiWidth(Context ctx, int w) {
        DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
        // Scales by density and truncates, e.g. w 10 at density 2.625 gives 26.
        return (int) ((double)w * metrics.density);
    }

    public static void hideKeyboard(Activity activity) {
        if(activity == null) {
            return;
        }
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            View view = activity.getCurrentFocus();
            if (view == null) {
                // A new View stands in when nothing has focus, so getWindowToken is never called
                // on null.
                view = new View(activity);
            }
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static int dpToPx(Context ctx, float dp){
        // For DIP, applyDimension multiplies dp by density and the cast truncates, matching
        // getDpiWidth for whole dp values.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, ctx.getResources().getDisplayMetrics());
    }

}
