package com.dorvador.to.ofd.ofdviewer.model;

import com.dorvador.ofd.render.model.OFDRect;

import java.util.List;

/**
 * One search hit on a page: the rectangles of its text in page coordinates, and whether it is
 * the hit currently selected.
 */
public class SearchText {
    private int page;

    private List<OFDRect> rects;

    private boolean selected;

    /**
     * The list is stored as passed, and none of the fields change after construction.
     */
    public SearchText(int page, List<OFDRect> rects, boolean selected) {
        this.page = page;
        this.rects = rects;
        this.selected = selected;
    }

    public int getPage() {
        return page;
    }

    public List<OFDRect> getRects() {
        return rects;
    }

    public boolean isSelected() {
        return selected;
    }
}
