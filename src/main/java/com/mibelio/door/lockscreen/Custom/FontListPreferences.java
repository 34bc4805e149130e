package com.mibelio.door.lockscreen.Custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

/** The font list of the digital clock settings; its values are font asset paths. */
public class FontListPreferences extends ListPreference {
    public FontListPreferences(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
