/*
 * Spawns short-lived heart icons that rise through this layout. Each addHeart call creates an
 * ImageView, adds it, runs five animators in parallel for 1500 ms, and removes the view in the end
 * listener, so each heart owns its own lifetime. onMeasure caches the layout size for
 * BezierPathEvaluator, which picks random control points for a cubic curve from it. A one-shot
 * layout listener on each heart writes its pixel size into shared fields that a later addHeart
 * reads to choose the scale range.
 */
package com.cytato.liveclass.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cytato.liveclass.R;

import java.util.Random;

public class FloatingHeartLayout extends RelativeLayout {
    private static final String LOG_TAG = "b";
    private static final int DURATION_MS = 3000;
    /**
     * Image width in pixels that selects the larger 0.5 to 1.8 scale range; any other width gets
     * 0.5 to 1.0.
     */
    private static final int SCALE_STYLE_LARGE = 128;
    /**
     * Pixel margin that bounds the random control-point ranges in BezierPathEvaluator.
     */
    private static final int PATH_MARGIN = 64;
    private Random mRandom;
    /**
     * Drawable ids to pick from; with one entry, nextInt(1) always returns 0.
     */
    private int[] mIcons;
    private int mViewWidth;
    private int mViewHeight;
    private int mImageWidth;
    private int mImageHeight;
    private Interpolator[] mInterpolators;

    public FloatingHeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mIcons = new int[]{R.drawable.ico_like};
        mInterpolators = new Interpolator[]{new DecelerateInterpolator(), new LinearInterpolator(), new OvershootInterpolator()};
        mRandom = new Random();
    }

    /**
     * Caches the measured size so BezierPathEvaluator can size its random ranges; both fields stay
     * 0 until the first measure pass.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mViewWidth = this.getMeasuredWidth();
        mViewHeight = this.getMeasuredHeight();
    }

    public void addHeart() {
        final ImageView heartIv = new ImageView(this.getContext());
        // Decodes a fresh bitmap for every heart from a randomly chosen drawable id.
        heartIv.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), this.mIcons[this.mRandom.nextInt(this.mIcons.length)]));
        // Runs after the heart is laid out and unregisters itself, so it fires once per heart.
        // addHeart reads mImageWidth below before this runs, so the scale choice uses the size
        // from an earlier heart, and the first heart always gets the small range because the field
        // starts at 0.
        heartIv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                heartIv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                FloatingHeartLayout.this.mImageWidth = heartIv.getWidth();
                FloatingHeartLayout.this.mImageHeight = heartIv.getHeight();
                Log.d(LOG_TAG, "the mImageWidth is :" + FloatingHeartLayout.this.mImageWidth + "===the mImageHeight is :" + FloatingHeartLayout.this.mImageHeight);
            }
        });
        this.addView(heartIv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Three keyframes: the heart fades in over the first half of the run and out over the
        // second.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(heartIv, View.ALPHA, new float[]{0.0F, 1.0F, 0.0F});
        // 720 degrees is two full turns over the run.
        ObjectAnimator rotation = ObjectAnimator.ofFloat(heartIv, View.ROTATION, new float[]{0.0F, 720.0F});
        ObjectAnimator scaleX;
        ObjectAnimator scaleY;
        if (this.mImageWidth == SCALE_STYLE_LARGE) {
            scaleX = ObjectAnimator.ofFloat(heartIv, View.SCALE_X, new float[]{0.5F, 1.8F});
            scaleY = ObjectAnimator.ofFloat(heartIv, View.SCALE_Y, new float[]{0.5F, 1.8F});
        } else {
            scaleX = ObjectAnimator.ofFloat(heartIv, View.SCALE_X, new float[]{0.5F, 1.0F});
            scaleY = ObjectAnimator.ofFloat(heartIv, View.SCALE_Y, new float[]{0.5F, 1.0F});
        }

        // Rises from 170 px above the layout's bottom edge to its laid-out position; for a 800 px
        // tall layout it starts at translation 630 and ends at 0.
        ObjectAnimator verticalAnim = ObjectAnimator.ofFloat(heartIv, View.TRANSLATION_Y, new float[]{this.getHeight() - 170, 0.0F});
        AnimatorSet animatorSet = new AnimatorSet();
        // 3000 / 2 = 1500 ms, which the set applies to each of its child animators.
        animatorSet.setDuration(DURATION_MS / 2);

        animatorSet.playTogether(alpha, scaleX, scaleY, verticalAnim, rotation);

        animatorSet.setTarget(heartIv);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Removing the view here keeps finished hearts from piling up as children.
                FloatingHeartLayout.this.removeView(heartIv);
            }
        });
        animatorSet.start();
    }

    /**
     * Cubic Bézier evaluator whose two inner control points are drawn once at construction, so
     * every value from one instance lies on the same curve.
     */
    class BezierPathEvaluator implements TypeEvaluator {
        private PointF control1 = new PointF();
        private PointF control2 = new PointF();

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            PointF point0 = (PointF) startValue;
            PointF point3 = (PointF) endValue;
            return evaluateBezier(fraction, point0, point3);
        }

        public BezierPathEvaluator() {
            // First control point: x in [0, (w - 64) / 2), y in [0, 64); for a width of 400 that
            // is x below 168. nextInt throws IllegalArgumentException when its bound is not
            // positive, so the width must be at least 66 before construction.
            control1.set(mRandom.nextInt((mViewWidth - PATH_MARGIN) / 2), mRandom.nextInt(PATH_MARGIN));
            // Second control point: x in [0, (w + 64) / 2), y in [0, h - 64); the height must
            // exceed 64, so building one before the first measure pass throws.
            control2.set(mRandom.nextInt((mViewWidth + PATH_MARGIN) / 2), mRandom.nextInt(mViewHeight - PATH_MARGIN));
        }

        /**
         * B(t) = P0 * (1-t)^3 + 3 * P1 * t * (1-t)^2 + 3 * P2 * t^2 * (1-t) + P3 * t^3, 0 ≤ t ≤ 1
         *
         * @param t      曲线长度比例
         * @param point0 起点P0
         * @param point3 终点P3
         * @return t对应的点
         */
        public PointF evaluateBezier(float t, PointF point0, PointF point3) {
            // At t = 0.5 the four weights are 0.125, 0.375, 0.375 and 0.125, so the midpoint leans
            // equally on both control points.
            float u = 1 - t;
            PointF resultPoint = new PointF();
            resultPoint.x = point0.x * u * u * u + 3 * control1.x * t * u * u + 3 * control2.x * t * t * u + point3.x * t * t * t;
            resultPoint.y = point0.y * u * u * u + 3 * control1.y * t * u * u + 3 * control2.y * t * t * u + point3.y * t * t * t;
            return resultPoint;
        }
    }
}
