/*
 * Full-screen preview of one animated theme, picked by the THEME_POSITION argument, with a back
 * button and a done button that saves the index under KEY_SELECTED_THEME. onCreateView shows a
 * still drawable for the index, configures the surface view, starts playback, then plays the
 * matching asset animation and clears the still. The lifecycle methods resume, pause and release
 * that same view, so animationView must be set before any of them run. An index outside 0 to 21
 * gets no still and no animation, yet done still saves it.
 */
package app.lockscreen.settings;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mibelio.door.lockscreen.R;
import com.yuyashuai.frameanimation.FrameAnimation;
import com.yuyashuai.frameanimation.FrameAnimationSurfaceView;

import utils.AppConstants;
import utils.AppPreferences;
import utils.Extras;

public class ThemeAnimationFragment extends Fragment {

    /**
     * Theme index read from the arguments. It is the value onDoneClicked stores, whether or not
     * its animation loaded.
     */
    public int themeIndex;
    /**
     * Surface view that draws the frames. It is set in onCreateView and used by every lifecycle
     * method below.
     */
    public FrameAnimationSurfaceView animationView;

    // App preferences manager
    public AppPreferences prefsManager;
    /**
     * Semibold font shared by the title and the done button.
     */
    public Typeface typeface;

    public ThemeAnimationFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        // getArguments() must be non-null, so the fragment has to be created with a bundle. A
        // bundle without THEME_POSITION yields 0, the first theme.
        themeIndex = this.getArguments().getInt(Extras.THEME_POSITION, 0);
        View view = layoutInflater.inflate(R.layout.fragment_theme_animation, viewGroup, false);

        // Used only by onDoneClicked to save the index.
        prefsManager = new AppPreferences(this.getActivity());

        // requireActivity throws IllegalStateException, instead of returning null, when the
        // fragment is not attached.
        typeface = Typeface.createFromAsset(requireActivity().getAssets(), "fonts/OpenSans-SemiBold.ttf");

        ((TextView) view.findViewById(R.id.title_tv)).setTypeface(typeface);

        // Back leaves at once and saves nothing, so the previously stored theme stays.
        view.findViewById(R.id.back_press).setOnClickListener(this::onBackClicked);

        Button doneButton = view.findViewById(R.id.done_theme);
        doneButton.setTypeface(typeface);
        // Done saves first and leaves after a delay; see onDoneClicked.
        doneButton.setOnClickListener(this::onDoneClicked);

        animationView = view.findViewById(R.id.animation_view);
        // Auto release is turned on here, and onDestroyView still calls release() itself.
        animationView.setAutoRelease(true);


        //设置动画背景资源
        switch (themeIndex) {
            // Index n uses anim_(n+1) as background, e.g. 3 uses anim_4. The second switch
            // replaces it with background_transparent once playAnimationFromAssets returns for the
            // same index, so this background shows only until then.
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
            // Last case. No default follows, so an index outside 0 to 21 sets no still at all.
            case 21:
                animationView.setBackgroundResource(R.drawable.anim_22);
                break;
        }
//                设置缩放类型
        animationView.setScaleType(FrameAnimation.ScaleType.FIT_XY);
//                设置循环播放
        animationView.setRepeatMode(FrameAnimation.RepeatMode.INFINITE);
//                设置播放时间间隔
        animationView.setFrameInterval(100);
        // Playback is started before the named animation is set below. It is also started in onResume
        // and stopped in onPause, so it follows those callbacks.
        startAnimation();

        // Exceptions are only printed and the view is still returned. If playAnimationFromAssets
        // throws, that case's transparent reset is skipped, so the anim_ background stays.
        try {
            //播放对应的动画
            switch (themeIndex) {
                // Index n plays animation_(n+1), e.g. 0 plays animation_1. The background is
                // cleared only after playAnimationFromAssets returns without throwing.
                case 0:
                    // If this call throws, control jumps to the catch and the next line's reset
                    // does not run.
                    animationView.playAnimationFromAssets("animation_1");
                    animationView.setBackgroundResource(R.drawable.background_transparent);
                    break;
                case 1:
                    animationView.playAnimationFromAssets("animation_2");
                    animationView.setBackgroundResource(R.drawable.background_transparent);
                    break;
                case 2:
                    animationView.playAnimationFromAssets("animation_3");
                    animationView.setBackgroundResource(R.drawable.background_transparent);
                    break;
                case 3:
                    animationView.playAnimationFromAssets("animation_4");
                    animationView.setBackgroundResource(R.drawable.background_transparent);
                    break;
                case 4:
                    animationView.playAnimationFromAssets("animation_5");
                    animationView.setBackgroundResource(R.drawable.background_transparent);
                    break;
                case 5:
                    animationView.playAnimationFromAssets("animation_6");
                    animationView.setBackgroundResource(R.drawable.background_transparent);
                    break;
                case 6:
                    animationView.playAnimationFromAssets("animation_7");
                    animationView.setBackgroundResource(R.drawable.background_transparent);
                    break;
                case 7:
                    animationView.playAnimationFromAssets("animation_8");
                    animationView.setBackgroundResource(R.drawable.background_transparent);
                    break;
                case 8:
                    animationView.playAnimationFromAssets("animation_9");
                    animationView.setBackgroundResource(R.drawable.background_transparent);
                    break;
                case 9:
                    animationView.playAnimationFromAssets("animation_10");
                    animationView.setBackgroundResource(R.drawable.background_transparent);
                    break;
                case 10:
                    animationView.playAnimationFromAssets("animation_11");
                    animationView.setBackgroundResource(R.drawable.background_transparent);
                    break;
                case 11:
                    animationView.playAnimationFromAssets("animation_12");
                    animationView.setBackgroundResource(R.drawable.background_transparent);
                    break;
                case 12:
                    animationView.playAnimationFromAssets("animation_13");
                    animationView.setBackgroundResource(R.drawable.background_transparent);
                    break;
                case 13:
                    animationView.playAnimationFromAssets("animation_14");
                    animationView.setBackgroundResource(R.drawable.background_transparent);
                    break;
                case 14:
                    animationView.playAnimationFromAssets("animation_15");
                    animationView.setBackgroundResource(R.drawable.background_transparent);
                    break;
                case 15:
                    animationView.playAnimationFromAssets("animation_16");
                    animationView.setBackgroundResource(R.drawable.background_transparent);
                    break;
                case 16:
                    animationView.playAnimationFromAssets("animation_17");
                    animationView.setBackgroundResource(R.drawable.background_transparent);
                    break;
                case 17:
                    animationView.playAnimationFromAssets("animation_18");
                    animationView.setBackgroundResource(R.drawable.background_transparent);
                    break;
                case 18:
                    animationView.playAnimationFromAssets("animation_19");
                    animationView.setBackgroundResource(R.drawable.background_transparent);
                    break;
                case 19:
                    animationView.playAnimationFromAssets("animation_20");
                    animationView.setBackgroundResource(R.drawable.background_transparent);
                    break;
                case 20:
                    animationView.playAnimationFromAssets("animation_21");
                    animationView.setBackgroundResource(R.drawable.background_transparent);
                    break;
                case 21:
                    // Last case. With no default, an out-of-range index starts no asset animation
                    // and leaves the view blank.
                    animationView.playAnimationFromAssets("animation_22");
                    animationView.setBackgroundResource(R.drawable.background_transparent);
                    break;
            }

        } catch (Exception e) {
            // Only the stack trace is printed. The still drawable stays up, and the done button
            // still saves the index.
            e.printStackTrace();
        }


        // The view is returned in every case, so the back and done buttons work even when the
        // animation fails.
        return view;
    }

    @Override
    public void onDestroyView() {
        // animationView is assigned only in onCreateView, so this call relies on onCreateView having run. It is called
        // before super.onDestroyView().
        animationView.release();
        super.onDestroyView();
    }


    /**
     * Uses requireActivity, which throws rather than returning null if the fragment is detached
     * when the click arrives.
     */
    private void onBackClicked(View view) {
        requireActivity().onBackPressed();
    }

    /**
     * Saves the index, then schedules the return. The save happens before, and independently of,
     * the delayed back press.
     */
    private void onDoneClicked(View view) {
        prefsManager.putInt(AppConstants.KEY_SELECTED_THEME, themeIndex);
        Activity activity = getActivity();
        // Same 800 ms main-looper delay as clock selection. Back is posted only when the activity
        // is non-null and isAdded() holds.
        if (activity != null && isAdded()) {
            // The activity is captured now, so the posted back press still reaches it if the
            // fragment detaches within the 800 ms.
            new Handler(Looper.getMainLooper()).postDelayed(activity::onBackPressed, 800);
        }
    }

    @Override
    public void onResume() {
        // The super call runs first so the fragment is fully resumed before playback restarts.
        super.onResume();
        // Restarts playback every time onResume runs. Paired with stopAnimation in onPause.
        startAnimation();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The super call runs first, then playback pauses through the view's own onPause.
        stopAnimation();
    }

    /**
     * Forwards to the view's onResume. onCreateView calls it and onResume follows right after, so
     * on first show the view is resumed twice.
     */
    private void startAnimation() {
        animationView.onResume();
    }

    /**
     * Forwards to the view's onPause. It is called only from this fragment's onPause.
     */
    private void stopAnimation() {
        animationView.onPause();
    }


}
