/*
 * Contract that each platform adapter meets: configure it, bind an item, load it, release it and
 * check that it is available.
 */
package com.zero.iad.core.impl;

import com.zero.iad.core.bean.AdItem;

public interface AdPlatform {
    void setPlacementId(String placementId);
    void setAdListener(TAdListener adListener);
    void destroy();
    void loadAd();
    boolean bindAdItem(AdItem adItem);
    boolean isPlatformAvailable();
}
