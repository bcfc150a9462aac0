/*
 * Turns a parsed bid answer into a Response of AdItems, filling each item from the request that
 * produced it. parseResponse walks every seat and bid and stamps each item's source, ad type and
 * cache number. readAssets then matches each returned asset to the requested asset with the same
 * id to pick the title, icon, image and data fields. Only the request's first impression is
 * consulted, and the cache number is read from SharedPrefUtil's preferences under that
 * impression's slot id.
 */
package com.zero.iad.core.utils;

import com.zero.iad.core.bean.AdItem;
import com.zero.iad.core.bean.request.ImpBean;
import com.zero.iad.core.bean.request.NativeBean;
import com.zero.iad.core.bean.request.Request;
import com.zero.iad.core.bean.response.AdBean;
import com.zero.iad.core.bean.response.Response;
import com.zero.iad.core.constants.AdSource;

import java.util.ArrayList;
import java.util.List;

public class JsonUtil {

    /**
     * Turns an answer into the ads to try, in the answer's order. Each ad takes its source from its
     * seat ("self", "admob", "facebook"; another seat leaves it null), the ad type and the
     * placement's cache number from the request, and its native assets by the request's asset ids:
     * image type 1 is the icon, 3 the image; data type 2 the description, 10 the second one.
     */
    public static Response parseResponse(AdBean adBean, Request request) {
        // A null answer, or one without a seat list, gives null rather than an empty Response; a
        // seat list that is present but empty gives a Response with no items.
        if (adBean == null || adBean.getSeatbid() == null) {
            return null;
        }
        // Only the first impression counts; with no request or no impressions, imp is null, every
        // item's ad type falls to 0 and no assets are read.
        ImpBean imp = request != null && request.getImp() != null && !request.getImp().isEmpty() ? request.getImp().get(0) : null;
        String slotId = imp != null && imp.getExt() != null ? imp.getExt().getSlot_id() : "";
        // The key is "cache_num" joined to the slot id, so with no impression or ext it reads
        // plain "cache_num"; a key never written gives "0".
        String cacheNum = SharedPrefUtil.getSharedPreferences().getString("cache_num" + slotId, "0");
        List<AdItem> adItems = new ArrayList<>();
        for (AdBean.SeatBid seatBid : adBean.getSeatbid()) {
            if (seatBid.getBid() == null) {
                continue;
            }
            for (AdItem adItem : seatBid.getBid()) {
                // Bids are changed in place: the Response holds the same AdItem objects that came
                // in the answer.
                adItem.setAdSource(toAdSource(seatBid.getSeat()));
                adItem.setAdType(imp != null && imp.getExt() != null ? imp.getExt().getAd_type() : 0);
                adItem.setCacheNum(cacheNum);
                // Assets are matched only when the bid carries assets and the request asked for
                // native assets.
                if (adItem.getAssets() != null && imp != null && imp.getNative() != null) {
                    readAssets(adItem, imp.getNative().getAssets());
                }
                adItems.add(adItem);
            }
        }
        return new Response(adItems);
    }

    private static AdSource toAdSource(String seat) {
        if ("self".equals(seat)) {
            return AdSource.AD_SELF;
        } else if ("admob".equals(seat)) {
            return AdSource.AD_ADMOB;
        } else if ("facebook".equals(seat)) {
            return AdSource.AD_FAN;
        }
        return null;
    }

    private static void readAssets(AdItem adItem, List<NativeBean.AssetsBean> asked) {
        for (AdItem.Asset asset : adItem.getAssets()) {
            for (NativeBean.AssetsBean ask : asked) {
                // Each returned asset is checked against every requested entry, so a later
                // returned asset of the same kind overwrites the field an earlier one set.
                if (ask.getId() != asset.getId()) {
                    continue;
                }
                // The requested entry decides the kind, and the returned asset must carry that
                // same kind; title is tried before image and image before data, so an entry with
                // several kinds fills only the first. For example, requested id 4 with an img of
                // type 3, matched by a returned asset 4 with an img, sets the image. Image types
                // other than 1 or 3 and data types other than 2 or 10 are ignored.
                if (ask.getTitle() != null && asset.getTitle() != null) {
                    adItem.setTitle(asset.getTitle().getText());
                } else if (ask.getImg() != null && asset.getImg() != null) {
                    if (ask.getImg().getType() == 1) {
                        adItem.setIcon(asset.getImg());
                    } else if (ask.getImg().getType() == 3) {
                        adItem.setImage(asset.getImg());
                    }
                } else if (ask.getData() != null && asset.getData() != null) {
                    if (ask.getData().getType() == 2) {
                        adItem.setData(asset.getData().getText());
                    } else if (ask.getData().getType() == 10) {
                        adItem.setData2(asset.getData().getText());
                    }
                }
            }
        }
    }
}
