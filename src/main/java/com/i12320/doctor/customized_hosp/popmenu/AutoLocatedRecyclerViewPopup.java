/*
 * Shows the given years as a list, each with the 年 suffix. The position reported to the listener
 * is the index in that years list. Being focusable and touchable outside, with a background, lets
 * a tap outside close it.
 */
package com.i12320.doctor.customized_hosp.popmenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.View;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.i12320.doctor.R;

import java.util.List;

/**
 * A list of years dropped under its anchor (above it when there is no room below); a tapped year is reported by
 * its position and closes the list.
 */
public class AutoLocatedRecyclerViewPopup extends PopupWindow {

    public interface OnPopMenuClickListener {
        void OnMenuClick(int position);
    }

    private OnPopMenuClickListener listener;

    public AutoLocatedRecyclerViewPopup(Context context, List<Integer> years) {
        // The root of pop_year_menu must be a RecyclerView, because it is cast to one below. It is
        // inflated without a parent, so the WRAP_CONTENT size given here applies.
        super(LayoutInflater.from(context).inflate(R.layout.pop_year_menu, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // On older Android versions a PopupWindow closes on an outside tap only if it has a
        // background.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        BaseQuickAdapter<Integer, BaseViewHolder> adapter = new BaseQuickAdapter<Integer, BaseViewHolder>(R.layout.list_item_pop_year, years) {
            @Override
            protected void convert(BaseViewHolder helper, Integer year) {
                helper.setText(R.id.tv_pop_year, year + "年");
            }
        };
        adapter.setOnItemClickListener((a, view, position) -> {
            // The list closes first, then the position is reported; with no listener set, a tap
            // only closes it.
            dismiss();
            if (listener != null) listener.OnMenuClick(position);
        });
        ((RecyclerView) getContentView()).setAdapter(adapter);
    }

    public void setOnPopMenuClickListener(OnPopMenuClickListener listener) {
        this.listener = listener;
    }

    public void showPopupWindow(View anchor) {
        showAsDropDown(anchor);
    }
}
