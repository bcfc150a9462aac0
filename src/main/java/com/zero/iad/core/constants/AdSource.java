/*
 * AD_ADMOB_APP_INSTALL and AD_ADMOB_CONTENT split AdMob natives by form, matching the two
 * AdmobShowType values.
 */
package com.zero.iad.core.constants;

/**
 * Where an ad comes from: the SDK's own server, or a third-party network it hands over to.
 */
public enum AdSource {
    AD_SELF,
    AD_ADMOB,
    AD_FAN,
    AD_ADMOB_APP_INSTALL,
    AD_ADMOB_CONTENT
}
