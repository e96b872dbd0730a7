/*
 * Tests NumberEditTextView's input rules and its change listener under Robolectric. Text is added
 * through the Editable, as typing would, so the view's rules see each edit. setText with a flag
 * must report that flag, while edits through the Editable must count as user changes.
 */
package com.seldera.view.custcomView;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.text.Editable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NumberEditTextViewTest {

    private NumberEditTextView field;

    @Before
    public void setUp() {
        field = new NumberEditTextView(Robolectric.buildActivity(Activity.class).setup().get());
    }

    /**
     * Appends rather than replaces, then returns the whole text, so each assertion shows what the
     * field kept.
     */
    private String type(String text) {
        field.getText().append(text);
        return field.getText().toString();
    }

    @Test
    public void acceptsOnlyDigitsAndOneDotWithinTheDecimalLimit() {
        // With no limit set all seven decimals pass, so the default limit allows at least seven.
        assertEquals("12.3456789", type("12.3456789"));

        field.setText("");
        field.setMaxDecimal(2);
        assertEquals("12.3", type("12.3"));
        // A second dot is dropped; once "12.34" holds two decimals, a third digit '5' is dropped,
        // and a letter is dropped too.
        assertEquals("12.3", type("."));
        assertEquals("12.34", type("4"));
        assertEquals("12.34", type("5"));
        assertEquals("12.34", type("a"));
        // Replacing the integer part "12" with "7" leaves the two decimals alone, so "12.34"
        // becomes "7.34".
        field.getText().replace(0, 2, "7");
        assertEquals("7.34", field.getText().toString());

        // Text already past a new limit is kept: "1.23456" stays after setMaxDecimal(2), and
        // deleting its last digit (index 6) is still accepted, giving "1.2345".
        field.setMaxDecimal(8);
        field.setText("1.23456");
        field.setMaxDecimal(2);
        field.getText().delete(6, 7);
        assertEquals("1.2345", field.getText().toString());

        field.setText("");
        // With zero decimals a dot is refused even in an empty field, and so is ".5", while digits
        // pass.
        field.setMaxDecimal(0);
        assertEquals("", type("."));
        assertEquals("21000", type("21000"));
        assertEquals("21000", type(".5"));
    }

    @Test
    public void tellsListenerWhetherTheChangeCameFromTheUser() {
        List<String> changes = new ArrayList<>();
        field.setOnTextChangeListener(new NumberEditTextView.OnTextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, boolean isUserChange) {
                changes.add("on " + s + " " + isUserChange);
            }

            @Override
            public void afterTextChanged(Editable s, boolean isUserChange) {
                changes.add("after " + s + " " + isUserChange);
            }
        });

        // Expected: each change gives onTextChanged, then afterTextChanged. setText reports the
        // flag passed in, typing reports true, and setting "7" when the field already holds "7"
        // reports nothing.
        field.setText("5", false);
        type("0");
        field.setText("7", true);
        field.setText("7", false);

        assertEquals(Arrays.asList("on 5 false", "after 5 false", "on 50 true", "after 50 true",
                "on 7 true", "after 7 true"), changes);
    }
}
