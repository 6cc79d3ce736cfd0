/*
 * Runs RecyclerView's default add and remove animations and, when an item's animation ends, passes
 * that holder to an optional listener. The listener is set with setAnimatorListener and may stay
 * null, in which case the animator behaves exactly like DefaultItemAnimator.
 */
package com.cytato.liveclass.animator;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 头像列表的增删动画, 结束时通知监听者
 */
public class LiveItemAnimator extends DefaultItemAnimator {
    private AnimatorListener animatorListener;

    public void setAnimatorListener(AnimatorListener animatorListener) {
        this.animatorListener = animatorListener;
    }

    @Override
    public void onAddFinished(RecyclerView.ViewHolder item) {
        // The base bookkeeping runs first, so the listener sees the item only after the default
        // animator has finished with it.
        super.onAddFinished(item);
        if (animatorListener != null) {
            animatorListener.onAddFinished(item);
        }
    }

    @Override
    public void onRemoveFinished(RecyclerView.ViewHolder item) {
        super.onRemoveFinished(item);
        if (animatorListener != null) {
            animatorListener.onRemoveFinished(item);
        }
    }

    /**
     * Both methods have empty defaults, so a listener overrides only the event it needs.
     */
    public interface AnimatorListener {
        default void onAddFinished(RecyclerView.ViewHolder item) {
        }

        default void onRemoveFinished(RecyclerView.ViewHolder item) {
        }
    }
}
