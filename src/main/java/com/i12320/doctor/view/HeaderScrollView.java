package com.i12320.doctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A vertical layout whose first child is a header: dragging up first scrolls the header away, then the inner
 * scrollable view scrolls; dragging down scrolls the inner view back to its top before the header comes back.
 */
public class HeaderScrollView extends LinearLayout {

    private final HeaderScrollHelper helper = new HeaderScrollHelper();
    private int maxY;
    private float lastY;

    public HeaderScrollView(Context context) {
        this(context, null);
    }

    public HeaderScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setCurrentScrollableContainer(HeaderScrollHelper.ScrollableContainer container) {
        helper.setCurrentScrollableContainer(container);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildAt(0);
        if (header != null) {
            measureChildWithMargins(header, widthMeasureSpec, 0, MeasureSpec.UNSPECIFIED, 0);
            maxY = header.getMeasuredHeight();
        }
        // Taller than shown by the header's height, so the rest still fills the view once the header is gone.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + maxY, MeasureSpec.EXACTLY));
        setMeasuredDimension(getMeasuredWidth(), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            int dy = (int) (lastY - y);
            boolean headerMoves = dy > 0 ? getScrollY() < maxY : dy < 0 && getScrollY() > 0 && helper.isTop();
            if (headerMoves) {
                scrollTo(0, Math.max(0, Math.min(maxY, getScrollY() + dy)));
                lastY = y;
                return true;
            }
        }
        lastY = y;
        return super.dispatchTouchEvent(ev);
    }
}
