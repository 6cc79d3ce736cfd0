// Stand-in for uCrop (com.github.yalantis:ucrop), which no registry serves: only the members the app calls.
// Shows the picture scaled to fill the view and crops the part under the crop rectangle into a JPEG file.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.callback.CropBoundsChangeListener;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Keeps the scale and rotate flags but handles no touch, so the picture cannot be zoomed, turned
 * or moved; uCrop's GestureCropImageView does all three with gestures.
 */
public class GestureCropImageView extends AppCompatImageView {

    private final RectF mCropRect = new RectF();
    private float mTargetAspectRatio;
    private boolean mScaleEnabled = true;
    private boolean mRotateEnabled = true;
    private CropBoundsChangeListener mCropBoundsChangeListener;
    private Bitmap mBitmap;
    private Uri mOutputUri;

    public GestureCropImageView(Context context) {
        this(context, null);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureCropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setTargetAspectRatio(float targetAspectRatio) {
        mTargetAspectRatio = targetAspectRatio;
        if (mCropBoundsChangeListener != null) {
            mCropBoundsChangeListener.onCropAspectRatioChanged(targetAspectRatio);
        }
    }

    public float getTargetAspectRatio() {
        return mTargetAspectRatio;
    }

    public boolean isScaleEnabled() {
        return mScaleEnabled;
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        mScaleEnabled = scaleEnabled;
    }

    public boolean isRotateEnabled() {
        return mRotateEnabled;
    }

    public void setRotateEnabled(boolean rotateEnabled) {
        mRotateEnabled = rotateEnabled;
    }

    public void setCropBoundsChangeListener(CropBoundsChangeListener listener) {
        mCropBoundsChangeListener = listener;
    }

    public void setCropRect(RectF cropRect) {
        mCropRect.set(cropRect);
    }

    public void setImageUri(Uri imageUri, Uri outputUri) throws Exception {
        mOutputUri = outputUri;
        // Decodes the whole picture at full size on the calling thread, whereas uCrop loads it in
        // a background task, scaled down to fit.
        try (InputStream in = getContext().getContentResolver().openInputStream(imageUri)) {
            mBitmap = BitmapFactory.decodeStream(in);
        }
        if (mBitmap == null) {
            throw new IllegalArgumentException("cannot decode " + imageUri);
        }
        setImageBitmap(mBitmap);
    }

    /**
     * Crops, compresses and calls back synchronously on the calling thread, whereas uCrop runs the
     * crop in a background task.
     */
    public void cropAndSaveImage(Bitmap.CompressFormat format, int quality, BitmapCropCallback callback) {
        try {
            if (mBitmap == null || mOutputUri == null) {
                throw new IllegalStateException("no image set");
            }
            RectF rect = new RectF(mCropRect);
            if (rect.isEmpty()) {
                rect.set(0, 0, getWidth(), getHeight());
            }
            Matrix inverse = new Matrix();
            getImageMatrix().invert(inverse);
            inverse.mapRect(rect);
            int left = Math.max(0, Math.round(rect.left));
            int top = Math.max(0, Math.round(rect.top));
            int width = Math.max(1, Math.min(mBitmap.getWidth() - left, Math.round(rect.width())));
            int height = Math.max(1, Math.min(mBitmap.getHeight() - top, Math.round(rect.height())));
            Bitmap cropped = Bitmap.createBitmap(mBitmap, left, top, width, height);
            try (OutputStream out = new FileOutputStream(mOutputUri.getPath())) {
                cropped.compress(format, quality, out);
            }
            callback.onBitmapCropped(mOutputUri, left, top, width, height);
        } catch (Exception e) {
            callback.onCropFailure(e);
        }
    }
}
