/* Stand-in for the frame animation library, which no registry here serves: only the members this app calls. */
package com.yuyashuai.frameanimation;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Plays the image frames of an assets folder, in file name order, one every frame interval.
 * With RepeatMode.ONCE playback stops on the last frame; with INFINITE it starts over.
 */
public class FrameAnimationSurfaceView extends ImageView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable nextFrame = this::showNextFrame;
    private String folder;
    private String[] frames = new String[0];
    private int frameIndex;
    private int frameInterval = 100;
    private boolean autoRelease;
    private FrameAnimation.RepeatMode repeatMode = FrameAnimation.RepeatMode.ONCE;

    public FrameAnimationSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(FrameAnimation.ScaleType.FIT_XY);
    }

    public void setAutoRelease(boolean autoRelease) {
        this.autoRelease = autoRelease;
    }

    public void setScaleType(FrameAnimation.ScaleType scaleType) {
        setScaleType(scaleType == FrameAnimation.ScaleType.CENTER_CROP ? ScaleType.CENTER_CROP : ScaleType.FIT_XY);
    }

    public void setRepeatMode(FrameAnimation.RepeatMode repeatMode) {
        this.repeatMode = repeatMode;
    }

    public void setFrameInterval(int frameInterval) {
        this.frameInterval = frameInterval;
    }

    /** Loads the frames of the assets folder and plays them from the first. */
    public void playAnimationFromAssets(String folder) {
        String[] names;
        try {
            names = getContext().getAssets().list(folder);
        } catch (IOException e) {
            throw new IllegalArgumentException("cannot read " + folder, e);
        }
        Arrays.sort(names);
        this.folder = folder;
        frames = names;
        frameIndex = 0;
        onResume();
    }

    /** Starts, or goes on with, playback. */
    public void onResume() {
        handler.removeCallbacks(nextFrame);
        handler.post(nextFrame);
    }

    /** Stops playback on the frame shown. */
    public void onPause() {
        handler.removeCallbacks(nextFrame);
    }

    /** Stops playback and lets go of the frames. */
    public void release() {
        onPause();
        frames = new String[0];
        frameIndex = 0;
        setImageDrawable(null);
    }

    private void showNextFrame() {
        if (frameIndex >= frames.length) {
            if (repeatMode != FrameAnimation.RepeatMode.INFINITE || frames.length == 0) {
                return;
            }
            frameIndex = 0;
        }
        try (InputStream in = getContext().getAssets().open(folder + "/" + frames[frameIndex])) {
            setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            return;
        }
        frameIndex++;
        handler.postDelayed(nextFrame, frameInterval);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (autoRelease) {
            release();
        }
    }
}
