/*
 * Loads only the ad's main image through PictureDownloadUtil.DownloadPicture and passes it as the
 * second drawable, leaving the icon slot null.
 */
package com.android.core.stormui.image;

import android.graphics.drawable.Drawable;

import com.android.core.stormui.image.PictureDownloadUtil.BitmapDownloadCallBack;
import com.android.core.stormui.image.PictureDownloadUtil.DrawbleDownloadCallBack;
import com.android.core.stormui.impl.IPictureDownLoad;
import com.zero.iad.core.bean.TAdNativeInfo;

public class PictureDownload implements IPictureDownLoad {

    @Override
    public void downLoadImage(TAdNativeInfo info,
            final DrawbleDownloadCallBack drawbleDownloadCallBack) {
        // DownloadPicture reads info before any check, so info must not be null; if the ad has no
        // image or no image URL, neither callback method runs.
        PictureDownloadUtil.DownloadPicture(info, new BitmapDownloadCallBack() {
            @Override
            public void onSucceed(Drawable mDrawble) {
                if (mDrawble != null && drawbleDownloadCallBack != null) {
                    drawbleDownloadCallBack.onSucceed(null, mDrawble);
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
