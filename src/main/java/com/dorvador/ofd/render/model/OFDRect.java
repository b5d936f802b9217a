/*
 * Plain value holder for a page rectangle, read and written through getters and setters; the
 * centre getters derive a midpoint from the stored corner and extents, and toString gives a
 * one-line debug form.
 */
package com.dorvador.ofd.render.model;

import java.io.Serializable;

/**
 * Rectangle on a page in millimetres: top-left corner x, y and its width and height.
 */
public class OFDRect implements Serializable {
    private float x;
    private float y;
    private float width;
    private float height;

    public OFDRect() {
    }

    public OFDRect(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    /**
     * Midpoint across: x plus half the width, e.g. x 10, width 20 gives 20; nothing here keeps
     * width positive, so a negative width puts the centre left of x.
     */
    public float getCenterX() {
        return x + width / 2;
    }

    public float getCenterY() {
        return y + height / 2;
    }

    @Override
    public String toString() {
        return "OFDRect [x=" + x + ", y=" + y + ", width=" + width + ", height=" + height + "]";
    }
}
