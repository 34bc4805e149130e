/*
 * Helpers for views: replaying window insets against the padding a view had when the listener was
 * attached, unit and colour lookups, summed ancestor elevation, layout direction, showing the soft
 * keyboard, and mapping integer tint codes to blend modes. doOnApplyWindowInsets records the
 * view's start, top, end and bottom padding once, then wraps the caller's listener so every insets
 * dispatch also gets a copy of that record. It then calls requestApplyInsetsWhenAttached, which
 * asks for insets at once or on the first attach. requestFocusAndShowKeyboard focuses the view and
 * posts showKeyboard, which prefers the insets controller and otherwise uses InputMethodManager.
 */
package com.google.android.material.internal;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public class ViewUtilities {
  public static void doOnApplyWindowInsets(final View view, final OnApplyWindowInsetsListener insetsListener) {
    // Padding is read once, at registration, so later dispatches see the original values even if a
    // listener has since changed the view's padding.
    final RelativePadding originalPadding =
        new RelativePadding(
            ViewCompat.getPaddingStart(view), view.getPaddingTop(), ViewCompat.getPaddingEnd(view), view.getPaddingBottom());
    ViewCompat.setOnApplyWindowInsetsListener(
        view,
        new androidx.core.view.OnApplyWindowInsetsListener() {
          @Override
          public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
            // A fresh copy is passed on each dispatch, so a listener that edits its
            // RelativePadding cannot change what the next dispatch receives.
            return insetsListener.onApplyWindowInsets(v, insets, new RelativePadding(originalPadding));
          }
        });
    // Without this request a view that is already laid out might not get a dispatch until
    // something else asks for insets.
    requestApplyInsetsWhenAttached(view);
  }
  /**
   * Callback for doOnApplyWindowInsets that also receives the padding the view had when the
   * callback was registered.
   */
  public interface OnApplyWindowInsetsListener {
    WindowInsetsCompat onApplyWindowInsets(
        View view, WindowInsetsCompat insets, RelativePadding initialPadding);
  }
  public static class RelativePadding {
    public int start;
    public int top;
    public int end;
    public int bottom;

    public RelativePadding(int start, int top, int end, int bottom) {
      this.start = start;
      this.top = top;
      this.end = end;
      this.bottom = bottom;
    }

    /**
     * Copy constructor: the new object shares no state with other, so changing one does not change
     * the other.
     */
    public RelativePadding(RelativePadding other) {
      this.start = other.start;
      this.top = other.top;
      this.end = other.end;
      this.bottom = other.bottom;
    }
  }
  /**
   * Scales by the display density, e.g. 16 dp at density 2.0 gives 32.0 px; the result is a float
   * and is not rounded.
   */
  public static float dpToPx(Context context, int dp) {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
  }
  /**
   * Returns null for any background that is not a ColorDrawable, including no background at all,
   * since instanceof is false for null.
   */
  public static Integer getBackgroundColor(View view) {
    return view.getBackground() instanceof ColorDrawable
        ? ((ColorDrawable) view.getBackground()).getColor()
        : null;
  }
  private static InputMethodManager getInputMethodManager(View view) {
    return ContextCompat.getSystemService(view.getContext(), InputMethodManager.class);
  }
  /**
   * Sums the value of {@code ViewCompat.getElevation} over all ancestor views of the given view.
   */
  public static float getParentAbsoluteElevation(View view) {
    // The view's own elevation is left out; the loop starts at its parent, e.g. parent 4 and
    // grandparent 2 give 6.
    float absoluteElevation = 0;
    ViewParent parent = view.getParent();
    // The walk stops at the first parent that is not a View, which ends it at the top of the view
    // hierarchy.
    while (parent instanceof View) {
      absoluteElevation += ViewCompat.getElevation((View) parent);
      parent = parent.getParent();
    }
    return absoluteElevation;
  }
  public static boolean isLayoutRtl(View view) {
    return ViewCompat.getLayoutDirection(view) == View.LAYOUT_DIRECTION_RTL;
  }
  private static void showPostedKeyboard(View view, boolean useWindowInsetsController) {
    showKeyboard(view, useWindowInsetsController);
  }
  /**
   * Focus is requested first and the keyboard call is posted to the view's message queue, so it
   * runs after the current work on that thread finishes.
   */
  public static void requestFocusAndShowKeyboard(final View view, boolean useWindowInsetsController) {
    view.requestFocus();
    view.post(
        () -> {
          showPostedKeyboard(view, useWindowInsetsController);
        });
  }
  public static void showKeyboard(View view, boolean useWindowInsetsController) {
    // The insets controller is used only when asked for and when one is available; in every other
    // case the code falls through to InputMethodManager.
    if (useWindowInsetsController) {
      WindowInsetsControllerCompat controller = ViewCompat.getWindowInsetsController(view);
      if (controller != null) {
        controller.show(WindowInsetsCompat.Type.ime());
        return;
      }
    }
    getInputMethodManager(view).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
  }
  /**
   * Maps six integer codes to blend modes; any other code returns defaultMode, e.g. 5 gives SRC_IN
   * and 7 gives defaultMode.
   */
  public static PorterDuff.Mode parseTintMode(int intMode, PorterDuff.Mode defaultMode) {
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
      default:
        return defaultMode;
    }
  }
  public static void requestApplyInsetsWhenAttached(View view) {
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
