// Stand-in for SmartRefreshLayout 1.x (not served): a FrameLayout around one scrolling child.
// Pulling down while the child is at its top, past a threshold, calls onRefresh; pulling up while
// it is at its bottom calls onLoadmore. While dragging, the child follows the finger; there is no
// header or footer view.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    /** The child moves this fraction of the finger's travel. */
    private static final float DRAG_RATE = 0.5f;
    /** How far (in dp) the child must be pulled for a release to trigger. */
    private static final int TRIGGER_DISTANCE_DP = 60;
    /** How far (in dp) the child can be pulled at most. */
    private static final int MAX_OFFSET_DP = 150;
    private static final long RESET_DURATION_MS = 200;

    private static final int DRAG_NONE = 0;
    private static final int DRAG_REFRESH = 1;
    private static final int DRAG_LOADMORE = 2;

    private final int touchSlop;
    private final float triggerDistance;
    private final float maxOffset;

    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean refreshing;
    private boolean loading;
    private boolean noMoreData;

    /** The y a pull is measured from. */
    private float startY;
    private int dragDirection = DRAG_NONE;
    private float offset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = TRIGGER_DISTANCE_DP * density;
        maxOffset = MAX_OFFSET_DP * density;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (refreshing || loading) {
            return false;
        }
        refreshing = true;
        post(new Runnable() {
            @Override
            public void run() {
                notifyRefresh();
            }
        });
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore() {
        loading = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadmoreWithNoMoreData() {
        loading = false;
        noMoreData = true;
        return this;
    }

    @Override
    public RefreshLayout resetNoMoreData() {
        noMoreData = false;
        return this;
    }

    /**
     * Watches every touch before the child does. Once a pull starts, the child gets ACTION_CANCEL
     * and the rest of the gesture is handled here.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = y;
                dragDirection = DRAG_NONE;
                super.dispatchTouchEvent(ev);
                // Claim the gesture even when no child wants it, so a pull on an empty list works.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == DRAG_NONE && startDrag(y)) {
                    cancelChildTouch(ev);
                }
                if (dragDirection != DRAG_NONE) {
                    moveContent(y);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragDirection != DRAG_NONE) {
                    release(ev.getActionMasked() == MotionEvent.ACTION_UP);
                    return true;
                }
                break;
            default:
                if (dragDirection != DRAG_NONE) {
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Starts a pull if the finger moved past the touch slop away from an edge of the child. */
    private boolean startDrag(float y) {
        View content = getContent();
        if (content == null) {
            return false;
        }
        float dy = y - startY;
        if ((dy > 0 && content.canScrollVertically(-1)) || (dy < 0 && content.canScrollVertically(1))) {
            // The child is still scrolling; a pull is measured from where it reaches its edge.
            startY = y;
            return false;
        }
        if (Math.abs(dy) <= touchSlop) {
            return false;
        }
        if (dy > 0 && canRefresh()) {
            dragDirection = DRAG_REFRESH;
        } else if (dy < 0 && canLoadmore()) {
            dragDirection = DRAG_LOADMORE;
        } else {
            return false;
        }
        startY = y;
        content.animate().cancel();
        return true;
    }

    private void moveContent(float y) {
        float pulled = (y - startY) * DRAG_RATE;
        if (dragDirection == DRAG_REFRESH) {
            offset = Math.max(0, Math.min(pulled, maxOffset));
        } else {
            offset = Math.min(0, Math.max(pulled, -maxOffset));
        }
        View content = getContent();
        if (content != null) {
            content.setTranslationY(offset);
        }
    }

    /** Ends a pull: the child springs back, and a long enough pull triggers its listener. */
    private void release(boolean fingerLifted) {
        boolean triggered = fingerLifted && Math.abs(offset) >= triggerDistance;
        int direction = dragDirection;
        dragDirection = DRAG_NONE;
        offset = 0;
        View content = getContent();
        if (content != null) {
            content.animate().translationY(0).setDuration(RESET_DURATION_MS).start();
        }
        if (!triggered) {
            return;
        }
        if (direction == DRAG_REFRESH && canRefresh()) {
            refreshing = true;
            notifyRefresh();
        } else if (direction == DRAG_LOADMORE && canLoadmore()) {
            loading = true;
            loadmoreListener.onLoadmore(this);
        }
    }

    private void notifyRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        } else {
            refreshing = false;
        }
    }

    private boolean canRefresh() {
        return refreshListener != null && !refreshing && !loading;
    }

    private boolean canLoadmore() {
        return loadmoreListener != null && !loading && !refreshing && !noMoreData;
    }

    private void cancelChildTouch(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }
}
