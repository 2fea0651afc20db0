/*
 * Finds views in the row by id and sets their text or visibility; each setter returns the holder
 * so calls can be chained.
 */
package com.i12320.doctor.adpter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/**
 * The row holder of BaseRecyclerAdapter.
 */
public class SmartViewHolder extends RecyclerView.ViewHolder {

    public SmartViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The cast is unchecked, so asking for the wrong view type fails with ClassCastException where
     * the result is used. Unlike ViewHolder, nothing is cached, so each call searches the row
     * again.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) itemView.findViewById(id);
    }

    public SmartViewHolder text(int id, CharSequence text) {
        ((TextView) findView(id)).setText(text);
        return this;
    }

    public SmartViewHolder setVisibility(int id, int visibility) {
        findView(id).setVisibility(visibility);
        return this;
    }
}
