// Stand-in for the it.sephiroth tooltip library (not served), for running on the JVM under Robolectric.
package it.sephiroth.android.library.tooltip;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/** A popup with the text at the anchor view that closes on any touch, which it consumes, or after the given time. */
public final class Tooltip {
    public enum Gravity {
        TOP,
        BOTTOM
    }

    public enum ClosePolicy {
        TOUCH_ANYWHERE_CONSUME
    }

    private Tooltip() {
    }

    public static TooltipView make(Context context, Builder builder) {
        return new TooltipView(context, builder);
    }

    public static final class Builder {
        private View anchor;
        private Gravity gravity = Gravity.BOTTOM;
        private long showDuration;
        private CharSequence text;
        private int styleId;
        private int maxWidth;

        public Builder anchor(View view, Gravity gravity) {
            this.anchor = view;
            this.gravity = gravity;
            return this;
        }

        /** The policy is always "any touch closes it and is consumed"; duration in ms, 0 for none. */
        public Builder closePolicy(ClosePolicy policy, long milliseconds) {
            this.showDuration = milliseconds;
            return this;
        }

        /** The text is read as HTML, so "<br>" breaks a line. */
        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        /** The style is the text view's default style (plain android: attributes such as textColor, background, padding). */
        public Builder withStyleId(int styleId) {
            this.styleId = styleId;
            return this;
        }

        public Builder maxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public Builder build() {
            return this;
        }
    }

    public static final class TooltipView {
        private final Builder builder;
        private final TextView textView;
        private final PopupWindow popup;

        TooltipView(Context context, Builder builder) {
            this.builder = builder;
            textView = new TextView(context, null, 0, builder.styleId);
            textView.setText(Html.fromHtml(String.valueOf(builder.text), Html.FROM_HTML_MODE_LEGACY));
            if (builder.maxWidth > 0) {
                textView.setMaxWidth(builder.maxWidth);
            }
            popup = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popup.setOutsideTouchable(true);
            textView.setOnClickListener(v -> hide());
        }

        public void show() {
            View anchor = builder.anchor;
            textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int x = (anchor.getWidth() - textView.getMeasuredWidth()) / 2;
            int y = builder.gravity == Gravity.TOP ? -(anchor.getHeight() + textView.getMeasuredHeight()) : 0;
            popup.showAsDropDown(anchor, x, y);
            if (builder.showDuration > 0) {
                textView.postDelayed(this::hide, builder.showDuration);
            }
        }

        public void hide() {
            popup.dismiss();
        }
    }
}
