/*
 * Shows one ad-tag text view, picked by the AdStyle's tag position "1" to "5", and styles it
 * through AdStyleUtils. Subclasses assign the five tagView fields, and a null field means that
 * position shows nothing.
 */
package com.android.core.stormui.native_ad.activity.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.android.core.stormui.data.AdStyle;
import com.android.core.stormui.utils.AdStyleUtils;

public abstract class BaseAdTagActivity extends Activity {
    /**
     * Tag views for positions 1 to 5. Each may stay null, which applyAdTag treats as having no tag
     * at that spot.
     */
    protected TextView tagView1;
    protected TextView tagView2;
    protected TextView tagView3;
    protected TextView tagView4;
    protected TextView tagView5;

    /**
     * Only makes one view visible and never hides another, so repeated calls with different
     * positions leave several tags shown. The position must be non-null, because a String switch
     * on null throws NullPointerException.
     */
    public void applyAdTag(AdStyle adStyle) {
        switch (adStyle.getAdTagPosition()) {
        case "1":
            if (tagView1 != null) {
                tagView1.setVisibility(View.VISIBLE);
                AdStyleUtils.applyAdTagStyle(tagView1, adStyle);
            }
            break;
        case "2":
            if (tagView2 != null) {
                tagView2.setVisibility(View.VISIBLE);
                AdStyleUtils.applyAdTagStyle(tagView2, adStyle);
            }
            break;
        case "3":
            if (tagView3 != null) {
                tagView3.setVisibility(View.VISIBLE);
                AdStyleUtils.applyAdTagStyle(tagView3, adStyle);
            }
            break;
        case "4":
            if (tagView4 != null) {
                tagView4.setVisibility(View.VISIBLE);
                AdStyleUtils.applyAdTagStyle(tagView4, adStyle);
            }
            break;
        case "5":
            if (tagView5 != null) {
                tagView5.setVisibility(View.VISIBLE);
                AdStyleUtils.applyAdTagStyle(tagView5, adStyle);
            }
            break;
        // Unknown positions such as "0" or "" fall back to tag view 2.
        default:
            if (tagView2 != null) {
                tagView2.setVisibility(View.VISIBLE);
                AdStyleUtils.applyAdTagStyle(tagView2, adStyle);
            }
            break;
        }
    }
}
