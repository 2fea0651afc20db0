// Stand-in for StateView (com.github.nukc, not served): shows a loading, retry or empty layout in place of the
// content of the view it is injected into; tapping the retry layout calls the retry listener.
package com.github.nukc.stateview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class StateView extends FrameLayout {

    public interface OnRetryClickListener {
        void onRetryClick();
    }

    private int loadingResource, retryResource, emptyResource;
    private OnRetryClickListener retryClickListener;

    public StateView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    /** Adds a StateView into the view (a ViewGroup); its states hide the view's other children. */
    public static StateView inject(View view) {
        if (!(view instanceof ViewGroup)) return null;
        StateView state = new StateView(view.getContext());
        ((ViewGroup) view).addView(state, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return state;
    }

    public void setLoadingResource(int layoutRes) {
        loadingResource = layoutRes;
    }

    public void setRetryResource(int layoutRes) {
        retryResource = layoutRes;
    }

    public void setEmptyResource(int layoutRes) {
        emptyResource = layoutRes;
    }

    public void setOnRetryClickListener(OnRetryClickListener listener) {
        retryClickListener = listener;
    }

    public void showLoading() {
        show(loadingResource);
    }

    public void showEmpty() {
        show(emptyResource);
    }

    public void showRetry() {
        View retry = show(retryResource);
        retry.setOnClickListener(v -> {
            if (retryClickListener != null) retryClickListener.onRetryClick();
        });
    }

    public void showContent() {
        removeAllViews();
        setVisibility(GONE);
        siblings(VISIBLE);
    }

    private View show(int layoutRes) {
        removeAllViews();
        View view = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        addView(view);
        siblings(GONE);
        setVisibility(VISIBLE);
        return view;
    }

    private void siblings(int visibility) {
        ViewGroup parent = (ViewGroup) getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) != this) parent.getChildAt(i).setVisibility(visibility);
        }
    }
}
