/*
 * Mutable holder for one drawn annotation stroke: its page, zoom, ratio, pen colour and widths,
 * plus three Android Path objects. Every field is read and written only through plain getters and
 * setters with no validation, so callers share the Path instances they pass in.
 */
package com.dorvador.to.ofd.ofdviewer.model;

import android.graphics.Path;

public class AnnoPath {

    private int page;
    private float zoom;
    private float ratio;
    private int penColor;
    private float paintWidth;
    /**
     * Starts at 1, unlike the other numeric fields, which stay zero until set.
     */
    private float eraserPaintWidth = 1;
    /**
     * path, cPath and cePath are separate references; setting one leaves the others untouched, and
     * each stays null until its setter is called.
     */
    private Path path;
    private Path cPath;
    private Path cePath;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public float getZoom() {
        return zoom;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public int getPenColor() {
        return penColor;
    }

    public void setPenColor(int penColor) {
        this.penColor = penColor;
    }

    public float getPaintWidth() {
        return paintWidth;
    }

    public void setPaintWidth(float paintWidth) {
        this.paintWidth = paintWidth;
    }

    public Path getcPath() {
        return cPath;
    }

    public void setcPath(Path cPath) {
        this.cPath = cPath;
    }

    public Path getCePath() {
        return cePath;
    }

    public void setCePath(Path cePath) {
        this.cePath = cePath;
    }

    public float getEraserPaintWidth() {
        return eraserPaintWidth;
    }

    public void setEraserPaintWidth(float eraserPaintWidth) {
        this.eraserPaintWidth = eraserPaintWidth;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }
}
