/*
 * Fetches an ad's picture or icon as a Drawable and reports through BitmapDownloadCallBack. Each
 * method first uses a drawable the ad already holds, calling back synchronously. Otherwise it
 * starts a network request for the URL, and the listener turns a non-null result into onSucceed
 * and a null result or request error into onFailed. When the ad has no image or icon object, or
 * has neither a drawable nor a non-empty URL, no callback is made. DrawbleDownloadCallBack is the
 * two-drawable form that the IPictureDownLoad implementations use to report to their callers.
 */
package com.android.core.stormui.image;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.zero.iad.core.bean.TAdError;
import com.zero.iad.core.bean.TAdNativeInfo;
import com.zero.iad.core.http.callback.DrawableResponseListener;
import com.zero.iad.core.http.request.DownLoadRequest;
import com.zero.iad.core.http.request.RequestBase;

public class PictureDownloadUtil {

    /**
     * 下载图片方法
     */
    public static final void DownloadPicture(TAdNativeInfo info,
            final BitmapDownloadCallBack bitmapDownloadCallBack) {
        // info must not be null here; the callback may be null, and then the download still runs
        // but its result is dropped.
        TAdNativeInfo.Image pic = info.getImage();
        if (pic != null) {
            if (pic.getDrawable() != null) {
                if (bitmapDownloadCallBack != null) {
                    bitmapDownloadCallBack.onSucceed(pic.getDrawable());
                }
            } else {
                // TextUtils.isEmpty treats null and "" alike, so both skip the request and leave
                // the callback unanswered.
                if (!TextUtils.isEmpty(pic.getUrl())) {
                    new DownLoadRequest().setListener(new DrawableResponseListener() {
                        @Override
                        public void onRequestSuccess(int statusCode, Drawable drawable,
                                RequestBase requestBase) {
                            // A successful response without a drawable counts as a failure, so
                            // this path never calls onSucceed(null).
                            if (drawable != null) {
                                if (bitmapDownloadCallBack != null) {
                                    bitmapDownloadCallBack.onSucceed(drawable);
                                }
                            } else {
                                if (bitmapDownloadCallBack != null) {
                                    bitmapDownloadCallBack.onFailed();
                                }
                            }

                        }

                        @Override
                        protected void onRequestError(TAdError tAdError) {
                            if (bitmapDownloadCallBack != null) {
                                bitmapDownloadCallBack.onFailed();
                            }
                        }
                    }).setUrl(pic.getUrl()).netRequestPreExecute();
                }
            }
        }
    }

    public static final void DownloadIcon(TAdNativeInfo info,
            final BitmapDownloadCallBack bitmapDownloadCallBack) {
        // Unlike DownloadPicture, a null callback returns here before info is read or any request
        // is made.
        if (bitmapDownloadCallBack != null) {
            TAdNativeInfo.Icon icon = info.getIcon();
            if (icon != null) {
                if (icon.getIconDrawable() != null) {
                    if (bitmapDownloadCallBack != null) {
                        bitmapDownloadCallBack.onSucceed(icon.getIconDrawable());
                    }
                } else {
                    if (!TextUtils.isEmpty(icon.getIconUrl())) {
                        new DownLoadRequest().setListener(new DrawableResponseListener() {
                            @Override
                            public void onRequestSuccess(int statusCode, Drawable drawable,
                                    RequestBase requestBase) {
                                if (drawable != null) {
                                    if (bitmapDownloadCallBack != null) {
                                        bitmapDownloadCallBack.onSucceed(drawable);
                                    }
                                } else {
                                    if (bitmapDownloadCallBack != null) {
                                        bitmapDownloadCallBack.onFailed();
                                    }
                                }

                            }

                            @Override
                            protected void onRequestError(TAdError tAdError) {
                                if (bitmapDownloadCallBack != null) {
                                    bitmapDownloadCallBack.onFailed();
                                }
                            }
                        }).setUrl(icon.getIconUrl()).netRequestPreExecute();
                    }
                }
            }
        }
    }

    public interface BitmapDownloadCallBack {

        /**
         * Both download methods call this only with a non-null drawable.
         */
        void onSucceed(Drawable mDrawble);

        void onFailed();

    }

    public interface DrawbleDownloadCallBack {
        void onSucceed(Drawable icon, Drawable picture);

        void onFailed();
    }
}
