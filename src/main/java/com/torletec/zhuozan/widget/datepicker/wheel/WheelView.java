/*
 * Turns a NumberPicker into an index wheel: setViewAdapter copies the adapter's texts into
 * displayed values over the range 0 to count minus one, and the picker's value is the item index.
 * Listeners hear user scrolls through the picker's value-change callback, and setCurrentItem calls
 * because that method notifies them directly.
 */
package com.torletec.zhuozan.widget.datepicker.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.torletec.zhuozan.widget.datepicker.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling picker wheel showing an adapter's texts; the selected item is the current item.
 */
public class WheelView extends NumberPicker {

    private AbstractWheelTextAdapter viewAdapter;
    private final List<WheelChangeListener> changingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Keeps the picker's inner text field from taking focus, so items are picked by scrolling,
        // not by typing.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
        setOnValueChangedListener((picker, oldVal, newVal) -> {
            // Iterates over a copy, so a listener may add or remove listeners during the callback.
            for (WheelChangeListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(WheelView.this, oldVal, newVal);
            }
        });
    }

    public AbstractWheelTextAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        this.viewAdapter = adapter;
        int count = adapter == null ? 0 : adapter.getItemsCount();
        // Keeps the old index inside the new range: at index 10, a five-item adapter gives 4 and
        // an empty one gives 0.
        int current = Math.min(getValue(), Math.max(0, count - 1));
        // displayed values must fit the range before the range grows, and the other way round
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, count - 1));
        if (count > 0) {
            String[] texts = new String[count];
            for (int i = 0; i < count; i++) {
                CharSequence text = adapter.getItemText(i);
                // Null texts show as empty strings.
                texts[i] = text == null ? "" : text.toString();
            }
            setDisplayedValues(texts);
        }
        // Setting the value here does not reach the change listeners.
        setValue(current);
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Selects the item (clamped to the adapter's range) and tells the listeners.
     */
    public void setCurrentItem(int index, boolean animated) {
        int old = getValue();
        // Clamped to the range, so index 15 on a 12-item wheel selects 11; listeners hear only a
        // real change.
        int target = Math.max(getMinValue(), Math.min(getMaxValue(), index));
        setValue(target);
        if (old != target) {
            for (WheelChangeListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, target);
            }
        }
    }

    public boolean isCyclic() {
        return getWrapSelectorWheel();
    }

    public void setCyclic(boolean cyclic) {
        setWrapSelectorWheel(cyclic);
    }

    public void addChangingListener(WheelChangeListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(WheelChangeListener listener) {
        changingListeners.remove(listener);
    }
}
