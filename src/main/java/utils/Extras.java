package utils;

import com.mibelio.door.lockscreen.R;

/**
 * Grid contents and the fragment argument that carries a theme's position. A position is an index
 * into these arrays: clock N draws face_N, hour_N and minutes_N, theme N draws anim_(N+1).
 */
public final class Extras {
    public static final String THEME_POSITION = "theme_position";

    public static final int[] clockIds = {R.drawable.face_0, R.drawable.face_1, R.drawable.face_2};

    public static final int[] THEMES = {
        R.drawable.anim_1, R.drawable.anim_2, R.drawable.anim_3, R.drawable.anim_4, R.drawable.anim_5,
        R.drawable.anim_6, R.drawable.anim_7, R.drawable.anim_8, R.drawable.anim_9, R.drawable.anim_10,
        R.drawable.anim_11, R.drawable.anim_12, R.drawable.anim_13, R.drawable.anim_14, R.drawable.anim_15,
        R.drawable.anim_16, R.drawable.anim_17, R.drawable.anim_18, R.drawable.anim_19, R.drawable.anim_20,
        R.drawable.anim_21, R.drawable.anim_22};

    private Extras() {
    }
}
