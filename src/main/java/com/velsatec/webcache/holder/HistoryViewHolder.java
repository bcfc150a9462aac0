/*
 * Builds an EditableImageAdapter and wires it into a nested RecyclerView once per holder.
 * Rebinding the holder to another day therefore reuses the same adapter and grid.
 */
package com.velsatec.webcache.holder;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.nutsbuzz.picture.R;
import com.velsatec.webcache.adapter.EditableImageAdapter;

/**
 * One day of the gallery: the date title and a grid of that day's pictures.
 */
public class HistoryViewHolder extends RecyclerView.ViewHolder {

    public final TextView titleView;
    public final EditableImageAdapter adapter;

    public HistoryViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.pic_list_time);
        adapter = new EditableImageAdapter(itemView.getContext());
        RecyclerView images = (RecyclerView) itemView.findViewById(R.id.pic_list_images);
        // Three columns filled vertically, so pictures of different heights pack without fixed
        // rows.
        images.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        images.setAdapter(adapter);
    }
}
