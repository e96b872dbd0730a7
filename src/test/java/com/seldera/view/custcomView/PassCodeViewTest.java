/*
 * Exercises PassCodeView under Robolectric by tapping its digit and delete keys, then reading its
 * tip text and the events its listeners record. In set mode the code must be asked for twice, and
 * a mismatch must fail and start over. In check mode only the stored code may succeed. A stored
 * code also gives a set-mode view check-mode buttons. Each test builds a fresh activity through
 * show(), and events collects callbacks in the order they fire.
 */
package com.seldera.view.custcomView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.seldera.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PassCodeViewTest {

    /**
     * Index i holds the id of the key for digit i, so enter() maps a character c to DIGITS[c -
     * '0'].
     */
    private static final int[] DIGITS = {R.id.number0, R.id.number1, R.id.number2, R.id.number3, R.id.number4,
            R.id.number5, R.id.number6, R.id.number7, R.id.number8, R.id.number9};
    /**
     * JUnit makes a new instance for each test method, so each test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    private PassCodeView show(int type) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // In these tests six digits complete an entry, and "first", "second" and "wrong" come back
        // as the tip texts.
        PassCodeView view = new PassCodeView(activity, type, 6, 1, 2, 3, "Title", "first", "second", "wrong");
        view.setListener(new PassCodeView.OnCheckPassCodeListener() {
            @Override
            public void onSuccess(String passCode) {
                events.add("success " + passCode);
            }

            @Override
            public void onFail() {
                events.add("fail");
            }
        }).setOnCancelClickListener(() -> events.add("cancel"))
                .setOnForgetPasswordClickListener(() -> events.add("forget"));
        activity.setContentView(view);
        return view;
    }

    // '<' taps delete, '*' long-presses it.
    private static void enter(PassCodeView view, String keys) {
        for (char c : keys.toCharArray()) {
            if (c == '<') view.findViewById(R.id.numberB).performClick();
            else if (c == '*') view.findViewById(R.id.numberB).performLongClick();
            else view.findViewById(DIGITS[c - '0']).performClick();
        }
        // Idling the main looper for a second lets any delayed work posted by the keys run before
        // tips or events are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String tip(PassCodeView view) {
        return ((TextView) view.findViewById(R.id.tv_pincode_tip)).getText().toString();
    }

    @Test
    public void setModeAsksTwiceAndStartsOverWhenTheCodesDiffer() {
        PassCodeView view = show(PassCodeView.PassCodeViewType.TYPE_SET_PASS_CODE);
        assertEquals(View.INVISIBLE, view.findViewById(R.id.tv_forget_pin_code).getVisibility());
        assertEquals("first", tip(view));

        // 111111 and then 222222 differ, so the tip turns "wrong" and one "fail" is recorded. The
        // next two equal entries give one success carrying that code.
        enter(view, "111111");
        assertEquals("second", tip(view));
        enter(view, "222222");
        assertEquals("wrong", tip(view));
        enter(view, "333333");
        enter(view, "333333");
        // Cancel is tappable in set mode, so "cancel" is recorded last; in check mode it is
        // hidden.
        view.findViewById(R.id.cancel).performClick();

        assertEquals(List.of("fail", "success 333333", "cancel"), events);
    }

    @Test
    public void checkModeAcceptsOnlyTheStoredCodeAndEditsTheEntry() {
        // A stored code containing a non-digit must be refused with a RuntimeException.
        assertThrows(RuntimeException.class, () -> show(1).setLocalPassCode("12a456"));
        PassCodeView view = show(PassCodeView.PassCodeViewType.TYPE_CHECK_PASS_CODE).setLocalPassCode("123456");
        assertEquals(View.INVISIBLE, view.findViewById(R.id.cancel).getVisibility());

        enter(view, "654321");
        assertEquals("wrong", tip(view));
        assertEquals(List.of("fail"), events);
        // Traced: 9, delete, 12345, delete, 56 gives 9 → empty → 12345 → 1234 → 123456, one
        // success. Next, after 78 the long press clears the entry, 123456 succeeds, and the
        // trailing 7 adds no event.
        enter(view, "9<12345<56");
        enter(view, "78*1234567");
        view.findViewById(R.id.tv_forget_pin_code).performClick();

        assertEquals(List.of("fail", "success 123456", "success 123456", "forget"), events);
    }

    @Test
    public void aStoredCodeSwitchesASetModeViewToCheckModeButtons() {
        // Storing a code on a set-mode view hides cancel and shows forget, and tapping forget
        // reports "forget".
        PassCodeView view = show(PassCodeView.PassCodeViewType.TYPE_SET_PASS_CODE).setLocalPassCode("123456");
        assertEquals(View.INVISIBLE, view.findViewById(R.id.cancel).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_forget_pin_code).getVisibility());
        view.findViewById(R.id.tv_forget_pin_code).performClick();
        assertEquals(List.of("forget"), events);
    }
}
