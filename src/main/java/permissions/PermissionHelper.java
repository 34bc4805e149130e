/*
 * Registers its result launcher in the constructor. request stores the permission list, and
 * subscribe stores the callback. If every permission is already granted, subscribe reports true at
 * once; otherwise it launches one system request for the whole list, and onResult reports the
 * answer.
 */
package permissions;

import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.Map;

import app.func.Sink;

/**
 * Asks for runtime permissions and passes true to the subscriber when all of them are granted,
 * false otherwise. Made in onCreate, as the activity result API requires.
 */
public class PermissionHelper {
    private final ComponentActivity activity;
    private final ActivityResultLauncher<String[]> launcher;
    private String[] permissions;
    private Sink<Boolean> subscriber;

    public PermissionHelper(ComponentActivity activity) {
        this.activity = activity;
        launcher = activity.registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(), this::onResult);
    }

    public PermissionHelper request(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * Call request first, because permissions is only set there; an empty list skips the loop and
     * reports true at once.
     */
    public void subscribe(Sink<Boolean> subscriber) {
        this.subscriber = subscriber;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                launcher.launch(permissions);
                return;
            }
        }
        subscriber.accept(true);
    }

    private void onResult(Map<String, Boolean> granted) {
        // An empty result map, as after a cancelled request, counts as denied; {CAMERA=true,
        // RECORD_AUDIO=false} also gives false.
        subscriber.accept(!granted.isEmpty() && !granted.containsValue(false));
    }
}
