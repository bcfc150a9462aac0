/*
 * Looks up the three views once when the holder is created, so binding a cell need not search the
 * layout again.
 */
package com.velsatec.webcache.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.nutsbuzz.picture.R;

/**
 * One picture cell of item_recycle_view: the thumbnail and its selection mark.
 */
public class PicViewHolder extends RecyclerView.ViewHolder {

    public final View rootLayout;
    public final ImageView imageView;
    public final ImageView checkImage;

    public PicViewHolder(View itemView) {
        super(itemView);
        // rootLayout is the whole cell, kept as a plain View.
        rootLayout = itemView.findViewById(R.id.root);
        imageView = (ImageView) itemView.findViewById(R.id.image);
        checkImage = (ImageView) itemView.findViewById(R.id.image_check);
    }
}
