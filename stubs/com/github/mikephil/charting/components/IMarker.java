// Stand-in for MPAndroidChart 3.0.x: a marker drawn at a highlighted value.
package com.github.mikephil.charting.components;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * The library interface also declares getOffset and getOffsetForDrawingAtPoint; this stub declares
 * only these two methods.
 */
public interface IMarker {
    void refreshContent(Entry e, Highlight highlight);

    void draw(Canvas canvas, float posX, float posY);
}
