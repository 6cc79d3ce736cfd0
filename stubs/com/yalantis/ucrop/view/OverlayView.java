// Stand-in for uCrop (com.github.yalantis:ucrop), which no registry serves: only the members the app calls.
// The crop frame: a rectangle of the target aspect ratio centred in the view, the area outside it dimmed,
// an optional grid inside; dragging moves the frame.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.yalantis.ucrop.R;
import com.yalantis.ucrop.callback.OverlayViewChangeListener;

/**
 * Only moves the frame. uCrop's OverlayView also offers freestyle resizing, a circular dimmed
 * layer and settable grid counts.
 */
public class OverlayView extends View {

    private final RectF mCropViewRect = new RectF();
    private final Paint mDimmedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mTargetAspectRatio = 1f;
    private boolean mShowCropFrame = true;
    private boolean mShowCropGrid = true;
    private int mDimmedColor = 0x8c000000;
    private OverlayViewChangeListener mCallback;
    private float mPreviousX = -1;
    private float mPreviousY = -1;

    public OverlayView(Context context) {
        this(context, null);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStrokeWidth(2);
        mGridPaint.setStyle(Paint.Style.STROKE);
        mGridPaint.setColor(0x80ffffff);
        mGridPaint.setStrokeWidth(1);
    }

    public RectF getCropViewRect() {
        return mCropViewRect;
    }

    public void setOverlayViewChangeListener(OverlayViewChangeListener callback) {
        mCallback = callback;
    }

    public void setShowCropGrid(boolean show) {
        mShowCropGrid = show;
        invalidate();
    }

    public void setCropFrameStrokeWidth(int width) {
        mFramePaint.setStrokeWidth(width);
    }

    public void setTargetAspectRatio(float targetAspectRatio) {
        mTargetAspectRatio = targetAspectRatio;
        if (getWidth() > 0) {
            setupCropBounds();
            invalidate();
        }
    }

    /**
     * Reads only the dim, frame and show flags. uCrop also reads the grid stroke, the grid colour
     * and the row and column counts here.
     */
    protected void processStyledAttributes(TypedArray a) {
        mDimmedColor = a.getColor(R.styleable.ucrop_UCropView_ucrop_dimmed_color, mDimmedColor);
        mFramePaint.setColor(a.getColor(R.styleable.ucrop_UCropView_ucrop_frame_color, Color.WHITE));
        setCropFrameStrokeWidth(a.getDimensionPixelSize(R.styleable.ucrop_UCropView_ucrop_frame_stroke_size, 2));
        mShowCropFrame = a.getBoolean(R.styleable.ucrop_UCropView_ucrop_show_frame, true);
        mShowCropGrid = a.getBoolean(R.styleable.ucrop_UCropView_ucrop_show_grid, true);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            setupCropBounds();
        }
    }

    private void setupCropBounds() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int frameHeight = (int) (width / mTargetAspectRatio);
        if (frameHeight > height) {
            int frameWidth = (int) (height * mTargetAspectRatio);
            int halfDiff = (width - frameWidth) / 2;
            mCropViewRect.set(getPaddingLeft() + halfDiff, getPaddingTop(),
                    getPaddingLeft() + frameWidth + halfDiff, getPaddingTop() + height);
        } else {
            int halfDiff = (height - frameHeight) / 2;
            mCropViewRect.set(getPaddingLeft(), getPaddingTop() + halfDiff,
                    getPaddingLeft() + width, getPaddingTop() + frameHeight + halfDiff);
        }
        if (mCallback != null) {
            mCallback.onCropRectUpdated(mCropViewRect);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawDimmedLayer(canvas);
        drawCropGrid(canvas);
    }

    protected void drawDimmedLayer(Canvas canvas) {
        canvas.save();
        Path path = new Path();
        path.addRect(mCropViewRect, Path.Direction.CW);
        canvas.clipOutPath(path);
        canvas.drawColor(mDimmedColor);
        canvas.restore();
    }

    protected void drawCropGrid(Canvas canvas) {
        if (mShowCropGrid) {
            float w = mCropViewRect.width() / 3f;
            float h = mCropViewRect.height() / 3f;
            // Always draws two lines each way, a fixed three by three grid, where uCrop takes the
            // counts from its row and column settings.
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(mCropViewRect.left + w * i, mCropViewRect.top, mCropViewRect.left + w * i, mCropViewRect.bottom, mGridPaint);
                canvas.drawLine(mCropViewRect.left, mCropViewRect.top + h * i, mCropViewRect.right, mCropViewRect.top + h * i, mGridPaint);
            }
        }
        if (mShowCropFrame) {
            canvas.drawRect(mCropViewRect, mFramePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mCropViewRect.isEmpty()) {
            return false;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mPreviousX = event.getX();
                mPreviousY = event.getY();
                return mCropViewRect.contains(mPreviousX, mPreviousY);
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - mPreviousX;
                float dy = event.getY() - mPreviousY;
                dx = Math.max(-mCropViewRect.left, Math.min(dx, getWidth() - mCropViewRect.right));
                dy = Math.max(-mCropViewRect.top, Math.min(dy, getHeight() - mCropViewRect.bottom));
                mCropViewRect.offset(dx, dy);
                mPreviousX = event.getX();
                mPreviousY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (mCallback != null) {
                    mCallback.onCropRectUpdated(mCropViewRect);
                }
                return true;
            default:
                return false;
        }
    }
}
