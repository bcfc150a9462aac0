package com.android.core.stormui.impl;

import com.android.core.stormui.image.PictureDownloadUtil;
import com.zero.iad.core.bean.TAdNativeInfo;

/**
 * Fetches the drawables a style shows for an ad (icon, picture, both or none) and hands them on.
 */
public interface IPictureDownLoad {

    void downLoadImage(TAdNativeInfo info, PictureDownloadUtil.DrawbleDownloadCallBack callBack);
}
