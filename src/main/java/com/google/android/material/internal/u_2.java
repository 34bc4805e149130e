package com.google.android.material.internal;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public class u_2{
  public static void b(final View view, final c_2 insetsListener) {
    // Padding is captured once, when the listener is installed, so every insets dispatch starts
    // from the view's original padding rather than from padding an earlier dispatch already
    // changed.
    final u_2.d_2 originalPadding =
        new u_2.d_2(
            ViewCompat.getPaddingStart(view), view.getPaddingTop(), ViewCompat.getPaddingEnd(view), view.getPaddingBottom());
    ViewCompat.setOnApplyWindowInsetsListener(
        view,
        new OnApplyWindowInsetsListener() {
          @Override
          public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
            // Each dispatch gets a fresh copy, so a listener that edits the padding object cannot
            // alter the saved original.
            return insetsListener.a(v, insets, new u_2.d_2(originalPadding));
          }
        });
    j(view);
  }
  public interface c_2 {
    WindowInsetsCompat a(
        View view, WindowInsetsCompat insets, d_2 initialPadding);
  }
  /**
   * Fields follow the constructor order: a start, b top, c end, d bottom.
   */
  public static class d_2 {
    public int a;
    public int b;
    public int c;
    public int d;

    public d_2(int start, int top, int end, int bottom) {
      this.a = start;
      this.b = top;
      this.c = end;
      this.d = bottom;
    }

    public d_2(d_2 other) {
      this.a = other.a;
      this.b = other.b;
      this.c = other.c;
      this.d = other.d;
    }
  }
  /**
   * Converts dp to pixels with the display density, e.g. 8 dp at density 2.0 gives 16.0.
   */
  public static float c(Context context, int dp) {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
  }
  /**
   * Null for any other background, including no background at all.
   */
  public static Integer d(View view) {
    return view.getBackground() instanceof ColorDrawable
        ? ((ColorDrawable) view.getBackground()).getColor()
        : null;
  }
  private static InputMethodManager e(View view) {
    return ContextCompat.getSystemService(view.getContext(), InputMethodManager.class);
  }
  /**
   * Sums the value of {@code ViewCompat.getElevation} over all ancestor views of the given view.
   */
  public static float f(View view) {
    float translationY = 0;
    ViewParent parent = view.getParent();
    // The walk stops at the first parent that is not a View; a view without a parent gets 0.
    while (parent instanceof View) {
      translationY += ViewCompat.getElevation((View) parent);
      parent = parent.getParent();
    }
    return translationY;
  }
  public static boolean g(View view) {
    return ViewCompat.getLayoutDirection(view) == View.LAYOUT_DIRECTION_RTL;
  }
  private static void h(View view, boolean waitForFocus) {
    l(view, waitForFocus);
  }
  /**
   * Focus is requested now, and the keyboard request runs on a later pass of the view's message
   * queue.
   */
  public static void k(final View view, boolean waitForFocus) {
    view.requestFocus();
    view.post(
        () -> {
          h(view, waitForFocus);
        });
  }
  public static void l(View view, boolean waitForFocus) {
    if (waitForFocus) {
      WindowInsetsControllerCompat controller = ViewCompat.getWindowInsetsController(view);
      if (controller != null) {
        controller.show(WindowInsetsCompat.Type.ime());
        return;
      }
    }
    e(view).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
  }
  public static PorterDuff.Mode i(int intMode, PorterDuff.Mode defaultMode) {
    switch (intMode) {
      case 3:
        return PorterDuff.Mode.SRC_OVER;
      case 5:
        return PorterDuff.Mode.SRC_IN;
      case 9:
        return PorterDuff.Mode.SRC_ATOP;
      case 14:
        return PorterDuff.Mode.MULTIPLY;
      case 15:
        return PorterDuff.Mode.SCREEN;
      case 16:
        return PorterDuff.Mode.ADD;
      // Any other value, including 0 or negative ones, yields defaultMode, which may be null.
      default:
        return defaultMode;
    }
  }
  public static void j(View view) {
    // If the view is not attached yet, requestApplyInsets runs on first attach, and the listener removes itself so
    // it runs only once.
    if (ViewCompat.isAttachedToWindow(view)) {
      ViewCompat.requestApplyInsets(view);
    } else {
      view.addOnAttachStateChangeListener(
          new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
              v.removeOnAttachStateChangeListener(this);
              ViewCompat.requestApplyInsets(v);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {}
          });
    }
  }
}
