/*
 * Constants only: 2 means the content form and 3 the install form, matching AD_ADMOB_CONTENT and
 * AD_ADMOB_APP_INSTALL.
 */
package com.zero.iad.core.platform.admob;

/**
 * Which AdMob native form a TAdNativeInfo holds; the values follow AdItem.getAdmob_type().
 */
public class AdmobShowType {
    public static final int ADMOB_AD_TYPE_FOR_CONTENT = 2;
    public static final int ADMOB_AD_TYPE_FOR_INSTALL = 3;
}
