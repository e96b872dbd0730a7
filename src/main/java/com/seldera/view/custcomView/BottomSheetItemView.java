/*
 * Inflates the row layout into this frame when the view is built, then reads the styled attributes
 * once and copies the drawable onto the image view and the text onto the text view.
 */
package com.seldera.view.custcomView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.seldera.R;
import com.seldera.databinding.ViewBottomSheetItemBinding;

/**
 * One option row of a bottom sheet: the icon and text given by the icon and text attributes.
 */
public class BottomSheetItemView extends FrameLayout {

    public BottomSheetItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewBottomSheetItemBinding binding =
                ViewBottomSheetItemBinding.inflate(LayoutInflater.from(context), this, true);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BottomSheetItemView);
        try {
            // An attribute missing from the layout gives null here, which leaves the image or the
            // text empty.
            binding.bottomSheetItemIcon.setImageDrawable(ta.getDrawable(R.styleable.BottomSheetItemView_icon));
            binding.bottomSheetItemText.setText(ta.getText(R.styleable.BottomSheetItemView_text));
        } finally {
            // The finally block returns the TypedArray to its pool even if reading an attribute
            // throws, so it must not be used after this line.
            ta.recycle();
        }
    }
}
