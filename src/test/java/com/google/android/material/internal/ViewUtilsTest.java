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

/** The u_2 view utilities. */
@RunWith(RobolectricTestRunner.class)
public class ViewUtilsTest {
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    @Test
    public void insetsListenerAlwaysStartsFromTheOriginalPadding() {
        View view = new View(activity);
        view.setPaddingRelative(1, 2, 3, 4);
        List<String> seen = new ArrayList<>();
        u_2.b(view, (v, insets, padding) -> {
            seen.add(padding.a + "," + padding.b + "," + padding.c + "," + padding.d);
            padding.a = 99;
            v.setPaddingRelative(padding.a, padding.b, padding.c, padding.d);
            return insets;
        });
        ViewCompat.dispatchApplyWindowInsets(view, WindowInsetsCompat.CONSUMED);
        ViewCompat.dispatchApplyWindowInsets(view, WindowInsetsCompat.CONSUMED);
        assertEquals(List.of("1,2,3,4", "1,2,3,4"), seen);
    }

    @Test
    public void measuresColoursElevationAndDirection() {
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals(8 * density, u_2.c(activity, 8), 0.001f);
        View view = new View(activity);
        assertNull(u_2.d(view));
        view.setBackground(new ColorDrawable(0xFF123456));
        assertEquals(Integer.valueOf(0xFF123456), u_2.d(view));
        assertEquals(0f, u_2.f(view), 0f);
        FrameLayout outer = new FrameLayout(activity);
        FrameLayout inner = new FrameLayout(activity);
        outer.setElevation(2);
        inner.setElevation(3);
        view.setElevation(100);
        outer.addView(inner);
        inner.addView(view);
        assertEquals(5f, u_2.f(view), 0.001f);
        assertFalse(u_2.g(view));
        View rtl = new View(activity);
        rtl.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        rtl.measure(0, 0);
        assertTrue(u_2.g(rtl));
    }

    @Test
    public void blendModesMapKnownValuesAndFallBackOtherwise() {
        int[] modes = {3, 5, 9, 14, 15, 16};
        PorterDuff.Mode[] expected = {PorterDuff.Mode.SRC_OVER, PorterDuff.Mode.SRC_IN, PorterDuff.Mode.SRC_ATOP,
            PorterDuff.Mode.MULTIPLY, PorterDuff.Mode.SCREEN, PorterDuff.Mode.ADD};
        for (int i = 0; i < modes.length; i++) {
            assertEquals(expected[i], u_2.i(modes[i], null));
        }
        assertEquals(PorterDuff.Mode.DST, u_2.i(0, PorterDuff.Mode.DST));
        assertNull(u_2.i(-1, null));
    }

    @Test
    public void keyboardIsRequestedAfterFocus() {
        EditText field = new EditText(activity);
        activity.setContentView(field);
        u_2.k(field, false);
        assertTrue(field.hasFocus());
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
    }
}
