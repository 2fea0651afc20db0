package com.i12320.doctor.view;

import android.view.View;

/**
 * Tells a HeaderScrollView which inner view scrolls once its header has scrolled away.
 */
public class HeaderScrollHelper {

    public interface ScrollableContainer {
        /**
         * @return the inner scrolling view (e.g. a RecyclerView)
         */
        View getScrollableView();
    }

    private ScrollableContainer container;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        this.container = container;
    }

    /**
     * @return whether the inner view shows its top (true when there is none)
     */
    public boolean isTop() {
        View v = container == null ? null : container.getScrollableView();
        return v == null || !v.canScrollVertically(-1);
    }
}
