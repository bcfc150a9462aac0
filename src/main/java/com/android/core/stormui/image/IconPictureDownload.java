/*
 * Starts the icon and picture downloads of one ad together and reports once: onSucceed with both
 * drawables after both succeed, or onFailed at the first failure. The two inner callbacks share
 * sucessCount, icon, picture and failed, so one instance serves one load at a time. Either
 * download may finish synchronously inside its own call when the ad already holds the drawable.
 */
package com.android.core.stormui.image;

import android.graphics.drawable.Drawable;

import com.android.core.stormui.image.PictureDownloadUtil.BitmapDownloadCallBack;
import com.android.core.stormui.image.PictureDownloadUtil.DrawbleDownloadCallBack;
import com.android.core.stormui.impl.IPictureDownLoad;
import com.zero.iad.core.bean.TAdNativeInfo;

public class IconPictureDownload implements IPictureDownLoad {

    private int sucessCount = 0;
    /**
     * Number of downloads that must succeed. For example, the icon arrives (count 1), then the
     * picture arrives (count 2 equals total), so the count resets to 0 and both drawables are
     * delivered.
     */
    private int total = 2;
    private Drawable icon = null;
    private Drawable picture = null;
    /**
     * Set by the first failed download of a load, so that the load reports one failure only.
     */
    private boolean failed = false;

    @Override
    public void downLoadImage(TAdNativeInfo info,
            final DrawbleDownloadCallBack drawbleDownloadCallBack) {
        if (info == null || drawbleDownloadCallBack == null) {
            return;
        }
        // Cleared before either download starts, because a drawable the ad already holds makes the
        // callback run inside DownloadIcon itself.
        failed = false;
        PictureDownloadUtil.DownloadIcon(info, new BitmapDownloadCallBack() {
            @Override
            public void onSucceed(Drawable mDrawble) {
                sucessCount++;
                icon = mDrawble;
                if (sucessCount == total) {
                    sucessCount = 0;
                    drawbleDownloadCallBack.onSucceed(icon, picture);
                }
            }

            @Override
            public void onFailed() {
                // Reset so that a later success from the other download cannot reach total for
                // this load.
                sucessCount = 0;
                if (!failed) {
                    failed = true;
                    drawbleDownloadCallBack.onFailed();
                }
            }
        });
        PictureDownloadUtil.DownloadPicture(info, new BitmapDownloadCallBack() {
            @Override
            public void onSucceed(Drawable mDrawble) {
                sucessCount++;
                picture = mDrawble;
                if (sucessCount == total) {
                    sucessCount = 0;
                    drawbleDownloadCallBack.onSucceed(icon, picture);
                }
            }

            @Override
            public void onFailed() {
                sucessCount = 0;
                if (!failed) {
                    failed = true;
                    drawbleDownloadCallBack.onFailed();
                }
            }
        });
    }

}
