/*
 * Exercises ViewUtilities' static view helpers on real views inside a Robolectric activity. Each
 * test builds its views, calls a helper and checks the result. The keyboard test also runs the
 * main looper, to see work the helper posts instead of doing at once.
 */
package com.google.android.material.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The view utilities. */
@RunWith(RobolectricTestRunner.class)
public class ViewUtilitiesTest {
    /**
     * JUnit creates a new instance for each test, so every test gets a fresh activity.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    @Test
    public void insetsListenerAlwaysStartsFromTheOriginalPadding() {
        View view = new View(activity);
        view.setPaddingRelative(1, 2, 3, 4);
        List<String> seen = new ArrayList<>();
        // The callback records the padding it is given, then changes padding.start and the view's
        // own padding. The second dispatch must still see 1,2,3,4, so the helper has to pass
        // padding taken before any callback ran, not the view's current padding or the object the
        // previous call changed.
        ViewUtilities.doOnApplyWindowInsets(view, (v, insets, padding) -> {
            seen.add(padding.start + "," + padding.top + "," + padding.end + "," + padding.bottom);
            padding.start = 99;
            v.setPaddingRelative(padding.start, padding.top, padding.end, padding.bottom);
            return insets;
        });
        // CONSUMED insets are enough here because only the padding argument is checked.
        ViewCompat.dispatchApplyWindowInsets(view, WindowInsetsCompat.CONSUMED);
        ViewCompat.dispatchApplyWindowInsets(view, WindowInsetsCompat.CONSUMED);
        assertEquals(List.of("1,2,3,4", "1,2,3,4"), seen);
    }

    @Test
    public void measuresColoursElevationAndDirection() {
        float density = activity.getResources().getDisplayMetrics().density;
        // dpToPx scales by display density: 8 dp at density 2 gives 16 px.
        assertEquals(8 * density, ViewUtilities.dpToPx(activity, 8), 0.001f);
        View view = new View(activity);
        // A view with no background gives null rather than a colour.
        assertNull(ViewUtilities.getBackgroundColor(view));
        view.setBackground(new ColorDrawable(0xFF123456));
        assertEquals(Integer.valueOf(0xFF123456), ViewUtilities.getBackgroundColor(view));
        // A view with no parent sums to 0.
        assertEquals(0f, ViewUtilities.getParentAbsoluteElevation(view), 0f);
        FrameLayout outer = new FrameLayout(activity);
        FrameLayout inner = new FrameLayout(activity);
        outer.setElevation(2);
        inner.setElevation(3);
        // The view's own elevation of 100 must not count; only the ancestors' 2 + 3 = 5 do.
        view.setElevation(100);
        outer.addView(inner);
        inner.addView(view);
        assertEquals(5f, ViewUtilities.getParentAbsoluteElevation(view), 0.001f);
        assertFalse(ViewUtilities.isLayoutRtl(view));
        View rtl = new View(activity);
        rtl.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        // measure(0, 0) lets the view resolve the RTL direction it was given before that direction
        // is checked.
        rtl.measure(0, 0);
        assertTrue(ViewUtilities.isLayoutRtl(rtl));
    }

    @Test
    public void blendModesMapKnownValuesAndFallBackOtherwise() {
        // modes[i] must map to expected[i], for example 14 to MULTIPLY. The default passed is
        // null, so a wrong fallback would show up as null.
        int[] modes = {3, 5, 9, 14, 15, 16};
        PorterDuff.Mode[] expected = {PorterDuff.Mode.SRC_OVER, PorterDuff.Mode.SRC_IN, PorterDuff.Mode.SRC_ATOP,
            PorterDuff.Mode.MULTIPLY, PorterDuff.Mode.SCREEN, PorterDuff.Mode.ADD};
        for (int i = 0; i < modes.length; i++) {
            assertEquals(expected[i], ViewUtilities.parseTintMode(modes[i], null));
        }
        // Unmapped values such as 0 and -1 return the default passed in: DST here and null below.
        assertEquals(PorterDuff.Mode.DST, ViewUtilities.parseTintMode(0, PorterDuff.Mode.DST));
        assertNull(ViewUtilities.parseTintMode(-1, null));
    }

    @Test
    public void keyboardIsRequestedAfterFocus() {
        EditText field = new EditText(activity);
        activity.setContentView(field);
        // Focus is taken at once, but the keyboard only becomes visible after the main looper
        // runs, so the helper posts the show request.
        ViewUtilities.requestFocusAndShowKeyboard(field, false);
        assertTrue(field.hasFocus());
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
    }
}
