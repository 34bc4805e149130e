/* Stand-in for the frame animation library, which no registry here serves: only the members this app calls. */
package com.yuyashuai.frameanimation;

/** Settings of a frame animation: how frames fill the view and whether playback loops. */
public final class FrameAnimation {
    public enum ScaleType {
        FIT_XY, CENTER_CROP
    }

    public enum RepeatMode {
        ONCE, INFINITE
    }

    private FrameAnimation() {
    }
}
