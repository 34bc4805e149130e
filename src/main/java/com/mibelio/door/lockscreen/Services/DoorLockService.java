/*
 * Runs a full-screen overlay window that acts as a pattern lock screen, with quick controls for
 * Wi-Fi, ringer mode, torch, brightness and media volume, plus a digital or analog clock. onCreate
 * acquires a timed wake lock and disables the keyguard. onStartCommand then builds the preferences
 * and handlers and calls setupWindow, which adds the overlay to the WindowManager and wires every
 * control. A pattern from Lock9View is compared with the stored one; a match plays the theme's
 * frame animation and a door sound, and after 3 s dismissOverlay removes the window and stops the
 * service. An incoming ringing call also dismisses it, and the static instance field tells
 * ensureRunning whether a start is needed.
 */
package com.mibelio.door.lockscreen.Services;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;

import com.mibelio.door.lockscreen.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.takwolf.android.lock9.Lock9View;
import com.tomerrosenfeld.customanalogclockview.CustomAnalogClock;
import com.yuyashuai.frameanimation.FrameAnimation;
import com.yuyashuai.frameanimation.FrameAnimationSurfaceView;

import utils.AppConstants;
import utils.AppPreferences;
import utils.MobileAdsInitializer;

import hollowsoft.slidingdrawer.SlidingDrawer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import hollowsoft.slidingdrawer.OnDrawerScrollListener;

import helpers.PatternStorage;

public class DoorLockService extends Service {
    /**
     * Set in onStartCommand, setupWindow and onBind, and cleared in onDestroy. ensureRunning
     * starts the service only while it is null, and dismissOverlay returns early when it is null.
     */
    @SuppressLint("StaticFieldLeak")
    public static DoorLockService instance;
    private RelativeLayout activityLayout;
    public SlidingUpPanelLayout slidingLayout;
    public Typeface semiBoldTypeface;
    public Typeface regularTypeface;
    /**
     * Tick budget for autoCloseTask. Zero lets the task repost itself every 40 ms without end,
     * while a positive value counts down the remaining runs and stops the loop when it reaches
     * zero.
     */
    private int autoCloseCounter;
    public FrameAnimationSurfaceView animationView;
    private MediaPlayer openSoundPlayer;
    public RelativeLayout rootView;
    public RelativeLayout parentLayout, analogClockContainer, timeContainer;
    public AppPreferences preferences;
    public Lock9View lockView;
    public String passcode = "";
    public ContentResolver contentResolver;
    public int brightness;
    public MaterialButton settingDrawerHandle;
    public ImageView arrowImage;
    public TextView arrowText;
    /**
     * Sum of the container and setting-handle heights, each added once from a post after layout.
     * measureSettingHandle subtracts it from the activity height to get panelRange.
     */
    private int accumulatedHeight = 0;
    /**
     * Theme index read from preferences. Values 0 to 21 pick the idle background anim_(n+1) and
     * the unlock asset animation_(n+1); any other value picks neither.
     */
    private int animationIndex = 0;
    /**
     * Counts wrong pattern entries. The third one collapses the panel and resets the count to
     * zero.
     */
    private int wrongAttempts = 0;
    public RelativeLayout containerLayout;
    public SlidingDrawer drawer;
    /**
     * Screen y the handle moves toward as the drawer opens, used with panelBaseY in
     * updatePanelAlpha.
     */
    public int panelRange;
    /**
     * Screen y of the setting handle at rest, captured once after layout.
     */
    public int panelBaseY;
    public AudioManager audioManager;
    public SeekBar brightnessSeekBar, volumeSeekBar;
    public FloatingActionButton wifiStatusButton, ringStatusButton;
    public FloatingActionButton flashStatusButton;
    public TextView todayText, todayMonthText, amPmText, secondsText, timeText;
    public CustomAnalogClock analogClock;
    public boolean flashOn = false;
    /**
     * Created in onStartCommand on the thread that delivers service callbacks. runOnUi posts to
     * it, so nothing may call runOnUi before onStartCommand has run.
     */
    private Handler uiHandler;
    /**
     * Only created after the guarded part of setupWindow succeeds. It drives the 40 ms
     * autoCloseTask loop.
     */
    private Handler hideHandler;
    private String datePattern;
    private String timePattern;
    private Handler animationHandler;
    private Handler closeHandler;
    /**
     * Background ticker that posts a clock refresh each second. startClockThread interrupts it
     * before replacing it, and onDestroy interrupts it as well.
     */
    private Thread clockThread;
    /**
     * Only used below API 23. turnTorchOn opens it and turnTorchOff releases it.
     */
    private Camera camera;
    private CallStateListener callStateListener;

    /**
     * Posted 20 ms after an accepted pattern, so the door sound starts right after the unlock
     * animation begins.
     */
    Runnable playOpenSound = new Runnable() {
        public void run() {
            openSoundPlayer.start();
        }
    };

    /**
     * Posted 3000 ms after an accepted pattern, so the animation can play before the overlay is
     * removed.
     */
    Runnable animationEndTask = () -> onAnimationEnd();

    /**
     * Repeating task that keeps the sliding panel's alpha in step with the drawer handle's
     * position while the drawer moves.
     */
    Runnable autoCloseTask = new Runnable() {
        public void run() {
            try {
                // Runs inside try/finally so that the rescheduling below still happens even if the
                // alpha update throws.
                updatePanelAlpha();
            } finally {
                // A countdown armed at 20 allows 20 more runs, about 0.8 s at 40 ms each. On the
                // run that brings it to zero, setAutoClose(true) removes pending ticks instead of
                // posting another.
                if (autoCloseCounter > 0) {
                    if (--autoCloseCounter == 0) {
                        setAutoClose(true);
                    } else {
                        hideHandler.postDelayed(this, 40);
                    }
                } else {
                    hideHandler.postDelayed(this, 40);
                }
            }
        }
    };

    /**
     * Logs only. All real setup waits for onStartCommand, because the views and handlers need a
     * started service.
     */
    public DoorLockService() {
        Log.e("DoorLockService", "default constructor called");
    }

    /**
     * On API 29 and above the Wi-Fi state is not switched here. The drawer closes and the sliding
     * panel expands instead. Below that, the current state is read and flipped, and the icon is
     * set to the requested state before setWifiEnabled is called, so the icon reflects the request
     * rather than a confirmed change.
     */
    private void toggleWifi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            drawer.animateClose();
            slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        } else {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            boolean wifiEnabled = wifiManager.isWifiEnabled();
            Log.i("WifiDefault", String.valueOf(wifiEnabled));
            String wifiState;
            if (!wifiEnabled) {
                wifiState = "true";
                wifiStatusButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_wifi_on));
                wifiManager.setWifiEnabled(true);
            } else {
                wifiState = "false";
                wifiStatusButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_wifi_off));
                wifiManager.setWifiEnabled(false);
            }
            Log.i("WifiTask", wifiState);
        }
    }

    /**
     * Maps the current ringer mode to the ring button icon. Silent and vibrate get their own
     * icons, and normal or any other mode shows the normal phone icon. setupWindow calls it once.
     */
    private void updateRingerIcon() {
        AudioManager audio = (AudioManager) getBaseContext().getSystemService(Context.AUDIO_SERVICE);
        if (audio.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            ringStatusButton.setImageResource(R.drawable.ic_mobile_silent);
        } else if (audio.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
            ringStatusButton.setImageResource(R.drawable.ic_mobile_vibration);
        } else {
            ringStatusButton.setImageResource(R.drawable.ic_phone_normal);
        }
    }

    /**
     * Builds a new SimpleDateFormat in the default locale on each call. It formats twice, logging
     * an upper-cased copy and returning the original case; pattern "EEE" returns "Mon" and logs
     * "MON".
     */
    public static String formatDate(Date date, String pattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        Log.i("DoorLockService Day", simpleDateFormat.format(date).toUpperCase());
        return simpleDateFormat.format(date);
    }

    /**
     * WIFI button handler
     * used  to toggle wifi on off
     * or expand panel to wifi list based on api level
     *
     * @param view the clicked view
     */

    private void onWifiButtonClick(View view) {
        // Posts rather than calls directly, so the Wi-Fi change runs as a separate message on
        // uiHandler after the click returns.
        runOnUi(() -> toggleWifi());
    }

    private void onRingButtonClick(View view) {
        toggleRingerMode();
    }

    /**
     * Compares the entered pattern string with passcode, which onStartCommand loads from
     * PatternStorage after setupWindow returns. On a match, the panel collapses, the controls are
     * hidden, the theme animation plays, and the sound and dismissal are scheduled. On a mismatch,
     * the failure count rises: wrong, wrong, wrong gives 1, 2, 3, and at 3 the panel collapses and
     * the count restarts at 0.
     */
    private void onPasscodeEntered(String passcode) {
        if (passcode.equals(this.passcode)) {
            slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            parentLayout.setVisibility(View.GONE);
            // Index n plays the asset folder animation_(n+1), from 0 giving animation_1 through 21
            // giving animation_22. Any other index plays nothing, but the sound and the dismissal
            // below are still scheduled.
            switch (animationIndex) {
                case 0:
                    animationView.playAnimationFromAssets("animation_1");
                    break;
                case 1:
                    animationView.playAnimationFromAssets("animation_2");
                    break;
                case 2:
                    animationView.playAnimationFromAssets("animation_3");
                    break;
                case 3:
                    animationView.playAnimationFromAssets("animation_4");
                    break;
                case 4:
                    animationView.playAnimationFromAssets("animation_5");
                    break;
                case 5:
                    animationView.playAnimationFromAssets("animation_6");
                    break;
                case 6:
                    animationView.playAnimationFromAssets("animation_7");
                    break;
                case 7:
                    animationView.playAnimationFromAssets("animation_8");
                    break;
                case 8:
                    animationView.playAnimationFromAssets("animation_9");
                    break;
                case 9:
                    animationView.playAnimationFromAssets("animation_10");
                    break;
                case 10:
                    animationView.playAnimationFromAssets("animation_11");
                    break;
                case 11:
                    animationView.playAnimationFromAssets("animation_12");
                    break;
                case 12:
                    animationView.playAnimationFromAssets("animation_13");
                    break;
                case 13:
                    animationView.playAnimationFromAssets("animation_14");
                    break;
                case 14:
                    animationView.playAnimationFromAssets("animation_15");
                    break;
                case 15:
                    animationView.playAnimationFromAssets("animation_16");
                    break;
                case 16:
                    animationView.playAnimationFromAssets("animation_17");
                    break;
                case 17:
                    animationView.playAnimationFromAssets("animation_18");
                    break;
                case 18:
                    animationView.playAnimationFromAssets("animation_19");
                    break;
                case 19:
                    animationView.playAnimationFromAssets("animation_20");
                    break;
                case 20:
                    animationView.playAnimationFromAssets("animation_21");
                    break;
                case 21:
                    animationView.playAnimationFromAssets("animation_22");
                    break;
                default:
                    break;
            }

            // Replaces the static anim_N background that setupWindow set, so the idle frame no
            // longer sits behind the playing animation.
            animationView.setBackgroundResource(R.drawable.background_transparent);
            animationHandler.postDelayed(playOpenSound, 20);
            Log.i("DoorLockService", "animation start");
            closeHandler.postDelayed(animationEndTask, 3000);
        } else if (++this.wrongAttempts >= 3) {
            this.wrongAttempts = 0;
            this.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }

    /**
     * FLASH button click handler
     * used to toggle flash light
     *
     * @param view the clicked view
     */
    private void onFlashButtonClick(View view) {
        // Only acts when the device reports a camera flash. Otherwise the click does nothing, and
        // flashOn and the icon stay as they are.
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            if (!flashOn) {
                turnTorchOn();
            } else {
                turnTorchOff();
            }
        }
    }

    /**
     * Posted from setupWindow once the activity layout is attached. It has no body.
     */
    private static void onActivityLayoutReady() {
    }

    private static void onDrawerReady() {
    }

    /**
     * Drawer close listener: restores the sliding panel to full opacity.
     */
    private void makePanelOpaque() {
        slidingLayout.setAlpha(1.0f);
    }

    /**
     * Drawer open listener: hides the sliding panel completely while the drawer is open.
     */
    private void makePanelTransparent() {
        slidingLayout.setAlpha(0.0f);
    }


    /**
     * adds the container height to the accumulated height
     */
    private void measureContainer() {
        // Posted after layout so getHeight returns the measured height. setupWindow posts this
        // before measureSettingHandle, so this height is already counted when panelRange is
        // computed there.
        accumulatedHeight += containerLayout.getHeight();
    }

    /**
     * measures the setting panel handle and stores its screen position and the panel range
     */

    private void measureSettingHandle() {
        // Example: with an activity height of 1920, a container of 1500 and a handle of 120,
        // accumulatedHeight becomes 1620 and panelRange becomes 300. The handle's current screen y
        // becomes panelBaseY.
        accumulatedHeight += settingDrawerHandle.getHeight();
        final int[] settingPane = new int[2];
        settingDrawerHandle.getLocationOnScreen(settingPane);
        panelBaseY = settingPane[1];
        panelRange = activityLayout.getHeight() - accumulatedHeight;
    }

    private static void onLockViewClick(View view) {
    }

    /**
     * Runs from closeHandler 3 s after an accepted pattern and removes the overlay.
     */
    private void onAnimationEnd() {
        Log.i("DoorLockService", "animation end");
        dismissOverlay();
    }

    private static void onAutoClose() {
    }

    private void showAnalogClockFace(int clockFaceRes, int clockHourRes, int clockMinutesRes) {
        analogClock.init(this, clockFaceRes, clockHourRes, clockMinutesRes, 0, false, false);
    }

    /**
     * Looks up drawables by name from the style number, so style 3 uses face_3, hour_3 and
     * minutes_3; getIdentifier yields 0 for a missing name. The clock is initialised 200 ms later
     * on the main looper rather than during setup.
     */
    private void loadClockFace(int style) {
        int clockFaceRes = getResources().getIdentifier("face_" + style, "drawable", getPackageName());
        int clockHourRes = getResources().getIdentifier("hour_" + style, "drawable", getPackageName());
        int clockMinutesRes = getResources().getIdentifier("minutes_" + style, "drawable", getPackageName());
        new Handler(Looper.getMainLooper()).postDelayed(() -> showAnalogClockFace(clockFaceRes, clockHourRes, clockMinutesRes), 200);
    }

    /**
     * The colour stored under KEY_BACKGROUND_COLOR is used as the text colour for all five clock
     * and date labels. A stored 0 counts as unset and falls back to colorPrimary.
     */
    private void applyTextColor() {
        int textColor = preferences.getInt(AppConstants.KEY_BACKGROUND_COLOR);
        if (textColor == 0) {
            textColor = getResources().getColor(R.color.colorPrimary);
        }
        amPmText.setTextColor(textColor);
        secondsText.setTextColor(textColor);
        timeText.setTextColor(textColor);
        todayText.setTextColor(textColor);
        todayMonthText.setTextColor(textColor);
    }

    /**
     * The stored format holds two patterns separated by a comma. The part before the comma goes
     * through SimpleDateFormat for todayText, and the part after goes through DateFormat for
     * todayMonthText. The default "EEE, MMM d" gives "EEE" and " MMM d", leading space kept. At
     * least one comma is expected. In this class the method is scheduled once during setup, so the
     * clock thread does not refresh the date.
     */
    private void updateDateText() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        String dateFormat = preferences.getString(AppConstants.DATE_FORMAT);
        if (dateFormat.isEmpty()) {
            dateFormat = "EEE, MMM d";

        }
        String[] format = dateFormat.split(",");
        this.datePattern = format[0];
        this.timePattern = format[1];
        todayText.setText(formatDate(new Date(), datePattern));
        todayMonthText.setText(DateFormat.format(timePattern, calendar));
    }

    /**
     * Loads the asset path saved under KEY_FONT, with OpenSans-SemiBold as the default. The result
     * overrides the regular typeface that setupWindow assigned to these labels, because this runs
     * as a posted task after setup.
     */
    private void applyFont() {
        String fontPath = preferences.getString(AppConstants.KEY_FONT);

        if (fontPath.isEmpty()) {
            fontPath = "fonts/OpenSans-SemiBold.ttf";
        }
        Log.i("fontPath->", fontPath);
        Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);
        amPmText.setTypeface(tf);
        secondsText.setTypeface(tf);
        timeText.setTypeface(tf);
        todayText.setTypeface(tf);
        todayMonthText.setTypeface(tf);
    }

    /**
     * The preference holds a number as text, in sp. Each label is offset from it: the default "25"
     * gives am/pm 45, seconds 30, time 25, date 35 and month 23. Only scheduled in digital clock
     * mode.
     */
    private void applyTextSize() {
        String textSize = preferences.getString(AppConstants.TEXT_SIZE);
        if (textSize.isEmpty()) {
            textSize = "25";
        }

        amPmText.setTextSize(Float.parseFloat(textSize) + 20);
        secondsText.setTextSize(Float.parseFloat(textSize) + 5);
        timeText.setTextSize(Float.parseFloat(textSize));

        todayText.setTextSize(Float.parseFloat(textSize) + 10);
        todayMonthText.setTextSize(Float.parseFloat(textSize) - 2);
    }

    /**
     * Called once at the end of setupWindow, after the scale type and frame interval are set.
     */
    private void startFrameAnimation() {
        this.animationView.onResume();
    }

    /**
     * On API 23 and above it switches torch mode off on the first id from CameraManager. Below
     * that it stops and releases the Camera that turnTorchOn opened. Any exception leaves the icon
     * unchanged but still clears flashOn.
     */
    private void turnTorchOff() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                CameraManager cm = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
                String cameraId = cm.getCameraIdList()[0];
                cm.setTorchMode(cameraId, false);
            } else {
                Camera.Parameters parameters = camera.getParameters();
                camera.setParameters(parameters);
                camera.stopPreview();
                camera.release();
            }
            Log.e("torch is", "Off");
            flashOn = false;
            flashStatusButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_flash_off));
        } catch (
                IllegalArgumentException e) {
            Log.e("camera on excpt", e.getMessage());
            flashOn = false;

        } catch (
                Exception e) {
            Log.e("camera on excpt", e.getMessage());
            flashOn = false;

        }
    }

    /**
     * Mirrors turnTorchOff: the CameraManager torch on API 23 and above, otherwise the old Camera
     * API with FLASH_MODE_TORCH and a running preview. flashOn and the icon change only when no
     * exception is thrown.
     */
    private void turnTorchOn() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                CameraManager cm = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
                String cameraId = cm.getCameraIdList()[0];
                cm.setTorchMode(cameraId, true);
            } else {
                camera = Camera.open();
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameters);
                camera.startPreview();
            }
            Log.e("torch is", "On");
            flashOn = true;
            flashStatusButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_flash_on));
        } catch (IllegalArgumentException e) {
            Log.e("camera on excpt", e.getMessage());
            flashOn = false;
        } catch (Exception e) {
            Log.e("camera on excpt", e.getMessage());
            flashOn = false;
        }
    }

    /**
     * In effect cycles normal to silent, silent to vibrate, and anything else to normal. The icon
     * is set after setRingerMode, so if the system refuses the change with an exception, the icon
     * stays unchanged and the error is only logged.
     */
    private void toggleRingerMode() {
        AudioManager audioManager = (AudioManager) this
                .getBaseContext().getSystemService(Context.AUDIO_SERVICE);
        try {
            if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                ringStatusButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_mobile_silent));
            } else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                ringStatusButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_mobile_vibration));
            } else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                ringStatusButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_phone_normal));
            } else {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                ringStatusButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_phone_normal));
            }
        } catch (
                Exception e) {
            Log.e("Exception", e.getMessage());
        }
    }


    private void setupWindow() {
        try {
            // Assigned before any view exists, so other code that checks instance sees the service
            // as running during setup.
            instance = this;
            MobileAdsInitializer.initialize(this);

            if (instance == null) {
                this.stopSelf();
                return;
            }


            // Read before the views are built. The idle background below and the unlock animation
            // in onPasscodeEntered both depend on it.
            animationIndex = preferences.getInt(AppConstants.KEY_SELECTED_THEME);

            // Full-screen overlay that shows over and dismisses the keyguard. It uses
            // TYPE_APPLICATION_OVERLAY on API 26 and above, where the older system window types
            // are not allowed for apps. Without overlay permission, addView throws, and the
            // handlers below stop the service.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                            | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    PixelFormat.TRANSLUCENT);
            semiBoldTypeface = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-SemiBold.ttf");
            regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");

            params.gravity = Gravity.TOP;
            // Inflated through a theme wrapper because a Service context has no app theme, which
            // the material widgets in the layout need.
            this.rootView = (RelativeLayout) LayoutInflater.from(new ContextThemeWrapper(this, R.style.AppTheme)).inflate(R.layout.door_lockscreen_base, null);
            ((WindowManager) instance.getSystemService(Context.WINDOW_SERVICE)).addView(this.rootView, params);
            openSoundPlayer = MediaPlayer.create(this, R.raw.open_door);
            parentLayout = this.rootView.findViewById(R.id.parent_layout_container);
            analogClockContainer = this.rootView.findViewById(R.id.analog_clock_container);
            analogClock = this.rootView.findViewById(R.id.clock);
            timeContainer = this.rootView.findViewById(R.id.time_container);
            //--------------------------Set Clock View-----------------------
            if (preferences.getBoolean(AppConstants.ANALOG_CLOCK)) {
                Log.i("DoorLockService", "analog enabled");
                analogClockContainer.setVisibility(View.VISIBLE);
                timeContainer.setVisibility(View.GONE);
                applyClockStyle(preferences.getInt(AppConstants.KEY_SELECTED_CLOCK));
            } else {
                Log.i("DoorLockService", "analog disabled");

                timeContainer.setVisibility(View.VISIBLE);
                analogClockContainer.setVisibility(View.GONE);
                // These updates are only posted. They run after setupWindow returns, by which time
                // the text views they touch have been looked up further down.
                applyDigitalTextColor();
                scheduleTextSizeUpdate();
            }
            //--------------------------Set Clock View-----------------------
            scheduleFontUpdate();
            arrowImage = this.rootView.findViewById(R.id.arrow_img);
            arrowText = this.rootView.findViewById(R.id.arrow_img_tv);
            arrowText.setTypeface(semiBoldTypeface);
            this.slidingLayout = this.rootView.findViewById(R.id.sliding_layout);
            this.lockView = this.rootView.findViewById(R.id.lock_9_view);
            this.wifiStatusButton = this.rootView.findViewById(R.id.iv_wifi_status);
            this.ringStatusButton = this.rootView.findViewById(R.id.iv_ring_status);
            this.flashStatusButton = this.rootView.findViewById(R.id.iv_flash_status);
            this.brightnessSeekBar = this.rootView.findViewById(R.id.seekBar);
            this.volumeSeekBar = this.rootView.findViewById(R.id.seekBar2);
            // Matches the 0 to 255 range of the system SCREEN_BRIGHTNESS setting.
            this.brightnessSeekBar.setMax(255);
            this.brightnessSeekBar.setKeyProgressIncrement(1);
            this.contentResolver = this.getContentResolver();
            this.audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            int volumeLevel = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            this.volumeSeekBar.setProgress(volumeLevel);
            this.volumeSeekBar.setMax(this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        } catch (WindowManager.BadTokenException e) {
            Log.i("Exception", "WBException");
            stopSelf();
            return;
        } catch (SecurityException e) {
            Log.i("Exception", "SException");
            stopSelf();
            return;
        } catch (IllegalArgumentException e) {
            Log.i("Exception", "IAException");
            stopSelf();
            return;
        } catch (IllegalStateException e) {
            Log.i("Exception", "ISException");
            stopSelf();
            return;
        } catch (RuntimeException e) {
            Log.i("Exception", "NException");
            stopSelf();
            return;
        } catch (Exception e) {
            Log.i("Exception", "Exception");
            stopSelf();
            return;
        }

        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Applies every change straight to the music stream with no flags, so no system
                // volume UI appears.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        try {
            // Seeds the slider with the current system brightness. If the setting is missing, 100
            // is used.
            this.brightness = Settings.System.getInt(this.contentResolver, Settings.System.SCREEN_BRIGHTNESS);
            Log.i("DoorLockService", String.valueOf(this.brightness));
        } catch (Settings.SettingNotFoundException e) {
            Log.i("DoorLockService", "initial obj exception");
            this.brightness = 100;
        }

        this.brightnessSeekBar.setProgress(this.brightness);
        this.brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Keeps a floor of 20, so dragging to 5 stores 20. This prevents writing a
                // brightness that leaves the screen unreadable.
                DoorLockService.this.brightness = Math.max(progress, 20);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                try {
                    // Writes only when the drag ends, not on each change. Writing system settings
                    // needs the write-settings permission, so a refusal is caught and logged.
                    Settings.System.putInt(DoorLockService.this.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, DoorLockService.this.brightness);
                } catch (Exception e) {
                    Log.e("Permission required", "" + e.getMessage());
                }
            }
        });
        updateRingerIcon();
        // Only the enabled state changes the icon. Otherwise the layout's default icon stays.
        if (((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).isWifiEnabled()) {
            this.wifiStatusButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_wifi_on));
        }

        this.wifiStatusButton.setOnClickListener(view -> onWifiButtonClick(view));
        this.ringStatusButton.setOnClickListener(view -> onRingButtonClick(view));
        this.flashStatusButton.setOnClickListener(view -> onFlashButtonClick(view));

        this.activityLayout = this.rootView.findViewById(R.id.activity_lockscreenactivity);
        this.activityLayout.post(() -> onActivityLayoutReady());

        this.hideHandler = new Handler();

        this.drawer = this.rootView.findViewById(R.id.drawer);
        this.drawer.post(() -> onDrawerReady());
        // A drag start arms the 20-tick countdown. A drag end resets the counter and starts the
        // alpha loop through resetAutoClose.
        this.drawer.setOnDrawerScrollListener(new OnDrawerScrollListener() {
            @Override
            public void onScrollStarted() {
                DoorLockService.this.setAutoClose(false);
            }

            @Override
            public void onScrollEnded() {
                DoorLockService.this.resetAutoClose();
            }
        });
        this.drawer.setOnDrawerCloseListener(() -> makePanelOpaque());
        this.drawer.setOnDrawerOpenListener(() -> makePanelTransparent());
        this.containerLayout = this.rootView.findViewById(R.id.container);
        // Posted so the heights are read after the first layout pass. The order of these two posts
        // decides whether the container height is counted in panelRange.
        this.containerLayout.post(() -> measureContainer());

        this.settingDrawerHandle = this.rootView.findViewById(R.id.setting_drawer_handler);
        this.settingDrawerHandle.post(() -> measureSettingHandle());

        todayText = this.rootView.findViewById(R.id.tv_today);
        todayMonthText = this.rootView.findViewById(R.id.tv_today_month);
        todayMonthText.setTypeface(regularTypeface);
        timeText = this.rootView.findViewById(R.id.tv_time);
        timeText.setTypeface(regularTypeface);
        secondsText = this.rootView.findViewById(R.id.tv_seconds);
        secondsText.setTypeface(regularTypeface);
        amPmText = this.rootView.findViewById(R.id.tv_am_pm);
        amPmText.setTypeface(regularTypeface);

        // Same view as analogClock, which has the same id. Auto-update and scale are set whether
        // or not analog mode is on.
        CustomAnalogClock customAnalogClock = this.rootView.findViewById(R.id.clock);
        customAnalogClock.setAutoUpdate(true);
        customAnalogClock.setScale(0.65f);
        // The seconds ticker runs in both clock modes; it only writes to the digital labels.
        startClockThread();
        scheduleDateUpdate();
        callStateListener = new CallStateListener();
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Call-state changes go to CallStateListener, which removes the overlay when the phone
        // rings. onDestroy unregisters it.
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        animationView = this.rootView.findViewById(R.id.animation_view);
        // Index n shows drawable anim_(n+1) as the still frame until a correct pattern starts the
        // animation.
        switch (animationIndex) {
            case 0:
                animationView.setBackgroundResource(R.drawable.anim_1);
                break;
            case 1:
                animationView.setBackgroundResource(R.drawable.anim_2);
                break;
            case 2:
                animationView.setBackgroundResource(R.drawable.anim_3);
                break;
            case 3:
                animationView.setBackgroundResource(R.drawable.anim_4);
                break;
            case 4:
                animationView.setBackgroundResource(R.drawable.anim_5);
                break;
            case 5:
                animationView.setBackgroundResource(R.drawable.anim_6);
                break;
            case 6:
                animationView.setBackgroundResource(R.drawable.anim_7);
                break;
            case 7:
                animationView.setBackgroundResource(R.drawable.anim_8);
                break;
            case 8:
                animationView.setBackgroundResource(R.drawable.anim_9);
                break;
            case 9:
                animationView.setBackgroundResource(R.drawable.anim_10);
                break;
            case 10:
                animationView.setBackgroundResource(R.drawable.anim_11);
                break;
            case 11:
                animationView.setBackgroundResource(R.drawable.anim_12);
                break;
            case 12:
                animationView.setBackgroundResource(R.drawable.anim_13);
                break;
            case 13:
                animationView.setBackgroundResource(R.drawable.anim_14);
                break;
            case 14:
                animationView.setBackgroundResource(R.drawable.anim_15);
                break;
            case 15:
                animationView.setBackgroundResource(R.drawable.anim_16);
                break;
            case 16:
                animationView.setBackgroundResource(R.drawable.anim_17);
                break;
            case 17:
                animationView.setBackgroundResource(R.drawable.anim_18);
                break;
            case 18:
                animationView.setBackgroundResource(R.drawable.anim_19);
                break;
            case 19:
                animationView.setBackgroundResource(R.drawable.anim_20);
                break;
            case 20:
                animationView.setBackgroundResource(R.drawable.anim_21);
                break;
            case 21:
                animationView.setBackgroundResource(R.drawable.anim_22);
                break;
            default:
                break;
        }
        animationView.setScaleType(FrameAnimation.ScaleType.CENTER_CROP);
        // 100 ms between frames, about 10 frames per second.
        animationView.setFrameInterval(100);
        startFrameAnimation();
        slidingLayout.setDragView(rootView.findViewById(R.id.dragableView));
        lockView.setOnClickListener(view -> onLockViewClick(view));

        this.arrowImage.setImageResource(R.drawable.ic_arrow_up);
        // Flips the arrow icon and hint text between expanded and collapsed. Other states, such as
        // dragging, leave them as they were.
        this.slidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    arrowImage.setImageResource(R.drawable.ic_arrow_down);
                    arrowText.setText(getResources().getString(R.string.txt_lock_arrow_click_down));
                } else if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    arrowImage.setImageResource(R.drawable.ic_arrow_up);
                    arrowText.setText(getResources().getString(R.string.txt_lock_arrow_click_up));
                }
            }
        });

        // The pattern view reports each finished pattern as a string, which is then checked
        // against the stored passcode.
        lockView.setCallBack(enteredCode -> onPasscodeEntered(enteredCode));

    }

    /**
     * starts the service if it is not running
     *
     * @param from context
     */

    public static void ensureRunning(Context from) {
        // Uses instance as the running flag, so a call while the service is alive does nothing.
        // Errors from startService, such as an IllegalStateException when background starts are
        // refused on newer Android, are logged and swallowed.
        try {
            if (instance == null) {
                Log.i("DoorLockService", "context null");
                from.startService(new Intent(from, DoorLockService.class));
            }
        } catch (WindowManager.BadTokenException e) {
            Log.i("Exception", "WBException");
        } catch (SecurityException e) {
            Log.i("Exception", "SException");
        } catch (IllegalArgumentException e) {
            Log.i("Exception", "IAException");
        } catch (IllegalStateException e) {
            Log.i("Exception", "ISException");
        } catch (RuntimeException e) {
            Log.i("Exception", "NException");
        } catch (Exception e) {
            Log.i("Exception", "Exception");
        }
    }


    /**
     * Only the ringing state acts: it removes the overlay so the incoming call screen can be
     * reached. Idle and off-hook are just logged.
     */
    private class CallStateListener extends PhoneStateListener {
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    Log.i("DoorLockService", "idle");
                    return;
                case TelephonyManager.CALL_STATE_RINGING:
                    Log.i("DoorLockService", "ringing");
                    DoorLockService.this.dismissOverlay();
                    return;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Log.i("DoorLockService", "offhook");
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * The view is hidden before the instance check, so it disappears even after onDestroy has
     * cleared instance. Removing a view that is no longer attached throws
     * IllegalArgumentException, which is ignored. For example, after the ringing path and then the
     * 3 s animation task, the second call finds instance null and returns early. flashOn is
     * cleared in every path that passes the check.
     */
    public void dismissOverlay() {
        this.rootView.setVisibility(View.INVISIBLE);
        if (instance == null) {
            return;
        }
        try {
            if (flashOn) {
                turnTorchOff();
            }
            ((WindowManager) instance.getSystemService(Context.WINDOW_SERVICE)).removeViewImmediate(this.rootView);
            stopSelf();
        } catch (IllegalArgumentException ignored) {

        } catch (Exception e) {
            Log.i("finish", "exception");
        }
        flashOn = false;
    }

    public void runOnUi(Runnable runnable) {
        // uiHandler must already exist, so this may only be used once onStartCommand has created
        // it.
        uiHandler.post(runnable);
    }

    /**
     * Alpha is 1 minus the share of the way the handle has moved from panelBaseY toward
     * panelRange. For example, with panelBaseY 1700, panelRange 300 and the handle at 1000, diff
     * is 700, maxDiff is 1400, ratio is 5 and alpha is 0.5. A maxDiff of 0 gives full opacity.
     */
    public void updatePanelAlpha() {
        final int[] currentPos = new int[2];
        settingDrawerHandle.getLocationOnScreen(currentPos);
        int diff = panelBaseY - currentPos[1];
        int maxDiff = panelBaseY - panelRange;
        float ratio = maxDiff == 0 ? 0 : (float) (diff * 10) / maxDiff;
        float alpha = 1f - (ratio / 10f);
        slidingLayout.setAlpha(alpha);
    }

    /**
     * Clears the countdown and runs one tick at once. That tick updates alpha and, with the
     * counter at 0, keeps reposting every 40 ms.
     */
    void resetAutoClose() {
        autoCloseCounter = 0;
        autoCloseTask.run();
    }

    /**
     * true removes the pending tick and posts the empty onAutoClose. false arms a 20-tick
     * countdown that stops the loop that is already running.
     */
    void setAutoClose(boolean active) {
        if (active) {
            hideHandler.removeCallbacks(autoCloseTask);
            runOnUi(() -> onAutoClose());
        } else {
            autoCloseCounter = 20;
        }
    }


    /**
     * The following public wrappers post their work to uiHandler. Posts run in order, after the
     * message currently running, so calls made during setupWindow take effect once it returns.
     */
    public void applyClockStyle(final int style) {
        runOnUi(() -> loadClockFace(style));
    }

    public void applyDigitalTextColor() {
        runOnUi(() -> applyTextColor());
    }

    public void scheduleDateUpdate() {
        runOnUi(() -> updateDateText());
    }

    public void scheduleFontUpdate() {
        runOnUi(() -> applyFont());
    }

    public void scheduleTextSizeUpdate() {
        runOnUi(() -> applyTextSize());
    }

    /**
     * Only one ticker runs at a time, because any earlier thread is interrupted first. The loop
     * sleeps 1 s and then posts a refresh, and an interrupt during the sleep ends the thread
     * through the caught exception.
     */
    public void startClockThread() {
        if (clockThread != null) {
            clockThread.interrupt();
        }
        (clockThread = new Thread() {
            private void updateClockText() {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // The time format preference is re-read every tick, so a change takes effect
                // within a second. In 12-hour mode Calendar.HOUR is 0 at noon and midnight and is
                // shown as 12, so 00:05 becomes "12:05". 24-hour mode hides the am/pm label.
                if (preferences.getString(AppConstants.KEY_TIME_FORMAT).equals("12")) {
                    timeText.setText(String.format("%02d", calendar.get(Calendar.HOUR) == 0 ? 12 : calendar.get(Calendar.HOUR)) + ":" + String.format("%02d", calendar.get(Calendar.MINUTE)));

                } else {
                    timeText.setText(String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY)) + ":" + String.format("%02d", calendar.get(Calendar.MINUTE)));
                    amPmText.setVisibility(View.GONE);
                }
                secondsText.setText(String.format("%02d", calendar.get(Calendar.SECOND)));
                amPmText.setText(DateFormat.format("aa", calendar));
            }

            @SuppressLint({"SetTextI18n", "SimpleDateFormat", "DefaultLocale"})
            public void run() {
                try {
                    while (!isInterrupted()) {
                        Thread.sleep(1000);

                        runOnUi(() -> updateClockText());
                    }
                } catch (InterruptedException e) {
                }
            }
        }).start();
    }

    /**
     * Sets instance but returns null, so clients cannot bind.
     */
    public IBinder onBind(Intent intent) {
        instance = this;
        return null;
    }

    @SuppressLint("MissingPermission")
    public void onCreate() {
        super.onCreate();
        ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE | PowerManager.PARTIAL_WAKE_LOCK, "INFO").acquire(600000);
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        KeyguardManager.KeyguardLock keyguardLock = keyguardManager.newKeyguardLock("name");
        // Uses the old KeyguardLock API to turn off the system keyguard, so this overlay stands in
        // as the lock screen.
        keyguardLock.disableKeyguard();
    }

    public void onDestroy() {
        // Clearing instance lets ensureRunning start the service again. The steps below cancel
        // pending work and free the player, listener and ticker.
        instance = null;
        // Setup may have stopped before the handler, listener, player or clock were made.
        if (this.hideHandler != null) {
            this.hideHandler.removeCallbacks(this.autoCloseTask);
        }
        this.animationHandler.removeCallbacks(this.playOpenSound);
        this.closeHandler.removeCallbacks(this.animationEndTask);
        if (clockThread != null) {
            clockThread.interrupt();
        }
        if (callStateListener != null) {
            ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(callStateListener, PhoneStateListener.LISTEN_NONE);
        }
        if (openSoundPlayer != null) {
            openSoundPlayer.release();
        }
        Log.i("DoorLockService", "onDestroy");
        super.onDestroy();
        System.gc();
    }

    public int onStartCommand(Intent intent, int flags, int startId) {

        try {
            // Order matters: setupWindow reads preferences, posts through uiHandler, and its
            // unlock path needs animationHandler and closeHandler, so all of them are created
            // first. The passcode is loaded last.
            preferences = new AppPreferences(this);
            instance = this;
            this.uiHandler = new Handler();
            this.animationHandler = new Handler();
            this.closeHandler = new Handler();
            // Each start command runs setupWindow again and adds another root view to the window.
            // ensureRunning avoids this by starting only when instance is null.
            this.setupWindow();
            this.passcode = PatternStorage.getPattern(DoorLockService.this);
            Log.i("service start", "onStartCommand");
        } catch (WindowManager.BadTokenException e) {
            Log.i("Exception", "WBException");
            this.stopSelf();
        } catch (NullPointerException e) {
            Log.i("Exception", "NException");
            this.stopSelf();
        } catch (SecurityException e) {
            Log.i("Exception", "SException");
            this.stopSelf();
        } catch (IllegalArgumentException e) {
            Log.i("Exception", "IAException");
            this.stopSelf();
        } catch (IllegalStateException e) {
            Log.i("Exception", "ISException");
            this.stopSelf();
        } catch (RuntimeException e) {
            Log.i("Exception", "RException");
            this.stopSelf();
        } catch (Exception e) {
            Log.i("Exception", "Exception");
            this.stopSelf();
        }
        // START_STICKY asks the system to recreate the service after it is killed and deliver
        // onStartCommand again.
        return START_STICKY;
    }

    public void onTaskRemoved(Intent rootIntent) {
        // Logs only, then defers to the default handling; the overlay is not removed here.
        Log.i("DoorLockService", "onTaskRemoved");
        super.onTaskRemoved(rootIntent);
    }

}
