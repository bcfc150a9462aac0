/*
 * Grid adapter that lets the user pick WebImageData images. Each bind loads the bitmap once to
 * learn its size, then loads the URL into the thumbnail scaled to a shared width. A cell stays
 * unclickable, with its check mark hidden, until that second load draws. A tap flips the item's
 * selection flag. On a background thread it then copies the image's cache file, named by
 * CacheKeyGenerator, into the folder for the current date, or deletes that copy.
 */
package com.velsatec.webcache.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.nutsbuzz.picture.R;
import com.velsatec.webcache.CacheKeyGenerator;
import com.velsatec.webcache.bean.WebImageData;
import com.velsatec.webcache.utils.DensityUtil;
import com.velsatec.webcache.utils.FileUtils;
import com.transsion.core.AppContext;
import com.transsion.core.thread.TaskExecutor;
import com.transsion.core.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ImageSelectAdapter extends RecyclerView.Adapter {

	private final Context context;
	private List<WebImageData> images;
	/**
	 * Static and separate from EditableImageAdapter's. Set from the first measured cell width, or
	 * 152 dp if that is still 0.
	 */
	static int thumbWidth = 0;

	/**
	 * Keeps the caller's list itself, so selection flags set here are visible to the caller.
	 */
	public ImageSelectAdapter(Context context, ArrayList<WebImageData> images) {
		this.images = images;
		this.context = context;
	}

	@Override
	public int getItemCount() {
		return images != null ? images.size() : 0;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItem((ItemHolder) holder, position);
	}

	public ItemHolder createHolder(ViewGroup parent, int viewType){
		// Inflates with the application context from AppContext, not the adapter's context.
		View v = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.item_recycle_view, parent, false);
		return new ItemHolder(parent,v);
	}

	public void bindItem(final ItemHolder holder, final int position) {
		// There is no holder null check, since createHolder always returns a holder.
		if (images != null && images.size() > 0) {
			final String url = images.get(position).getUrl();
			holder.rootLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The flag lives in the WebImageData, so it survives rebinding.
					final boolean isSelect = !images.get(position).isSelect();
					images.get(position).setSelect(isSelect);
					holder.checkBox.setImageResource(isSelect ? R.drawable.check : R.drawable.uncheck);
					// The same hash is the file name in the cache folder and in the date folder.
					final String key = new CacheKeyGenerator().toCacheKey(images.get(position).getUrl());
					// Selected images are copied from the cache into today's folder, deselected ones are removed from it
					TaskExecutor.getInstance().execute(new Runnable() {
						@Override
						public void run() {
							if (isSelect){
								// Source is the cache folder and destination is the folder for the
								// current date. The toast appears only when copyFile reports
								// success.
								if (FileUtils.copyFile(FileUtils.getCacheDirPath() + File.separator + key, FileUtils.getDateDir(new Date()) + File.separator + key)){
									ToastUtils.showToastRes(isSelect ? R.string.Added : R.string.UnAdded);
								}
							} else {
								// Only the current date's folder is checked, so only copies made
								// in that folder are deleted.
								FileUtils.deletePath(FileUtils.getDateDir(new Date()) + File.separator + key);
							}
						}
					});
				}
			});
			// Taps and the check mark are turned back on in the second load's success callback.
			holder.rootLayout.setClickable(false);
			holder.checkBox.setVisibility(View.GONE);
			// The cell remembers its url, so that a load for the item it showed before draws nothing.
			holder.rootLayout.setTag(url);
			// This load only reads the bitmap's size; the load below draws the thumbnail.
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
							thumbWidth = DensityUtil.dp2px(context, 152.0F);
						}
					}
					// Keep the bitmap's aspect ratio at the cell width
					int heightThumb = bitmap.getHeight() * thumbWidth / bitmap.getWidth();
					// For a 600x800 bitmap with thumbWidth 456, heightThumb is 800*456/600 = 608,
					// so Glide is asked for 456x608.
					Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.loading)
							.listener(new com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
								@Override
								public boolean onException(Exception e, String model, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource) {
									// Returning false leaves failure handling to Glide, and the
									// cell stays unclickable.
									return false;
								}

								@Override
								public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, String model,
										Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target,
										boolean isFromMemoryCache, boolean isFirstResource) {
									// Once the thumbnail is ready the cell becomes selectable and
									// shows its check image.
									holder.rootLayout.setClickable(true);
									holder.checkBox.setVisibility(View.VISIBLE);
									// Returning false lets Glide still set the drawable on
									// holder.thumb.
									return false;
								}
							})
							.override(thumbWidth, heightThumb).into(holder.thumb);
				}
			});
		}
	}

	/**
	 * Looks up the thumbnail, check image and root layout by id in item_recycle_view.
	 */
	class ItemHolder extends RecyclerView.ViewHolder {

		ViewGroup parent;

		ImageView thumb;

		ImageView checkBox;

		RelativeLayout rootLayout;

		public ItemHolder(ViewGroup parent,View itemView) {
			super(itemView);
			this.parent = parent;
			thumb = (ImageView) itemView.findViewById(R.id.image);
			checkBox = (ImageView) itemView.findViewById(R.id.image_check);
			rootLayout = (RelativeLayout) itemView.findViewById(R.id.root);
		}
	}
}
