/*
 * Wraps the ordered ad list. The list is kept as given, not copied, so later changes by the caller
 * show here, and it is null if null was passed.
 */
package com.zero.iad.core.bean.response;

import com.zero.iad.core.bean.AdItem;

import java.util.List;

/**
 * An ad server answer turned into the ads to try, in order.
 */
public class Response {
    private final List<AdItem> adItems;

    public Response(List<AdItem> adItems) {
        this.adItems = adItems;
    }

    public List<AdItem> getAdItems() {
        return adItems;
    }
}
