/*
 * Drives a MaterialSpinner placed in a Robolectric activity. A tap with no items must open no
 * popup, and setItems must reset the selection to the first item without telling the listener. A
 * later tap opens a popup list holding every item, and clicking a row selects it, reports its
 * position and item, and closes the popup.
 */
package com.seldera.view.custcomView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;


import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MaterialSpinnerTest {

    @Test
    public void tapOpensAllItemsAndPickingOneSelectsItAndTellsTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MaterialSpinner spinner = new MaterialSpinner(activity);
        activity.setContentView(spinner);
        List<String> picked = new ArrayList<>();
        spinner.setOnItemSelectedListener((MaterialSpinner.OnItemSelectedListener<String>)
                (view, position, id, item) -> picked.add(position + ":" + item));
        Application app = RuntimeEnvironment.getApplication();

        spinner.performClick();
        // With no items set, the tap must not show any popup.
        assertNull(shadowOf(app).getLatestPopupWindow());

        spinner.setItems("None", "ID", "Text");
        spinner.setSelectedIndex(2);
        assertEquals("Text", spinner.getText().toString());
        assertEquals(2, spinner.getSelectedIndex());
        // Setting even the same three items again drops index 2 back to 0, and neither this nor
        // setSelectedIndex reaches the listener.
        spinner.setItems("None", "ID", "Text");
        assertEquals("None", spinner.getText().toString());
        assertEquals(0, spinner.getSelectedIndex());
        assertEquals(0, picked.size());

        spinner.performClick();
        // Idling runs anything the click posted to the main looper before the popup is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView();
        assertEquals(3, list.getAdapter().getCount());
        // Row 1 is built from the adapter so its label can be checked and a real row view can be
        // handed to performItemClick.
        TextView row = (TextView) list.getAdapter().getView(1, null, list);
        assertEquals("ID", row.getText().toString());
        list.performItemClick(row, 1, list.getAdapter().getItemId(1));

        // Position 1 and item "ID" must reach the listener once, the spinner's text and index must
        // follow, and the popup must be dismissed.
        assertEquals("1:ID", String.join(",", picked));
        assertEquals("ID", spinner.getText().toString());
        assertEquals(1, spinner.getSelectedIndex());
        assertFalse(popup.isShowing());
    }
}
