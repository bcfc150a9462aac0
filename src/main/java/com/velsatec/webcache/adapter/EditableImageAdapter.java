/*
 * Grid adapter for WebImageData items with two modes. In normal mode a tap opens DetialActivity at
 * the tapped position. In edit mode a tap toggles the item's selection flag and its check mark.
 * Each bind loads the bitmap once to learn its size, then loads the URL again into the cell's
 * image view, scaled to keep the aspect ratio at a width shared by all instances.
 */
package com.velsatec.webcache.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.nutsbuzz.picture.R;
import com.velsatec.webcache.bean.WebImageData;
import com.velsatec.webcache.holder.PicViewHolder;
import com.velsatec.webcache.ui.DetialActivity;
import com.velsatec.webcache.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class EditableImageAdapter extends RecyclerView.Adapter {

	private ArrayList<WebImageData> items;
	private Context context;
	private boolean editMode = false;
	/**
	 * Static, so every instance uses the first width found: the first measured cell width, or 110
	 * dp if that is still 0.
	 */
	static int thumbWidth = 0;

	public EditableImageAdapter(Context context) {
		this.context = context;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItem((PicViewHolder) holder, position);
	}

	/**
	 * Copies the entries into its own list, so later changes to the caller's list go unseen until
	 * the next call. Elements must be WebImageData, since bindItem reads them as that type.
	 */
	public void setItems(List items) {
		if(this.items == null){
			this.items = new ArrayList<>();
		}
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	/**
	 * Returns null when no context was given.
	 */
	public PicViewHolder createHolder(ViewGroup parent,int viewType){
		return context != null ? new PicViewHolder(LayoutInflater.from(context)
				.inflate(R.layout.item_recycle_view, parent, false)) : null;
	}

	public void bindItem(final PicViewHolder holder, final int position) {
		// Nothing is bound while the list is null or empty.
		if (holder != null && items != null && items.size() > 0) {
			final String url = items.get(position).getUrl();
			holder.rootLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!editMode){
						// Passes the whole list together with the tapped position.
						DetialActivity.start(context,items,position);
					} else {
						// The flag is stored in the WebImageData, so it survives rebinding. Only
						// this cell's check image is updated, with no notify call.
						final boolean isSelect = !items.get(position).isSelect();
						items.get(position).setSelect(isSelect);
						holder.checkImage.setImageResource(isSelect ? R.drawable.check : R.drawable.uncheck);
					}
				}
			});
			// The cell remembers its url, so that a load for the item it showed before draws nothing.
			holder.rootLayout.setTag(url);
			// This load only reads the bitmap's size; the second load below draws into the image
			// view.
			Glide.with(context).load(url).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
				@Override
				public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
					if (!url.equals(holder.rootLayout.getTag())) {
						return;
					}
					// Computed once, on the first image that arrives; later results reuse it.
					if (thumbWidth == 0) {
						thumbWidth = holder.rootLayout.getMeasuredWidth();
						if (thumbWidth == 0) {
							thumbWidth = DensityUtil.dp2px(context, 110.0F);
						}
					}
					// Keep the bitmap's aspect ratio at the cell width
					int heightThumb = bitmap.getHeight() * thumbWidth / bitmap.getWidth();
					// For a 400x300 bitmap with thumbWidth 330, heightThumb is 300*330/400 = 247
					// after integer truncation, so Glide is asked for 330x247.
					Glide.with(context).load(url).placeholder(R.drawable.loading).diskCacheStrategy(DiskCacheStrategy.ALL).override(thumbWidth,heightThumb).into(holder.imageView);
				}
			});
			// Set on every bind, so a recycled cell shows the stored selection and not its
			// previous item's mark.
			holder.checkImage.setVisibility(editMode ? View.VISIBLE : View.GONE);
			holder.checkImage.setImageResource(items.get(position).isSelect() ? R.drawable.check : R.drawable.uncheck);
		}
	}

	@Override
	public int getItemCount() {
		return items != null ? items.size() : 0;
	}

	/**
	 * Rebinds every row only when the mode actually changes.
	 */
	public void setEditMode(boolean isEdit){
		if (editMode != isEdit){
			editMode = isEdit;
			notifyDataSetChanged();
		}
	}
}
