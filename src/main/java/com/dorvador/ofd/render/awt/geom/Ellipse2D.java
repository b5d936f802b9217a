package com.dorvador.ofd.render.awt.geom;

/**
 * Ellipse inside a bounding box, walked as four cubic quarter arcs and a close.
 */
public abstract class Ellipse2D implements Shape {

    /**
     * Control-point distance for a cubic quarter circle of radius 1: 4/3 (sqrt(2) - 1).
     */
    private static final float K = 0.5522848f;

    public static class Float extends Ellipse2D {
        public float x, y, width, height;

        public Float(float x, float y, float w, float h) {
            this.x = x;
            this.y = y;
            this.width = w;
            this.height = h;
        }

        @Override
        public PathIterator getPathIterator(AffineTransform at) {
            // For example, Float(0, 0, 10, 4) gives rx 5, ry 2, centre (5, 2), kx about 2.76 and
            // ky about 1.10.
            float rx = width / 2, ry = height / 2;
            float cx = x + rx, cy = y + ry;
            float kx = K * rx, ky = K * ry;
            GeneralPath p = new GeneralPath();
            // The path starts at the right-most point. Each arc ends on the next axis point: (cx,
            // cy+ry), then the left point, then (cx, cy-ry), then back to the start.
            p.moveTo(cx + rx, cy);
            p.curveTo(cx + rx, cy + ky, cx + kx, cy + ry, cx, cy + ry);
            p.curveTo(cx - kx, cy + ry, cx - rx, cy + ky, cx - rx, cy);
            p.curveTo(cx - rx, cy - ky, cx - kx, cy - ry, cx, cy - ry);
            p.curveTo(cx + kx, cy - ry, cx + rx, cy - ky, cx + rx, cy);
            p.closePath();
            // A fresh path is built on each call, so field changes show up and the transform never
            // alters the fields.
            return p.getPathIterator(at);
        }
    }
}
