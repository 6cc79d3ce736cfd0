/*
 * Draws a list of page layers with OpenGL ES 1.x and lays out a left and a right page rect in a 2D
 * orthographic space. GLSurfaceView calls onSurfaceCreated to set fixed GL state, onSurfaceChanged
 * on each resize to set the projection and recompute the layout, and onDrawFrame each frame to
 * clear and draw every layer in list order. addPage, removePage, setMode and onDrawFrame
 * synchronize on the renderer, so those calls cannot change the page list partway through a frame.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.widget.page.curl;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;

import java.util.Vector;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * PageRenderer is an OpenGL ES renderer that draws the added pages.
 */
public class PageRenderer implements GLSurfaceView.Renderer {


    private final PageRenderer.Callback callback;
    private final Vector<PageLayer> pages;
    /**
     * Fractions of the ortho width and height trimmed from each edge in updateLayout; a left value
     * of 0.1 with an ortho width of 4 would move the right rect's left edge in by 0.4.
     */
    private final RectF pageMargin = new RectF();
    /**
     * Top is 1 and bottom -1, so height() is negative; the rect stays empty until
     * onSurfaceChanged, which updateLayout checks for.
     */
    private final RectF orthoRect = new RectF();
    private final RectF leftRect;
    private final RectF rightRect;
    private int clearColor;
    private int pageMode = 1;
    private int viewWidth;
    private int viewHeight;

    public PageRenderer(PageRenderer.Callback callback) {
        this.callback = callback;
        pages = new Vector<>();
        leftRect = new RectF();
        rightRect = new RectF();
    }


    /**
     * Removing first keeps a layer from being listed twice, so re-adding it moves it to the end,
     * where it is drawn last.
     */
    public synchronized void addPage(PageLayer page) {
        removePage(page);
        pages.add(page);
    }


    // 1 is the left rect, 2 the right rect
    public RectF getRect(int i) {
        if (i == 1) {
            return leftRect;
        } else if (i == 2) {
            return rightRect;
        }
        return null;
    }

    @Override
    public synchronized void onDrawFrame(GL10 gl) {
        // Runs with the renderer's lock held and before the clear.
        callback.onPageReady();
        // clearColor starts at 0, so until setClearColor is called each frame clears to
        // transparent black.
        gl.glClearColor(
                Color.red(clearColor) / 255f,
                Color.green(clearColor) / 255f,
                Color.blue(clearColor) / 255f,
                Color.alpha(clearColor) / 255f
        );

        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        gl.glLoadIdentity();

        for (int i = 0; i < pages.size(); i++) {
            PageLayer page = pages.get(i);
            page.draw(gl);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 glut, int w, int h) {
        glut.glViewport(0, 0, w, h);

        viewWidth = w;
        viewHeight = h;
        float aspect = (float) w / (float) h;
        orthoRect.top = 1.0f;
        orthoRect.bottom = -1.0f;
        orthoRect.left = -aspect;
        orthoRect.right = aspect;

        updateLayout();

        glut.glMatrixMode(GL10.GL_PROJECTION);
        glut.glLoadIdentity();
        GLU.gluOrtho2D(
                glut,
                orthoRect.left,
                orthoRect.right,
                orthoRect.bottom,
                orthoRect.top
        );

        glut.glMatrixMode(GL10.GL_MODELVIEW);
        glut.glLoadIdentity();
    }

    @Override
    public void onSurfaceCreated(GL10 glut, EGLConfig config) {
        glut.glClearColor(0, 0, 0, 1);
        glut.glShadeModel(GL10.GL_SMOOTH);

        glut.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
        glut.glHint(GL10.GL_LINE_SMOOTH_HINT, GL10.GL_NICEST);
        glut.glHint(GL10.GL_POLYGON_SMOOTH_HINT, GL10.GL_NICEST);
        glut.glEnable(GL10.GL_LINE_SMOOTH);

        glut.glDisable(GL10.GL_DEPTH_TEST);
        glut.glDisable(GL10.GL_CULL_FACE);

        callback.onRedraw();
    }

    /**
     * Vector.remove drops one match per call, so looping until it returns false clears every copy.
     */
    public synchronized void removePage(PageLayer page) {
        while (pages.remove(page)) ;
    }

    public void setClearColor(int color) {
        clearColor = color;
    }


    /**
     * Values other than 1 and 2 are ignored and keep the current layout.
     */
    public synchronized void setMode(int mode) {
        if (mode == 1) {
            pageMode = mode;
            updateLayout();
        } else if (mode == 2) {
            pageMode = mode;
            updateLayout();
        }
    }

    /**
     * Maps view pixels in place: x goes from 0..viewWidth to left..right, and y becomes 1 -
     * 2y/viewHeight, so the top edge maps to 1 and the bottom to -1; with width 800 and aspect 2,
     * x = 400 becomes 0. Needs onSurfaceChanged to have set the view size first.
     */
    public void toOrthoCoords(PointF point) {
        point.x = orthoRect.left + (orthoRect.width() * point.x) / viewWidth;
        point.y = orthoRect.top - (-orthoRect.height() * point.y) / viewHeight;
    }


    // Mode 1 places the left rect beside the full right rect, mode 2 splits the area in two halves.
    private void updateLayout() {

        // Until onSurfaceChanged sizes orthoRect, setMode only stores the mode.
        if (orthoRect.width() == 0 || orthoRect.height() == 0) {
            return;
        }

        if (pageMode == 1) {
            rightRect.set(orthoRect);
            rightRect.left += orthoRect.width() * pageMargin.left;
            rightRect.right -= orthoRect.width() * pageMargin.right;
            rightRect.top += orthoRect.height() * pageMargin.top;
            rightRect.bottom -= orthoRect.height() * pageMargin.bottom;

            // The left rect is the right one shifted left by its own width; with zero margins and
            // aspect a it spans -3a..-a, outside the visible -a..a.
            leftRect.set(rightRect);
            leftRect.offset(-rightRect.width(), 0);

            // Converts the right rect back to pixels; the height ratio divides two negative
            // heights, so newH is positive, and with zero margins the result is the full view
            // size.
            int newW = (int) (rightRect.width() * viewWidth / orthoRect.width());
            int newH = (int) (rightRect.height() * viewHeight / orthoRect.height());

            callback.onSizeChanged(newW, newH);
        } else if (pageMode == 2) {
            rightRect.set(orthoRect);
            rightRect.left += orthoRect.width() * pageMargin.left;
            rightRect.right -= orthoRect.width() * pageMargin.right;
            rightRect.top += orthoRect.height() * pageMargin.top;
            rightRect.bottom -= orthoRect.height() * pageMargin.bottom;

            leftRect.set(rightRect);
            // Splits at the midpoint: with zero margins and aspect 2 the left rect covers x -2..0,
            // the right rect 0..2, and the reported width is half the view.
            leftRect.right = (leftRect.right + leftRect.left) / 2;
            rightRect.left = leftRect.right;

            int newW = (int) (rightRect.width() * viewWidth / orthoRect.width());
            int newH = (int) (rightRect.height() * viewHeight / orthoRect.height());

            callback.onSizeChanged(newW, newH);
        }
    }


    /**
     * The renderer calls onPageReady at the start of each frame, onRedraw once the surface is
     * created, and onSizeChanged with the page size in pixels after each layout.
     */
    public interface Callback {

        void onPageReady();


        void onRedraw();


        void onSizeChanged(int width, int height);
    }


}
