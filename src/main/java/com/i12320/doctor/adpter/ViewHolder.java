/*
 * Created once for each inflated row; the constructor stores the holder in the row's tag, which
 * ComAdapter reads back to reuse it. getItemView caches each lookup by id in a SparseArray.
 */
package com.i12320.doctor.adpter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * The row holder of ComAdapter: keeps the row's views found by id.
 */
public class ViewHolder {

    private final View itemView;
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View itemView) {
        this.itemView = itemView;
        // The tag is how ComAdapter recovers this holder from a recycled convertView.
        itemView.setTag(this);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getItemView(int id) {
        View v = views.get(id);
        // A missing id finds null; storing null still yields null on the next get, so that id is
        // searched again each time.
        if (v == null) {
            v = itemView.findViewById(id);
            views.put(id, v);
        }
        return (T) v;
    }

    public View getConvertView() {
        return itemView;
    }

    public void setTextView(int id, CharSequence text) {
        ((TextView) getItemView(id)).setText(text);
    }

    public void setOnClick(int id, View.OnClickListener listener) {
        getItemView(id).setOnClickListener(listener);
    }
}
