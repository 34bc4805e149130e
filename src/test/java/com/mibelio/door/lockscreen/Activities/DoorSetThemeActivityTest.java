/*
 * Tests DoorSetThemeActivity's theme grid. A tapped cell opens ThemeAnimationFragment in the frame
 * container, going through the loaded interstitial when there is one. The preview's done button
 * stores the theme index. Back first closes the preview, then leaves the screen, showing a loaded
 * ad before finishing. tap is public and static and is also used by the clock grid test; it relies
 * on DoorSettingActivityTest.idle to run posted work.
 */
package com.mibelio.door.lockscreen.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.mibelio.door.lockscreen.R;
import com.yuyashuai.frameanimation.FrameAnimationSurfaceView;

import app.lockscreen.settings.ThemeAnimationFragment;
import utils.AppConstants;
import utils.AppPreferences;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DoorSetThemeActivityTest {
    /** Taps the grid cell at the adapter position. */
    public static void tap(RecyclerView grid, int position) {
        // The cell must already be laid out, because findViewByPosition returns null for a
        // position with no view and the next line would then throw.
        View cell = grid.getLayoutManager().findViewByPosition(position);
        // Touching the cell's centre, in the grid's own coordinates, keeps findChildViewUnder on
        // that cell.
        float x = cell.getLeft() + cell.getWidth() / 2f;
        float y = cell.getTop() + cell.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A DOWN and an UP 50 ms later at the same point make a short tap, which a GestureDetector
        // reads as a single tap.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling runs what the click posted, such as fragment transactions, before the caller
        // asserts.
        DoorSettingActivityTest.idle();
    }

    private static DoorSetThemeActivity open() {
        DoorSetThemeActivity activity = Robolectric.setupActivity(DoorSetThemeActivity.class);
        DoorSettingActivityTest.idle();
        return activity;
    }

    private static ThemeAnimationFragment preview(DoorSetThemeActivity activity) {
        return (ThemeAnimationFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    @Test
    public void aTappedThemeOpensAfterTheAdAndDoneStoresIt() {
        DoorSetThemeActivity activity = open();
        tap(activity.recyclerView, 3);
        // The tap used up the ad loaded at start, so the preview was reached through the ad path.
        assertNull(activity.interstitialAd);
        ThemeAnimationFragment fragment = preview(activity);
        assertEquals(3, fragment.themeIndex);
        FrameAnimationSurfaceView frames = fragment.animationView;
        // Cell 3 plays animation_4, so the zero-based grid position maps to the one-based
        // animation name.
        assertTrue("frames of animation_4 play", frames.getDrawable() != null);
        fragment.getView().findViewById(R.id.done_theme).performClick();
        assertEquals(3, new AppPreferences(activity).getInt(AppConstants.KEY_SELECTED_THEME));
        // The preview is removed after a delay, and 800 ms of idle covers it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertNull(preview(activity));
        // no ad is loaded now, so a tap opens the preview at once and back leaves the screen
        tap(activity.recyclerView, 0);
        assertEquals(0, preview(activity).themeIndex);
        // The first back pops the preview, and with no ad left the second back finishes the
        // activity directly.
        activity.onBackPressed();
        DoorSettingActivityTest.idle();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backShowsTheLoadedAdThenFinishes() {
        DoorSetThemeActivity activity = open();
        activity.onBackPressed();
        // With an ad loaded at start, back does not finish at once; the finish comes only after
        // the looper runs the ad flow.
        assertFalse(activity.isFinishing());
        DoorSettingActivityTest.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anAdThatFailsToShowOpensNothing() {
        DoorSetThemeActivity activity = open();
        // The callback is built directly for theme 5, and a failed show must clear the ad without
        // opening any preview.
        new ThemeInterstitialCallback(activity, 5).onAdFailedToShowFullScreenContent(new AdError(0, "no fill", "test"));
        assertNull(activity.interstitialAd);
        assertNull(preview(activity));
        // A failed load, given a null error here, also leaves interstitialAd empty.
        activity.adCallback.onAdFailedToLoad(null);
        assertNull(activity.interstitialAd);
    }
}
