/*
 * Connects raw ad data to Android intents for the SDK. Error codes become TAdError values.
 * Self-served AdItem objects and AdMob NativeAppInstallAd or NativeContentAd objects are
 * normalised into TAdNativeInfo, whose source records which branch built it. Clicks go through
 * openUrl and openLandingUrl, which call each other. openUrl tries a deeplink first and can fall
 * back to openLandingUrl. openLandingUrl sends "predownload-" URLs to the Intercept, ".apk" links
 * to DownloadManager, and other web links to the in-app web activity, Chrome or a generic view
 * intent. The drawable helpers read pixel sizes for bitmaps and GIFs.
 */
package com.zero.iad.core.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.transsion.core.util.ToastUtils;
import com.zero.iad.core.R;
import com.zero.iad.core.bean.AdItem;
import com.zero.iad.core.bean.TAdError;
import com.zero.iad.core.bean.TAdNativeInfo;
import com.zero.iad.core.constants.AdSource;
import com.zero.iad.core.impl.Intercept;
import com.zero.iad.core.ui.activity.TAdWebActivity;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

public class PlatformUtil {


    /**
     * ad请求error code处理
     */
    public static TAdError getAdError(int errorCode) {
        TAdError error;
        // Two code schemes share each outcome. For example, 1001 and 3 both give NO_FILL, only 1
        // gives ERROR_CODE_INVALID_REQUEST, and any other code, such as 5, gives UNKNOWN_ERROR.
        if (errorCode == 2001 || errorCode == 0) {
            error = TAdError.INTERNAL_ERROR;
        } else if (errorCode == 1000 || errorCode == 2) {
            error = TAdError.NETWORK_ERROR;
        } else if (errorCode == 1001 || errorCode == 3) {
            error = TAdError.NO_FILL;
        } else if (errorCode == 1) {
            error = TAdError.ERROR_CODE_INVALID_REQUEST;
        } else if (errorCode == 1002) {
            error = TAdError.LOAD_TOO_FREQUENTLY;
        } else if (errorCode == 2000) {
            error = TAdError.SERVER_ERROR;
        } else {
            error = TAdError.UNKNOWN_ERROR;
        }
        return error;
    }

    /**
     * Copies an AdItem field by field into a new TAdNativeInfo tagged AD_SELF. Text fields are
     * copied only when non-empty, so empty ones leave the TAdNativeInfo values untouched. mInfo
     * must be non-null.
     */
    private static TAdNativeInfo convertAdItem(AdItem mInfo) {
        TAdNativeInfo result;

        result = new TAdNativeInfo();
        TAdNativeInfo.Image image = new TAdNativeInfo.Image();
        TAdNativeInfo.Icon icon = new TAdNativeInfo.Icon();

        /** 设置广告来源于自己服务器 */
        result.setSource(AdSource.AD_SELF);
        result.setAdId(mInfo.getAdId());
        result.setcId(mInfo.getcId());
        // A missing call-to-action falls back to the fixed label "Visit site".
        if (!TextUtils.isEmpty(mInfo.getCallToAction())) {
            result.setAdCallToAction(mInfo.getCallToAction());
        } else {
            result.setAdCallToAction("Visit site");
        }
        // The top-level iurl fills the image only for ad type 1. A nested image object below
        // writes into the same Image instance, so the nested values win when both exist.
        if (!TextUtils.isEmpty(mInfo.getIurl())) {
            if (mInfo.getAdType() == 1) {
                image.setUrl(mInfo.getIurl());
                image.setWidth(mInfo.getW());
                image.setHeight(mInfo.getH());
                result.setImage(image);
            }
        }
        if (!TextUtils.isEmpty(mInfo.getTitle())) {
            result.setTitle(mInfo.getTitle());
        }
        if (mInfo.getImage() != null) {
            image.setUrl(mInfo.getImage().getUrl());
            image.setWidth(mInfo.getImage().getW());
            image.setHeight(mInfo.getImage().getH());
            result.setImage(image);
        }
        if (mInfo.getIcon() != null) {
            icon.setIconUrl(mInfo.getIcon().getUrl());
            icon.setWidth(mInfo.getIcon().getW());
            icon.setHeight(mInfo.getIcon().getH());
            result.setIcon(icon);
        }
        if (!TextUtils.isEmpty(mInfo.getData())) {
            result.setDescription(mInfo.getData());
        }
        if (!TextUtils.isEmpty(mInfo.getData2())) {
            result.setDescription2(mInfo.getData2());
        }
        if (!TextUtils.isEmpty(mInfo.getLikes())) {
            result.setLikes(mInfo.getLikes());
        }
        if (!TextUtils.isEmpty(mInfo.getSponsored())) {
            result.setSponsored(mInfo.getSponsored());
        }
        if (!TextUtils.isEmpty(mInfo.getDownloads())) {
            result.setDownloads(mInfo.getDownloads());
        }
        if (!TextUtils.isEmpty(mInfo.getRating())) {
            result.setRating(mInfo.getRating());
        }

        return result;
    }

    /**
     * Converts every item in order, giving one result per input; the list and its elements must be
     * non-null.
     */
    public static List<TAdNativeInfo> toNativeInfoList(List<AdItem> mAdItemList) {

        List<TAdNativeInfo> infoList = new ArrayList<>();
        for (AdItem mInfo : mAdItemList) {
            infoList.add(convertAdItem(mInfo));
        }
        return infoList;
    }

    public static TAdNativeInfo toNativeInfo(Object obj) {
        // The result stays null for null input or for any type other than the three handled below.
        TAdNativeInfo result = null;
        AdSource source = AdSource.AD_SELF;
        if (obj != null) {
            if (obj instanceof AdItem) {
                result = convertAdItem((AdItem) obj);
            } else if (obj instanceof NativeAppInstallAd) {
                result = new TAdNativeInfo();
                TAdNativeInfo.Image image = new TAdNativeInfo.Image();
                TAdNativeInfo.Icon icon = new TAdNativeInfo.Icon();
                NativeAppInstallAd mAppInstallAd = (NativeAppInstallAd) obj;

                // Keeps a reference to the original AdMob object on the result.
                result.setObject(mAppInstallAd);
                result.setTitle(mAppInstallAd.getHeadline().toString());
                result.setDescription(mAppInstallAd.getBody().toString());
                result.setAdCallToAction(mAppInstallAd.getCallToAction().toString());
                result.setSource(AdSource.AD_ADMOB_APP_INSTALL);
                // The star rating is stored as text through string concatenation, so 4.5 becomes
                // "4.5".
                if (mAppInstallAd.getStarRating() != null) {
                    result.setRating(mAppInstallAd.getStarRating() + "");
                }
                // The icon can carry both a drawable and a URI; each is copied only when present.
                if (mAppInstallAd.getIcon() != null) {
                    if (mAppInstallAd.getIcon().getDrawable() != null) {
                        icon.setIconDrawable(mAppInstallAd.getIcon().getDrawable());
                    }
                    if (mAppInstallAd.getIcon().getUri() != null) {
                        icon.setIconUrl(mAppInstallAd.getIcon().getUri().toString());
                    }
                }
                // Only the first image becomes the result's image: its drawable and, when present,
                // its URI string.
                if (mAppInstallAd.getImages() != null && !mAppInstallAd.getImages().isEmpty()) {
                    if (mAppInstallAd.getImages().get(0) != null) {
                        image.setDrawable(mAppInstallAd.getImages().get(0).getDrawable());
                    }
                    if (mAppInstallAd.getImages().get(0) != null) {
                        if (mAppInstallAd.getImages().get(0).getUri() != null) {
                            image.setUrl(mAppInstallAd.getImages().get(0).getUri().toString());
                        }
                    }
                    List<String> UrlList = new ArrayList<String>();
                    for (int i = 0; i < mAppInstallAd.getImages().size(); i++) {
                        if (mAppInstallAd.getImages() != null && mAppInstallAd.getImages().size() > i
                                && mAppInstallAd.getImages().get(i) != null && mAppInstallAd.getImages().get(i).getUri() != null) {
                            UrlList.add(mAppInstallAd.getImages().get(i).getUri().toString());
                        }
                    }
                }
                // The image and icon holders are attached even when nothing was copied into them.
                result.setImage(image);
                result.setIcon(icon);
            } else if (obj instanceof NativeContentAd) {
                result = new TAdNativeInfo();
                TAdNativeInfo.Image image = new TAdNativeInfo.Image();
                NativeContentAd mContentAd = (NativeContentAd) obj;

                result.setObject(mContentAd);

                if (mContentAd.getHeadline() != null) {
                    result.setTitle(mContentAd.getHeadline().toString());
                }
                if (mContentAd.getBody() != null) {
                    result.setDescription(mContentAd.getBody().toString());
                }

                if (mContentAd.getCallToAction() != null) {
                    result.setAdCallToAction(mContentAd.getCallToAction().toString());
                }
                // Content ads get no icon; only the image, the texts and the source are filled.
                result.setSource(AdSource.AD_ADMOB_CONTENT);
                List<NativeAd.Image> mDrawable = mContentAd.getImages();
                if (mDrawable != null && mDrawable.size() > 0) {
                    if (mDrawable.get(0) != null) {
                        image.setDrawable(mDrawable.get(0).getDrawable());
                    }
                    if (mDrawable != null && mDrawable.get(0) != null) {
                        if (mDrawable.get(0).getUri() != null) {
                            image.setUrl(mDrawable.get(0).getUri().toString());
                        }
                    }
                    List<String> UrlList = new ArrayList<String>();
                    for (int i = 0; i < mContentAd.getImages().size(); i++) {
                        if (mContentAd.getImages() != null && mContentAd.getImages().size() > i && mContentAd.getImages().get(i) != null
                                && mContentAd.getImages().get(i).getUri() != null) {
                            UrlList.add(mContentAd.getImages().get(i).getUri().toString());
                        }
                    }
                }
                result.setImage(image);
            }
        }
        return result;
    }

    /**
     * Looks up the Chrome package. A NameNotFoundException is swallowed, which leaves info null
     * and the result false.
     */
    public static boolean isChromeInstalled(Context context) {
        boolean isInstalled = false;
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo("com.android.chrome", 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (info != null) {
            isInstalled = true;
        }
        return isInstalled;
    }

    public static void openLandingUrl(Context context, String landingUrl, Intercept intercept, boolean isWebview) {
        // Null or empty URLs are only logged. The predownload check comes before the scheme check
        // because those URLs begin with "predownload-" rather than "http".
        if (!TextUtils.isEmpty(landingUrl)) {
            AdLogger.getInstance().error("PlatformUtil", "landingUrl is:=" + landingUrl);
            if (isPredownloadUrl(landingUrl)) {
                if (intercept != null) {
                    intercept.onclickIntercept(getRealUrl(landingUrl));
                } else {
                    AdLogger.getInstance().debug("PlatformUtil", "intercept is null");
                }
            } else if (landingUrl.startsWith("http://") || landingUrl.startsWith("https://")) {
                if (landingUrl.endsWith(".apk")) {
                    /**download apk with DownloadManager*/
                    AdLogger.getInstance().error("PlatformUtil", "targetUrl is apk file download with self downloadManager");
                    downloadApk(context, landingUrl);
                } else {
                    /* 进入内部浏览器 */
                    if (isWebview) {
                        // TAdWebActivity receives the URL in the "url" extra.
                        // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an
                        // Activity.
                        Intent intent = new Intent(context, TAdWebActivity.class);
                        intent.putExtra("url", landingUrl);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else if (isChromeInstalled(context)) {
                        openInChrome(context, landingUrl);
                    } else {
                        // With jumpOrder 1 and an empty deeplink, openUrl starts a plain
                        // ACTION_VIEW for landingUrl without checking for a handler, so it does
                        // not call back into openLandingUrl.
                        openUrl(context, "", landingUrl, 1, intercept, false);
                    }
                }

            } else {
                // URLs that are neither web nor predownload are never opened; only the valid_url
                // resource text is logged.
                AdLogger.getInstance().debug("PlatformUtil", context.getResources().getString(R.string.valid_url));
            }
        } else {
            AdLogger.getInstance().error("PlatformUtil", "landingUrl is empty");
        }
    }

    public static void downloadApk(Context context, String targetUrl) {

        // Downloading needs mounted external storage; otherwise only a toast is shown.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            if (!TextUtils.isEmpty(targetUrl)) {

                String downloadPath = targetUrl;
                String[] arrays = downloadPath.split("/");
                if (arrays.length > 0) {
                    String targetName = arrays[arrays.length - 1];
                    AdLogger.getInstance().error("PlatformUtil", "targetName is:=" + targetName);

                    DownloadManager manager;
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(targetUrl));
                    // The system notification stays visible while the download runs and after it
                    // completes.
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, targetName);
                    request.setTitle(targetName);
                    manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                    // enqueue hands the transfer to the system service and returns at once; the
                    // returned download id is not kept.
                    manager.enqueue(request);
                } else {
                    AdLogger.getInstance().error("PlatformUtil", "targetUrl is illegal");
                }

            } else {
                AdLogger.getInstance().error("PlatformUtil", "targetUrl is null or empty");
            }
        } else {
            ToastUtils.showToast("external storage is needed");
        }
    }

    public static void openUrl(Context context, String deeplink, String landingUrl, int jumpOrder, Intercept intercept, boolean isWebview) {
        String realUrl;
        // A non-empty deeplink takes priority; otherwise the landing URL itself is viewed.
        if (!TextUtils.isEmpty(deeplink)) {
            realUrl = deeplink;
        } else {
            realUrl = landingUrl;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(realUrl));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With jumpOrder 0, the intent starts only if some activity can handle it; otherwise
        // openLandingUrl takes over, so a missing app leads to the web path. Any other jumpOrder
        // starts the intent unchecked, and startActivity throws ActivityNotFoundException when
        // nothing handles it.
        if (jumpOrder == 0) {
            PackageManager packageManager = context.getPackageManager();
            boolean valid = (packageManager.queryIntentActivities(intent, 0).size() > 0)
                    && (packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null);
            if (valid) {
                context.startActivity(intent);
            } else {
                openLandingUrl(context, landingUrl, intercept, isWebview);
            }
        } else {
            context.startActivity(intent);
        }
    }

    public static void openInChrome(Context context, String landingUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(landingUrl));
        // setPackage limits resolution to Chrome; openLandingUrl calls this only after
        // isChromeInstalled returns true.
        intent.setPackage("com.android.chrome");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isPredownloadUrl(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("predownload-");
    }

    public static String getRealUrl(String url) {
        String realUrl = "";
        if (!TextUtils.isEmpty(url)) {
            // Strips the prefix by length without re-checking it, so "predownload-abc" becomes
            // "abc"; callers pass only URLs that passed isPredownloadUrl.
            realUrl = url.substring("predownload-".length());
        }
        return realUrl;
    }

    /**
     * 获取drawable宽度
     */
    public static int getDrawableWidth(Drawable drawable, int defaultWidth) {
        // Bitmaps report their pixel width and GIFs their intrinsic width. A null drawable, or any
        // other drawable type, keeps defaultWidth, and a non-positive size becomes 0. For example,
        // a GifDrawable with intrinsic width -1 gives 0, while a vector drawable gives
        // defaultWidth.
        int width = defaultWidth;
        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bd = (BitmapDrawable) drawable;
                Bitmap bitmap = bd.getBitmap();
                width = bitmap.getWidth();
                AdLogger.getInstance().debug("PlatformUtil", "BitmapDrawable width:=" + width);
                if (width <= 0) {
                    width = 0;
                }
            } else {
                if (drawable instanceof GifDrawable) {
                    int gifWidth = drawable.getIntrinsicWidth();
                    AdLogger.getInstance().debug("PlatformUtil", "GifDrawable width:=" + gifWidth);
                    if (gifWidth > 0) {
                        width = gifWidth;
                    } else {
                        width = 0;
                    }
                }
            }
        }
        return width;
    }


    /**
     * 获取drawable高度
     */
    public static int getDrawableHeight(Drawable drawable, int defaultHeight) {
        // Mirrors getDrawableWidth for height: bitmap pixel height, GIF intrinsic height,
        // defaultHeight for null or other types, and 0 for non-positive sizes.
        int height = defaultHeight;
        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bd = (BitmapDrawable) drawable;
                Bitmap bitmap = bd.getBitmap();
                height = bitmap.getHeight();
                AdLogger.getInstance().debug("PlatformUtil", "BitmapDrawable height:=" + height);
                if (height <= 0) {
                    height = 0;
                }
            } else {
                if (drawable instanceof GifDrawable) {
                    int gifHeight = drawable.getIntrinsicHeight();
                    AdLogger.getInstance().debug("PlatformUtil", "GifDrawable height:=" + gifHeight);
                    if (gifHeight > 0) {
                        height = gifHeight;
                    } else {
                        height = 0;
                    }
                }
            }
        }
        return height;
    }
}
