/*
 * Data holder for one ad. The fields above assets are filled from the answer's JSON, and the ones
 * below by setters while the answer is parsed. PlacementLoader reads adSource and adm to choose
 * the adapter's placement id, imptrackers and cacheNum to report an impression on the first show,
 * and landing_url to report an apk download on a click. Image, Asset and Text are nested JSON
 * shapes with getters only.
 */
package com.zero.iad.core.bean;

import com.transsion.json.annotation.SerializedName;
import com.zero.iad.core.constants.AdSource;

import java.io.Serializable;
import java.util.List;

/**
 * One ad of an ad server answer: a bid of AdBean as TopicEncoder decodes it, completed by
 * JsonUtil.parseResponse with its source (the bid's seat), its ad type, its cache number and the
 * native assets (title, texts, image, icon) matched to the request's asset ids. For AdMob and
 * Facebook bids, adm holds the network's placement id(s).
 */
public class AdItem implements Serializable {
    /**
     * Read from the answer key adid.
     */
    @SerializedName(value = "adid")
    private String adId;
    @SerializedName(value = "cid")
    private String cId;
    /**
     * PlacementLoader passes this to the adapter as its placement id for every source except
     * AD_SELF.
     */
    private String adm;
    private String iurl;
    private int w;
    private int h;
    private int html_flag;
    private int img_fill_type;
    private String deeplink;
    /**
     * Checked on each click: a whole-URL match of http or https ending in .apk makes the loader
     * report onAdDownload.
     */
    private String landing_url;
    private int webview;
    private int admob_type;
    /**
     * Read from the answer key wait_time.
     */
    @SerializedName(value = "wait_time")
    private int waitTime;
    private String third_cache_url;
    /**
     * Click tracker URLs, read from the answer key clktrackers.
     */
    @SerializedName(value = "clktrackers")
    private List<String> clkUrlsList;
    /**
     * Impression tracker URLs reported on the first show; when null, only onAdShow is reported.
     */
    private List<String> imptrackers;
    /**
     * Read from the answer key cta.
     */
    @SerializedName(value = "cta")
    private String callToAction;
    private String likes;
    private String sponsored;
    private String downloads;
    private String rating;
    /** Native assets as the server sends them; parseResponse reads them into the fields below. */
    private List<Asset> assets;

    /**
     * Set while parsing; AD_SELF makes the loader give the adapter the placement's own id instead
     * of adm.
     */
    private AdSource adSource;
    private int adType;
    /**
     * Passed along with the impression trackers when they are reported.
     */
    private String cacheNum;
    private String title;
    private String data;
    private String data2;
    private Image image;
    private Image icon;

    public String getAdId() {
        return adId;
    }

    public String getcId() {
        return cId;
    }

    public String getAdm() {
        return adm;
    }

    public String getIurl() {
        return iurl;
    }

    public int getW() {
        return w;
    }

    public int getH() {
        return h;
    }

    public int getHtml_flag() {
        return html_flag;
    }

    public int getImg_fill_type() {
        return img_fill_type;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getLanding_url() {
        return landing_url;
    }

    public int getWebview() {
        return webview;
    }

    public int getAdmob_type() {
        return admob_type;
    }

    public int getWaitTime() {
        return waitTime;
    }

    public String getThird_cache_url() {
        return third_cache_url;
    }

    public List<String> getClkUrlsList() {
        return clkUrlsList;
    }

    public List<String> getImptrackers() {
        return imptrackers;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getLikes() {
        return likes;
    }

    public String getSponsored() {
        return sponsored;
    }

    public String getDownloads() {
        return downloads;
    }

    public String getRating() {
        return rating;
    }

    public List<Asset> getAssets() {
        return assets;
    }

    public AdSource getAdSource() {
        return adSource;
    }

    public void setAdSource(AdSource adSource) {
        this.adSource = adSource;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public String getCacheNum() {
        return cacheNum;
    }

    public void setCacheNum(String cacheNum) {
        this.cacheNum = cacheNum;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getData2() {
        return data2;
    }

    public void setData2(String data2) {
        this.data2 = data2;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public Image getIcon() {
        return icon;
    }

    public void setIcon(Image icon) {
        this.icon = icon;
    }

    /** An image or icon: its URL and size. */
    public static class Image implements Serializable {
        /**
         * Filled only by deserialization, since there are no setters; w and h stay 0 when the
         * answer leaves them out.
         */
        private String url;
        private int w;
        private int h;

        public String getUrl() {
            return url;
        }

        public int getW() {
            return w;
        }

        public int getH() {
            return h;
        }
    }

    /** A native asset of the answer: id as in the request, and one of title, img or data. */
    public static class Asset implements Serializable {
        /**
         * The request's asset id, which tells parseResponse which field of the item this asset
         * fills.
         */
        private int id;
        private Text title;
        private Image img;
        private Text data;

        public int getId() {
            return id;
        }

        public Text getTitle() {
            return title;
        }

        public Image getImg() {
            return img;
        }

        public Text getData() {
            return data;
        }
    }

    /** A title ("text") or data ("value") asset's content. */
    public static class Text implements Serializable {
        private String text;
        private String value;

        /**
         * Title assets send text and data assets send value; text is returned first, value when
         * text is null, and null when both are missing.
         */
        public String getText() {
            return text != null ? text : value;
        }
    }
}
