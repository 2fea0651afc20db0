// Stand-in for PictureSelector 2.x's bundled PhotoView (not served): a one-finger fling over the picture.
package com.luck.picture.lib.photoview;

import android.view.MotionEvent;

public interface OnSingleFlingListener {
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
