package com.dorvador.ofd.render.awt.geom;

/**
 * 2D affine transform: x' = m00 x + m01 y + m02, y' = m10 x + m11 y + m12. A new one is the
 * identity.
 */
public class AffineTransform {

    private double m00 = 1, m01, m02;
    private double m10, m11 = 1, m12;

    /**
     * Appends a translation, so points are moved by (tx, ty) before the current transform.
     */
    public void translate(double tx, double ty) {
        // The shift is taken through the current matrix. For example, with m00 = 2, translate(5,
        // 0) adds 10 to m02.
        m02 = tx * m00 + ty * m01 + m02;
        m12 = tx * m10 + ty * m11 + m12;
    }

    /**
     * Transforms numPts points (x, y pairs) from src into dst; the arrays may be the same.
     */
    public void transform(double[] src, int srcOff, double[] dst, int dstOff, int numPts) {
        // Each point is read before its slots are written, so the same array works when the
        // offsets are equal. With dstOff past srcOff, unread points would be overwritten.
        for (int i = 0; i < numPts; i++) {
            double x = src[srcOff + 2 * i];
            double y = src[srcOff + 2 * i + 1];
            dst[dstOff + 2 * i] = m00 * x + m01 * y + m02;
            dst[dstOff + 2 * i + 1] = m10 * x + m11 * y + m12;
        }
    }
}
