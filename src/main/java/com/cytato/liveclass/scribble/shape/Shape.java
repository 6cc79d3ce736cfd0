/*
 * Abstract base for drawable shapes. It holds a package-visible color and requires each subclass
 * to draw itself on a Canvas and to grow by added points.
 */
package com.cytato.liveclass.scribble.shape;

import android.graphics.Canvas;
import android.graphics.Color;

public abstract class Shape {
    int color;

    /**
     * With no color given, a shape is opaque black.
     */
    Shape() {
        this.color = Color.BLACK;
    }

    Shape(int c) {
        this.color = c;
    }

    public abstract void draw(Canvas c);

    public abstract void addPoint(float x, float y);
}
