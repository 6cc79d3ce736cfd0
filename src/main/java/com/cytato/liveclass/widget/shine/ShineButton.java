/*
 * Draws a white circle of diameter shineSize and drives the shine sequence. setViewAnim scales in
 * the given image and adds a ShineRingView and a PlusOneView to the root view; the plus-one then
 * rises and, when its animation ends, calls onRingRemoved, which removes it and notifies the
 * registered listener. The hosting Activity is found by unwrapping the Context and is needed for
 * the bottom-height and plus-one steps. shineSize is static, so the last constructed button sets
 * it for all instances.
 */
package com.cytato.liveclass.widget.shine;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cytato.liveclass.R;

public class ShineButton extends View {
    private final Context context;
    /**
     * Shine colours come from XML attributes, with the style's own values as defaults.
     */
    final ShineRingView.ShineStyle style =new ShineRingView.ShineStyle();
    /**
     * Static, so each constructor call overwrites the value every other ShineButton reads.
     */
    public static int shineSize;
    DisplayMetrics displayMetrics = new DisplayMetrics();
    ShineRingView shineRing;
    private int bottomHeight;
    Activity activity;
    private ViewGroup rootContainer;
    private Paint paint;
    public ShineButton.ShineEndListener listener;
    PlusOneView plusOneView;


    public ShineButton(Context context) {
        this(context, null);
    }

    public ShineButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShineButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.ShineButton);
        style.bigShineColor = typedArray.getColor(R.styleable.ShineButton_big_shine_color,style.bigShineColor);
        style.smallShineColor = typedArray.getColor(R.styleable.ShineButton_small_shine_color,style.smallShineColor);
        // The attribute is read as a plain integer; the default is 50 dp in pixels, which is 150
        // at density 3.
        shineSize = typedArray.getInt(R.styleable.ShineButton_shine_width, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,50,context.getResources().getDisplayMetrics()));
        initWithContext(context);

    }

    private void initWithContext(Context context) {
        // activity stays null unless the context is or wraps an Activity. updateBottomHeight,
        // onRingRemoved and PlusOneView depend on it.
        Context base = context;
        // Peels ContextWrapper layers until it reaches an Activity or a context that wraps nothing
        // further.
        while (base instanceof ContextWrapper && !(base instanceof Activity)) {
            base = ((ContextWrapper) base).getBaseContext();
        }
        if (base instanceof Activity) {
            this.activity = (Activity) base;
        }
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bottom offset is recomputed on every draw, so getBottomHeight reflects the last
        // drawn position.
        updateBottomHeight();

        paint.setColor(Color.WHITE);
        // Integer halves of shineSize: for 150 the circle is centred at (75, 75) with radius 75,
        // filling the square's top-left region.
        canvas.drawCircle(shineSize/2,shineSize/2,shineSize/2,paint);
    }

    public void setViewAnim(ImageView mGoodsCover) {
        // The button must be attached, and its root view must be a ViewGroup, or the cast throws.
        rootContainer = (ViewGroup) getRootView();

        /**
         * shine 的过度动画
         */
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mGoodsCover, View.SCALE_X, new float[]{0.5F, 1.0F});
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mGoodsCover, View.SCALE_Y, new float[]{0.5F, 1.0F});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500L);
        animatorSet.playTogether(new Animator[]{scaleX, scaleY});
        animatorSet.setTarget(mGoodsCover);
        animatorSet.start();

        // The ring and the plus-one are added to the root in that order, so the plus-one draws
        // above the ring. The PlusOneView constructor reads this button's screen location, so the
        // button should already be laid out.
        shineRing = new ShineRingView(this.context,this,style);
        rootContainer.addView(shineRing);
        // PlusOneView calls activity.getWindowManager(), so a null activity throws
        // NullPointerException here.
        plusOneView = new PlusOneView(this.context, this.activity, this, shineSize);
        rootContainer.addView(plusOneView);
        plusOneView.animateUp();
    }

    public int getBottomHeight() {
        return bottomHeight;
    }

    private void updateBottomHeight() {
        if (activity==null || displayMetrics==null) return;
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int[] location = new int[2];
        getLocationInWindow(location);
        // 屏幕高减去区域内起始高度, 就可以获得底部高度
        bottomHeight = displayMetrics.heightPixels - location[1];
        Log.i("ShineButton", displayMetrics.heightPixels + "," + location[1]);
    }


    public void onRingRemoved(View view){
        // rootContainer is set in setViewAnim, so that call must come first; without an activity
        // nothing is removed and an error is logged.
        if (activity != null) {
            rootContainer.removeView(view);
        }else {
            Log.e("ShineButton","Please init.");
        }
        // listener must be set, or this throws NullPointerException; it is notified whether or not
        // the view was removed.
        listener.onShineEnd();
    }

    public ShineButton setListener(ShineButton.ShineEndListener listener) {
        this.listener = listener;
        return this;
    }

    public int getColor() {
        return Color.RED;
    }

    public interface ShineEndListener{
        void onShineEnd();
    }

}
