/*
 * Checks in Robolectric that tapping a clock in ClockSelectionFragment's grid stores its index in
 * AppPreferences. It covers three cases: an interstitial is loaded, no ad is loaded, and an ad
 * fails to show. openGrid reaches the grid through the analog clock toggle, and the taps reuse
 * DoorSetThemeActivityTest.tap.
 */
package app.lockscreen.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.mibelio.door.lockscreen.Activities.DoorSetThemeActivityTest;
import com.mibelio.door.lockscreen.Activities.DoorSettingActivity;
import com.mibelio.door.lockscreen.R;

import utils.AppConstants;
import utils.AppPreferences;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ClockSelectionFragmentTest {
    /**
     * Clicking the analog toggle commits the grid fragment; idling the main looper runs that
     * transaction before the fragment is looked up in the frame container.
     */
    private static ClockSelectionFragment openGrid(DoorSettingActivity activity) {
        activity.findViewById(R.id.btnCheckAnalog).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (ClockSelectionFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    @Test
    public void aTappedClockIsStoredAfterTheAdOrAtOnceWithout() {
        // Both intro flags are set before the activity starts, so no intro dialog or slides open
        // over the settings screen.
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        prefs.putBoolean(AppConstants.INTRO_SHOWN, true);
        prefs.putBoolean(AppConstants.SPLASH_INTRO_DONE, true);
        DoorSettingActivity activity = Robolectric.setupActivity(DoorSettingActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        ClockSelectionFragment grid = openGrid(activity);
        // This first tap uses the ad the activity loaded at start. The toast and index 2 are
        // checked straight after the tap, and the 800 ms idle then gives the delayed back step
        // time to empty the frame.
        DoorSetThemeActivityTest.tap(grid.recyclerView, 2);
        assertEquals(activity.getString(R.string.txt_clock_select_done), ShadowToast.getTextOfLatestToast());
        assertEquals(2, prefs.getInt(AppConstants.KEY_SELECTED_CLOCK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertNull("back closed the grid", activity.getSupportFragmentManager().findFragmentById(R.id.frame));

        // With the ad cleared there is nothing to show, so the tapped index must be stored without
        // any ad step.
        activity.interstitialAd = null;
        grid = openGrid(activity);
        DoorSetThemeActivityTest.tap(grid.recyclerView, 1);
        assertEquals(1, prefs.getInt(AppConstants.KEY_SELECTED_CLOCK));

        // a failed show drops the ad and still stores the choice
        new ClockSelectionAdListener(grid, 0).onAdFailedToShowFullScreenContent(new AdError(0, "no fill", "test"));
        assertEquals(0, prefs.getInt(AppConstants.KEY_SELECTED_CLOCK));
        assertNull(activity.interstitialAd);
        assertTrue(grid.isAdded());
    }
}
