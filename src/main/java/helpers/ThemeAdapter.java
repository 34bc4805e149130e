package helpers;

import android.content.Context;

import adapters.ClockAdapter;

/** The theme grid: the same cells as the clock grid, one per theme drawable. */
public class ThemeAdapter extends ClockAdapter {
    public ThemeAdapter(Context context, int[] themes) {
        super(context, themes);
    }
}
