// Stand-in for MPAndroidChart 3.0.x: a radar value (its x is its index in the data set).
package com.github.mikephil.charting.data;

public class RadarEntry extends Entry {

    public RadarEntry(float value) {
        super(0f, value);
    }

    public float getValue() {
        return getY();
    }
}
