package com.velsatec.webcache.adapter;

import android.content.Context;
import android.support.v4.view.z;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.a.a.d.b.b_2;
import com.a.a.g_2;
import com.nutsbuzz.picture.R;

import java.util.ArrayList;

/**
 * One page per URL; each page is a freshly inflated layout.
 */
public class ImagePagerAdapter extends z {

    private ArrayList<String> imageUrls;
    private Context context;

    public ImagePagerAdapter(Context context, ArrayList<String> urls) {
        this.context = context;
        this.imageUrls = urls;
    }

    @Override
    public int a() {
        return imageUrls != null ? imageUrls.size() : 0;
    }

    @Override
    public boolean a(View view, Object object) {
        // The object returned for a page is its view, so a page matches only its own view.
        return view == object;
    }

    @Override
    public Object a(ViewGroup container, int position) {
        if(imageUrls != null && imageUrls.size() > 0){
            // Inflated with no parent and not attached; addView below attaches it.
            LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.activity_detial_item,null,false);
            ImageView imageView = (ImageView)layout.findViewById(R.id.detial_item_img);
            g_2.b(context).a(imageUrls.get(position)).a(R.drawable.loading).a(b_2.ALL).a(imageView);
            container.addView(layout);
            return layout;
        }
        // Reached only for a null or empty list, where the count is 0.
        return null;

    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        // Skips removal when no page was made for this position.
        if(object != null && container != null){
            container.removeView((View)object);
        }
    }

}
