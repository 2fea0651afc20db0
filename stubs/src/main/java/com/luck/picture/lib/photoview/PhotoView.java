// Stand-in for PictureSelector 2.x's bundled PhotoView (not served): an ImageView whose picture fits the view and
// zooms (pinch, double tap; 1x to 3x), moves when zoomed, and reports taps, flings and matrix changes.
package com.luck.picture.lib.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class PhotoView extends AppCompatImageView {

    private static final float MAX_SCALE = 3f;

    private Matrix base;
    private Matrix user;
    private final RectF rect = new RectF();
    private final ScaleGestureDetector scaler;
    private final GestureDetector gestures;
    private OnMatrixChangedListener matrixListener;
    private OnPhotoTapListener tapListener;
    private OnSingleFlingListener flingListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        base = new Matrix();
        user = new Matrix();
        setScaleType(ScaleType.MATRIX);
        scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                zoomBy(d.getScaleFactor(), d.getFocusX(), d.getFocusY());
                return true;
            }
        });
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF r = getDisplayRect();
                if (tapListener != null && r != null && r.contains(e.getX(), e.getY())) {
                    tapListener.onPhotoTap(PhotoView.this, (e.getX() - r.left) / r.width(), (e.getY() - r.top) / r.height());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double tap toggles between 1x and 2x at once in this stub; PhotoView steps
                // through 1.75x and then 3x before going back to 1x, animating each change.
                zoomBy(getScale() > 1.01f ? 1f / getScale() : 2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (getScale() > 1.01f) {
                    // This stub moves the zoomed picture freely and can drag it past its edges;
                    // PhotoView keeps the picture's edges against the view and lets a fling carry
                    // the picture on.
                    user.postTranslate(-dx, -dy);
                    apply();
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // This stub passes every fling to the listener; PhotoView calls it only for one
                // finger and only when the picture is not zoomed.
                return flingListener != null && flingListener.onFling(e1, e2, vx, vy);
            }
        });
    }

    public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
        matrixListener = listener;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        tapListener = listener;
    }

    public void setOnSingleFlingListener(OnSingleFlingListener listener) {
        flingListener = listener;
    }

    /** The zoom over the fitted picture, 1 when not zoomed. */
    public float getScale() {
        float[] v = new float[9];
        user.getValues(v);
        return v[Matrix.MSCALE_X];
    }

    /** Where the picture is drawn in the view, null without a sized picture. */
    public RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return null;
        }
        rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getImageMatrix().mapRect(rect);
        return rect;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaler.onTouchEvent(event);
        if (!scaler.isInProgress()) {
            gestures.onTouchEvent(event);
        }
        return true;
    }

    private void zoomBy(float factor, float px, float py) {
        float s = getScale();
        factor = Math.max(1f / s, Math.min(factor, MAX_SCALE / s));
        user.postScale(factor, factor, px, py);
        if (getScale() <= 1.001f) {
            user.reset();
        }
        apply();
    }

    /** Centres the picture inside the view (keeping its shape) and drops any zoom. */
    private void fit() {
        if (base == null) {
            return; // called from ImageView's constructor, before this one has run
        }
        base.reset();
        user.reset();
        Drawable d = getDrawable();
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && w > 0 && h > 0) {
            base.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    private void apply() {
        Matrix m = new Matrix(base);
        m.postConcat(user);
        setImageMatrix(m);
        RectF r = getDisplayRect();
        if (matrixListener != null && r != null) {
            matrixListener.onMatrixChanged(r);
        }
    }
}
