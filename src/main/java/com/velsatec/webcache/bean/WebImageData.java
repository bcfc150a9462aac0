/*
 * The URL is fixed at construction. Only the selection flag changes, through setSelect and through
 * PicData's select-all and reset.
 */
package com.velsatec.webcache.bean;

import java.io.Serializable;

/**
 * One picture: its URL (a page image or a collected file://) and whether the user selected it.
 * Serializable, since DetialActivity receives a list of them in its intent.
 */
public class WebImageData implements Serializable {

    private final String url;
    private boolean select;

    public WebImageData(String url, boolean select) {
        this.url = url;
        this.select = select;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
