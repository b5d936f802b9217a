package com.dorvador.to.ofd.ofdviewer.model;

/**
 * The line drawn under copied text, from (x, y) to (x1, y1) in page coordinates.
 */
public class Underline {
    private int page;

    private float x;
    private float y;
    private float x1;
    private float y1;

    /**
     * Values are stored as given; (x1, y1) is the end point, and nothing changes after
     * construction.
     */
    public Underline(int page, float x, float y, float x1, float y1) {
        this.page = page;
        this.x = x;
        this.y = y;
        this.x1 = x1;
        this.y1 = y1;
    }

    public int getPage() {
        return page;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getX1() {
        return x1;
    }

    public float getY1() {
        return y1;
    }
}
