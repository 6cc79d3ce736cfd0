// Stand-in for com.haibin:calendarview (CalendarView by huanghaibin), not served by a registry:
// the grid of days that the month and week renderers draw through their hooks.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

abstract class BaseView extends View {

    /**
     * Colours and text size are fixed here, where the library takes them from the CalendarView's
     * attributes.
     */
    protected final Paint mCurMonthTextPaint = textPaint(Color.parseColor("#333333"));
    protected final Paint mOtherMonthTextPaint = textPaint(Color.parseColor("#CCCCCC"));
    protected final Paint mCurDayTextPaint = textPaint(Color.parseColor("#FF5A5F"));
    protected final Paint mSchemeTextPaint = textPaint(Color.parseColor("#333333"));
    protected final Paint mSelectTextPaint = textPaint(Color.WHITE);
    protected final Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int mItemWidth;
    protected int mItemHeight;
    /** The day text's baseline from the top of its cell, centring it. */
    protected float mTextBaseLine;

    private List<Calendar> mItems = new ArrayList<>();
    private Calendar selected;

    BaseView(Context context) {
        super(context);
        mSelectedPaint.setColor(Color.parseColor("#FF5A5F"));
        // The cell height is fixed at 44dp, where the library takes it from the calendar_height
        // attribute.
        mItemHeight = Math.round(44 * context.getResources().getDisplayMetrics().density);
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f + (metrics.bottom - metrics.top) / 2 - metrics.bottom;
    }

    private Paint textPaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setFakeBoldText(true);
        paint.setTextSize(15 * getContext().getResources().getDisplayMetrics().scaledDensity);
        return paint;
    }

    /** Called before the days are drawn, once the cell size is known. */
    protected void onPreviewHook() {
    }

    /** The renderer's hooks for one day at the cell's top left. */
    abstract void drawDay(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    void setItems(List<Calendar> items, Calendar selected) {
        mItems = items;
        this.selected = selected;
        invalidate();
    }

    List<Calendar> items() {
        return mItems;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rows = Math.max(1, (mItems.size() + 6) / 7);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), rows * mItemHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mItemWidth = getWidth() / 7;
        onPreviewHook();
        for (int i = 0; i < mItems.size(); i++) {
            Calendar day = mItems.get(i);
            drawDay(canvas, day, i % 7 * mItemWidth, i / 7 * mItemHeight, day.hasScheme(), day.equals(selected));
        }
    }
}
