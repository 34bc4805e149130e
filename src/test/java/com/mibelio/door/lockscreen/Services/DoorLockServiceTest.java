/*
 * Robolectric tests that run the lock overlay end to end. lockOnScreenOff starts
 * DoorLockLiveService and broadcasts screen-off, builds DoorLockService from the intent the live
 * service started, and waits until its overlay is attached. Each test then acts on the service's
 * package-visible views (pattern pad, sliding panel, status buttons, seek bars) and checks
 * visibility, preferences or the shadowed system managers. The main looper is paused, so idleFor
 * moves its clock forward to run posted work and animations. setUp resets shared state before each
 * test because DoorLockService.instance is static.
 */
package com.mibelio.door.lockscreen.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.mibelio.door.lockscreen.Activities.DoorPatternSetActivityTest;
import com.mibelio.door.lockscreen.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import helpers.PatternStorage;
import utils.AppConstants;
import utils.AppPreferences;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class DoorLockServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The service reads these preferences while it builds the overlay, so each test writes them
     * before calling lockOnScreenOff.
     */
    private final AppPreferences prefs = new AppPreferences(app);

    @Before
    public void setUp() {
        // Gives every MediaPlayer source a 500 ms duration and no preparation delay, so sounds the
        // service plays can be prepared; without a provider the shadow rejects data sources it
        // does not know.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // Every test draws against this saved pattern; "1236" is the wrong pattern used below.
        PatternStorage.savePattern(app, "1235");
        // Clears the static instance left by an earlier test, so the last test can see that
        // destroy resets it.
        DoorLockService.instance = null;
    }

    /**
     * Moves the paused main looper's clock forward and runs what becomes due; idleFor(0) runs only
     * what is already due.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the long-lived service, turns the screen off and builds the overlay it asks for. */
    private DoorLockService lockOnScreenOff() {
        // The live service must be running first because it is the one that answers the screen-off
        // broadcast.
        Robolectric.buildService(DoorLockLiveService.class).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idleFor(0);
        // The overlay service is not run by the broadcast here; its recorded start intent is taken
        // from the shadow and used to build it, so the intent reaches onStartCommand.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DoorLockService.class.getName(), started.getComponent().getClassName());
        DoorLockService service = Robolectric.buildService(DoorLockService.class, started).create().startCommand(0, 1).get();
        // 300 ms lets the overlay setup the service posts run before the attach check.
        idleFor(300);
        assertTrue(service.rootView.isAttachedToWindow());
        return service;
    }

    /**
     * The resource id the drawable was inflated from, which lets tests compare it against
     * R.drawable values.
     */
    private static int resId(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    /**
     * The panel only moves when computeScroll is called, so the loop alternates 100 ms of looper
     * time with a computeScroll call 20 times (2 s in all) and then reports where the panel came
     * to rest.
     */
    private static PanelState settled(DoorLockService service) {
        for (int i = 0; i < 20; i++) {
            idleFor(100);
            service.slidingLayout.computeScroll();
        }
        return service.slidingLayout.getPanelState();
    }

    @Test
    public void screenOffShowsTheChosenClockAndThemeAndTheSavedPatternUnlocks() {
        prefs.putBoolean(AppConstants.ANALOG_CLOCK, true);
        prefs.putInt(AppConstants.KEY_SELECTED_CLOCK, 1);
        prefs.putInt(AppConstants.KEY_SELECTED_THEME, 4);
        DoorLockService service = lockOnScreenOff();
        assertEquals(View.VISIBLE, service.analogClockContainer.getVisibility());
        assertEquals(View.GONE, service.timeContainer.getVisibility());
        // With theme index 4 selected, the expected background is anim_5.
        assertEquals(R.drawable.anim_5, resId(service.animationView.getBackground()));

        // Drawing the saved pattern hides the pad and starts the door frames; 3000 ms lets them
        // finish before the overlay hides and the service stops itself.
        DoorPatternSetActivityTest.draw(service.lockView, "1235");
        assertEquals(View.GONE, service.parentLayout.getVisibility());
        assertTrue("the door frames play", service.animationView.getDrawable() != null);
        idleFor(3000);
        assertEquals(View.INVISIBLE, service.rootView.getVisibility());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void theThirdWrongPatternCollapsesThePad() {
        DoorLockService service = lockOnScreenOff();
        // The panel is expanded first so that a collapse can be seen.
        service.slidingLayout.setPanelState(PanelState.EXPANDED);
        assertEquals(PanelState.EXPANDED, settled(service));
        DoorPatternSetActivityTest.draw(service.lockView, "1236");
        DoorPatternSetActivityTest.draw(service.lockView, "1236");
        // Two wrong patterns leave the pad open; only the third collapses it, and the overlay
        // stays visible because a wrong pattern never unlocks.
        assertEquals(PanelState.EXPANDED, settled(service));
        DoorPatternSetActivityTest.draw(service.lockView, "1236");
        assertEquals(PanelState.COLLAPSED, settled(service));
        assertEquals(View.VISIBLE, service.rootView.getVisibility());
    }

    @Test
    public void aRingingCallClosesTheOverlay() {
        DoorLockService service = lockOnScreenOff();
        // Changing the call state on the shadow notifies the service's listener; idleFor(0)
        // delivers that notification.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        idleFor(0);
        assertEquals(View.INVISIBLE, service.rootView.getVisibility());
    }

    @Test
    public void theDigitalClockUsesTheDigitalSettings() throws InterruptedException {
        prefs.putString(AppConstants.KEY_TIME_FORMAT, "24");
        prefs.putInt(AppConstants.KEY_BACKGROUND_COLOR, 0xFF00FF00);
        prefs.putString(AppConstants.KEY_FONT, "fonts/OpenSans-Regular.ttf");
        DoorLockService service = lockOnScreenOff();
        assertEquals(View.VISIBLE, service.timeContainer.getVisibility());
        assertEquals(0xFF00FF00, service.timeText.getCurrentTextColor());
        // Real time passes here, not only looper time, and idleFor(0) then runs whatever the clock
        // posted in that time.
        Thread.sleep(1300);
        idleFor(0);
        Calendar now = Calendar.getInstance();
        // In 24-hour format the text starts with a two-digit hour of day, for example "09" at 9
        // am, and the AM/PM label is hidden.
        assertEquals(String.format("%02d", now.get(Calendar.HOUR_OF_DAY)), service.timeText.getText().toString().substring(0, 2));
        assertEquals(View.GONE, service.amPmText.getVisibility());
    }

    @Test
    public void overlayControlsSwitchRingerTorchWifiVolumeAndBrightness() {
        // The torch can only be switched when the flash feature is reported and a camera with id
        // "0" exists.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        DoorLockService service = lockOnScreenOff();

        // Each row holds the ringer mode and icon expected after one more click: silent, then
        // vibrate, then normal, so three clicks return to the start.
        int[][] ringer = {{AudioManager.RINGER_MODE_SILENT, R.drawable.ic_mobile_silent},
            {AudioManager.RINGER_MODE_VIBRATE, R.drawable.ic_mobile_vibration}, {AudioManager.RINGER_MODE_NORMAL, R.drawable.ic_phone_normal}};
        for (int[] step : ringer) {
            service.ringStatusButton.performClick();
            assertEquals(step[0], audio.getRingerMode());
            assertEquals(step[1], resId(service.ringStatusButton.getDrawable()));
        }

        service.flashStatusButton.performClick();
        // Both the service's flashOn flag and the camera's torch mode must follow the click.
        assertTrue(service.flashOn && shadowOf(cameras).getTorchMode("0"));
        assertEquals(R.drawable.ic_flash_on, resId(service.flashStatusButton.getDrawable()));
        service.flashStatusButton.performClick();
        assertFalse(service.flashOn || shadowOf(cameras).getTorchMode("0"));

        service.wifiStatusButton.performClick();
        // The Wi-Fi button is only checked to leave the panel expanded.
        assertEquals(PanelState.EXPANDED, settled(service));

        // Seek-bar progress maps one to one onto the music stream volume, so 3 gives volume 3.
        service.volumeSeekBar.setProgress(3);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // brightness never goes under 20
        long now = SystemClock.uptimeMillis();
        // A tap at x = 0, the left end of the bar, followed 10 ms later by the lift, sends the
        // lowest value the bar can give.
        service.brightnessSeekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 5, 0));
        service.brightnessSeekBar.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 0, 5, 0));
        assertEquals(20, Settings.System.getInt(app.getContentResolver(), "screen_brightness", -1));
    }

    @Test
    public void destroyingTheServiceStopsItsClock() throws InterruptedException {
        DoorLockService service = lockOnScreenOff();
        // onDestroy is called directly; the controller is not used, so the service object stays
        // reachable for the check below.
        service.onDestroy();
        idleFor(0);
        // The seconds text is cleared so that any tick arriving after destroy would show up as new
        // text.
        service.secondsText.setText("");
        Thread.sleep(1300);
        idleFor(0);
        assertEquals("", service.secondsText.getText().toString());
    }

    /** Refuses the overlay window, as a device does while the overlay permission is not granted. */
    @Implements(className = "android.view.WindowManagerImpl", isInAndroidSdk = false)
    public static class OverlayRefused extends ShadowWindowManagerImpl {
        @Implementation
        @Override
        public void addView(View view, ViewGroup.LayoutParams params) {
            // Fails the way WindowManager fails when an overlay window may not be added, so the
            // service's start path meets the error.
            throw new WindowManager.BadTokenException("permission denied for window type 2038");
        }
    }

    @Test
    @Config(shadows = OverlayRefused.class)
    public void aRefusedOverlayStopsTheServiceCleanly() {
        // The service is started with no intent; after the refused window it must have stopped
        // itself.
        ServiceController<DoorLockService> controller = Robolectric.buildService(DoorLockService.class).create().startCommand(0, 1);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();
        // Destroying the service resets the static instance even though its overlay was never
        // attached.
        assertNull(DoorLockService.instance);
    }
}
