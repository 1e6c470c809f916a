/*
 * Animates WaveView's waveShiftRatio by property name, from 0 to 1 over 1000 ms with linear timing
 * and endless repeats, so the waves move one full width per second.
 */
package com.priridex.common.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

/**
 * Runs a WaveView's waves sideways without end, from start() until cancel().
 */
public class WaveHelper {
    private final WaveView waveView;
    private ObjectAnimator animator;

    public WaveHelper(WaveView waveView) {
        this.waveView = waveView;
    }

    public void start() {
        // Ending any earlier animator first stops two animators from driving the same property.
        cancel();
        animator = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", 0f, 1f);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(1000);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    public void cancel() {
        if (animator != null) {
            // end() leaves the ratio at its end value of 1, which draws the same as 0 because the
            // sine repeats every whole unit of shift.
            animator.end();
            animator = null;
        }
    }
}
