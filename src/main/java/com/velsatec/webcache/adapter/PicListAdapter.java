/*
 * Outer list in which each row is one PicData group. On bind, a row gets its time as the title,
 * and its image paths are passed to the adapter held by its HistoryViewHolder along with the
 * current edit mode. A change made through setEditMode rebinds every row, which passes the new
 * mode down.
 */
package com.velsatec.webcache.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.nutsbuzz.picture.R;
import com.velsatec.webcache.bean.PicData;
import com.velsatec.webcache.holder.HistoryViewHolder;

import java.util.List;

public class PicListAdapter extends RecyclerView.Adapter {

	private List<PicData> pics;
	private Context context;
	private boolean editMode = false;

	public PicListAdapter(Context context, List<PicData> pics) {
		this.context = context;
		this.pics = pics;
	}

	@Override
	public int getItemCount() {
		return pics != null ? pics.size() : 0;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItem((HistoryViewHolder) holder, position);
	}

	/**
	 * Returns null when no context was given.
	 */
	public HistoryViewHolder createHolder(ViewGroup parent,int type){
		return (context == null)?null:new HistoryViewHolder(LayoutInflater.from(context)
				.inflate(R.layout.activity_pic_list_main_item, parent, false));
	}

	public void bindItem(final HistoryViewHolder holder, final int position) {
		// Nothing is bound while the list is null or empty.
		if (holder != null && pics != null && pics.size() > 0) {
			holder.titleView.setText(pics.get(position).getTime());
			// Each bind gives the row's adapter the group's paths again, so a recycled row shows
			// this group.
			holder.adapter.setItems(pics.get(position).getPicPaths());
			holder.adapter.setEditMode(editMode);
		}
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
