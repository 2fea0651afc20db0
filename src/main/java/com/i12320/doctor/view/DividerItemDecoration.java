/*
 * RecyclerView decoration that leaves room for a divider after each row and draws the drawable
 * there. Nothing is reserved or drawn until setDivider supplies a drawable. In VERTICAL mode the
 * gap sits below each row and spans the list's padded width. In any other orientation it sits to
 * the right of each item and spans the padded height.
 */
package com.i12320.doctor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a divider drawable between the rows of a vertical (VERTICAL) or horizontal list.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final Context context;
    private final int orientation;
    /**
     * Null until setDivider is called, and while null the decoration takes no space.
     */
    private Drawable divider;

    public DividerItemDecoration(Context context, int orientation) {
        this.context = context;
        this.orientation = orientation;
    }

    /**
     * Call before the list lays out its rows, because offsets are only asked for during layout.
     */
    public void setDivider(int drawableId) {
        divider = ContextCompat.getDrawable(context, drawableId);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            outRect.setEmpty();
        } else if (orientation == VERTICAL) {
            // Reserves the drawable's height under every row, the last one included, so onDraw has
            // room to paint into.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            // Reserves the drawable's width to the right of each item.
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        // Only the children attached at the moment are visited, so dividers are drawn only for
        // rows on screen.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == VERTICAL) {
                int top = child.getBottom();
                // The divider starts at the row's bottom edge and is inset by the list's left and
                // right padding.
                divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + divider.getIntrinsicHeight());
            } else {
                int left = child.getRight();
                // The divider starts at the item's right edge and is inset by the list's top and
                // bottom padding.
                divider.setBounds(left, parent.getPaddingTop(), left + divider.getIntrinsicWidth(), parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }
}
