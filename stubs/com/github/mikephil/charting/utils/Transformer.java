// Stand-in for MPAndroidChart 3.0.x: maps chart values to pixels inside the view port.
package com.github.mikephil.charting.utils;

public class Transformer {

    protected ViewPortHandler mViewPortHandler;
    private float mXMin, mDeltaX = 1f, mYMin, mDeltaY = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        mXMin = xChartMin;
        mDeltaX = deltaX == 0f ? 1f : deltaX;
        mYMin = yChartMin;
        mDeltaY = deltaY == 0f ? 1f : deltaY;
    }

    /** Transforms x/y value pairs in place into pixel positions. */
    public void pointValuesToPixel(float[] pts) {
        float left = mViewPortHandler.contentLeft();
        float bottom = mViewPortHandler.contentBottom();
        float width = mViewPortHandler.contentRight() - left;
        float height = bottom - mViewPortHandler.contentTop();
        for (int i = 0; i + 1 < pts.length; i += 2) {
            // Maps from the content rect alone; the library's Transformer also applies the view
            // port's zoom and pan matrix, which this stub lacks.
            pts[i] = left + (pts[i] - mXMin) / mDeltaX * width;
            pts[i + 1] = bottom - (pts[i + 1] - mYMin) / mDeltaY * height;
        }
    }

    /** The chart value at a pixel x. */
    public float getValueX(float pixelX) {
        float left = mViewPortHandler.contentLeft();
        float width = mViewPortHandler.contentRight() - left;
        return width <= 0f ? mXMin : mXMin + (pixelX - left) / width * mDeltaX;
    }
}
