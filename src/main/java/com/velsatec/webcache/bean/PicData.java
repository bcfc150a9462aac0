/*
 * Groups one day's pictures under that day's name. Selection lives on each WebImageData, and
 * removeSel acts on it by deleting the files and the list entries together.
 */
package com.velsatec.webcache.bean;

import com.velsatec.webcache.utils.FileUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The pictures collected on one day: the day's folder name and its files as file:// URLs.
 */
public class PicData {

    private static final String FILE_SCHEME = "file://";

    private String time;
    /**
     * Final list handed out live by getPicPaths, so callers see later additions and removals.
     */
    private final List<WebImageData> picPaths = new ArrayList<>();

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<WebImageData> getPicPaths() {
        return picPaths;
    }

    public void addPicPath(WebImageData picPath) {
        picPaths.add(picPath);
    }

    /**
     * Deletes the selected pictures' files and drops them from the list.
     */
    public void removeSel() {
        // The explicit iterator lets entries be removed during the loop without a
        // ConcurrentModificationException.
        for (Iterator<WebImageData> it = picPaths.iterator(); it.hasNext(); ) {
            WebImageData pic = it.next();
            if (pic.isSelect()) {
                String url = pic.getUrl();
                FileUtils.deletePath(url.startsWith(FILE_SCHEME) ? url.substring(FILE_SCHEME.length()) : url);
                it.remove();
            }
        }
    }

    public void selAll() {
        setAllSelected(true);
    }

    public void reset() {
        setAllSelected(false);
    }

    private void setAllSelected(boolean select) {
        for (WebImageData pic : picPaths) {
            pic.setSelect(select);
        }
    }
}
