/*
 * Line segment shape. The Float form builds a fresh two-segment GeneralPath on each
 * getPathIterator call, so later edits to its public fields show in the next iterator.
 */
package com.dorvador.ofd.render.awt.geom;

/**
 * Straight segment, walked as one move and one line.
 */
public abstract class Line2D implements Shape {

    public static class Float extends Line2D {
        public float x1, y1, x2, y2;

        public Float(float x1, float y1, float x2, float y2) {
            this.x1 = x1;
            this.y1 = y1;
            this.x2 = x2;
            this.y2 = y2;
        }

        @Override
        public PathIterator getPathIterator(AffineTransform at) {
            GeneralPath p = new GeneralPath();
            p.moveTo(x1, y1);
            p.lineTo(x2, y2);
            return p.getPathIterator(at);
        }
    }
}
