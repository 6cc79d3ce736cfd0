/*
 * Freehand stroke drawn with an anti-aliased stroke paint that has round caps and joins. The
 * constructor starts the path at the first touch point, each addPoint extends it with a smoothed
 * curve, and draw paints the accumulated path.
 */
package com.cytato.liveclass.scribble.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * 手绘笔迹
 */
public class PathShape extends Shape {
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX;
    private float lastY;

    public PathShape(float x, float y, int size, int color) {
        super(color);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(size);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        path.moveTo(x, y);
        lastX = x;
        lastY = y;
    }

    @Override
    public void draw(Canvas c) {
        c.drawPath(path, paint);
    }

    @Override
    public void addPoint(float x, float y) {
        // Uses the previous point as the control point and ends the curve at the midpoint toward
        // the new point, which rounds the corners. For example, with last point (0,0) and new
        // point (10,4), the curve ends at (5,2), so the drawn stroke always trails the newest
        // point by half a segment.
        path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
        lastX = x;
        lastY = y;
    }
}
