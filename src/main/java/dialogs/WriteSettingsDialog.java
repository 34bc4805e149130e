package dialogs;

import android.provider.Settings;

import com.mibelio.door.lockscreen.R;

/** Says why the app changes system settings; OK opens the write-settings page for this app. */
public class WriteSettingsDialog extends OverlayDialogFragment {
    @Override
    protected int message() {
        return R.string.txt_setting_write_message;
    }

    @Override
    protected String settingsAction() {
        return Settings.ACTION_MANAGE_WRITE_SETTINGS;
    }
}
