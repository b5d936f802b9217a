package com.dorvador.ofd.render.awt.geom;

/**
 * Anything that can be walked as path segments.
 */
public interface Shape {

    /**
     * @param at transform applied to the coordinates handed out, or null for none
     */
    PathIterator getPathIterator(AffineTransform at);
}
