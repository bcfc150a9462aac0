/*
 * Pager adapter that shows one image per page from a list of URLs. For each page it inflates a
 * layout and has Glide load the URL into its image view behind a loading placeholder. It adds the
 * page to the container and returns the page view as its own key, which isViewFromObject matches
 * by identity.
 */
package com.velsatec.webcache.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.nutsbuzz.picture.R;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {

    private ArrayList<String> imageUrls;
    private Context context;

    public ImagePagerAdapter(Context context, ArrayList<String> urls) {
        this.context = context;
        // Keeps the caller's list itself, so changes to it must be followed by
        // notifyDataSetChanged.
        this.imageUrls = urls;
    }

    @Override
    public int getCount() {
        return imageUrls != null ? imageUrls.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With a null or empty list it adds nothing and returns null.
        if(imageUrls != null && imageUrls.size() > 0){
            // Inflated without a parent, so the root's layout attributes are not applied; addView
            // then gives it default layout params.
            LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.activity_detial_item,null,false);
            ImageView imageView = (ImageView)layout.findViewById(R.id.detial_item_img);
            Glide.with(context).load(imageUrls.get(position)).placeholder(R.drawable.loading).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
            container.addView(layout);
            return layout;
        }
        return null;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Skips null keys, such as the null that instantiateItem returns for an empty list.
        if(object != null && container != null){
            container.removeView((View)object);
        }
    }

}
