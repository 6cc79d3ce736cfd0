// Stand-in for MPAndroidChart 3.0.x: a radar data set.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

import java.util.List;

public class RadarDataSet extends DataSet<RadarEntry> implements IRadarDataSet {

    public RadarDataSet(List<RadarEntry> yVals, String label) {
        super(yVals, label);
    }
}
