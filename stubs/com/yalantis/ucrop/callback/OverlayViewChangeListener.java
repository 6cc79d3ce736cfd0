// Stand-in for uCrop (com.github.yalantis:ucrop), which no registry serves: only the members the app calls.
package com.yalantis.ucrop.callback;

import android.graphics.RectF;

public interface OverlayViewChangeListener {
    void onCropRectUpdated(RectF cropRect);
}
