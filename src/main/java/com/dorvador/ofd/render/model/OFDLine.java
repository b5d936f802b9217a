package com.dorvador.ofd.render.model;

import java.io.Serializable;

/**
 * Stroke of a graphic unit: its line width in millimetres.
 */
public class OFDLine implements Serializable {
    /**
     * Width in millimetres; nothing sets a default, so an unset stroke reads as 0.
     */
    private float width;

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }
}
