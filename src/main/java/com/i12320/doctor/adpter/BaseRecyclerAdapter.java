/*
 * Subclasses fill each row in the three-argument onBindViewHolder, which receives the item at that
 * position. The item count is the list's current size, so changes to the list show once the
 * adapter is notified. Row taps go to an AdapterView.OnItemClickListener with null as its parent.
 */
package com.i12320.doctor.adpter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.List;

/**
 * A RecyclerView adapter over the caller's own list (not a copy), one layout per row; a row tap reaches the
 * item click listener with its position.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<SmartViewHolder> {

    private final List<T> list;
    private final int layoutId;
    private AdapterView.OnItemClickListener listener;

    public BaseRecyclerAdapter(List<T> list, int layoutId) {
        this.list = list;
        this.layoutId = layoutId;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    protected abstract void onBindViewHolder(SmartViewHolder holder, T model, int position);

    @Override
    public SmartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SmartViewHolder holder = new SmartViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        // The tap listener is set once per holder when it is created, and the position is read at
        // tap time, so it stays correct after rows move.
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            // getAdapterPosition is -1 (NO_POSITION) while a row is being removed or not yet laid
            // out, and such taps are ignored. The listener is looked up at tap time, so it can be
            // set after the rows exist.
            if (listener != null && position >= 0) {
                // getItemId is not overridden here, so the id passed is RecyclerView's NO_ID
                // unless a subclass overrides it.
                listener.onItemClick(null, v, position, getItemId(position));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(SmartViewHolder holder, int position) {
        onBindViewHolder(holder, list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Returns the same value as getItemCount.
     */
    public int getCount() {
        return list.size();
    }
}
