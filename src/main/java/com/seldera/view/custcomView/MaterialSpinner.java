/*
 * Keeps the items in one list that the inner adapter also reads, so a popup row, the text shown
 * and the item passed to the listener all come from the same index. The constructor resolves
 * styled attributes into colour, padding and size fields, with fallbacks taken from the text
 * colour and from dimension resources. It then wires the popup, anchored to this view and fed by
 * the adapter. The text switches between the hint in hintColor and an item's String.valueOf in
 * textColor. Each tap sizes the popup from the current width and item count before showing it.
 */
package com.seldera.view.custcomView;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.seldera.R;
import com.seldera.databinding.MsListItemBinding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A text view showing the selected item, with an arrow at its end. A tap opens a drop-down list of
 * all items (rows are ms__list_item); picking one selects it and tells the listener.
 * With no items it shows the ms_hint text in ms_hint_color.
 */
public class MaterialSpinner extends AppCompatTextView {

    /**
     * T is not checked when the listener is stored, so a listener whose T differs from the items'
     * type gets a ClassCastException when its typed method is called.
     */
    public interface OnItemSelectedListener<T> {
        void onItemSelected(MaterialSpinner view, int position, long id, T item);
    }

    /**
     * An item's index here is also its adapter position, its popup id and the value kept in
     * selectedIndex.
     */
    private final List<Object> items = new ArrayList<>();
    private final ItemAdapter adapter = new ItemAdapter();
    private final ListPopupWindow popupWindow;
    /**
     * Null until set; a tap on a row still selects the item without one.
     */
    private OnItemSelectedListener<Object> onItemSelectedListener;
    /**
     * Stays 0 until an item is selected and is left unchanged when setItems clears the list.
     */
    private int selectedIndex;

    private CharSequence hintText;
    private int hintColor;
    private int textColor;
    private int popupTextColor;
    private int popupPaddingLeft;
    private int popupPaddingTop;
    private int popupPaddingRight;
    private int popupPaddingBottom;
    /**
     * Either a pixel size or a negative LayoutParams constant.
     */
    private int dropdownHeight;
    private int dropdownMaxHeight;
    /**
     * Minimum height of a popup row in pixels, also used in expand to estimate the whole list's
     * height.
     */
    private int itemHeight;

    public MaterialSpinner(Context context) {
        this(context, null);
    }

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources res = getResources();
        itemHeight = res.getDimensionPixelSize(R.dimen.ms__item_height);
        // Read before any attribute is applied, so it is the colour that the theme or the layout's
        // textColor gives.
        int defaultTextColor = getCurrentTextColor();
        popupWindow = new ListPopupWindow(context);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MaterialSpinner);
        try {
            textColor = ta.getColor(R.styleable.MaterialSpinner_ms_text_color, defaultTextColor);
            hintText = ta.getText(R.styleable.MaterialSpinner_ms_hint);
            // The hint, popup text and arrow colours default to the resolved textColor, so setting
            // only ms_text_color recolours all four.
            hintColor = ta.getColor(R.styleable.MaterialSpinner_ms_hint_color, textColor);
            popupTextColor = ta.getColor(R.styleable.MaterialSpinner_ms_popup_text_color, textColor);
            int arrowTint = ta.getColor(R.styleable.MaterialSpinner_ms_arrow_tint, textColor);
            boolean hideArrow = ta.getBoolean(R.styleable.MaterialSpinner_ms_hide_arrow, false);

            // A selector wins over a plain colour; without either, a background from the layout
            // stays and the default selector is used otherwise.
            if (ta.hasValue(R.styleable.MaterialSpinner_ms_background_selector)) {
                setBackgroundResource(ta.getResourceId(R.styleable.MaterialSpinner_ms_background_selector, 0));
            } else if (ta.hasValue(R.styleable.MaterialSpinner_ms_background_color)) {
                setBackgroundColor(ta.getColor(R.styleable.MaterialSpinner_ms_background_color, 0));
            } else if (getBackground() == null) {
                setBackgroundResource(R.drawable.ms__selector);
            }
            if (ta.hasValue(R.styleable.MaterialSpinner_ms_popup_background_color)) {
                popupWindow.setBackgroundDrawable(new ColorDrawable(
                        ta.getColor(R.styleable.MaterialSpinner_ms_popup_background_color, 0)));
            } else {
                popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.ms__drawable));
            }

            int paddingLeft = res.getDimensionPixelSize(R.dimen.ms__padding_left);
            int paddingTop = res.getDimensionPixelSize(R.dimen.ms__padding_top);
            // The right and bottom padding fall back to the left and top resources, which makes
            // the default padding symmetric.
            setPadding(
                    ta.getDimensionPixelSize(R.styleable.MaterialSpinner_ms_padding_left, paddingLeft),
                    ta.getDimensionPixelSize(R.styleable.MaterialSpinner_ms_padding_top, paddingTop),
                    ta.getDimensionPixelSize(R.styleable.MaterialSpinner_ms_padding_right, paddingLeft),
                    ta.getDimensionPixelSize(R.styleable.MaterialSpinner_ms_padding_bottom, paddingTop));

            int popupLeft = res.getDimensionPixelSize(R.dimen.ms__popup_padding_left);
            int popupTop = res.getDimensionPixelSize(R.dimen.ms__popup_padding_top);
            popupPaddingLeft = ta.getDimensionPixelSize(R.styleable.MaterialSpinner_ms_popup_padding_left, popupLeft);
            popupPaddingTop = ta.getDimensionPixelSize(R.styleable.MaterialSpinner_ms_popup_padding_top, popupTop);
            // The popup padding uses the same symmetric fallback; it is applied to each row in
            // getView.
            popupPaddingRight = ta.getDimensionPixelSize(R.styleable.MaterialSpinner_ms_popup_padding_right, popupLeft);
            popupPaddingBottom = ta.getDimensionPixelSize(R.styleable.MaterialSpinner_ms_popup_padding_bottom, popupTop);

            // wrap_content (-2) and match_parent (-1) are taken as given; 0 max height means no cap.
            dropdownHeight = ta.getLayoutDimension(R.styleable.MaterialSpinner_ms_dropdown_height,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            dropdownMaxHeight = ta.getDimensionPixelSize(R.styleable.MaterialSpinner_ms_dropdown_max_height, 0);

            if (!hideArrow) {
                Drawable arrow = ContextCompat.getDrawable(context, R.drawable.ms__arrow);
                if (arrow != null) {
                    // mutate gives this view its own drawable state, so the tint does not recolour
                    // arrows that other views load from the same resource.
                    arrow = DrawableCompat.wrap(arrow.mutate());
                    DrawableCompat.setTint(arrow, arrowTint);
                    // Relative placement puts the arrow on the end side, which is the left in
                    // right-to-left layouts.
                    setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, arrow, null);
                }
            }
        } finally {
            ta.recycle();
        }

        setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        setClickable(true);
        // Shows the hint at once, because there are no items until setItems is called.
        showHint();

        // A modal popup takes all touch and key input and closes when the user touches outside it.
        popupWindow.setModal(true);
        popupWindow.setAnchorView(this);
        popupWindow.setAdapter(adapter);
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                // The text and selectedIndex are updated before the listener runs, so the listener
                // already reads the new selection.
                setSelectedIndex(position);
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(MaterialSpinner.this, position, id, items.get(position));
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled or empty spinners ignore taps, so an empty popup is never opened.
                if (isEnabled() && !items.isEmpty()) {
                    expand();
                }
            }
        });
    }

    /**
     * Replaces the items and selects the first one, without telling the listener.
     */
    @SafeVarargs
    public final <T> void setItems(T... items) {
        this.items.clear();
        // addAll copies the references into the list, so later changes to the caller's array do
        // not change the items.
        this.items.addAll(Arrays.asList(items));
        adapter.notifyDataSetChanged();
        if (this.items.isEmpty()) {
            showHint();
        } else {
            // The selection moves to index 0 even if the earlier item is also in the new list.
            setSelectedIndex(0);
        }
    }

    /**
     * Shows the item at index as selected, without telling the listener. The index must be one of
     * the items'.
     */
    public void setSelectedIndex(int index) {
        // The field is written before items.get, so an index outside the list throws
        // IndexOutOfBoundsException after selectedIndex has already changed.
        selectedIndex = index;
        // Restores the item colour, since showHint may have switched the view to the hint colour.
        setTextColor(textColor);
        setText(String.valueOf(items.get(index)));
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * The listener's T must be the items' type.
     */
    @SuppressWarnings("unchecked")
    public void setOnItemSelectedListener(OnItemSelectedListener<?> onItemSelectedListener) {
        this.onItemSelectedListener = (OnItemSelectedListener<Object>) onItemSelectedListener;
    }

    private void showHint() {
        setTextColor(hintColor);
        setText(hintText);
    }

    private void expand() {
        // The width is read on each open, so the popup follows the view's current layout width.
        popupWindow.setWidth(getWidth());
        int height = dropdownHeight;
        // For wrap_content and match_parent the rows' height is what the cap is checked against.
        int wanted = height < 0 ? items.size() * itemHeight : height;
        // For example, with 5 items, an itemHeight of 48 px, wrap_content and a 200 px cap, wanted
        // is 240, which is over the cap, so the height becomes 200. With 3 items wanted is 144,
        // and wrap_content (-2) is kept.
        if (dropdownMaxHeight > 0 && wanted > dropdownMaxHeight) {
            height = dropdownMaxHeight;
        }
        popupWindow.setHeight(height);
        popupWindow.show();
    }

    private class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id equals the position, so the listener receives the same number twice.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is bound again, and a new one is inflated only when none is offered.
            MsListItemBinding binding = convertView == null
                    ? MsListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false)
                    : MsListItemBinding.bind(convertView);
            // Every property is set on each bind, so a recycled row never shows values left from
            // an earlier item.
            binding.tvTintedSpinner.setText(String.valueOf(items.get(position)));
            binding.tvTintedSpinner.setTextColor(popupTextColor);
            // This is only a minimum height; the cap check in expand assumes each row is exactly
            // this tall.
            binding.tvTintedSpinner.setMinHeight(itemHeight);
            binding.tvTintedSpinner.setPadding(popupPaddingLeft, popupPaddingTop, popupPaddingRight, popupPaddingBottom);
            return binding.getRoot();
        }
    }
}
