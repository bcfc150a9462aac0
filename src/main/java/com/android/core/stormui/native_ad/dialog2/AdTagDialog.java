/*
 * Extends the animated ad dialog with five optional ad-tag text views, which subclasses fill in
 * while binding. It shows exactly one of them, chosen by the style's tag position, and styles that
 * one through AdStyleUtils.
 */
package com.android.core.stormui.native_ad.dialog2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.core.stormui.data.AdStyle;
import com.android.core.stormui.utils.AdStyleUtils;

public abstract class AdTagDialog extends AnimatedDialog {

    public AdTagDialog(Context context) {
        super(context);
    }

    /**
     * Slots for positions 1 to 5. Any slot may stay null when a subclass's layout does not provide
     * it, and showAdTag then quietly skips it.
     */
    protected TextView adTagView1;
    protected TextView adTagView2;
    protected TextView adTagView3;
    protected TextView adTagView4;
    protected TextView adTagView5;

    public void showAdTag(AdStyle style) {
        // The position must be non-null, because a switch on a null String throws
        // NullPointerException. Values outside "1" to "5" fall to the default, so "7" or "" shows
        // adTagView2, the same as "2". A null target view means no tag appears and no error is
        // raised.
        switch (style.getAdTagPosition()) {
            case "1":
                if (adTagView1 != null) {
                    adTagView1.setVisibility(View.VISIBLE);
                    AdStyleUtils.applyAdTagStyle(adTagView1, style);
                }
                break;
            case "2":
                if (adTagView2 != null) {
                    adTagView2.setVisibility(View.VISIBLE);
                    AdStyleUtils.applyAdTagStyle(adTagView2, style);
                }
                break;
            case "3":
                if (adTagView3 != null) {
                    adTagView3.setVisibility(View.VISIBLE);
                    AdStyleUtils.applyAdTagStyle(adTagView3, style);
                }
                break;
            case "4":
                if (adTagView4 != null) {
                    adTagView4.setVisibility(View.VISIBLE);
                    AdStyleUtils.applyAdTagStyle(adTagView4, style);
                }
                break;
            case "5":
                if (adTagView5 != null) {
                    adTagView5.setVisibility(View.VISIBLE);
                    AdStyleUtils.applyAdTagStyle(adTagView5, style);
                }
                break;
            default:
                if (adTagView2 != null) {
                    adTagView2.setVisibility(View.VISIBLE);
                    AdStyleUtils.applyAdTagStyle(adTagView2, style);
                }
                break;
        }
    }


}
