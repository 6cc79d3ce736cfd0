// Stand-in for MPAndroidChart 3.0.x: a radar (spider web) chart; draws the web and each visible data set
// as a filled polygon, scaled to the data's largest value.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;
import com.github.mikephil.charting.utils.Utils;

public class RadarChart extends Chart<RadarData> {

    private final Paint mWebPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDataPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public RadarChart(Context context) {
        this(context, null);
    }

    public RadarChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mWebPaint.setStyle(Paint.Style.STROKE);
        mWebPaint.setColor(Color.rgb(122, 122, 122));
        mWebPaint.setStrokeWidth(Utils.convertDpToPixel(0.75f));
    }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) return;
        int count = 0;
        for (IRadarDataSet set : mData.getDataSets()) count = Math.max(count, set.getEntryCount());
        if (count < 3) return;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) * 0.8f;
        // Values scale to the data's own largest y, not to a y axis range as in the library.
        float yMax = mData.getYMax() > 0f ? mData.getYMax() : 1f;
        double sliceAngle = 2 * Math.PI / count;
        // Always five web rings; the library takes the ring count from the y axis labels.
        for (int level = 1; level <= 5; level++) {
            polygon(cx, cy, radius * level / 5f, count, sliceAngle, null, 0f);
            canvas.drawPath(mPath, mWebPaint);
        }
        for (int i = 0; i < count; i++) {
            canvas.drawLine(cx, cy, x(cx, radius, i * sliceAngle), y(cy, radius, i * sliceAngle), mWebPaint);
        }
        for (IRadarDataSet set : mData.getDataSets()) {
            if (!set.isVisible() || set.getEntryCount() == 0) continue;
            polygon(cx, cy, radius, set.getEntryCount(), sliceAngle, set, yMax);
            mDataPaint.setColor(set.getColor());
            // The fill is always drawn, while the library fills only sets with drawFilled enabled.
            mDataPaint.setStyle(Paint.Style.FILL);
            mDataPaint.setAlpha(85);
            canvas.drawPath(mPath, mDataPaint);
            mDataPaint.setStyle(Paint.Style.STROKE);
            mDataPaint.setAlpha(255);
            mDataPaint.setStrokeWidth(Utils.convertDpToPixel(2f));
            canvas.drawPath(mPath, mDataPaint);
        }
    }

    /** The path through n points at the given radius, or at each entry's share of yMax; the first points up. */
    private void polygon(float cx, float cy, float radius, int n, double sliceAngle, IRadarDataSet set, float yMax) {
        mPath.reset();
        for (int i = 0; i < n; i++) {
            float r = set == null ? radius : radius * set.getEntryForIndex(i).getY() * mAnimator.getPhaseY() / yMax;
            float px = x(cx, r, i * sliceAngle), py = y(cy, r, i * sliceAngle);
            if (i == 0) mPath.moveTo(px, py);
            else mPath.lineTo(px, py);
        }
        mPath.close();
    }

    private static float x(float cx, float r, double angle) {
        return cx + (float) (r * Math.sin(angle));
    }

    private static float y(float cy, float r, double angle) {
        return cy - (float) (r * Math.cos(angle));
    }
}
