/*
 * Draws data as a column of texts centred on the selected item, and a vertical drag scrolls it.
 * offset holds the pixels dragged since the touch began. On release it is rounded to whole items,
 * added to selected, clamped and reset to 0, and the listener hears of the new position only if it
 * changed. setData, the width settings and the item space all request a new layout, because
 * measuring depends on them.
 */
package com.i12320.doctor.view.wheelpick;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of texts: dragging it up or down moves the selection, which is reported when the drag ends.
 */
public class WheelPicker extends View {

    /**
     * The measured height allows for 5 item heights.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Items are drawn with String.valueOf, so objects of any type can be shown.
     */
    private List data = new ArrayList();
    private int selected;
    private int itemSpace;
    /**
     * offset is positive when the finger moves up, which brings later items toward the centre.
     */
    private float offset, lastY;
    private String maximumWidthText;
    private boolean sameWidth;
    private OnItemSelectedListener listener;

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setMaximumWidthText(String text) {
        maximumWidthText = text;
        requestLayout();
    }

    public void setSameWidth(boolean sameWidth) {
        this.sameWidth = sameWidth;
        requestLayout();
    }

    public void setItemSpace(int space) {
        itemSpace = space;
        requestLayout();
    }

    /**
     * Sets the texts; the current position stays, brought back to the last item when the list is shorter.
     */
    public void setData(List data) {
        this.data = data;
        // Example: with selected 7, a new list of 4 items gives 3, and an empty list gives 0.
        selected = Math.max(0, Math.min(selected, data.size() - 1));
        offset = 0;
        requestLayout();
        invalidate();
    }

    public int getCurrentItemPosition() {
        return selected;
    }

    private float itemHeight() {
        // Font line spacing plus the gap from setItemSpace; used for measuring, drawing and
        // snapping.
        return paint.getFontSpacing() + itemSpace;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = maximumWidthText == null ? 0 : paint.measureText(maximumWidthText);
        // With sameWidth and a width text set, only that text decides the width. Otherwise the
        // widest item wins, and the width text, if any, still acts as a minimum.
        if (!sameWidth || maximumWidthText == null) {
            for (Object item : data) {
                width = Math.max(width, paint.measureText(String.valueOf(item)));
            }
        }
        setMeasuredDimension(resolveSize((int) width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) (itemHeight() * VISIBLE_ITEMS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // This baseline centres a line of text vertically: the ascent is negative, so subtracting
        // half of descent plus ascent moves the text down.
        float centerY = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2;
        for (int i = 0; i < data.size(); i++) {
            float y = centerY + (i - selected) * itemHeight() - offset;
            // Items lying more than one item height beyond either edge are skipped.
            if (y < -itemHeight() || y > getHeight() + itemHeight()) {
                continue;
            }
            paint.setColor(i == selected ? 0xFF333333 : 0xFF999999);
            canvas.drawText(String.valueOf(data.get(i)), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += lastY - event.getY();
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Example: an item height of 40 and an upward drag of 95 px give round(2.375) = 2,
                // so the selection moves two items on, clamped to the list.
                int position = Math.max(0, Math.min(data.size() - 1, selected + Math.round(offset / itemHeight())));
                offset = 0;
                invalidate();
                // No callback when the drag settles back on the same item.
                if (position != selected && position >= 0) {
                    selected = position;
                    if (listener != null) {
                        listener.onItemSelected(this, data.get(position), position);
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
