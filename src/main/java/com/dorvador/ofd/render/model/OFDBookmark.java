/*
 * Named bookmark that points at a page index and an optional rectangle. Its natural ordering is by
 * page, so sorting a list of them puts them in page order.
 */
package com.dorvador.ofd.render.model;

import android.support.annotation.NonNull;

import java.io.Serializable;

public class OFDBookmark implements Serializable, Comparable<OFDBookmark> {
    private String name;
    private int page;
    private OFDRect rect;

    public OFDBookmark() {
    }

    public OFDBookmark(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getPage() {
        return page;
    }

    public OFDRect getRect() {
        return rect;
    }

    public void setRect(OFDRect rect) {
        this.rect = rect;
    }

    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public int compareTo(@NonNull OFDBookmark o) {
        // Uses explicit comparisons rather than subtraction. Bookmarks on the same page compare
        // equal whatever their names, and pages 2 and 5 give -1.
        return getPage() > o.getPage() ? 1 : getPage() < o.getPage() ? -1 : 0;
    }
}
