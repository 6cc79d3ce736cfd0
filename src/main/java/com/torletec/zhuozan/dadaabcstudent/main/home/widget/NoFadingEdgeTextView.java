/*
 * A TextView variant that keeps the horizontal fading edge off, because its setter override
 * forwards false to the superclass whatever the caller passes.
 */
package com.torletec.zhuozan.dadaabcstudent.main.home.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class NoFadingEdgeTextView extends AppCompatTextView {
    public NoFadingEdgeTextView(Context context) {
        super(context);
    }

    /**
     * This two-argument form is the one layout inflation uses, so the view can be declared in XML.
     */
    public NoFadingEdgeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 始终关闭左右渐变，忽略传入的值
     */
    @Override
    public void setHorizontalFadingEdgeEnabled(boolean horizontalFadingEdgeEnabled) {
        //修改为false，即关闭左右渐变效果
        super.setHorizontalFadingEdgeEnabled(false);
    }

}
