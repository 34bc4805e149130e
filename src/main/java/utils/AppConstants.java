/*
 * Gathers in one place the string keys that writers and readers of the app's preferences must
 * spell alike, plus one request code. Changing a key's text leaves values saved under the old text
 * unread.
 */
package utils;

/**
 * Preference keys shared by the settings screens and the lock overlay. The digital clock keys are
 * also the keys of xml/preferences_digital_clock.
 */
public final class AppConstants {
    public static final String INTRO_SHOWN = "intro_shown";
    public static final String SPLASH_INTRO_DONE = "splash_intro_done";
    /**
     * A request code, not a preference key, sitting next to the splash intro key.
     */
    public static final int SPLASH_INTRO_REQUEST = 101;
    public static final String LANGUAGE = "language";
    public static final String LOCK_ENABLED = "lock_enabled";
    public static final String LOCK_TYPE = "lock_type";
    public static final String ANALOG_CLOCK = "analog_clock";
    public static final String KEY_SELECTED_CLOCK = "key_selected_clock";
    public static final String KEY_SELECTED_THEME = "key_selected_theme";
    public static final String KEY_TIME_FORMAT = "key_time_format";
    public static final String KEY_FONT_SHADOW = "key_font_shadow";
    public static final String KEY_SHOW_SECONDS = "key_show_seconds";
    public static final String KEY_BACKGROUND_COLOR = "key_background_color";
    public static final String KEY_FONT = "key_font";
    public static final String DATE_FORMAT = "date_format";
    public static final String TEXT_SIZE = "text_size";

    private AppConstants() {
    }
}
