/*
 * Draws a white disc filled from the bottom by a coloured region whose top edge is one wavy line.
 * setProgress clamps a level from 0 to 100 and requests a redraw, and onDraw turns that level into
 * the water height on every draw.
 */
package com.cytato.liveclass.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形水位: progress (0-100) 越大水面越高
 */
public class WaterWaveView extends View {
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private final Path wave = new Path();
    private int progress;

    public WaterWaveView(Context context) {
        this(context, null);
    }

    public WaterWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setColor(Color.WHITE);
        wavePaint.setColor(Color.parseColor("#FF8A65"));
    }

    public void setProgress(int progress) {
        // Clamps the input, so 150 becomes 100 and -5 becomes 0, which keeps the surface inside
        // the view.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        float r = Math.min(w, h) / 2f;
        canvas.drawCircle(w / 2f, h / 2f, r, circlePaint);
        clip.reset();
        clip.addCircle(w / 2f, h / 2f, r, Path.Direction.CW);
        canvas.save();
        // Everything drawn until restore is cut to the disc, so the wave shape can span the full
        // rectangle.
        canvas.clipPath(clip);
        // Distance of the surface from the top: with h = 200 and progress 30, level = 200 - 60 =
        // 140.
        float level = h - h * progress / 100f;
        wave.reset();
        wave.moveTo(0, level);
        // Two quadratic segments make one wave: a crest h/20 above the level over the left half,
        // then a trough h/20 below it over the right half.
        wave.quadTo(w / 4f, level - h / 20f, w / 2f, level);
        wave.quadTo(w * 3 / 4f, level + h / 20f, w, level);
        // Closing along the bottom edge turns the curve into a filled region below the surface.
        wave.lineTo(w, h);
        wave.lineTo(0, h);
        wave.close();
        canvas.drawPath(wave, wavePaint);
        canvas.restore();
    }
}
