/*
 * start packs the picture list and the tapped index into the intent. onCreate reads them back,
 * keeps only each picture's URL and gives those to an ImagePagerAdapter, then moves the pager to
 * that index.
 */
package com.velsatec.webcache.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.nutsbuzz.picture.R;
import com.velsatec.webcache.adapter.ImagePagerAdapter;
import com.velsatec.webcache.bean.WebImageData;

import java.util.ArrayList;

/**
 * The pictures full screen, one page each, opened at the picture that was tapped.
 */
public class DetialActivity extends Activity {

    private static final String EXTRA_IMAGES = "images";
    private static final String EXTRA_POSITION = "position";

    public static void start(Context context, ArrayList<WebImageData> images, int position) {
        Intent starter = new Intent(context, DetialActivity.class);
        // ArrayList and WebImageData are both Serializable, so the list travels as one
        // serializable extra.
        starter.putExtra(EXTRA_IMAGES, images);
        starter.putExtra(EXTRA_POSITION, position);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detial);
        // Only URLs are passed on; the selection flags are dropped here.
        ArrayList<String> urls = new ArrayList<>();
        for (WebImageData image : (ArrayList<WebImageData>) getIntent().getSerializableExtra(EXTRA_IMAGES)) {
            urls.add(image.getUrl());
        }
        ViewPager pager = (ViewPager) findViewById(R.id.detial_pager);
        pager.setAdapter(new ImagePagerAdapter(this, urls));
        // A missing position opens the first page.
        pager.setCurrentItem(getIntent().getIntExtra(EXTRA_POSITION, 0));
    }
}
