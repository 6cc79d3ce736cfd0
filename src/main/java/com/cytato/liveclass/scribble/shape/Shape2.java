package com.cytato.liveclass.scribble.shape;

import android.graphics.Canvas;

public abstract class Shape2 {
    int color;

    /**
     * With no color given, a shape is opaque black (-16777216 is 0xFF000000).
     */
    Shape2() {
        this.color = -16777216;
    }

    Shape2(int c) {
        this.color = c;
    }

    public abstract void draw(Canvas c);

    public abstract void addPoint(float x, float y);
}
