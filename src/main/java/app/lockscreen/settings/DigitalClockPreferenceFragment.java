/*
 * Preference screen for the digital clock, inflated from preferences_digital_clock and drawn on a
 * white background. Its two change listeners only log the new background color or font and return
 * true, so the framework always accepts the change.
 */
package app.lockscreen.settings;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.mibelio.door.lockscreen.Custom.FontListPreferences;
import com.mibelio.door.lockscreen.R;
import com.jaredrummler.android.colorpicker.ColorPreferenceCompat;

import utils.AppConstants;

public class DigitalClockPreferenceFragment extends PreferenceFragmentCompat {

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = super.onCreateView(layoutInflater, viewGroup, bundle);
        // Without this fill the list would sit over whatever the hosting container shows.
        view.setBackgroundColor(getResources().getColor(R.color.White));
        return view;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences_digital_clock, rootKey);

        // The XML must declare this key, because findPreference returns null otherwise and the
        // next line would throw.
        ColorPreferenceCompat backgroundColor = findPreference(AppConstants.KEY_BACKGROUND_COLOR);
        backgroundColor.setOnPreferenceChangeListener(DigitalClockPreferenceFragment::nameOfTheColorSelected);

        FontListPreferences fontList = findPreference(AppConstants.KEY_FONT);
        fontList.setOnPreferenceChangeListener(DigitalClockPreferenceFragment::fontName);
    }

    private static boolean nameOfTheColorSelected(Preference preference, Object value) {
        if (AppConstants.KEY_BACKGROUND_COLOR.equals(preference.getKey())) {
            // The value is cast to int, so the color preference must supply an Integer. For
            // example 0xFFFF0000 logs #ffff0000. toHexString drops leading zeros, so 0x00FF0000
            // logs #ff0000.
            String color = "#" + Integer.toHexString((int) value);
            Log.d("Default_Color", "default color is: " + color);
        }
        return true;
    }

    private static boolean fontName(Preference preference, Object value) {
        // The value is concatenated as is, so a null logs the text null.
        Log.d("Default_Font", "default font is:" + value);
        return true;
    }


}
