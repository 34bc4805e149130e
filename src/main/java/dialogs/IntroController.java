/*
 * Shows the first-run intro dialog unless the caller reports it as already shown. In both cases
 * onIntroFinished runs: at once when skipped, or when the dialog closes.
 */
package dialogs;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.mibelio.door.lockscreen.R;

import listeners.IntroListener;
import utils.AppConstants;
import utils.AppPreferences;

/**
 * The first-run intro: one dialog that says what the app does. Closing it marks the intro shown
 * and tells the listener.
 */
public class IntroController {
    private final Activity activity;
    private final AppPreferences prefs;
    private final boolean shown;
    private final IntroListener listener;

    public IntroController(Activity activity, AppPreferences prefs, boolean shown, IntroListener listener) {
        this.activity = activity;
        this.prefs = prefs;
        this.shown = shown;
        this.listener = listener;
    }

    public void show() {
        // The caller supplies this flag, so this class only writes INTRO_SHOWN and never reads it.
        if (shown) {
            listener.onIntroFinished();
            return;
        }
        new AlertDialog.Builder(activity)
            .setTitle(R.string.app_name)
            .setMessage(R.string.intro_message)
            .setPositiveButton(R.string.ok, null)
            .setOnDismissListener(dialog -> {
                // Runs on every dismissal, whether through OK, back press or an outside touch, so
                // every way of closing marks the intro shown.
                prefs.putBoolean(AppConstants.INTRO_SHOWN, true);
                listener.onIntroFinished();
            })
            .show();
    }
}
