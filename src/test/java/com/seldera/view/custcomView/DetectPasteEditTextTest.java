/*
 * Checks under Robolectric that a paste into DetectPasteEditText replaces the selected text with
 * the clipboard's plain text and calls its listeners once, for the paste only.
 */
package com.seldera.view.custcomView;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DetectPasteEditTextTest {

    @Test
    public void tellsListenersAfterAPasteOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DetectPasteEditText field = new DetectPasteEditText(activity);
        activity.setContentView(field);
        List<String> seen = new ArrayList<>();
        // The listener records the text it sees, so the expected list shows both that exactly one
        // call came and that it came after the pasted text was in place.
        field.addListener(() -> seen.add(field.getText().toString()));
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("address", "bc1qaddress"));

        // Setting text and selecting all must leave the list empty; the paste then replaces the
        // whole selection, so "typed" is gone.
        field.setText("typed");
        field.onTextContextMenuItem(android.R.id.selectAll);
        field.onTextContextMenuItem(android.R.id.paste);

        assertEquals("bc1qaddress", field.getText().toString());
        assertEquals("[bc1qaddress]", seen.toString());
    }
}
