/*
 * Mutable holder that loaders fill through setters and the app reads back through getters. Image
 * and Icon each keep an address and a Drawable side by side, so either the address or an already
 * fetched picture can be handed to a view. source and object go together: object only has meaning
 * once source says which network made the ad.
 */
package com.zero.iad.core.bean;

import android.graphics.drawable.Drawable;

import com.zero.iad.core.constants.AdSource;

/**
 * A loaded native ad as the app shows it: texts, image and icon, and where it came from. object
 * holds the network's own ad object for third-party ads.
 */
public class TAdNativeInfo {
    /**
     * source is what code checks before touching object, because the same holder serves the SDK's
     * own ads and every third-party network.
     */
    private AdSource source;
    private String adId;
    private String cId;
    private String title;
    private String description;
    private String description2;
    private String adCallToAction;
    private String likes;
    private String sponsored;
    private String downloads;
    private String rating;
    private Image image;
    private Icon icon;
    /**
     * Typed as Object so any network's ad class fits; the holder never inspects it, and whoever
     * reads it must cast it back to that network's type.
     */
    private Object object;
    /**
     * A plain int that, for AdMob natives, takes the AdmobShowType values, 2 for the content form
     * and 3 for the install form.
     */
    private int showType;

    public AdSource getSource() {
        return source;
    }

    public void setSource(AdSource source) {
        this.source = source;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getcId() {
        return cId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescription2(String description2) {
        this.description2 = description2;
    }

    public String getAdCallToAction() {
        return adCallToAction;
    }

    public void setAdCallToAction(String adCallToAction) {
        this.adCallToAction = adCallToAction;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public void setSponsored(String sponsored) {
        this.sponsored = sponsored;
    }

    public void setDownloads(String downloads) {
        this.downloads = downloads;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public Icon getIcon() {
        return icon;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    /**
     * url and drawable are independent: setting one never fills or clears the other, so an Image
     * may have either, both or neither.
     */
    public static class Image {
        private String url;
        private int width;
        private int height;
        private Drawable drawable;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public Drawable getDrawable() {
            return drawable;
        }

        public void setDrawable(Drawable drawable) {
            this.drawable = drawable;
        }
    }

    /**
     * Icon mirrors Image but with its own accessor names, iconUrl and iconDrawable, so code that
     * handles both can't use one accessor for either.
     */
    public static class Icon {
        private String iconUrl;
        private int width;
        private int height;
        private Drawable iconDrawable;

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public Drawable getIconDrawable() {
            return iconDrawable;
        }

        public void setIconDrawable(Drawable iconDrawable) {
            this.iconDrawable = iconDrawable;
        }
    }
}
