/*
 * Shows a white "+1" that floats up from a ShineButton and fades out. The four-argument
 * constructor draws the text once into a bitmap the size of the display, at the button's screen
 * position. onDraw blits that bitmap, and animateUp rises 200 px while fading over 1.5 s, then
 * hands the view back to the button for removal. The other constructors leave the bitmap null.
 */
package com.cytato.liveclass.widget.shine;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

public class PlusOneView extends View {

    private Paint p;
    private Bitmap bitmap;
    private Matrix matrix;
    private Rect textBounds;
    private ShineButton shineButton;
    private Activity activity;
    private int margin;
    private int xOffset;
    private int[] location;

    public PlusOneView(Context context) {
        super(context);
    }

    public PlusOneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlusOneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PlusOneView(Context context, Activity activity, ShineButton shineButton, int xOffset) {
        super(context);
        this.shineButton = shineButton;
        this.activity = activity;
        this.xOffset = xOffset;

        // shineButton and activity must be set before this call, because initBitmap reads both.
        initBitmap(context);
    }

    private void initBitmap(Context context) {
        // 5 dp converted to pixels; at density 3 this is 15.
        margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
        matrix = new Matrix();
        p = new Paint(Paint.ANTI_ALIAS_FLAG);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The bitmap is sized to the full display reported by the activity's window manager.
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int w = displayMetrics.widthPixels;
        int h = displayMetrics.heightPixels;

        location = new int[2];
        // location receives the button's top-left corner in screen coordinates.
        shineButton.getLocationOnScreen(location);

        // ARGB_8888 uses 4 bytes per pixel, so a 1080 x 1920 display needs about 8.3 MB for this
        // bitmap.
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(bitmap);

        p.setColor(Color.WHITE);
        p.setTextSize(100);
        p.setStrokeWidth(3);

        textBounds = new Rect();
        p.getTextBounds("+1", 0, "+1".length(), textBounds);

        // Centres the text over the button: x = left + xOffset / 2 - textWidth / 2 with integer
        // division. For a left edge of 100, xOffset 150 and text width 60, x is 145. The baseline
        // sits at the button's top, so the glyphs draw above it.
        mCanvas.drawText("+1", location[0] + xOffset / 2 - textBounds.width() / 2, location[1], p);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // An identity matrix draws the prepared bitmap at the view's origin unchanged.
        canvas.drawBitmap(bitmap, matrix, null);
    }

    public void animateUp() {

        ObjectAnimator translationY = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, new float[]{0.0F, -200.0F});
        // Alpha is animated by property name here rather than through the View.ALPHA property.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", new float[]{1.0F, 0.0F});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(1500L);
        animatorSet.playTogether(translationY, animator);
        animatorSet.setTarget(this);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // The button removes this view from the root container first, then the listener is
                // read from the button's public field, so setListener must have been called before
                // the animation ends.
                shineButton.onRingRemoved(PlusOneView.this);
                shineButton.listener.onShineEnd();
            }
        });
        animatorSet.start();
    }
}
