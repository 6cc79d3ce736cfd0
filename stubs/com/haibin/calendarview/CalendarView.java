// Stand-in for com.haibin:calendarview (CalendarView by huanghaibin), not served by a registry:
// a month of days (six weeks from Sunday) drawn by the given month renderer, with the marked
// (scheme) days, the selected day, a select listener and month paging.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CalendarView extends FrameLayout {

    public interface OnCalendarSelectListener {
        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    private MonthView monthView;
    private Map<String, Calendar> schemes = Collections.emptyMap();
    private Calendar selected = today();
    private int year = selected.getYear();
    private int month = selected.getMonth();
    private OnCalendarSelectListener selectListener;
    private OnMonthChangeListener monthChangeListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMonthView(Class<? extends MonthView> renderer) {
        try {
            monthView = renderer.getConstructor(Context.class).newInstance(getContext());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(renderer.getName(), e);
        }
        removeAllViews();
        addView(monthView);
        show();
    }

    /** The marked days, keyed by the day's text (yyyyMMdd). */
    public void setSchemeDate(Map<String, Calendar> schemes) {
        this.schemes = schemes;
        show();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    /** A day of another month shows that month first. */
    void select(Calendar day, boolean isClick) {
        selected = day;
        boolean otherMonth = day.getYear() != year || day.getMonth() != month;
        year = day.getYear();
        month = day.getMonth();
        show();
        if (otherMonth && monthChangeListener != null) monthChangeListener.onMonthChange(year, month);
        if (selectListener != null) selectListener.onCalendarSelect(day, isClick);
    }

    /** Shows the month [delta] months on, with its first day (or today) selected. */
    void page(int delta) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1 + delta, 1);
        Calendar today = today();
        boolean thisMonth = today.getYear() == c.get(java.util.Calendar.YEAR) && today.getMonth() == c.get(java.util.Calendar.MONTH) + 1;
        select(thisMonth ? today : day(c), false);
    }

    private void show() {
        if (monthView == null) return;
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        // Weeks always start on Sunday, where the library can start them on Monday or Saturday
        // through its week_start_with attribute.
        c.add(java.util.Calendar.DAY_OF_MONTH, java.util.Calendar.SUNDAY - c.get(java.util.Calendar.DAY_OF_WEEK));
        Calendar today = today();
        List<Calendar> items = new ArrayList<>(42);
        for (int i = 0; i < 42; i++, c.add(java.util.Calendar.DAY_OF_MONTH, 1)) {
            Calendar day = day(c);
            day.setCurrentMonth(day.getMonth() == month);
            day.setCurrentDay(day.equals(today));
            Calendar marked = schemes.get(day.toString());
            if (marked != null) day.setSchemes(marked.getSchemes());
            items.add(day);
        }
        monthView.setItems(items, selected);
    }

    private static Calendar today() {
        return day(java.util.Calendar.getInstance());
    }

    private static Calendar day(java.util.Calendar c) {
        Calendar day = new Calendar();
        day.setYear(c.get(java.util.Calendar.YEAR));
        day.setMonth(c.get(java.util.Calendar.MONTH) + 1);
        day.setDay(c.get(java.util.Calendar.DAY_OF_MONTH));
        return day;
    }
}
