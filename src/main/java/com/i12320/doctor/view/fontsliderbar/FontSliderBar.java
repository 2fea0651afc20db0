/*
 * Draws a bar of evenly spaced ticks with three labels above it and a round thumb on it, which the
 * user drags and drops on the nearest tick. The chained setters only store values, and applay then
 * measures and draws again with them. Every position comes from tickX, so measuring, drawing and
 * touch agree. thumbIndex is the chosen tick, and thumbX is the pixel where the thumb is drawn,
 * which differs from that tick only while dragging or animating.
 */
package com.i12320.doctor.view.fontsliderbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar of evenly spaced ticks with a thumb that snaps to one of them, labelled small, standard (tick 1) and large.
 * Setting the thumb's tick, by code or by touch, always reports it to the listener.
 */
public class FontSliderBar extends View {

    public interface OnSliderBarChangeListener {
        void onIndexChanged(FontSliderBar rangeBar, int index);
    }

    private static final String[] LABELS = {"小", "标准", "大"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The default of 2 ticks gives a bar with just two end ticks.
     */
    private int tickCount = 2;
    private float tickHeight;
    private int barColor;
    private int textColor;
    private int textPadding;
    private int textSize;
    private float thumbRadius;
    private int thumbColorNormal;
    private int thumbColorPressed;
    private boolean animation;
    private OnSliderBarChangeListener listener;
    private int thumbIndex;
    /** Where the thumb is drawn; -1 until it is placed on a tick. */
    private float thumbX = -1;
    private boolean pressed;

    public FontSliderBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontSliderBar setTickCount(int tickCount) {
        // Kept at 2 or more, so tickX and the snap step in onTouchEvent never divide by zero; 0 or
        // 1 become 2.
        this.tickCount = Math.max(2, tickCount);
        return this;
    }

    public FontSliderBar setTickHeight(float tickHeight) {
        this.tickHeight = tickHeight;
        return this;
    }

    public FontSliderBar setBarColor(int barColor) {
        this.barColor = barColor;
        return this;
    }

    public FontSliderBar setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public FontSliderBar setTextPadding(int textPadding) {
        this.textPadding = textPadding;
        return this;
    }

    public FontSliderBar setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public FontSliderBar setThumbRadius(float thumbRadius) {
        this.thumbRadius = thumbRadius;
        return this;
    }

    public FontSliderBar setThumbColorNormal(int color) {
        thumbColorNormal = color;
        return this;
    }

    public FontSliderBar setThumbColorPressed(int color) {
        thumbColorPressed = color;
        return this;
    }

    public FontSliderBar setOnSliderBarChangeListener(OnSliderBarChangeListener listener) {
        this.listener = listener;
        return this;
    }

    public FontSliderBar withAnimation(boolean animation) {
        this.animation = animation;
        return this;
    }

    /** Puts the thumb on the tick (0 to tickCount - 1) and reports it. */
    public FontSliderBar setThumbIndex(int index) {
        // Out-of-range indexes are clamped: 7 with 5 ticks becomes 4. The listener is called even
        // when the index has not changed.
        thumbIndex = Math.max(0, Math.min(tickCount - 1, index));
        moveThumb(tickX(thumbIndex));
        if (listener != null) {
            listener.onIndexChanged(this, thumbIndex);
        }
        return this;
    }

    /** Takes the settings made so far. */
    public void applay() {
        // requestLayout is needed because the text size, text padding, tick height and thumb
        // radius all feed the height worked out in onMeasure.
        requestLayout();
        invalidate();
    }

    private float left() {
        return getPaddingLeft() + thumbRadius + textSize;
    }

    private float tickX(int index) {
        float right = getWidth() - getPaddingRight() - thumbRadius - textSize;
        // The bar's ends sit inside the padding by the thumb radius plus the text size. Example:
        // width 300, no padding, radius 10 and text size 20 give ends at 30 and 270; with 5 ticks,
        // tick 2 is at 30 + 240 * 2 / 4 = 150.
        return left() + (right - left()) * index / (tickCount - 1);
    }

    private float barY() {
        // The bar lies below the label row and its padding, through the middle of whichever is
        // taller, a tick or the thumb's diameter.
        return getPaddingTop() + textSize + textPadding + Math.max(tickHeight, 2 * thumbRadius) / 2;
    }

    private void moveThumb(float to) {
        // Animates only when animation is on, the thumb already has a drawn position and the view
        // has a width; otherwise the thumb jumps.
        if (animation && thumbX >= 0 && getWidth() > 0) {
            ValueAnimator animator = ValueAnimator.ofFloat(thumbX, to);
            animator.addUpdateListener(valueAnimator -> {
                thumbX = (float) valueAnimator.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else {
            // Before layout the width is 0, so thumbX stays -1 and the thumb is later placed from
            // thumbIndex.
            thumbX = getWidth() > 0 ? to : -1;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is the padding, the label row and its padding, plus the taller of a tick and
        // the thumb; the width is whatever the parent offers.
        int height = (int) (getPaddingTop() + textSize + textPadding + Math.max(tickHeight, 2 * thumbRadius) + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Tick positions move with the width, so after each resize the thumb is put back on its
        // tick.
        thumbX = tickX(thumbIndex);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = barY();
        paint.setColor(barColor);
        // The stroke is an eighth of the tick height, but never thinner than 2 pixels.
        paint.setStrokeWidth(Math.max(2, tickHeight / 8));
        canvas.drawLine(tickX(0), y, tickX(tickCount - 1), y, paint);
        for (int i = 0; i < tickCount; i++) {
            canvas.drawLine(tickX(i), y - tickHeight / 2, tickX(i), y + tickHeight / 2, paint);
        }
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        float textY = getPaddingTop() + textSize;
        canvas.drawText(LABELS[0], tickX(0), textY, paint);
        // The middle label sits at tick 1 whatever tickCount is, while the last label goes at the
        // last tick.
        canvas.drawText(LABELS[1], tickX(1), textY, paint);
        canvas.drawText(LABELS[2], tickX(tickCount - 1), textY, paint);
        paint.setColor(pressed ? thumbColorPressed : thumbColorNormal);
        // A negative thumbX means the thumb has not been placed yet, so it is drawn at its tick.
        canvas.drawCircle(thumbX < 0 ? tickX(thumbIndex) : thumbX, y, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The touch is clamped to the bar's ends, so a drag past either end holds the thumb at
        // that end.
        float x = Math.max(tickX(0), Math.min(tickX(tickCount - 1), event.getX()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                pressed = true;
                thumbX = x;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                float step = (tickX(tickCount - 1) - tickX(0)) / (tickCount - 1);
                // Snaps to the nearest tick. With ends at 30 and 270 and 5 ticks the step is 60,
                // so a release at x 115 gives round(85 / 60) = 1.
                setThumbIndex(Math.round((x - tickX(0)) / step));
                return true;
        }
        return super.onTouchEvent(event);
    }
}
