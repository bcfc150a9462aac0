/*
 * Builds an ad request for one placement, sends it to the ad server, and can serve a stored
 * response for that placement instead of, or before, the network call. Callers set type, size,
 * count and dimensions through the chained setters. executeRequest then moves the work to a
 * background executor and chooses whether to serve the cache, send a fresh request, or do both.
 * sendServerRequest encodes the tree produced by buildRequest and its helpers, and each outcome
 * reaches responseListener as a success or failure call. A per-placement "cache_num" counter in
 * shared preferences rises with each cached serve, is read by OfflineCacheRequest and is cleared
 * after a fresh network success.
 */
package com.zero.iad.core.http.request;

import android.os.Build;
import android.text.TextUtils;

import com.transsion.core.device.DeviceInfo;
import com.transsion.core.thread.TaskExecutor;
import com.transsion.core.util.AppUtil;
import com.transsion.core.util.DisplayUtils;
import com.transsion.core.util.HashUtil;
import com.transsion.core.util.NetworkUtils;
import com.transsion.loader.Factory;
import com.transsion.http.callback.SubscribeCallback;
import com.transsion.json.TopicEncoder;
import com.zero.iad.core.bean.AdItem;
import com.zero.iad.core.bean.AdSize;
import com.zero.iad.core.bean.TAdError;
import com.zero.iad.core.bean.request.AppBean;
import com.zero.iad.core.bean.request.DeviceBean;
import com.zero.iad.core.bean.request.ExtBean;
import com.zero.iad.core.bean.request.ImpBean;
import com.zero.iad.core.bean.request.NativeBean;
import com.zero.iad.core.bean.request.RegsBean;
import com.zero.iad.core.bean.request.Request;
import com.zero.iad.core.bean.response.AdBean;
import com.zero.iad.core.bean.response.Response;
import com.zero.iad.core.config.TAdManager;
import com.zero.iad.core.constants.AdSource;
import com.zero.iad.core.tracker.GpsTracker;
import com.zero.iad.core.utils.AdFlagUtil;
import com.zero.iad.core.utils.AdLogger;
import com.zero.iad.core.utils.DeviceUtil;
import com.zero.iad.core.utils.JsonUtil;
import com.zero.iad.core.utils.SharedPrefUtil;
import com.zero.iad.core.utils.UserAgentUtil;
import com.zero.iad.core.utils.cache.CachePolicy;
import com.zero.iad.core.utils.cache.ResponseCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告服务端请求
 */
public class AdServerRequest extends RequestBase<AdServerRequest> {
    private final String TAG = "AdServerRequest";
    /**
     * Shared by all instances and raised in each constructor, so the first request gets id 1, the
     * second 2, and so on; the value becomes the impression id.
     */
    private static int instanceCount = 0;
    /**
     * Shared across instances and advanced once for each banner impression built, so banner ids
     * keep rising for the life of the process.
     */
    private static int bannerIdSeq = 0;
    private int ad_type;
    private AdSize adSize = null;
    private Request request;
    private int adsCount = 1;
    private int adWidth = 0;
    private int adHeight = 0;
    private int requestId;
    /**
     * Per-instance counter for native asset ids; the first build numbers its six assets 1 through
     * 6.
     */
    private int assetIdSeq = 0;
    /**
     * True once a stored response has been handed to the listener, and false after a fresh
     * response on the default path; callers read it through isFromCache.
     */
    private boolean fromCache = false;

    public boolean isFromCache() {
        return fromCache;
    }

    public AdServerRequest() {
        instanceCount++;
        this.requestId = instanceCount;
    }

    public AdServerRequest setAdSize(AdSize adSize) {
        this.adSize = adSize;
        return this;
    }

    public AdServerRequest setAdType(int adType) {
        this.ad_type = adType;
        return this;
    }

    public AdServerRequest setAdsCount(int adsCount) {
        this.adsCount = adsCount;
        return this;
    }

    public AdServerRequest setAdWidth(int adWidth) {
        this.adWidth = adWidth;
        return this;
    }

    public AdServerRequest setAdHeight(int adHeight) {
        this.adHeight = adHeight;
        return this;
    }

    @Override
    protected void executeRequest() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                // Type 5 hands over any stored response at once and still refreshes it from the
                // network; the refresh notifies the listener only when nothing was stored.
                switch (ad_type) {
                    case 5:
                        String cachedResponse = ResponseCache.getInstance().getString(placementId);
                        // fromCache is set before the callback so the listener can tell that it is
                        // receiving stored data.
                        if (!TextUtils.isEmpty(cachedResponse) && responseListener != null) {
                            fromCache = true;
                            responseListener.onServerRequestSuccess(200, cachedResponse, AdServerRequest.this);
                        }
                        // This runs even after a cached hit so that the stored copy can be
                        // refreshed.
                        sendServerRequest();
                        break;
                    default:
                        // Type 4 asking for more than one ad always goes to the network. Other
                        // types go to the network only when CachePolicy says the placement is due
                        // for a refresh, and otherwise try the stored response first.
                        if (ad_type == 4 && adsCount > 1) {
                            sendServerRequest();
                        } else if (CachePolicy.shouldRefresh(placementId)) {
                            sendServerRequest();
                        } else
                            loadCachedOrRequest();
                        break;
                }
            }
        });
    }

    /**
     * 发送服务请求
     */
    private void sendServerRequest() {
        // Each call builds a new request, which also replaces the stored request object, encodes
        // it and posts it with 15-second connect and read timeouts. Any exception while building
        // or sending is reported as a TAdError with code -101. An empty URL sends nothing and
        // produces no callback.
        try {
            String requestUrl = getRequestUrl();
            String content = TopicEncoder.encode(buildRequest());
            AdLogger.getInstance().debug(TAG, "url:=" + requestUrl + " placementid:=" + placementId);
            AdLogger.getInstance().debug(TAG, "content=" + content.trim());
            if (!TextUtils.isEmpty(requestUrl)) {
                Factory.newDecoder().debug(TAdManager.isDebug())
                        .sslSocketFactory(getSslSocketFactory())
                        .content(content)
                        .connectTimeout(15000)
                        .readTimeout(15000)
                        .url(requestUrl)
                        .addHeader("User-Agent", UserAgentUtil.getUserAgent())
                        .build().execute(new SubscribeCallback(true) {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        // An empty body is dropped with no callback on either branch.
                        if (!TextUtils.isEmpty(response)) {
                            switch (ad_type) {
                                case 5:
                                    // The cache is read again when the response arrives, and if
                                    // something is stored the listener is not called here, so a
                                    // listener that already received the stored copy is not
                                    // notified a second time.
                                    if (TextUtils.isEmpty(ResponseCache.getInstance().getString(placementId))) {
                                        if (responseListener != null) {
                                            AdLogger.getInstance().debug(TAG, "response = " + response.trim());
                                            responseListener.onServerRequestSuccess(statusCode, response, AdServerRequest.this);
                                        }
                                    }
                                    // Only a response whose decoded AdBean has at least one
                                    // seatbid is stored, so an empty bid result never overwrites
                                    // the stored copy.
                                    AdBean ad = TopicEncoder.decode(response, AdBean.class);
                                    if (ad != null && ad.getSeatbid() != null && ad.getSeatbid().size() > 0) {
                                        ResponseCache.getInstance().putString(placementId, response);
                                    }
                                    break;
                                default:
                                    if (responseListener != null) {
                                        AdLogger.getInstance().debug(TAG, "response = " + response.trim());
                                        // A fresh response resets the placement's cached-serve
                                        // counter, so the next cached serve starts again at 1.
                                        SharedPrefUtil.getSharedPreferences().remove("cache_num" + placementId);
                                        fromCache = false;
                                        responseListener.onServerRequestSuccess(statusCode, response, AdServerRequest.this);
                                    }
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String response, Throwable error) {
                        AdLogger.getInstance().error(TAG, "error statusCode:=" + statusCode + " error message = " + error.getMessage());
                        if (responseListener != null) {
                            responseListener.onServerRequestFailure(statusCode, response, error);
                        }
                    }
                });
            }
        } catch (Exception e) {
            AdLogger.getInstance().error(TAG, e.getMessage());
            if (responseListener != null) {
                responseListener.onServerRequestFailure(new TAdError(-101, e.getMessage()));
            }
        }
    }

    /**
     * 加载缓存广告，无缓存时发送服务请求
     */

    private void loadCachedOrRequest() {
        // An exception is printed, and a network request is sent instead.
        try {
            // The stored string is decoded and parsed against the last built request, or against a
            // newly built one if none exists yet. A missing string, a null response or null ad
            // items all fall through to a network request.
            String cacheString = ResponseCache.getInstance().getString(placementId);
            if (!TextUtils.isEmpty(cacheString)) {
                Response response;
                AdBean adBean = TopicEncoder.decode(cacheString, AdBean.class);
                response = JsonUtil.parseResponse(adBean, getRequest() != null ? getRequest() : buildRequest());
                if (response != null && response.getAdItems() != null) {
                    List<AdItem> adItems = response.getAdItems();
                    // Counter example: a stored "2" becomes 3 and is written back before any
                    // offline cache request reads it, so those requests report 3; with no stored
                    // value, "0" becomes 1.
                    String cacheNum = SharedPrefUtil.getSharedPreferences().getString("cache_num" + placementId, "0");
                    int cache_num = (Integer.parseInt(cacheNum) + 1);
                    SharedPrefUtil.getSharedPreferences().putString("cache_num" + placementId, "" + cache_num);
                    for (AdItem adItem : adItems) {
                        if (adItem != null) {
                            if (!TextUtils.isEmpty(placementId)) {
                                // Only items from a source other than AD_SELF that carry a
                                // third-party cache URL trigger a follow-up request, and only
                                // while the network is available. Each follow-up has no listener,
                                // so its result does not affect this method.
                                if (adItem.getAdSource() != null && adItem.getAdSource() != AdSource.AD_SELF) {
                                    if (!TextUtils.isEmpty(adItem.getThird_cache_url())) {
                                        if (NetworkUtils.isNetworkAvailable()) {
                                            // setPlacementid must come before
                                            // buildDeviceProperties, because the properties read
                                            // the counter under a key built from the placement id.
                                            OfflineCacheRequest offlineCacheRequest = new OfflineCacheRequest().setUrl(adItem.getThird_cache_url())
                                                    .setPlacementid(placementId);
                                            offlineCacheRequest.setHttpProperties(offlineCacheRequest.buildDeviceProperties());
                                            offlineCacheRequest.netRequestPreExecute();
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The listener gets the raw stored string, not the parsed response, with
                    // status 200 as if it came from the server.
                    if (responseListener != null) {
                        fromCache = true;
                        responseListener.onServerRequestSuccess(200, cacheString, AdServerRequest.this);
                    }
                } else {
                    sendServerRequest();
                }
            } else {
                sendServerRequest();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An unreadable cache or counter falls back to the network as well.
            sendServerRequest();
        }
    }

    /**
     * Returns the request built by the last buildRequest call, or null before the first build.
     */
    public Request getRequest() {
        if (request != null) {
            return request;
        }
        return null;
    }

    /**
     * 构建Request
     */
    private Request buildRequest() {
        String deviceId = DeviceInfo.getGaid();
        String androidId = DeviceInfo.getAndroidId();
        long timestamp = System.currentTimeMillis();
        // The id is the SHA-1 hash of the android id, advertising id, placement id and current
        // millisecond time joined together, so builds in different milliseconds get different ids.
        String id = androidId + deviceId + placementId + timestamp;
        // Each build replaces the field, so getRequest afterwards returns this newest request.
        request = new Request();
        request.setId(HashUtil.hash(id, "SHA-1"));
        request.setApp(buildAppBean());
        request.setDevice(buildDeviceBean());
        request.setImp(buildImpressions());
        request.setRegs(buildRegs());
        request.setTest(0);
        request.setExt(new ExtBean());
        AdLogger.getInstance().debug(TAG, "request: = " + request.toString());
        return request;
    }

    /**
     * AppBean
     *
     * @return appBean实体
     */
    private AppBean buildAppBean() {
        // Identifies the app by the manager's app id, the app name and the package name, with a
        // fixed SDK version and an empty SDK type in the ext part.
        AppBean appBean = new AppBean();
        appBean.setId(TAdManager.getAppid());
        appBean.setName(AppUtil.getAppName());
        appBean.setBundle(AppUtil.getPackageName());
        AppBean.Ext ext = new AppBean.Ext();
        ext.setSdk_version("3.1.19");
        ext.setSdk_type("");
        appBean.setExt(ext);
        return appBean;
    }

    /**
     * DeviceBean
     *
     * @return deviceBean实体
     */
    private DeviceBean buildDeviceBean() {
        DeviceBean deviceBean = new DeviceBean();
        // The carrier code prefers the IMSI and falls back to the network operator when the IMSI
        // is empty.
        if (!TextUtils.isEmpty(DeviceInfo.getImsi())) {
            deviceBean.setCccode(DeviceInfo.getImsi());
        } else {
            deviceBean.setCccode(DeviceInfo.getNetworkOperator());
        }
        deviceBean.setDidmd5(DeviceUtil.getDeviceIdMd5());
        deviceBean.setDevicetype(DeviceInfo.isTablet() ? 2 : 1);
        deviceBean.setMake(Build.MANUFACTURER);
        deviceBean.setModel(Build.MODEL);
        deviceBean.setIfa(DeviceInfo.getImei());
        deviceBean.setW(DisplayUtils.getScreenWidth());
        deviceBean.setH(DisplayUtils.getScreenHeight());
        deviceBean.setLanguage(DeviceUtil.getLocale());
        deviceBean.setOs("Android");
        deviceBean.setOsv(Build.VERSION.RELEASE);
        deviceBean.setPpi(DisplayUtils.getDensityDpi());
        // Ratio of screen density to the 160 dpi baseline; for example, 480 dpi gives 3.
        deviceBean.setPxratio(DisplayUtils.getDensityDpi() / 160);
        deviceBean.setUa(UserAgentUtil.getUserAgent());
        deviceBean.setConnectiontype(AdFlagUtil.getNetworkType());
        DeviceBean.Geo geo = new DeviceBean.Geo();
        // Location fields come from a new GpsTracker on each build.
        GpsTracker tracker = new GpsTracker();
        geo.setLat((float) tracker.getLatitude());
        geo.setLon((float) tracker.getLongitude());
        geo.setCity(tracker.getLocality());
        geo.setCountry(tracker.getCountryCode());
        geo.setRegion(tracker.getAdminArea());
        geo.setAccuracy(tracker.getAccuracy());
        geo.setType(tracker.getType());
        deviceBean.setGeo(geo);
        DeviceBean.Ext ext = new DeviceBean.Ext();

        ext.setBundle(Build.BRAND);
        ext.setBrand(Build.BRAND);
        ext.setAndroid_id(DeviceInfo.getAndroidId());
        ext.setGaid(DeviceInfo.getGaid());
        ext.setOrientation(DisplayUtils.getOrientation());
        ext.setLocale(DeviceUtil.getLocaleTag());
        deviceBean.setExt(ext);
        return deviceBean;
    }

    /**
     * @return impressions实体
     */
    private List<ImpBean> buildImpressions() {
        // Always exactly one impression, whose id is this instance's requestId.
        List<ImpBean> impressions = new ArrayList<>();
        ImpBean bean = new ImpBean();
        bean.setId(requestId + "");
        // Types 1 and 2 get a banner object, and types 3 and 4 get a native object with version
        // "1.1" and six assets. Any other type gets neither and carries only the ext part.
        switch (ad_type) {
            case 1:
            case 2:
                ImpBean.Banner banner = new ImpBean.Banner();
                banner.setId(++bannerIdSeq + "");
                bean.setBanner(banner);
                break;
            case 3:
            case 4:
                NativeBean nativeBean = new NativeBean();

                nativeBean.setVer("1.1");
                nativeBean.setAssets(buildAssets());
                bean.setNative(nativeBean);
                break;
            default:
                break;
        }

        // For every type, the ext part carries the placement id, ad count, type and requested
        // width and height; width and height stay 0 unless set.
        ImpBean.Ext ext = new ImpBean.Ext();
        ext.setSlot_id(placementId);
        ext.setAds(adsCount);
        ext.setAd_type(ad_type);
        ext.setAdw(adWidth);
        ext.setAdh(adHeight);
        bean.setExt(ext);
        impressions.add(bean);
        return impressions;
    }

    /**
     * assets
     *
     * @return assets数据实体
     */
    private List<NativeBean.AssetsBean> buildAssets() {
        List<NativeBean.AssetsBean> assets = new ArrayList<>();
        // The order fixes the ids: on the first build, image types 1, 3 and 4 take ids 1 to 3, the
        // title takes 4, and data types 2 and 10 take 5 and 6.
        switch (ad_type) {
            case 3:
            case 4:
                assets.add(buildImageAsset(1));
                assets.add(buildImageAsset(3));
                assets.add(buildImageAsset(4));
                assets.add(buildTitleAsset());
                assets.add(buildDataAsset(2));
                assets.add(buildDataAsset(10));
                break;
            default:
                break;
        }
        return assets;
    }

    /**
     * imgbean
     *
     * @param type imgtype
     * @return imgbean实体
     */
    private NativeBean.AssetsBean buildImageAsset(int type) {
        // Each asset is marked required and takes the next value of assetIdSeq.
        NativeBean.AssetsBean assetsBean = new NativeBean.AssetsBean();
        assetsBean.setId(++assetIdSeq);
        assetsBean.setRequired(1);
        NativeBean.AssetsBean.ImgBean imgBean = new NativeBean.AssetsBean.ImgBean();
        imgBean.setType(type);
        assetsBean.setImg(imgBean);
        return assetsBean;
    }

    /**
     * titlebean
     *
     * @return title实体
     */
    private NativeBean.AssetsBean buildTitleAsset() {
        // The title asset carries only the shared id and the required flag, with no further
        // settings.
        NativeBean.AssetsBean assetsBean = new NativeBean.AssetsBean();
        assetsBean.setId(++assetIdSeq);
        assetsBean.setRequired(1);
        NativeBean.AssetsBean.TitleBean titleBean = new NativeBean.AssetsBean.TitleBean();
        assetsBean.setTitle(titleBean);
        return assetsBean;
    }

    private NativeBean.AssetsBean buildDataAsset(int type) {
        NativeBean.AssetsBean assetsBean = new NativeBean.AssetsBean();
        // Same numbering as the image helper, but with a data object of the given type.
        assetsBean.setId(++assetIdSeq);
        assetsBean.setRequired(1);
        NativeBean.AssetsBean.DataBean dataBean = new NativeBean.AssetsBean.DataBean();
        dataBean.setType(type);
        assetsBean.setData(dataBean);
        return assetsBean;
    }

    /**
     * RegsBean
     *
     * @return the Regsbean实体
     */
    private RegsBean buildRegs() {
        // Always sets coppa to 1, whatever the device or app.
        RegsBean regsBean = new RegsBean();
        regsBean.setCoppa(1);
        return regsBean;
    }
}
