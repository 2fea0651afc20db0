/*
 * Binds NewsEntity rows from a list owned by the caller to list_item_news views. It picks a
 * three-image strip, one image or text only, based on the size of the entity's image list. Images
 * load through Glide with shared options that set a placeholder and center crop. A row tap is
 * forwarded to the AdapterView.OnItemClickListener with a null parent and the adapter position.
 */
package com.i12320.doctor.workbench.dummy;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.i12320.doctor.R;
import com.i12320.doctor.entity.NewsEntity;
import com.i12320.doctor.utils.StringUtils;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link NewsEntity}.
 */
public class NewsRecyclerViewAdapter extends RecyclerView.Adapter<NewsRecyclerViewAdapter.ViewHolder> {

	/**
	 * Assigned from the constructor argument, so the owner changes it and must call the notify
	 * methods.
	 */
	private final List<NewsEntity> mValues;

	/**
	 * Each ViewHolder copies this listener when it is created, so setting it later does not reach
	 * holders that already exist.
	 */
	private AdapterView.OnItemClickListener mListener;
    private Context context;
    /**
     * Built once and reused for every image load.
     */
    private final RequestOptions options;

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mListener = listener;
	}

	public NewsRecyclerViewAdapter(List<NewsEntity> items, Context context) {
		mValues = items;
		this.context = context;
        options = new RequestOptions().placeholder(R.drawable.no_empty_list_img).centerCrop();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.list_item_news, parent, false);
		return new ViewHolder(view, mListener);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		if(null==holder){
			return;
		}
		holder.mItem = mValues.get(position);
        holder.title.setText(holder.mItem.getNEWS_TITLE());
        holder.writer.setText(holder.mItem.getNEWS_WRITER());
        holder.date.setText(StringUtils.delLastTow(holder.mItem.getNEWS_RELEASE_DATE()));

        if (null != holder.mItem.getNewimglist()) {
            // Only exactly three images use the strip; a size of 2 or 4 falls to the single-image
            // branch, which shows just the first image.
            if (3 == holder.mItem.getNewimglist().size()) {
                // The title gets one line when the strip is shown, and two lines in the other
                // cases.
                holder.title.setMaxLines(1);
                // Every branch sets both containers, because a recycled holder keeps the
                // visibility left by its previous row.
                holder.iv_sigle.setVisibility(View.GONE);
                holder.ll_img.setVisibility(View.VISIBLE);
                Glide.with(context).load(holder.mItem.getNewimglist().get(0)).apply(options)
                        .into(holder.img1);
                Glide.with(context).load(holder.mItem.getNewimglist().get(1)).apply(options)
                        .into(holder.img2);
                Glide.with(context).load(holder.mItem.getNewimglist().get(2)).apply(options)
                        .into(holder.img3);
            } else if (0 != holder.mItem.getNewimglist().size()) {
                holder.title.setMaxLines(2);
                holder.ll_img.setVisibility(View.GONE);
                holder.iv_sigle.setVisibility(View.VISIBLE);
                Glide.with(context).load(holder.mItem.getNewimglist().get(0)).apply(options)
                        .into(holder.iv_sigle);
            } else {
                holder.title.setMaxLines(2);
                holder.iv_sigle.setVisibility(View.GONE);
                holder.ll_img.setVisibility(View.GONE);
            }
        }else {
            holder.title.setMaxLines(2);
            holder.iv_sigle.setVisibility(View.GONE);
            holder.ll_img.setVisibility(View.GONE);
        }
	}

	@Override
	public void onViewRecycled(ViewHolder holder) {
		super.onViewRecycled(holder);
	}

	@Override
	public void onViewDetachedFromWindow(ViewHolder holder) {

	}

	@Override
	public int getItemCount() {
		// Reads the shared list at call time, so the count follows the owner's changes once it has
		// notified.
		return mValues.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {
		public final View mView;
		final TextView title, writer, date;
        final ImageView iv_sigle, img1, img2, img3;
        final LinearLayout ll_img;
		public NewsEntity mItem;

		private final AdapterView.OnItemClickListener mListener;

		public ViewHolder(View view, AdapterView.OnItemClickListener listener) {
			super(view);
			mView = view;
			mListener = listener;
			view.setOnClickListener(this);
			title = (TextView) view.findViewById(R.id.list_item_news_title);
			writer = (TextView) view.findViewById(R.id.list_item_news_provider);
			date = (TextView) view
					.findViewById(R.id.list_item_news_date);
            iv_sigle = (ImageView) view.findViewById(R.id.list_item_news_photo);
            img1 = (ImageView) view.findViewById(R.id.list_item_news_photo1);
            img2 = (ImageView) view.findViewById(R.id.list_item_news_photo2);
            img3 = (ImageView) view.findViewById(R.id.list_item_news_photo3);
            ll_img = (LinearLayout) view.findViewById(R.id.ll_new_item_img);
		}

		@Override
		public String toString() {
			return super.toString();
		}

		@Override
		public void onClick(View v) {
			if (mListener != null) {
				// A negative value means the holder has no current adapter position, for example
				// while its item is being removed, so the click is dropped.
				int position = getAdapterPosition();
                if (position < 0)return;
                // Listeners get a null parent. getItemId returns RecyclerView's NO_ID, because
                // this adapter does not override ids.
                mListener.onItemClick(null, v, position, getItemId());
			}
		}
	}
}
