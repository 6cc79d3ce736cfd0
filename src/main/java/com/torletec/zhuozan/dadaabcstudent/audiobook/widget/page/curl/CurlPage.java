/*
 * Keeps a bitmap and a color for each side of a page. init makes both colors white and builds 1x1
 * RGB_565 placeholder bitmaps filled with them, clearing the dirty flag; setBitmap swaps in new
 * bitmaps and sets the flag that isUpdated reports. getBitmap resets the caller's rect to the unit
 * square before returning the chosen bitmap.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.widget.page.curl;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

/**
 * Holds the bitmaps and colors shown on the two sides of a page.
 * Side 1 is the back, side 2 the front and side 3 both of them.
 */
public class CurlPage {
    private Bitmap frontBitmap;
    private Bitmap backBitmap;
    private int frontColor;
    private int backColor;
    private boolean dirty;

    public CurlPage() {
        init();
    }


    /**
     * Any side other than 1, including 3, yields the front color.
     */
    public int getColor(int side) {
        if (side == 1) {
            return backColor;
        }
        return frontColor;
    }


    public Bitmap getBitmap(RectF rect, int side) {

        if (side == 1) {
            return resetRect(backBitmap, rect);
        }
        return resetRect(frontBitmap, rect);
    }

    private Bitmap resetRect(Bitmap bitmap, RectF rect) {
        rect.set(0.0f, 0.0f, 1.0f, 1.0f);
        return bitmap;
    }


    public boolean isUpdated() {
        return dirty;
    }


    /**
     * After setBitmap with side 3 both fields hold the same object, so this returns false.
     */
    public boolean hasChanged() {
        return !backBitmap.equals(frontBitmap);
    }

    public void createBitmaps() {
        backBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
        backBitmap.eraseColor(backColor);

        frontBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
        frontBitmap.eraseColor(frontColor);

        dirty = false;
    }

    public void init() {
        frontColor = Color.WHITE;
        backColor = Color.WHITE;
        createBitmaps();
    }

    public void setBitmap(Bitmap bitmap, int side) {
        // A null bitmap becomes a 1x1 placeholder in the front color for side 2 and in the back
        // color otherwise, so side 3 gets the back color on both faces.
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
            if (side == 2)
                bitmap.eraseColor(frontColor);
            else
                bitmap.eraseColor(backColor);
        }

        // A side outside 1 to 3 replaces no bitmap but still marks the page dirty below.
        switch (side) {
            case 2:
                frontBitmap = bitmap;
                break;
            case 1:
                backBitmap = bitmap;
                break;
            case 3:
                frontBitmap = bitmap;
                backBitmap = bitmap;
                break;
        }
        dirty = true;
    }


}
