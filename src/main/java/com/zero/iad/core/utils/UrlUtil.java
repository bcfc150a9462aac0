/*
 * Appends query parameters to a URL string in list order.
 */
package com.zero.iad.core.utils;

import com.zero.iad.core.bean.request.HttpProperty;

import java.util.ArrayList;

public class UrlUtil {

    public static String appendParams(String url, ArrayList<HttpProperty> propertyArrayList) {

        // A null or empty list returns url unchanged.
        if (null != propertyArrayList) {

            if (!propertyArrayList.isEmpty()) {
                for (HttpProperty property : propertyArrayList) {
                    String key = property.key;
                    String value = property.value;
                    // Entries with a null key are skipped, and values are appended exactly as
                    // given.
                    if (key != null) {

                        String symbol;
                        // The check runs again for each pair, so the first key gets "?" and later
                        // keys get "&"; "a.com" with k1=v1 and k2=null gives "a.com?k1=v1&k2=".
                        if (!url.contains("?")) {
                            symbol = url + "?";
                        } else {
                            symbol = url + "&";
                        }
                        if (value != null) {

                            url = symbol + key + "=" + value;
                        } else {
                            url = symbol + key + "=";
                        }
                    }
                }
            }
        }

        return url;
    }
}
