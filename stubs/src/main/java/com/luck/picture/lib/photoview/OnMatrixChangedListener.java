// Stand-in for PictureSelector 2.x's bundled PhotoView (not served): told the picture's new place after a zoom or move.
package com.luck.picture.lib.photoview;

import android.graphics.RectF;

public interface OnMatrixChangedListener {
    void onMatrixChanged(RectF rect);
}
