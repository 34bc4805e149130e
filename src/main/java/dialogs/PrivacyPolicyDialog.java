/*
 * Shows a fixed policy page in a WebView inside an alert dialog with a single OK button.
 */
package dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.mibelio.door.lockscreen.R;

/** Shows the privacy policy page. */
public class PrivacyPolicyDialog extends DialogFragment {
    public static final String POLICY_URL = "https://policy.example/our-privacy-policy/";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        WebView page = new WebView(requireActivity());
        // Loading starts while the dialog is built, so the page fills in after the dialog appears
        // and needs network access.
        page.loadUrl(POLICY_URL);
        return new AlertDialog.Builder(requireActivity())
            .setTitle(R.string.privacy_policy)
            .setView(page)
            .setPositiveButton(R.string.ok, null)
            .create();
    }
}
