/*
 * A TabView variant that shows only its icon while selected, hiding the title, and shows the title
 * again when deselected.
 */
package com.torletec.zhuozan.widget.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 特殊的Tab视图，选中时隐藏文本
 */
public class SpecialTabView extends TabView {

    public SpecialTabView(Context context) {
        super(context);
    }

    public SpecialTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpecialTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (titleView != null) {
            // 文本在选中时是隐藏的。
            titleView.setVisibility(selected ? View.GONE : View.VISIBLE);
        }

        // 重置ICON状态并重新布局
        if (iconView != null) {
            // A layout pass is requested after the title's visibility flips so the icon is placed
            // again.
            iconView.setSelected(selected);
            iconView.requestLayout();
        }
    }
}
