/*
 * Builds AlertDialogs with MaterialAlertDialogBuilder and returns them unshown, so the caller must
 * call show(). The generic createDialog overloads pass into one of two initDialogOnShowListener
 * methods. Each picks between two modes: buttons managed by the builder, which close the dialog
 * after a click, or handlers attached in onShow, which leave it open. The other factories inflate
 * a layout, fill in its views and wire their buttons. The two firmware-update factories show or
 * hide an Enable button using DeviceUtils version checks, and pass the dialog to
 * OnCustomButtonClickListener callbacks that decide whether to close it.
 */
package com.seldera.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldera.R;
import com.seldera.adapter.NewCoinAdapter;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.nio.charset.StandardCharsets;

public class DialogUtils {
    /**
     * Message-only dialog with a single positive button. When isDismissAfterClick is false, a
     * click no longer closes the dialog, so the listener must call dismiss itself.
     */
    public static AlertDialog createDialog(Context context, @StringRes int message, boolean cancelable, @StringRes int positiveBtnResId, DialogInterface.OnClickListener positiveBtnOnClickListener, boolean isDismissAfterClick) {
        final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        builder.setMessage(message)
                .setCancelable(cancelable);

        return initDialogOnShowListener(builder, positiveBtnResId, positiveBtnOnClickListener, isDismissAfterClick);
    }

    /**
     * Dialog with a title, a custom view and positive and negative buttons. When
     * isDismissAfterClick is false, onShow calls both listeners without a null check, so both must
     * be supplied in that mode.
     */
    public static AlertDialog createDialog(Context context, @StringRes int title, View view, boolean cancelable, @StringRes int positiveBtnResId, DialogInterface.OnClickListener positiveBtnOnClickListener, @StringRes int negativeBtnResId, DialogInterface.OnClickListener negativeBtnOnClickListener, boolean isDismissAfterClick) {
        final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        builder.setTitle(title)
                .setView(view)
                .setCancelable(cancelable);

        return initDialogOnShowListener(builder, positiveBtnResId, positiveBtnOnClickListener, negativeBtnResId, negativeBtnOnClickListener, isDismissAfterClick);
    }

    /**
     * Same as the titled overload above but without a title, so the custom view supplies all of
     * the content.
     */
    public static AlertDialog createDialog(Context context, View view, boolean cancelable, @StringRes int positiveBtnResId, DialogInterface.OnClickListener positiveBtnOnClickListener, @StringRes int negativeBtnResId, DialogInterface.OnClickListener negativeBtnOnClickListener, boolean isDismissAfterClick) {
        final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        builder.setView(view)
                .setCancelable(cancelable);

        return initDialogOnShowListener(builder, positiveBtnResId, positiveBtnOnClickListener, negativeBtnResId, negativeBtnOnClickListener, isDismissAfterClick);
    }

    /**
     * Shared by both two-button overloads; isDismissAfterClick decides whether AlertDialog's
     * built-in button handling or plain View click handlers drive the buttons.
     */
    private static AlertDialog initDialogOnShowListener(MaterialAlertDialogBuilder builder, @StringRes int positiveBtnResId, DialogInterface.OnClickListener positiveBtnOnClickListener, @StringRes int negativeBtnResId, DialogInterface.OnClickListener negativeBtnOnClickListener, boolean isDismissAfterClick) {
        // Dismiss mode: AlertDialog calls the listener and then closes the dialog. A null listener
        // still shows the button, and a click on it just closes the dialog.
        if (isDismissAfterClick) {
            builder.setPositiveButton(positiveBtnResId, positiveBtnOnClickListener)
                    .setNegativeButton(negativeBtnResId, negativeBtnOnClickListener);
        } else {
            // Null listeners still create the buttons, so getButton can find them after show;
            // their real handlers are attached in onShow below.
            builder.setPositiveButton(positiveBtnResId, null)
                    .setNegativeButton(negativeBtnResId, null);
        }

        final AlertDialog alertDialog = builder.create();

        if (isDismissAfterClick == false) {
            // getButton only returns the buttons once the dialog has been shown, so the handlers
            // are swapped in here rather than before the dialog is returned.
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    // Setting the button's View listener replaces AlertDialog's own handler, so
                    // the click no longer dismisses. The listener receives the dialog and decides
                    // when to close it, for example only after its input passes a check.
                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            positiveBtnOnClickListener.onClick(alertDialog, AlertDialog.BUTTON_POSITIVE);
                        }
                    });

                    Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                    negativeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            negativeBtnOnClickListener.onClick(alertDialog, AlertDialog.BUTTON_NEGATIVE);
                        }
                    });
                }
            });
        } else {
            // Dismiss mode needs no show listener; the builder's default button behaviour applies.
            alertDialog.setOnShowListener(null);
        }

        return alertDialog;
    }

    /**
     * Single-button twin of the method above: the same two modes, but only the positive button is
     * set and rewired.
     */
    private static AlertDialog initDialogOnShowListener(MaterialAlertDialogBuilder builder, @StringRes int positiveBtnResId, DialogInterface.OnClickListener positiveBtnOnClickListener, boolean isDismissAfterClick) {
        if (isDismissAfterClick) {
            builder.setPositiveButton(positiveBtnResId, positiveBtnOnClickListener);
        } else {
            builder.setPositiveButton(positiveBtnResId, null);
        }

        final AlertDialog alertDialog = builder.create();

        if (isDismissAfterClick == false) {
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            positiveBtnOnClickListener.onClick(alertDialog, AlertDialog.BUTTON_POSITIVE);
                        }
                    });
                }
            });
        } else {
            alertDialog.setOnShowListener(null);
        }

        return alertDialog;
    }

    /**
     * Non-cancelable dialog built from dialog_round_rect. The OK text view is an ordinary view in
     * the layout, not a dialog button, so tapping it only runs onOkClickListener and closes
     * nothing unless that listener does.
     */
    public static AlertDialog createRoundRectDialog(Context ctx, @StringRes int titleId, @DrawableRes int iconId, @StringRes int contentStringResId, View.OnClickListener onOkClickListener) {
        View view = View.inflate(ctx, R.layout.dialog_round_rect, null);

        TextView txtTitle = view.findViewById(R.id.txt_title);
        ImageView iconImageView = view.findViewById(R.id.img_icon);
        TextView txtContent = view.findViewById(R.id.txt_content);

        txtTitle.setText(titleId);
        iconImageView.setImageResource(iconId);
        txtContent.setText(contentStringResId);

        TextView okTextView = view.findViewById(R.id.txt_ok);
        okTextView.setOnClickListener(onOkClickListener);

        AlertDialog.Builder alertDialogBuilder = new MaterialAlertDialogBuilder(ctx, R.style.DialogTheme);
        alertDialogBuilder.setView(view);
        alertDialogBuilder.setCancelable(false);

        AlertDialog dialog = alertDialogBuilder.create();
        // getWindow can return null. When a window is present, a transparent background lets the
        // inflated layout's own background show instead of the default dialog frame.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    /**
     * Create switch to feature on card dialog
     *
     * @param switchCardContent content card name
     */
    public static AlertDialog createSwitchOnCardDialog(Context ctx, String switchCardContent, DialogInterface.OnClickListener onCancelClickListener) {
        // The card name is formatted into the dialog_ble_tv_switch_on_card string. The only button
        // carries the cancel label but sits in the positive slot, so it closes the dialog after
        // onCancelClickListener runs.
        View view = View.inflate(ctx, R.layout.dialog_switch_on_card, null);
        TextView tvSwitchOnCard = view.findViewById(R.id.tv_switch_on_card);
        tvSwitchOnCard.setText(ctx.getString(R.string.dialog_ble_tv_switch_on_card, switchCardContent));

        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(ctx);
        builder.setView(view);
        builder.setCancelable(false);
        builder.setPositiveButton(ctx.getText(R.string.btn_cancel), onCancelClickListener);

        return builder.create();
    }

    /**
     * Create press Card dialog
     */
    public static AlertDialog createPressCardDialog(final Context ctx, String amount, String sendTo, DialogInterface.OnClickListener onCancelClickListener) {
        View view = View.inflate(ctx, R.layout.dialog_press_card, null);

        TextView tvAmount = view.findViewById(R.id.tv_amount);
        TextView tvSendTo = view.findViewById(R.id.tv_send_to);

        // The amount is passed through BigNumberUtils.thousandFormat before display; sendTo is
        // shown unchanged. The single negative cancel button closes the dialog after its listener
        // runs.
        amount = BigNumberUtils.thousandFormat(amount);
        tvAmount.setText(amount);
        tvSendTo.setText(sendTo);

        final AlertDialog.Builder alertDialogBuilder = new MaterialAlertDialogBuilder(ctx);
        alertDialogBuilder.setView(view);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setNegativeButton(R.string.dialog_confirm_tx_cancel_str, onCancelClickListener);

        return alertDialogBuilder.create();
    }

    /**
     * Create reset dialog
     */
    public static AlertDialog createResetDialog(Context ctx, DialogInterface.OnClickListener onButtonClickListener) {
        AlertDialog.Builder alertDialogBuilder = new MaterialAlertDialogBuilder(ctx);
        alertDialogBuilder.setTitle(ctx.getString(R.string.dialog_reset_title));
        // The two reset message strings are joined with a blank line between them. The dialog is
        // not cancelable and has only the cancel button, so that button is the only way to close
        // it.
        alertDialogBuilder.setMessage(ctx.getString(R.string.tv_reset_message1_str) + "\n\n"
                + ctx.getString(R.string.tv_reset_message2_str));
        alertDialogBuilder.setCancelable(false);

        alertDialogBuilder.setNegativeButton(R.string.btn_cancel, onButtonClickListener);
        return alertDialogBuilder.create();
    }

    /**
     * Create new token and new feature dialog
     *
     * @param onOkClickListener     //single click "ok" button
     * @param onEnableClickListener //single click "enable" button
     */
    public static AlertDialog createNewCoinFeatureNeedFirmwareUpdateDialog(Context context,
                                                                           String[] tokenShortNames,
                                                                           int[] tokenIconIds,
                                                                           int minSeVersion,
                                                                           String minMcuVersion,
                                                                           OnCustomButtonClickListener onOkClickListener,
                                                                           OnCustomButtonClickListener onEnableClickListener) {

        // Lists the new tokens by giving both arrays to NewCoinAdapter, then decides from the
        // minimum versions whether to offer the firmware update path.
        View contentView = View.inflate(context, R.layout.dialog_new_feature_add_new_tokens_and_fw, null);
        Button btnOk = contentView.findViewById(R.id.btn_ok);
        Button btnEnable = contentView.findViewById(R.id.bt_enable);
        TextView tvUpdateFirmware = contentView.findViewById(R.id.tv_update_firmware);

        RecyclerView recyclerView = contentView.findViewById(R.id.recycler_coin_list);
        NewCoinAdapter adapter = new NewCoinAdapter(tokenShortNames, tokenIconIds);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        //Create new feature dialog
        AlertDialog newCoinDialog = new MaterialAlertDialogBuilder(context, R.style.RoundRectDialog).setView(contentView).setCancelable(false).create();

        //Card or Se support
        boolean isNeedUpdateFirmware;
        // A null or empty MCU version means only the SE version is checked; otherwise
        // isCardSupport checks both. Example: minMcuVersion "" and minSeVersion 5 lead to
        // isSeSupport(context, 5) alone.
        if (TextUtils.isEmpty(minMcuVersion)) {
            isNeedUpdateFirmware = !DeviceUtils.isSeSupport(context, minSeVersion);
        } else {
            isNeedUpdateFirmware = !DeviceUtils.isCardSupport(context, minSeVersion, minMcuVersion);
        }
        // When no update is needed, both the Enable button and the update hint are set to GONE, so
        // they take no layout space.
        if (isNeedUpdateFirmware) { //Need update firmware
            btnEnable.setVisibility(View.VISIBLE);
            tvUpdateFirmware.setVisibility(View.VISIBLE);
        } else {
            btnEnable.setVisibility(View.GONE);
            tvUpdateFirmware.setVisibility(View.GONE);
        }

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null listeners are allowed; the click then does nothing and the dialog stays
                // open.
                if (onOkClickListener != null) {
                    onOkClickListener.onClick(newCoinDialog);
                }
            }
        });

        btnEnable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onEnableClickListener != null) {
                    onEnableClickListener.onClick(newCoinDialog);
                }
            }
        });

        return newCoinDialog;
    }

    /**
     * Editor pre-filled with deviceName. OK dismisses first and then reports the edited text, so
     * the listener runs after the dialog has closed.
     */
    public static AlertDialog createEditDeviceNameDialog(final Context ctx,
                                                         String deviceName,
                                                         final OnEditDeviceNameClickListener onEditDeviceNameClickListener) {
        final EditText et = new EditText(ctx);
        et.addTextChangedListener(new TextWatcher() {
            // The limit counts UTF-8 bytes, not characters: 30 ASCII letters fit, but only 15
            // two-byte letters such as é.
            private int maxLength = 30;
            private int currentEnd = 0;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // start + count is the end index of the text just inserted; afterTextChanged trims
                // backwards from this point, so the user's new input is removed rather than
                // earlier text.
                currentEnd = start + count;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trim the last typed characters until the UTF-8 length fits
                String inputStr = editable.toString();
                byte[] encodeValue = inputStr.getBytes(StandardCharsets.UTF_8);
                // Example: a 29-byte ASCII name plus a typed é (2 bytes) gives 31 bytes, which is
                // more than 30. The é at currentEnd - 1 is removed, leaving 29 bytes. Pasted text
                // is removed one character at a time from its end until the whole string fits.
                while (encodeValue.length > maxLength) {
                    int deleteStart = currentEnd - 1;
                    // A low surrogate preceded by a high surrogate is one code point, such as an
                    // emoji (4 UTF-8 bytes). Both chars are deleted together so no half pair is
                    // left in the text.
                    if (deleteStart > 0 && Character.isLowSurrogate(editable.charAt(deleteStart))
                            && Character.isHighSurrogate(editable.charAt(deleteStart - 1))) {
                        deleteStart--;
                    }
                    editable.delete(deleteStart, currentEnd);
                    // Moving currentEnd back makes the next pass delete the character just before
                    // the one removed.
                    currentEnd = deleteStart;
                    encodeValue = editable.toString().getBytes(StandardCharsets.UTF_8);
                }
            }
        });
        et.setInputType(InputType.TYPE_CLASS_TEXT);
        // The text is set after the watcher is attached, so an initial name over 30 bytes is also
        // trimmed from its end.
        et.setText(deviceName);
        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(ctx);
        builder.setCancelable(false);
        builder.setView(et);
        builder.setTitle("Your Device Name");
        builder.setPositiveButton(ctx.getString(R.string.dialog_btn_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                        if (onEditDeviceNameClickListener != null) {
                            onEditDeviceNameClickListener.onClick(et.getText().toString());
                        }
                    }
                });
        return builder.create();
    }

    /**
     * Create "New Coin and New Feature" need update Card or Se firmware dialog
     */
    public static AlertDialog createNewCoinAndNewFeatureNeedFirmwareUpdateDialog(Context context,
                                                                                 String[] tokenShortNames,
                                                                                 int[] tokenIconIds,
                                                                                 int minSeVersion,
                                                                                 String minMcuVersion,
                                                                                 Boolean isNeedShowGotoCoinDisplay,
                                                                                 final OnCustomButtonClickListener onOkClickListener,
                                                                                 final OnCustomButtonClickListener onEnableClickListener,
                                                                                 final OnCustomButtonClickListener onGotoCoinDisplayListner) {

        // Same flow as the firmware-only variant above, plus a plural headline and an optional
        // third button. This one uses the default dialog style instead of RoundRectDialog.
        View contentView = View.inflate(context, R.layout.dialog_new_feature_add_new_tokens_and_feature, null);
        Button btnOk = contentView.findViewById(R.id.btn_ok);
        Button btnEnable = contentView.findViewById(R.id.bt_enable);
        Button btnGotoCoinDisplay = contentView.findViewById(R.id.bt_goToCoinDisplay);
        TextView tvUpdateFirmware = contentView.findViewById(R.id.tv_update_firmware);
        TextView tvNewCoinAdded = contentView.findViewById(R.id.tv_new_coins_added);

        RecyclerView recyclerView = contentView.findViewById(R.id.recycler_coin_list);
        NewCoinAdapter adapter = new NewCoinAdapter(tokenShortNames, tokenIconIds);
        // The token count picks the plural form of new_coin_added; in English, 1 selects the one
        // form and 3 selects the other form.
        int count = tokenShortNames.length;
        CharSequence msg = context.getResources().getQuantityText(R.plurals.new_coin_added, count);
        tvNewCoinAdded.setText(msg);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        //Create new feature dialog
        AlertDialog newCoinAndNewFeatureDialog = new MaterialAlertDialogBuilder(context).setView(contentView).setCancelable(false).create();

        //Card or Se support
        boolean isNeedUpdateFirmware;
        // Same version rule as the firmware-only variant: an empty MCU version limits the check to
        // the SE version.
        if (TextUtils.isEmpty(minMcuVersion)) {
            isNeedUpdateFirmware = !DeviceUtils.isSeSupport(context, minSeVersion);
        } else {
            isNeedUpdateFirmware = !DeviceUtils.isCardSupport(context, minSeVersion, minMcuVersion);
        }
        if (isNeedUpdateFirmware) { //Need update firmware
            btnEnable.setVisibility(View.VISIBLE);
            tvUpdateFirmware.setVisibility(View.VISIBLE);
        } else {
            btnEnable.setVisibility(View.GONE);
            tvUpdateFirmware.setVisibility(View.GONE);
        }

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null callback makes the button do nothing, and the dialog stays open.
                if (onOkClickListener != null) {
                    onOkClickListener.onClick(newCoinAndNewFeatureDialog);
                }
            }
        });

        btnEnable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onEnableClickListener != null) {
                    onEnableClickListener.onClick(newCoinAndNewFeatureDialog);
                }
            }
        });

        //Need to show "Go to Coin Display"
        if (isNeedShowGotoCoinDisplay) {
            // The button is made visible and wired only when the flag is true; otherwise it keeps
            // the visibility given in the layout and has no click handler.
            btnGotoCoinDisplay.setVisibility(View.VISIBLE);
            btnGotoCoinDisplay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onGotoCoinDisplayListner != null) {
                        onGotoCoinDisplayListner.onClick(newCoinAndNewFeatureDialog);
                    }
                }
            });
        }

        return newCoinAndNewFeatureDialog;
    }

    /**
     * Gets the dialog itself, so the handler can dismiss it or keep it open.
     */
    public interface OnCustomButtonClickListener {
        void onClick(AlertDialog dialog);
    }

    /**
     * Gets the edited name as typed, after the dialog has already been dismissed.
     */
    public interface OnEditDeviceNameClickListener {
        void onClick(String deviceName);
    }
}
