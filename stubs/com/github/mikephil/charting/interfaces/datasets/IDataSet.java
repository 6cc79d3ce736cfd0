// Stand-in for MPAndroidChart 3.0.x: a labelled list of entries with its style.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface IDataSet<T extends Entry> {
    int getEntryCount();

    T getEntryForIndex(int index);

    int getEntryIndex(T e);

    String getLabel();

    int getColor();

    boolean isVisible();

    void setVisible(boolean visible);

    boolean isDrawValuesEnabled();

    float getYMin();

    float getYMax();

    float getXMin();

    float getXMax();
}
