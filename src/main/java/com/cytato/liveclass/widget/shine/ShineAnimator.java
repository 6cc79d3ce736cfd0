/*
 * Preset ValueAnimator that animates a float from 1.0 to a target scale with quartic ease-out. The
 * no-argument constructor uses a 1.5 target, 1500 ms and a 200 ms start delay; the other takes all
 * three from the caller.
 */
package com.cytato.liveclass.widget.shine;

import android.animation.ValueAnimator;
import android.graphics.Canvas;

public class ShineAnimator extends ValueAnimator {
    float targetScale = 1.5F;
    long duration = 1500L;
    Canvas canvas;

    ShineAnimator(){
        // Field initializers run before this constructor body, so targetScale and duration already
        // hold 1.5 and 1500 here.
        setFloatValues(1.0F, targetScale);
        setDuration(duration);
        setStartDelay(200L);
        setInterpolator(new EasingInterpolator(EasingType.QUART_OUT));
    }

    ShineAnimator(long duration, float targetScale, long startDelay){
        setFloatValues(1.0F, targetScale);
        setDuration(duration);
        setStartDelay(startDelay);
        setInterpolator(new EasingInterpolator(EasingType.QUART_OUT));
    }

    public void startAnimation(ShineRingView shine, int maxWidth, int maxHeight) {
        start();
    }

    public void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }
}
