/*
 * Builds an alert dialog whose message and settings action come from two overridable methods, so a
 * subclass replaces only those two while the title and buttons stay the same. The positive button
 * opens that settings page for this app's package, and cancel just closes the dialog.
 */
package dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.mibelio.door.lockscreen.R;

/** Says why a special permission is needed; OK opens the system page for this app. */
public class OverlayDialogFragment extends DialogFragment {
    /**
     * Subclasses override this together with settingsAction to reuse the dialog for another
     * permission.
     */
    protected int message() {
        return R.string.txt_setting_overly_message;
    }

    protected String settingsAction() {
        return Settings.ACTION_MANAGE_OVERLAY_PERMISSION;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The "package:" URI makes the settings page open on this app's own entry rather than on a
        // list.
        return new AlertDialog.Builder(requireActivity())
            .setTitle(R.string.txt_setting_overly_title)
            .setMessage(message())
            .setPositiveButton(R.string.txt_alert_ok, (dialog, which) -> startActivity(
                new Intent(settingsAction(), Uri.parse("package:" + requireActivity().getPackageName()))))
            .setNegativeButton(R.string.txt_alert_cancel, null)
            .create();
    }
}
