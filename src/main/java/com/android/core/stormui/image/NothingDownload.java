/*
 * Reports success at once with null icon and null picture, without reading the ad info; a null
 * callback makes the call do nothing.
 */
package com.android.core.stormui.image;

import com.android.core.stormui.image.PictureDownloadUtil.DrawbleDownloadCallBack;
import com.android.core.stormui.impl.IPictureDownLoad;
import com.zero.iad.core.bean.TAdNativeInfo;

public class NothingDownload implements IPictureDownLoad {
    @Override
    public void downLoadImage(TAdNativeInfo info,
            final DrawbleDownloadCallBack drawbleDownloadCallBack) {
        if (drawbleDownloadCallBack != null) {
            drawbleDownloadCallBack.onSucceed(null, null);
        }
    }
}
