/*
 * Glide transformation that rotates each loaded bitmap by a fixed angle, with cache identity tied
 * to that angle.
 */
package com.i12320.doctor.utils.img;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * A Glide transformation that turns the picture by the given degrees (clockwise).
 */
public class RotateTransformation extends BitmapTransformation {

    /**
     * Class-specific prefix of the cache key, so other transformations never share its entries.
     */
    private static final String ID = "com.i12320.doctor.utils.img.RotateTransformation";

    private final float degrees;

    public RotateTransformation(float degrees) {
        this.degrees = degrees;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Matrix matrix = new Matrix();
        // A positive angle turns the image clockwise on screen.
        matrix.postRotate(degrees);
        // The new bitmap is sized to hold the rotated image, so 90 degrees on a 200x100 bitmap
        // gives 100x200, and outWidth and outHeight are ignored. Filtering smooths the rotated
        // pixels.
        return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
        // Adds the angle's four float bytes to the key, so 90 and 180 degrees are cached
        // separately.
        messageDigest.update(ByteBuffer.allocate(4).putFloat(degrees).array());
    }

    @Override
    public boolean equals(Object o) {
        // Glide's memory cache compares transformations by equality, so two instances with the
        // same angle count as one.
        return o instanceof RotateTransformation && ((RotateTransformation) o).degrees == degrees;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + Float.floatToIntBits(degrees);
    }
}
