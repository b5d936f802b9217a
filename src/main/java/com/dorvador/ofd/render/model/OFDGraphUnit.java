/*
 * Abstract base for drawable page elements. Each subclass reports its kind through getType as one
 * of the TYPE_ codes. All of them share a boundary relative to the page, a page index, a line, an
 * action and raw image bytes, each reached through a plain getter and setter.
 */
package com.dorvador.ofd.render.model;

import java.io.Serializable;

public abstract class OFDGraphUnit implements Serializable {
    public final static int TYPE_UNKNOWN = 0;
    public final static int TYPE_IMAGE = 1;
    public final static int TYPE_PATH = 2;
    public final static int TYPE_TEXT = 3;
    public final static int TYPE_VIDEO = 4;
    public final static int TYPE_COMPOSITE = 5;
    public final static int TYPE_SVG = 6;
    public final static int TYPE_PAGEBLOCK = 7;
    /**
     * Public as well as reachable through getImage and setImage, which store and return the same
     * array reference, so writes through any of the three are shared.
     */
    public byte[] image;
    protected OFDRect boundary;
    protected int pageIndex;
    protected OFDLine line;
    protected OFDAction action;

    /**
     * 占用位置，相对页面的位置
     */
    public OFDRect getBoundary() {
        return boundary;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public OFDAction getAction() {
        return action;
    }

    public void setAction(OFDAction action) {
        this.action = action;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setBoundary(OFDRect boundary) {
        this.boundary = boundary;
    }

    public OFDLine getLine() {
        return line;
    }

    public void setLine(OFDLine line) {
        this.line = line;
    }

    /**
     * Implementations return one of the TYPE_ constants above; TYPE_UNKNOWN is 0.
     */
    public abstract int getType();

    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }
}
