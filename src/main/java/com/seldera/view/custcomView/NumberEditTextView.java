package com.seldera.view.custcomView;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Field for a plain decimal number ("12", "0.5", "3."): digits and at most one '.', with at most
 * maxDecimal digits after it (none and no '.' when maxDecimal is 0, no limit until setMaxDecimal is
 * called). Input that would break this is dropped and the text stays as it was; deleting is always
 * allowed.
 * Listeners learn for each change whether it came from the user (typing, or the one-argument
 * setText) or from setText(text, false).
 */
public class NumberEditTextView extends AppCompatEditText {

    public interface OnTextChangeListener {
        void onTextChanged(CharSequence s, boolean isUserChange);

        void afterTextChanged(Editable s, boolean isUserChange);
    }

    private OnTextChangeListener onTextChangeListener;
    private boolean isUserChange = true;
    // Negative means no limit.
    private int maxDecimal = -1;

    public NumberEditTextView(Context context) {
        super(context);
        init();
    }

    public NumberEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NumberEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Added after the filters the layout sets, such as maxLength.
        InputFilter[] filters = getFilters();
        InputFilter[] all = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, all, 0, filters.length);
        all[filters.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Deleting is always allowed, so text set before a lower limit can still be edited.
                if (start == end) {
                    return null;
                }
                String result = dest.subSequence(0, dstart).toString()
                        + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
                // null keeps the edit; the replaced part of dest keeps the text unchanged.
                return isValidNumber(result) ? null : dest.subSequence(dstart, dend);
            }
        };
        setFilters(all);

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (onTextChangeListener != null) {
                    onTextChangeListener.onTextChanged(s, isUserChange);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (onTextChangeListener != null) {
                    onTextChangeListener.afterTextChanged(s, isUserChange);
                }
            }
        });
    }

    private boolean isValidNumber(String text) {
        if (maxDecimal == 0) {
            return text.matches("\\d*");
        }
        String decimals = maxDecimal < 0 ? "*" : "{0," + maxDecimal + "}";
        return text.matches("\\d*(\\.\\d" + decimals + ")?");
    }

    /**
     * Sets the text with the given origin; the flag is passed to the listener for this change only.
     * A programmatic set of the text already shown changes nothing, so listeners that write their
     * own field back do not loop.
     */
    public void setText(String text, boolean isUserChange) {
        if (!isUserChange && String.valueOf(getText()).equals(text)) return;
        this.isUserChange = isUserChange;
        try {
            setText(text);
        } finally {
            this.isUserChange = true;
        }
    }

    /**
     * Applies to later input; the current text is kept even if it has more decimals.
     */
    public void setMaxDecimal(int maxDecimal) {
        this.maxDecimal = maxDecimal;
    }

    public void setOnTextChangeListener(OnTextChangeListener onTextChangeListener) {
        this.onTextChangeListener = onTextChangeListener;
    }
}
