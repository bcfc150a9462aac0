/*
 * Contract for an ad that takes a request, loads and is destroyed.
 */
package com.zero.iad.core.impl;

import com.zero.iad.core.ad.request.TAdRequest;

public interface IAd {

    void setAdRequest(TAdRequest adRequest);

    void loadAd();

    void destroy();

    String getPlacementId();
}
