/*
 * Styles an ad layout from an AdStyle and the ad's native info: the tag background, the click and
 * cancel button labels and colours, and whether the big image is shown. Both button methods go
 * through applyButtonStyle, and every colour passes through parseColor, so a missing or unreadable
 * colour string leaves whatever the layout already set.
 */
package com.android.core.stormui.utils;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.core.stormui.data.AdStyle;
import com.zero.iad.core.bean.TAdNativeInfo;

import pl.droidsonroids.gif.GifImageView;

/**
 * Applies an AdStyle's ad tag, button texts and colours, and the style code's image rule, to the
 * views of an ad layout.
 */
public class AdStyleUtils {

    /** The tag takes the style's tag colour as its background. */
    public static void applyAdTagStyle(TextView tagView, AdStyle style) {
        Integer color = parseColor(style.getAdTagColor());
        if (color != null) {
            tagView.setBackgroundColor(color);
        }
    }

    /** Shows the image view only for an image style code and an ad that has an image. */
    public static void showAdImage(String type, TAdNativeInfo info, GifImageView imageView) {
        // Both tests must pass. An ad with an image URL under code "9003" is VISIBLE, but the same
        // ad under "9115" is GONE because only IMAGE_TYPES is consulted, and a null type is never
        // in the set.
        imageView.setVisibility(hasImage(info) && AdTypeChecker.isImageType(type) ? View.VISIBLE : View.GONE);
    }

    public static boolean hasImage(TAdNativeInfo info) {
        TAdNativeInfo.Image image = info.getImage();
        // A drawable already in memory or a non-empty URL both count as an image.
        return image != null && (image.getDrawable() != null || !TextUtils.isEmpty(image.getUrl()));
    }

    public static void applyClickButtonStyle(TextView button, AdStyle style) {
        applyButtonStyle(button, style.getForwardBtnText(), style.getForwardBtnColor(), style.getBtnType());
    }

    public static void applyCancelButtonStyle(TextView button, AdStyle style) {
        applyButtonStyle(button, style.getCancelBtnText(), style.getCancelBtnColor(), style.getBtnType());
    }

    public static boolean hasIcon(TAdNativeInfo info) {
        TAdNativeInfo.Icon icon = info.getIcon();
        return icon != null && (icon.getIconDrawable() != null || !TextUtils.isEmpty(icon.getIconUrl()));
    }

    /**
     * Button type "1" is a text button (the colour goes to the text); any other type is a filled
     * button (the colour goes to the background). An empty label keeps the layout's.
     */
    private static void applyButtonStyle(TextView button, String text, String colorText, String btnType) {
        if (!TextUtils.isEmpty(text)) {
            button.setText(text);
        }
        Integer color = parseColor(colorText);
        if (color == null) {
            return;
        }
        // Calling equals on the literal is null-safe, so a null btnType falls to the filled
        // branch.
        if ("1".equals(btnType)) {
            button.setTextColor(color);
        } else {
            button.setBackgroundColor(color);
        }
    }

    /** A colour the server sent in a form Color can't read leaves the layout's colour. */
    private static Integer parseColor(String color) {
        try {
            // For example "#FF0000" parses, while "FF0000" without the hash throws and so yields
            // null.
            return TextUtils.isEmpty(color) ? null : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
