/*
 * Base for list footer rows that show a load state rather than item data, rendered by subclasses
 * in bindState.
 */
package com.torletec.zhuozan.recyclerview.holder;

import android.view.View;

import com.torletec.zhuozan.recyclerview.OnLoadMoreListener;

/**
 * Description 列表底部状态显示布局
 */

public abstract class FooterHolder extends ItemHolder {

    public FooterHolder(View itemView) {
        // Passes false, so every footer holder starts with enabled cleared.
        super(itemView, false);
    }

    public abstract void bindState(OnLoadMoreListener onLoadMoreListener, int state);
}
