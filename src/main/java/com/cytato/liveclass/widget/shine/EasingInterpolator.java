/*
 * Lets animators use the curves in Easings by passing each elapsed fraction through Easings.ease
 * with the type fixed at construction.
 */
package com.cytato.liveclass.widget.shine;

import android.animation.TimeInterpolator;

public class EasingInterpolator implements TimeInterpolator {
    private final EasingType easing;

    public EasingInterpolator(EasingType easing) {
        this.easing = easing;
    }

    @Override
    public float getInterpolation(float input) {
        return Easings.ease(this.easing, input);
    }

    public EasingType getEasing() {
        return this.easing;
    }
}
