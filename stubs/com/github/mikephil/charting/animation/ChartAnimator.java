// Stand-in for MPAndroidChart 3.0.x: animation phases (the app starts no animation, so both stay 1).
package com.github.mikephil.charting.animation;

public class ChartAnimator {

    /**
     * Never changes here, unlike the library's animateY.
     */
    protected float mPhaseY = 1f;
    protected float mPhaseX = 1f;

    public float getPhaseY() {
        return mPhaseY;
    }

    public float getPhaseX() {
        return mPhaseX;
    }
}
