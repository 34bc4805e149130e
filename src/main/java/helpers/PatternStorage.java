package helpers;

import android.content.Context;

import utils.AppPreferences;

/** Keeps the unlock pattern, the drawn node sequence; "" when none was saved. */
public final class PatternStorage {
    private static final String KEY_PATTERN = "pattern";

    private PatternStorage() {
    }

    public static void savePattern(Context context, String pattern) {
        new AppPreferences(context).putString(KEY_PATTERN, pattern);
    }

    public static String getPattern(Context context) {
        return new AppPreferences(context).getString(KEY_PATTERN);
    }
}
