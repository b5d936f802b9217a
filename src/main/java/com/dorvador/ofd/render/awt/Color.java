package com.dorvador.ofd.render.awt;

import java.io.Serializable;

/**
 * A colour held as one ARGB int, with 8 bits per channel and alpha in the top byte.
 */
public class Color implements Serializable {

    private final int value;

    /**
     * Opaque colour from red, green and blue in 0..255.
     */
    public Color(int r, int g, int b) {
        this(r, g, b, 255);
    }

    /**
     * Only the low 8 bits of each channel are kept.
     */
    public Color(int r, int g, int b, int a) {
        // For example, (255, 128, 0, 255) gives 0xFFFF8000, and a channel of 256 becomes 0.
        value = ((a & 0xFF) << 24) | ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF);
    }

    /**
     * With hasAlpha false the top byte is ignored and the colour is opaque.
     */
    public Color(int argb, boolean hasAlpha) {
        // For example, (0x336699, false) gives 0xFF336699.
        value = hasAlpha ? argb : (0xFF000000 | argb);
    }

    /**
     * Alpha is in the top byte, so an opaque colour reads as a negative int.
     */
    public int getRGB() {
        return value;
    }
}
