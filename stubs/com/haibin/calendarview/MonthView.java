// Stand-in for com.haibin:calendarview (CalendarView by huanghaibin), not served by a registry:
// the month renderer's base. A tap selects the day under it; a sideways swipe pages the month.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

public abstract class MonthView extends BaseView {

    private float downX;

    public MonthView(Context context) {
        super(context);
    }

    /** Draws the selection; true draws the day's scheme over it as well. */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    void drawDay(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        boolean drawScheme = isSelected ? onDrawSelected(canvas, calendar, x, y, hasScheme) : hasScheme;
        if (hasScheme && drawScheme) onDrawScheme(canvas, calendar, x, y);
        onDrawText(canvas, calendar, x, y, hasScheme, isSelected);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP && getParent() instanceof CalendarView) {
            CalendarView calendarView = (CalendarView) getParent();
            float dx = event.getX() - downX;
            int index = (int) (event.getY() / mItemHeight) * 7 + (int) (event.getX() * 7 / getWidth());
            if (Math.abs(dx) > getWidth() / 4f) {
                calendarView.page(dx < 0 ? 1 : -1);
            } else if (index >= 0 && index < items().size()) {
                calendarView.select(items().get(index), true);
            }
        }
        return true;
    }
}
