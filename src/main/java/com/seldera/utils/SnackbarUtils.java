/*
 * Shows short snackbars with a fixed background tint and material_dark_grey message text. Each
 * overload builds a new Snackbar for the given view, restyles its root view and the material
 * snackbar_text view, then shows it. The latest snackbar is kept in a static field that each call
 * overwrites.
 */
package com.seldera.utils;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.seldera.R;
import com.google.android.material.snackbar.Snackbar;

public class SnackbarUtils {
    private static Snackbar snackbar;

    public static void createSnackbar(View view, String message) {
        snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
        View subView = snackbar.getView();
        subView.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#FAFAFA")));
        TextView tv = (TextView) subView.findViewById(R.id.snackbar_text);
        tv.setTextColor(ContextCompat.getColor(view.getContext(), R.color.material_dark_grey));
        snackbar.setText(message);
        snackbar.show();
    }

    /**
     * The anchor makes the snackbar appear above anchorView instead of at the bottom edge.
     */
    public static void createSnackbar(View view, View anchorView, String message) {
        snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
        View subView = snackbar.getView();
        subView.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#FAFAFA")));
        TextView tv = (TextView) subView.findViewById(R.id.snackbar_text);
        tv.setTextColor(ContextCompat.getColor(view.getContext(), R.color.material_dark_grey));
        snackbar.setText(message);
        snackbar.setAnchorView(anchorView);
        snackbar.show();
    }

    /**
     * The same pixel padding goes on both the container and the text view, so the text sits twice
     * that distance from the snackbar's edges. For example, 16 gives 32 pixels on each side.
     */
    public static void createSnackbar(View view, String message, int padding) {
        snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);

        View subView = snackbar.getView();

        subView.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#FAFAFA")));
        subView.setPadding(padding,padding,padding,padding);

        TextView tv = (TextView) subView.findViewById(R.id.snackbar_text);
        tv.setTextColor(ContextCompat.getColor(view.getContext(), R.color.material_dark_grey));
        tv.setPadding(padding,padding,padding,padding);
        snackbar.setText(message);
        snackbar.show();
    }
}
