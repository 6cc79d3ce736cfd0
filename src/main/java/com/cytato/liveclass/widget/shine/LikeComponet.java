/*
 * Switches between a progress display and a shine effect for a like control. It expects three
 * children in this order: a WaterWaveView, a ShineButton and an ImageView. Progress up to 100
 * shows the wave with that progress. setFinished shows the shine button and starts its animation,
 * and the button's end callback resets progress to 0 and returns to the wave. Progress above 100
 * while unfinished leaves the children as they are.
 */
package com.cytato.liveclass.widget.shine;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cytato.liveclass.widget.WaterWaveView;

public class LikeComponet extends RelativeLayout implements ShineButton.ShineEndListener {

    private boolean finished = false;
    private int progress;
    private Context context;

    public LikeComponet(Context context, AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public LikeComponet(Context context) {
        this(context, null);
    }

    public LikeComponet(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }


    /**
     * finished takes precedence over progress; both progress branches pick the wave view.
     */
    public void updateChildren() {
        if (finished) {
            setChildVisible(1);
            return;
        }
        if (progress == 100) {
            setChildVisible(0);
            return;
        }
        if (progress < 100) {
            setChildVisible(0);
            return;
        }
    }

    public void setChildVisible(int visiblePosition) {
        // The casts use child order, so children arranged any other way throw ClassCastException.
        WaterWaveView mGoodsCover = (WaterWaveView) getChildAt(0);
        ShineButton shineButton = (ShineButton) getChildAt(1);
        switch (visiblePosition) {
            case 0:
                mGoodsCover.setProgress(progress);
                mGoodsCover.setVisibility(VISIBLE);

                shineButton.setVisibility(GONE);
                break;
            case 1:
                shineButton.setVisibility(VISIBLE);
                // Each switch to position 1 starts a new shine animation on the third child and
                // re-registers this view as the end listener.
                shineButton.setViewAnim((ImageView)getChildAt(2));
                shineButton.setListener(this);

                mGoodsCover.setVisibility(GONE);
                // The wave is reset to 0 while hidden, so it reappears empty.
                mGoodsCover.setProgress(0);
                break;
        }
    }

    public void setProgress(int progress) {
        this.progress = progress;
        updateChildren();
    }

    public void setFinished() {
        finished = true;
        updateChildren();
    }

    @Override
    public void onShineEnd() {
        progress = 0;
        finished = false;
        updateChildren();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}
