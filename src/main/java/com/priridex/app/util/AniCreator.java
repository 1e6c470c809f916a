package com.priridex.app.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Builds the slide animations of the bottom sheets (MapDialog, ShareDialog).
 */
public class AniCreator {
    /** Slides in from above its place. */
    public static final int FROM_TOP = 100;
    /** Slides in from below its place. */
    public static final int FROM_BOTTOM = 101;
    private static final long DURATION = 300;

    private static AniCreator instance;

    private AniCreator() {
    }

    public static synchronized AniCreator getInstance() {
        if (instance == null) {
            instance = new AniCreator();
        }
        return instance;
    }

    /**
     * Slides view by its own height into place (FROM_TOP or FROM_BOTTOM) after startOffset ms;
     * reverse slides it out the same way instead. listener may be null.
     */
    public void apply_animation_translate(View view, int type, int startOffset, boolean reverse,
                                          Animation.AnimationListener listener) {
        float away = type == FROM_TOP ? -1f : 1f;
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, reverse ? 0 : away, Animation.RELATIVE_TO_SELF, reverse ? away : 0);
        animation.setDuration(DURATION);
        animation.setStartOffset(startOffset);
        animation.setFillAfter(reverse);
        if (listener != null) {
            animation.setAnimationListener(listener);
        }
        view.startAnimation(animation);
    }
}
