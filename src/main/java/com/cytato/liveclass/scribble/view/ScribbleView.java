/*
 * A transparent drawing surface that turns touch gestures into freehand strokes and keeps them for
 * repainting, undo and redo. A press starts a stroke with the current color and width. Each move
 * appends the finger position and repaints the whole surface from the committed strokes plus the
 * stroke in progress. A lift commits the stroke. Undo and redo move strokes between two list
 * stacks and repaint the same way. Both lists are created in surfaceCreated, so touch, undo and
 * redo depend on that callback having run.
 */
package com.cytato.liveclass.scribble.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.cytato.liveclass.scribble.shape.PathShape;
import com.cytato.liveclass.scribble.shape.Shape;

import java.util.ArrayList;
import java.util.List;

public class ScribbleView extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "Doodle";
    private Bitmap bitmap;
    /**
     * Stroke being drawn between ACTION_DOWN and ACTION_UP; it is null otherwise, and stays null
     * for shape types that startShape does not build.
     */
    private Shape currentShape = null;
    private SurfaceHolder holder = null;
    private Paint paint;
    private ShapeType shapeType = ShapeType.Path;
    /**
     * Committed strokes in drawing order: later entries paint over earlier ones, and the last one
     * is what undo removes.
     */
    private List<Shape> shapes;
    private int strokeColor = Color.BLACK;
    private int strokeSize = 5;
    /**
     * Stack of strokes taken off by undo; a new stroke does not clear it, so a later redo puts the
     * undone stroke back on top of the new one.
     */
    private List<Shape> undoneShapes;

    public enum ShapeType {
        Point,
        Path,
        Line,
        Rect,
        Circle,
        FillecRect,
        FilledCircle,
        Eraser,
        Triangle,
        Line_Arrow
    }

    public ScribbleView(Context context) {
        super(context);
        initView();
    }


    public ScribbleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public ScribbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        this.holder = getHolder();
        this.holder.addCallback(this);
        setFocusable(true);
        this.paint = new Paint();
        this.paint.setColor(-1);
        this.paint.setStrokeWidth((float) this.strokeSize);
        setZOrderOnTop(true);
        getHolder().setFormat(-3);
    }

    public void surfaceCreated(SurfaceHolder holder) {
        // Every surface creation starts with empty lists, so strokes made before the surface was
        // recreated are dropped.
        this.shapes = new ArrayList<>();
        this.undoneShapes = new ArrayList<>();
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @TargetApi(11)
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // ACTION_CANCEL is rejected before any coordinate is read, so a cancelled gesture
        // neither adds nor draws a stroke.
        if (action == MotionEvent.ACTION_CANCEL) {
            return false;
        }
        // View-local coordinates are used, so strokes line up with the finger wherever the view
        // sits.
        float x = event.getX();
        float y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                startShape(x, y);
                Log.d(TAG, "onTouchEvent: ACTION_DOWN" + x + "----" + y);
                break;
            case MotionEvent.ACTION_UP:
                // A press on a type other than Path leaves no stroke, so nothing is committed; the
                // lift position itself is never added to the stroke.
                if (this.currentShape != null) {
                    this.shapes.add(this.currentShape);
                }
                this.currentShape = null;
                Log.d(TAG, "onTouchEvent: ACTION_UP" + x + "----" + y);
                break;
            case MotionEvent.ACTION_MOVE:
                // Each move repaints everything: clear to transparent, draw the committed strokes,
                // then extend and draw the live stroke on top.
                Canvas canvas = this.holder.lockCanvas();
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                for (Shape shape : this.shapes) {
                    shape.draw(canvas);
                }
                if (this.currentShape != null) {
                    this.currentShape.addPoint(x, y);
                    this.currentShape.draw(canvas);
                }
                this.holder.unlockCanvasAndPost(canvas);
                Log.d(TAG, "onTouchEvent: ACTION_MOVE" + x + "----" + y);
                break;
        }
        return super.onTouchEvent(event);
    }

    public void startShape(float x, float y) {
        switch (this.shapeType) {
            case Path:
                // Color and width are copied at press time, so setColor or setSize calls during a
                // stroke only affect the next one.
                this.currentShape = new PathShape(x, y, this.strokeSize, this.strokeColor);
                return;
            // Every other type leaves currentShape unchanged, which is null after a lift, so no
            // stroke is recorded.
            default:
                return;
        }
    }

    public void setColor(String color) {
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException on text it cannot parse.
        this.strokeColor = Color.parseColor(color);
    }

    public void setSize(int size) {
        this.strokeSize = size;
    }

    public void setType(ShapeType type) {
        this.shapeType = type;
    }

    public Bitmap getBitmap() {
        // Bitmap.createBitmap throws if the view has no size yet, with a width or height of zero.
        this.bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        drawShapes(new Canvas(this.bitmap));
        return this.bitmap;
    }

    public void drawShapes(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);
        for (Shape shape : this.shapes) {
            shape.draw(canvas);
        }
        canvas.drawBitmap(this.bitmap, 0.0f, 0.0f, this.paint);
    }

    public boolean undo() {
        if (this.shapes == null || this.shapes.size() <= 0) {
            return false;
        }
        // Example: shapes [A, B, C] becomes [A, B], C is pushed onto undoneShapes, and the surface
        // is repainted without C.
        this.undoneShapes.add(this.shapes.remove(this.shapes.size() - 1));
        Canvas canvas = this.holder.lockCanvas();
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        for (Shape shape : this.shapes) {
            shape.draw(canvas);
        }
        this.holder.unlockCanvasAndPost(canvas);
        return true;
    }

    public boolean redo() {
        // Returns true whenever strokes remain, even if nothing was undone; with undoneShapes
        // empty and shapes [A], it repaints A and returns true.
        if (this.undoneShapes.size() > 0) {
            this.shapes.add(this.undoneShapes.remove(this.undoneShapes.size() - 1));
        }
        if (this.shapes == null || this.shapes.size() <= 0) {
            return false;
        }
        Canvas canvas = this.holder.lockCanvas();
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        for (Shape shape : this.shapes) {
            shape.draw(canvas);
        }
        this.holder.unlockCanvasAndPost(canvas);
        return true;
    }
}
