/*
 * Drives the app through its first screens with no device: resolves the launcher activity from the
 * package manager, builds it, then for up to three more steps lets simulated time pass, saves and
 * closes any showing dialog, and builds the next activity the current one started. Each activity
 * and dialog is drawn to a PNG whose name begins with its step number, so the files sort in the
 * order they appeared.
 */
package com.mibelio.door.lockscreen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app from the launcher activity its manifest declares, lets the splash run on to the
 * settings screen, and saves a PNG of each screen under target/screens. Run by the README's start
 * command; not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private final File dir = new File("target/screens");

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
            .queryIntentActivities(launcher, 0);
        // Takes the first resolved launcher activity; an empty result throws here.
        Intent intent = launcher.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        Activity activity = start(intent, 1);
        // Steps 2 to 4 cap the run at four activities; it ends earlier when an activity starts
        // nothing.
        for (int screen = 2; screen <= 4; screen++) {
            // Seven simulated seconds let timed work such as the splash hand-off run before
            // anything is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                // the first-run intro: saved, then closed as a person would
                save(dialog.getWindow().getDecorView(), screen + "-dialog");
                dialog.dismiss();
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The start recorded by the current activity's shadow; none means the app has stopped
            // moving forward.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                break;
            }
            activity = start(next, screen);
        }
    }

    private void save(View view, String name) throws Exception {
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        dir.mkdirs();
        File png = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + png);
    }

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent, int number) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() runs the activity through create, start, resume and becoming visible, so its
        // window has been laid out before it is drawn.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs work the activity posted while starting, so it shows up in the saved picture.
        shadowOf(Looper.getMainLooper()).idle();
        save(activity.getWindow().getDecorView(), number + "-" + type.getSimpleName());
        return activity;
    }
}
