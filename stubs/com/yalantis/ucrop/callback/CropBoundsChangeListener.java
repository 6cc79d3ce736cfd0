// Stand-in for uCrop (com.github.yalantis:ucrop), which no registry serves: only the members the app calls.
package com.yalantis.ucrop.callback;

public interface CropBoundsChangeListener {
    void onCropAspectRatioChanged(float cropRatio);
}
