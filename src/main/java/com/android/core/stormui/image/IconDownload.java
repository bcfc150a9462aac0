/*
 * Loads only the ad's icon through PictureDownloadUtil.DownloadIcon and passes it on as the first
 * drawable, with null in the picture slot.
 */
package com.android.core.stormui.image;

import android.graphics.drawable.Drawable;

import com.android.core.stormui.image.PictureDownloadUtil.BitmapDownloadCallBack;
import com.android.core.stormui.image.PictureDownloadUtil.DrawbleDownloadCallBack;
import com.android.core.stormui.impl.IPictureDownLoad;
import com.zero.iad.core.bean.TAdNativeInfo;

public class IconDownload implements IPictureDownLoad {

    @Override
    public void downLoadImage(TAdNativeInfo info,
            final DrawbleDownloadCallBack drawbleDownloadCallBack) {
        PictureDownloadUtil.DownloadIcon(info, new BitmapDownloadCallBack() {
            @Override
            public void onSucceed(Drawable mDrawble) {
                // A null drawable is dropped without calling either callback method; the caller's
                // callback may itself be null, and then results are ignored.
                if (mDrawble != null && drawbleDownloadCallBack != null) {
                    drawbleDownloadCallBack.onSucceed(mDrawble, null);
                }
            }

            @Override
            public void onFailed() {
                if (drawbleDownloadCallBack != null) {
                    drawbleDownloadCallBack.onFailed();
                }
            }
        });
    }
}
