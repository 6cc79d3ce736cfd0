/*
 * A short-lived overlay that draws eight big and eight small dots on a ring around a ShineButton
 * and fades them out. The constructor wires a ShineAnimator. Each update stores the animated value
 * in value and redraws, and the end hides the view. onDraw reads the button's window position on
 * every frame, so the ring stays centred on the button, and derives the ring size and opacity from
 * value.
 */
package com.cytato.liveclass.widget.shine;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * 点赞按钮周围的闪光环: 大小两圈光点从按钮中心向外扩散并淡出, 结束后从父布局移除
 */
public class ShineRingView extends View {
    private static final int SHINE_COUNT = 8;
    private final ShineButton shineButton;
    private final ShineStyle style;
    private final Paint bigPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint smallPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ShineAnimator animator = new ShineAnimator();
    private float value;

    public ShineRingView(Context context, ShineButton shineButton, ShineStyle style) {
        super(context);
        this.shineButton = shineButton;
        this.style = style;
        bigPaint.setColor(style.bigShineColor);
        smallPaint.setColor(style.smallShineColor);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                value = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
            }
        });
        // Starts as soon as the view is constructed, passing this view and shineSize for both size
        // arguments.
        animator.startAnimation(this, ShineButton.shineSize, ShineButton.shineSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int[] location = new int[2];
        // The centre is the button's position in the window plus half of shineSize, read anew each
        // frame.
        shineButton.getLocationInWindow(location);
        float cx = location[0] + ShineButton.shineSize / 2f;
        float cy = location[1] + ShineButton.shineSize / 2f;
        // Opacity stays full while value is at most 1, then falls linearly to zero as value goes
        // from 1 to 1.5; value 1.25 gives progress 0.5 and alpha 127 (255 × 0.5, truncated).
        float progress = (value - 1f) / 0.5f;
        // The ring radius grows in proportion to value and equals half of shineSize at value 1.
        float radius = ShineButton.shineSize / 2f * value;
        int alpha = (int) (255 * (1f - Math.min(1f, Math.max(0f, progress))));
        bigPaint.setAlpha(alpha);
        smallPaint.setAlpha(alpha);
        for (int i = 0; i < SHINE_COUNT; i++) {
            // Big dots sit at multiples of 45 degrees around the centre.
            double angle = 2 * Math.PI * i / SHINE_COUNT;
            canvas.drawCircle(cx + (float) Math.cos(angle) * radius, cy + (float) Math.sin(angle) * radius,
                    ShineButton.shineSize / 12f, bigPaint);
            // Each small dot is offset by half a step (22.5 degrees) and lies on a ring at 80% of
            // the radius, so the two sets interleave.
            double small = angle + Math.PI / SHINE_COUNT;
            canvas.drawCircle(cx + (float) Math.cos(small) * radius * 0.8f, cy + (float) Math.sin(small) * radius * 0.8f,
                    ShineButton.shineSize / 20f, smallPaint);
        }
    }

    /**
     * Colours for the two dot sets. The constructor reads them once, so changing a style
     * afterwards does not affect an existing view.
     */
    public static class ShineStyle {
        public int bigShineColor = Color.parseColor("#FFD54F");
        public int smallShineColor = Color.parseColor("#FF8A65");
    }
}
