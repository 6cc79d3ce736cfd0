// Stand-in for MPAndroidChart 3.0.x: base of the axis renderers (label entries, paints).
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class AxisRenderer extends Renderer {

    protected AxisBase mAxis;
    protected Transformer mTrans;
    protected Paint mGridPaint;
    protected Paint mAxisLabelPaint;
    protected Paint mAxisLinePaint;

    public AxisRenderer(ViewPortHandler viewPortHandler, Transformer trans, AxisBase axis) {
        super(viewPortHandler);
        mTrans = trans;
        mAxis = axis;
        mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGridPaint = new Paint();
        mGridPaint.setColor(Color.GRAY);
        mGridPaint.setStrokeWidth(1f);
        mGridPaint.setStyle(Paint.Style.STROKE);
        mGridPaint.setAlpha(90);
        mAxisLinePaint = new Paint();
        mAxisLinePaint.setColor(Color.BLACK);
        mAxisLinePaint.setStrokeWidth(1f);
        mAxisLinePaint.setStyle(Paint.Style.STROKE);
    }

    public Paint getPaintAxisLine() {
        return mAxisLinePaint;
    }

    /** Spreads the axis's label count evenly from min to max (the labels the app forces). */
    public void computeAxis(float min, float max, boolean inverted) {
        // Unlike the library, this ignores inverted and the viewport and never rounds the step:
        // min 0, max 100 and five labels give 0, 25, 50, 75, 100.
        int count = mAxis.getLabelCount();
        mAxis.mEntryCount = count;
        mAxis.mEntries = new float[count];
        float step = (max - min) / (count - 1);
        for (int i = 0; i < count; i++) {
            mAxis.mEntries[i] = min + step * i;
        }
    }

    public abstract void renderAxisLabels(Canvas c);

    public abstract void renderGridLines(Canvas c);

    public abstract void renderAxisLine(Canvas c);

    public void renderLimitLines(Canvas c) {
        // the app adds no limit lines
    }
}
