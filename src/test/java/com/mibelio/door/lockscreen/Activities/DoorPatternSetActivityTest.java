/*
 * Drives DoorPatternSetActivity's 3×3 pad with synthetic touch drags and checks its two-step flow.
 * A first valid draw prompts for confirmation, and a matching second draw stores the pattern and
 * LOCK_TYPE and then closes the screen. A too-short draw or a mismatch starts over. draw turns a
 * string of node digits into a DOWN, MOVE…, UP sequence at node centres, and guide reads the
 * prompt shown to the user.
 */
package com.mibelio.door.lockscreen.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mibelio.door.lockscreen.R;

import helpers.PatternStorage;
import utils.AppConstants;
import utils.AppPreferences;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DoorPatternSetActivityTest {
    /** Drags a finger over the pattern pad's nodes, numbered 1 to 9 row by row, then lifts it. */
    public static void draw(View pad, String nodes) {
        // The loop runs one step past the last node. Step 0 is DOWN on the first node, the middle
        // steps are MOVE, and the extra step is UP on the last node again. For "12" that gives
        // DOWN on 1, MOVE to 2, UP on 2.
        for (int i = 0; i <= nodes.length(); i++) {
            // Math.min keeps the final UP step on the last character. nodes must not be empty,
            // since an empty string makes the index -1 and charAt throws.
            int node = nodes.charAt(Math.min(i, nodes.length() - 1)) - '1';
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == nodes.length() ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Node centres sit at 1/6, 3/6 and 5/6 of the pad's width and height. Node 5 (index 4)
            // is column 1, row 1, so on a 600 px pad x = 600 * 3 / 6 = 300.
            float x = pad.getWidth() * (1 + 2 * (node % 3)) / 6f;
            float y = pad.getHeight() * (1 + 2 * (node / 3)) / 6f;
            long now = SystemClock.uptimeMillis();
            pad.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        }
        // Idling runs the work the activity posts after the lift, before the assertions read its
        // state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String guide(DoorPatternSetActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_setpattern_guide)).getText().toString();
    }

    @Test
    public void aPatternDrawnTwiceIsSavedAndTheScreenCloses() {
        DoorPatternSetActivity activity = Robolectric.setupActivity(DoorPatternSetActivity.class);
        View pad = activity.findViewById(R.id.lock_9_view);
        draw(pad, "1235");
        // After one valid draw the guide asks for confirmation.
        assertEquals(activity.getString(R.string.txt_draw_pattern_confirm), guide(activity));
        draw(pad, "1235");
        // The matching second draw stores the nodes as the string "1235". The screen finishes only
        // after a delay, hence the 500 ms idle.
        assertEquals("1235", PatternStorage.getPattern(activity));
        assertEquals(1, new AppPreferences(activity).getInt(AppConstants.LOCK_TYPE));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shortOrMismatchedDrawsStartOver() {
        DoorPatternSetActivity activity = Robolectric.setupActivity(DoorPatternSetActivity.class);
        View pad = activity.findViewById(R.id.lock_9_view);
        // Two nodes are too few and bring up the length prompt.
        draw(pad, "12");
        assertEquals(activity.getString(R.string.txt_draw_pattern_length), guide(activity));
        draw(pad, "1235");
        draw(pad, "1236");
        // the mismatch dropped the first draw, so this one is a new first draw, not a confirmation
        draw(pad, "1236");
        // Still empty, because the previous draw was only the first of a new pair; the next
        // matching draw stores 1236.
        assertEquals("", PatternStorage.getPattern(activity));
        draw(pad, "1236");
        assertEquals("1236", PatternStorage.getPattern(activity));
    }
}
