/*
 * Robolectric tests of the settings screen and what it reaches: the first-launch intro and
 * permission slides, the clock toggles and their fragments, digital clock preferences, the lock
 * card with its overlay and runtime permission checks, pattern setup behind an interstitial,
 * language, privacy, rate-us and back handling. The @Before hook marks both intro steps done, so
 * most tests open straight onto settings. idle drains the main looper after each action, so posted
 * work runs before any assertion.
 */
package com.mibelio.door.lockscreen.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.mibelio.door.lockscreen.R;
import com.mibelio.door.lockscreen.Services.DoorLockLiveService;

import app.lockscreen.settings.ClockSelectionFragment;
import app.lockscreen.settings.DigitalClockPreferenceFragment;
import dialogs.PrivacyPolicyDialog;
import helpers.PatternStorage;
import utils.AppConstants;
import utils.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DoorSettingActivityTest {
    /**
     * The preferences wrap the test application, so the activities under test and these assertions
     * read and write the same store.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppPreferences prefs = new AppPreferences(app);

    @Before
    public void introDone() {
        // Without these flags, open() would land on the intro dialog and slides, as the first test
        // shows by clearing them.
        prefs.putBoolean(AppConstants.INTRO_SHOWN, true);
        prefs.putBoolean(AppConstants.SPLASH_INTRO_DONE, true);
    }

    /**
     * Package-private so the theme test can share it. It runs the tasks on the main looper that
     * are due now; delayed work needs idleFor instead.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DoorSettingActivity open() {
        DoorSettingActivity activity = Robolectric.setupActivity(DoorSettingActivity.class);
        idle();
        return activity;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Grants overlay drawing, phone state and notification permissions and notification policy
     * access, so the lock card tests reach the lock logic without the prompts the other tests see.
     */
    private void allowEverything() {
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.POST_NOTIFICATIONS);
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationPolicyAccessGranted(true);
    }

    private static Fragment shown(DoorSettingActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    /**
     * Reaches the slide's next button as the fourth child of the content root's first child, so
     * the lookup depends on that view order.
     */
    private static void tapSlideButton(Activity intro) {
        View content = intro.findViewById(android.R.id.content);
        ((android.view.ViewGroup) ((android.view.ViewGroup) content).getChildAt(0)).getChildAt(3).performClick();
        idle();
    }

    @Test
    public void firstLaunchShowsIntroThenPermissionSlidesAndSecondLaunchNeither() {
        prefs.putBoolean(AppConstants.INTRO_SHOWN, false);
        prefs.putBoolean(AppConstants.SPLASH_INTRO_DONE, false);
        // READ_PHONE_STATE is granted up front, while POST_NOTIFICATIONS is left for the slide
        // that asks for it.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        DoorSettingActivity settings = open();
        Dialog intro = ShadowDialog.getLatestDialog();
        assertTrue(intro.isShowing());
        // Dismissing the intro dialog records INTRO_SHOWN and starts the slides for a result.
        intro.dismiss();
        idle();
        assertTrue(prefs.getBoolean(AppConstants.INTRO_SHOWN));
        Intent slidesIntent = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(SplashIntroActivity.class.getName(), slidesIntent.getComponent().getClassName());

        SplashIntroActivity slides = Robolectric.buildActivity(SplashIntroActivity.class, slidesIntent).setup().get();
        idle();
        // Three taps move through the first three slides, after which the dialog fragment under
        // the shared fragment_dialog tag is showing.
        for (int slide = 1; slide <= 3; slide++) {
            tapSlideButton(slides);
        }
        assertTrue(slides.getSupportFragmentManager().findFragmentByTag("fragment_dialog") instanceof DialogFragment);
        // the notification slide asks; a denied answer still goes on
        tapSlideButton(slides);
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(slides).getLastRequestedPermission().requestedPermissions[0]);
        // -1 is PackageManager.PERMISSION_DENIED, and the slides must still move on after it.
        slides.onRequestPermissionsResult(shadowOf(slides).getLastRequestedPermission().requestCode,
            new String[] {Manifest.permission.POST_NOTIFICATIONS}, new int[] {-1});
        assertFalse(slides.isFinishing());
        // The last tap finishes the slides with RESULT_OK. That result is handed to the settings
        // activity by hand through receiveResult, which sets SPLASH_INTRO_DONE.
        tapSlideButton(slides);
        assertTrue(slides.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(slides).getResultCode());
        shadowOf(settings).receiveResult(slidesIntent, Activity.RESULT_OK, null);
        assertTrue(prefs.getBoolean(AppConstants.SPLASH_INTRO_DONE));

        ShadowDialog.reset();
        // The empty body is intended: each call pops one started intent until none remain, so the
        // second launch's check sees only its own.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drops what the first launch started
        }
        // The second launch, with both flags now set, must show no dialog and start nothing.
        DoorSettingActivity again = open();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void clockToggleStoresTheChoiceAndOpensItsScreen() {
        DoorSettingActivity activity = open();
        // Each toggle writes ANALOG_CLOCK and replaces the fragment in the frame container, and
        // the title changes with the fragment.
        click(activity, R.id.btnCheckAnalog);
        assertTrue(prefs.getBoolean(AppConstants.ANALOG_CLOCK));
        assertTrue(shown(activity) instanceof ClockSelectionFragment);
        assertEquals(activity.getString(R.string.clock_selection), activity.titleTv.getText().toString());
        click(activity, R.id.btnCheckDigital);
        assertFalse(prefs.getBoolean(AppConstants.ANALOG_CLOCK));
        assertTrue(shown(activity) instanceof DigitalClockPreferenceFragment);
    }

    @Test
    public void digitalClockSettingsAreStoredUnderTheirKeys() {
        DoorSettingActivity activity = open();
        click(activity, R.id.btnCheckDigital);
        DigitalClockPreferenceFragment fragment = (DigitalClockPreferenceFragment) shown(activity);
        androidx.preference.ListPreference format = fragment.findPreference(AppConstants.KEY_TIME_FORMAT);
        // callChangeListener runs the fragment's change listener, which must accept the value, and
        // setValue then stores it. The reads from AppPreferences below prove the preference screen
        // writes to the same store under the same keys.
        assertTrue(format.callChangeListener("24"));
        format.setValue("24");
        androidx.preference.ListPreference font = fragment.findPreference(AppConstants.KEY_FONT);
        assertTrue(font.callChangeListener("fonts/OpenSans-Regular.ttf"));
        font.setValue("fonts/OpenSans-Regular.ttf");
        com.jaredrummler.android.colorpicker.ColorPreferenceCompat color = fragment.findPreference(AppConstants.KEY_BACKGROUND_COLOR);
        assertTrue(color.callChangeListener(0xFF00FF00));
        // ColorPreferenceCompat stores its value through saveValue rather than setValue.
        color.saveValue(0xFF00FF00);
        assertEquals("24", prefs.getString(AppConstants.KEY_TIME_FORMAT));
        assertEquals("fonts/OpenSans-Regular.ttf", prefs.getString(AppConstants.KEY_FONT));
        assertEquals(0xFF00FF00, prefs.getInt(AppConstants.KEY_BACKGROUND_COLOR));
    }

    @Test
    public void lockOnOffAsksForOverlayPermissionFirst() {
        DoorSettingActivity activity = open();
        click(activity, R.id.card_on_off);
        // Overlay drawing is not granted here, so the click shows an explanation dialog before any
        // runtime permission is requested.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(activity).getLastRequestedPermission());
        // Accepting opens OverlayDialogFragment under the shared fragment_dialog tag.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("fragment_dialog") instanceof dialogs.OverlayDialogFragment);
    }

    @Test
    public void lockOnOffOpensThePatternScreenWithoutAPatternElseFlipsTheLock() {
        allowEverything();
        DoorSettingActivity activity = open();
        click(activity, R.id.card_on_off);
        // Every permission is in place but no pattern is saved, so the card sends the user to draw
        // one instead of enabling the lock.
        assertEquals(activity.getString(R.string.txt_draw_pattern_firstpattern), ShadowToast.getTextOfLatestToast());
        assertEquals(DoorPatternSetActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        PatternStorage.savePattern(activity, "1235");
        click(activity, R.id.card_on_off);
        // With a pattern saved, each click flips LOCK_ENABLED between 1 and 0, swaps the card
        // icon, and starts or stops DoorLockLiveService.
        assertEquals(1, prefs.getInt(AppConstants.LOCK_ENABLED));
        assertEquals(R.drawable.ic_enable_lock, shadowOf(activity.onoffLock.getDrawable()).getCreatedFromResId());
        assertEquals(DoorLockLiveService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        click(activity, R.id.card_on_off);
        assertEquals(0, prefs.getInt(AppConstants.LOCK_ENABLED));
        assertEquals(R.drawable.ic_disabled_lock, shadowOf(activity.onoffLock.getDrawable()).getCreatedFromResId());
        assertEquals(DoorLockLiveService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void deniedPermissionLeavesTheLockAsItIs() {
        // Only overlay drawing is allowed, so the card requests the runtime permissions. The
        // result below grants READ_PHONE_STATE (0) and denies POST_NOTIFICATIONS (-1).
        ShadowSettings.setCanDrawOverlays(true);
        PatternStorage.savePattern(app, "1235");
        DoorSettingActivity activity = open();
        click(activity, R.id.card_on_off);
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
            new String[] {Manifest.permission.READ_PHONE_STATE, Manifest.permission.POST_NOTIFICATIONS}, new int[] {0, -1});
        idle();
        // A single denial is enough to show the deny toast and leave LOCK_ENABLED at 0, even
        // though a pattern is saved.
        assertEquals(activity.getString(R.string.txt_setting_deny_permission), ShadowToast.getTextOfLatestToast());
        assertEquals(0, prefs.getInt(AppConstants.LOCK_ENABLED));
    }

    @Test
    public void setPatternShowsTheLoadedAdThenOpensThePatternScreen() {
        allowEverything();
        DoorSettingActivity activity = open();
        // open() has already loaded an interstitial by the time the screen is idle.
        assertTrue(activity.interstitialAd != null);
        click(activity, R.id.card_set_pattern);
        // The first click uses up that ad, and the pattern screen is started through the ad path.
        assertNull(activity.interstitialAd);
        assertEquals(DoorPatternSetActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // with no ad loaded the pattern screen opens at once and a new ad is asked for
        click(activity, R.id.card_set_pattern);
        assertEquals(DoorPatternSetActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.interstitialAd != null);
    }

    @Test
    public void languageMenuChangesAndKeepsTheLocale() {
        DoorSettingActivity activity = open();
        click(activity, R.id.card_languages);
        // The language menu is inflated by hand so its items can be passed straight to the
        // callback.
        MenuBuilder menu = new MenuBuilder(activity);
        new SupportMenuInflater(activity).inflate(R.menu.language_menu, menu);
        // A separate activity hosts the callback. Opening a fresh settings activity afterwards
        // checks that the stored language is applied when the activity is created.
        ActivityController<DoorSettingActivity> controller = Robolectric.buildActivity(DoorSettingActivity.class).setup();
        new DoorSettingActivity.LanguageMenuCallback(controller.get()).onMenuItemSelected(menu, menu.findItem(R.id.french));
        assertEquals("fr", prefs.getString(AppConstants.LANGUAGE));
        assertEquals("fr", open().getResources().getConfiguration().getLocales().get(0).getLanguage());
        new DoorSettingActivity.LanguageMenuCallback(controller.get()).onMenuItemSelected(menu, menu.findItem(R.id.english));
        assertEquals("en", prefs.getString(AppConstants.LANGUAGE));
    }

    @Test
    public void privacyPolicyShowsThePolicyPage() {
        DoorSettingActivity activity = open();
        click(activity, R.id.card_privacy);
        // The dialog is found under the shared fragment_dialog tag. Its WebView is the first child
        // of the AlertDialog's custom view container.
        PrivacyPolicyDialog dialog = (PrivacyPolicyDialog) activity.getSupportFragmentManager().findFragmentByTag("fragment_dialog");
        assertTrue(dialog.getDialog().isShowing());
        WebView page = (WebView) ((android.view.ViewGroup) dialog.getDialog().findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        assertEquals(PrivacyPolicyDialog.POLICY_URL, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void rateUsOpensTheStorePage() {
        DoorSettingActivity activity = open();
        click(activity, R.id.card_rate_us);
        // Rate us starts an ACTION_VIEW intent whose data is a store details URI for the app.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString().startsWith("market://details?id="));
    }

    @Test
    public void backClosesTheFragmentThenAsksBeforeExit() {
        DoorSettingActivity activity = open();
        click(activity, R.id.btnCheckAnalog);
        // The first back pops the clock fragment and restores the app name as the title; the next
        // back asks before leaving.
        activity.onBackPressed();
        idle();
        assertNull(shown(activity));
        assertEquals(activity.getString(R.string.app_name), activity.titleTv.getText().toString());
        activity.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.txt_setting_exit_message), ((TextView) exit.findViewById(android.R.id.message)).getText().toString());
        // The negative button only dismisses the dialog, while the positive button on a fresh
        // dialog finishes the activity.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void baseWindowActivityKeepsItsWindowAndFinishes() {
        // DoorBaseWindowActivity finishes during setup but leaves its Window in the static window
        // field.
        DoorBaseWindowActivity activity = Robolectric.setupActivity(DoorBaseWindowActivity.class);
        assertTrue(activity.isFinishing());
        assertEquals(activity.getWindow(), DoorBaseWindowActivity.window);
    }
}
