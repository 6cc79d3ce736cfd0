// Stand-in for MPAndroidChart 3.0.x: a chart with x axis and left/right y axes; a tap highlights the
// nearest x value.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    protected boolean mAutoScaleMinMaxEnabled = false;
    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected YAxisRenderer mAxisRendererLeft;
    protected YAxisRenderer mAxisRendererRight;
    protected Transformer mLeftAxisTransformer;
    protected Transformer mRightAxisTransformer;
    protected XAxisRenderer mXAxisRenderer;
    protected float mMinOffset = 15.f;
    /**
     * These three flags are stored but never read here, so scaling, pinch zoom and the grid
     * background have no effect, unlike the library.
     */
    private boolean mScaleEnabled = true;
    private boolean mDrawGridBackground = false;
    private boolean mPinchZoomEnabled = false;

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
        mLeftAxisTransformer = new Transformer(mViewPortHandler);
        mRightAxisTransformer = new Transformer(mViewPortHandler);
        mAxisRendererLeft = new YAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);
        mAxisRendererRight = new YAxisRenderer(mViewPortHandler, mAxisRight, mRightAxisTransformer);
        mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) return;
        if (mAutoScaleMinMaxEnabled) autoScale();
        if (mAxisLeft.isEnabled())
            mAxisRendererLeft.computeAxis(mAxisLeft.mAxisMinimum, mAxisLeft.mAxisMaximum, mAxisLeft.isInverted());
        if (mAxisRight.isEnabled())
            mAxisRendererRight.computeAxis(mAxisRight.mAxisMinimum, mAxisRight.mAxisMaximum, mAxisRight.isInverted());
        if (mXAxis.isEnabled())
            mXAxisRenderer.computeAxis(mXAxis.mAxisMinimum, mXAxis.mAxisMaximum, false);
        mXAxisRenderer.renderAxisLine(canvas);
        mAxisRendererLeft.renderAxisLine(canvas);
        mAxisRendererRight.renderAxisLine(canvas);
        mXAxisRenderer.renderGridLines(canvas);
        mAxisRendererLeft.renderGridLines(canvas);
        mAxisRendererRight.renderGridLines(canvas);
        if (mRenderer != null) {
            mRenderer.drawData(canvas);
            if (valuesToHighlight()) mRenderer.drawHighlighted(canvas, mIndicesToHighlight);
            mRenderer.drawExtras(canvas);
        }
        mXAxisRenderer.renderAxisLabels(canvas);
        mAxisRendererLeft.renderAxisLabels(canvas);
        mAxisRendererRight.renderAxisLabels(canvas);
        if (mRenderer != null) mRenderer.drawValues(canvas);
        drawMarkers(canvas);
    }

    protected void drawMarkers(Canvas canvas) {
        if (mMarker == null || !isDrawMarkersEnabled() || !valuesToHighlight()) return;
        for (Highlight highlight : mIndicesToHighlight) {
            Entry e = mData.getEntryForHighlight(highlight);
            if (e == null) continue;
            float[] pos = getMarkerPosition(highlight);
            if (!mViewPortHandler.isInBounds(pos[0], pos[1])) continue;
            mMarker.refreshContent(e, highlight);
            mMarker.draw(canvas, pos[0], pos[1]);
        }
    }

    protected float[] getMarkerPosition(Highlight high) {
        // The values are always mapped through the left axis transformer, while MPAndroidChart
        // returns the highlight's stored draw position.
        float[] pts = new float[]{high.getX(), high.getY()};
        mLeftAxisTransformer.pointValuesToPixel(pts);
        return pts;
    }

    /** Takes the axis ranges from the data again. */
    protected void autoScale() {
        // Uses all the data, while the library's auto scale looks only at the visible x range.
        calcMinMax();
    }

    protected void calcMinMax() {
        // Both y axes take the min and max over all data sets, while the library gives each axis
        // only the sets bound to it.
        mXAxis.calculate(mData.getXMin(), mData.getXMax());
        mAxisLeft.calculate(mData.getYMin(), mData.getYMax());
        mAxisRight.calculate(mData.getYMin(), mData.getYMax());
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData == null) return;
        calcMinMax();
        mAxisRendererLeft.computeAxis(mAxisLeft.mAxisMinimum, mAxisLeft.mAxisMaximum, mAxisLeft.isInverted());
        mAxisRendererRight.computeAxis(mAxisRight.mAxisMinimum, mAxisRight.mAxisMaximum, mAxisRight.isInverted());
        mXAxisRenderer.computeAxis(mXAxis.mAxisMinimum, mXAxis.mAxisMaximum, false);
        calculateOffsets();
    }

    protected void calculateOffsets() {
        float offsetLeft = getExtraLeftOffset(), offsetRight = getExtraRightOffset();
        float offsetTop = getExtraTopOffset(), offsetBottom = getExtraBottomOffset();
        Paint p = new Paint();
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled()) {
            p.setTextSize(mAxisLeft.getTextSize());
            offsetLeft += maxLabelWidth(mAxisLeft, p) + mAxisLeft.getXOffset() * 2f;
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawLabelsEnabled()) {
            p.setTextSize(mAxisRight.getTextSize());
            offsetRight += maxLabelWidth(mAxisRight, p) + mAxisRight.getXOffset() * 2f;
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            p.setTextSize(mXAxis.getTextSize());
            float xLabelHeight = Utils.calcTextHeight(p, "Q") + mXAxis.getYOffset();
            if (mXAxis.getPosition() == XAxis.XAxisPosition.TOP) offsetTop += xLabelHeight;
            else offsetBottom += xLabelHeight;
        }
        float minOffset = Utils.convertDpToPixel(mMinOffset);
        // No room is kept for the legend, unlike the library's offset calculation.
        mViewPortHandler.restrainViewPort(Math.max(minOffset, offsetLeft), Math.max(minOffset, offsetTop),
                Math.max(minOffset, offsetRight), Math.max(minOffset, offsetBottom));
        mLeftAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange, mAxisLeft.mAxisRange, mAxisLeft.mAxisMinimum);
        mRightAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange, mAxisRight.mAxisRange, mAxisRight.mAxisMinimum);
    }

    private static float maxLabelWidth(YAxis axis, Paint p) {
        float max = 0f;
        for (int i = 0; i < axis.mEntryCount; i++) {
            max = Math.max(max, Utils.calcTextWidth(p, axis.getFormattedLabel(i)));
        }
        return max;
    }

    /** A tap highlights the values at the nearest x; a second tap there clears it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a finished tap is handled, with no drag, pinch or fling as the library's touch
        // listener allows.
        if (mData == null) return false;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float x = mLeftAxisTransformer.getValueX(event.getX());
            Highlight h = null;
            Entry e = mData.getEntryForHighlight(new Highlight(x, 0f, 0));
            if (e != null && !(valuesToHighlight() && mIndicesToHighlight[0].getX() == e.getX())) {
                h = new Highlight(e.getX(), e.getY(), 0);
            }
            highlightValue(h, true);
            performClick();
        }
        return true;
    }

    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }
}
