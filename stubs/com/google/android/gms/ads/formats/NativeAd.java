// Stand-in for AdMob's native ad base (com.google.android.gms.ads.formats.NativeAd) with its Image.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.util.List;

public abstract class NativeAd {
    private final CharSequence title;
    private final CharSequence body;
    private final CharSequence callToAction;
    private final List<Image> images;

    NativeAd(CharSequence title, CharSequence body, CharSequence callToAction, List<Image> images) {
        this.title = title;
        this.body = body;
        this.callToAction = callToAction;
        this.images = images;
    }

    /** The headline. */
    public CharSequence getHeadline() {
        return title;
    }

    /** The images. */
    public List<Image> getImages() {
        return images;
    }

    /** The body text. */
    public CharSequence getBody() {
        return body;
    }

    /** The call to action. */
    public CharSequence getCallToAction() {
        return callToAction;
    }

    /** An image of the ad: its drawable and where it came from. */
    public static class Image {
        private final Drawable drawable;
        private final Uri uri;

        /**
         * Image is built directly here; in AdMob it is abstract, comes only from a loaded ad, and
         * also has getScale().
         */
        public Image(Drawable drawable, Uri uri) {
            this.drawable = drawable;
            this.uri = uri;
        }

        public Drawable getDrawable() {
            return drawable;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
