// Stand-in for PictureSelector 2.x's bundled PhotoView (not served): a tap on the picture, x and y as fractions of it.
package com.luck.picture.lib.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
