package com.dorvador.ofd.render.util;

import com.dorvador.ofd.render.awt.geom.AffineTransform;
import com.dorvador.ofd.render.awt.geom.GeneralPath;
import com.dorvador.ofd.render.awt.geom.PathIterator;
import com.dorvador.ofd.render.awt.geom.Shape;

/**
 * GeneralPath that also takes SVG-style elliptical arcs, which it stores as cubic curves.
 */
public class ExtendedGeneralPath implements Shape {

    private final GeneralPath path;
    // current point, and where the open subpath began (closePath returns there)
    private float lastX, lastY, startX, startY;

    /**
     * rule goes straight to the wrapped GeneralPath.
     */
    public ExtendedGeneralPath(int rule) {
        path = new GeneralPath(rule);
    }

    public void moveTo(float x, float y) {
        path.moveTo(x, y);
        // Each drawing method keeps lastX/lastY in step with path, because arcTo starts from them.
        lastX = startX = x;
        lastY = startY = y;
    }

    public void lineTo(float x, float y) {
        path.lineTo(x, y);
        lastX = x;
        lastY = y;
    }

    public void quadTo(float x1, float y1, float x2, float y2) {
        path.quadTo(x1, y1, x2, y2);
        lastX = x2;
        lastY = y2;
    }

    public void curveTo(float x1, float y1, float x2, float y2, float x3, float y3) {
        path.curveTo(x1, y1, x2, y2, x3, y3);
        lastX = x3;
        lastY = y3;
    }

    public void closePath() {
        path.closePath();
        // After a close the current point is back at the subpath start, so an arcTo that follows
        // begins there.
        lastX = startX;
        lastY = startY;
    }

    /**
     * SVG "A" command from the current point to (x, y): radii rx, ry, the ellipse turned by angle
     * degrees, largeArc and sweep choosing one of the four possible arcs. A zero radius draws a
     * line; radii too small to reach the end point are scaled up, as SVG asks.
     */
    public void arcTo(float rx, float ry, float angle, boolean largeArc, boolean sweep, float x, float y) {
        if (rx == 0 || ry == 0) {
            lineTo(x, y);
            return;
        }
        double x0 = lastX, y0 = lastY;
        // When both end points are the same, SVG draws nothing, so no segment is added.
        if (x0 == x && y0 == y) {
            return;
        }
        double a = Math.abs(rx), b = Math.abs(ry);
        // The angle is reduced mod 360 before conversion. -90 and 270 give the same cos and sin.
        double phi = Math.toRadians(angle % 360.0);
        double cos = Math.cos(phi), sin = Math.sin(phi);

        // end points in the ellipse's own axes, centred between them
        double dx = (x0 - x) / 2, dy = (y0 - y) / 2;
        double x1 = cos * dx + sin * dy;
        double y1 = -sin * dx + cos * dy;
        // lambda > 1 means the radii are too short to span the chord. Scaling both by sqrt(lambda)
        // makes the ellipse just reach it. Example: rx = ry = 1 with end points 4 apart gives
        // lambda 4, and both radii become 2.
        double lambda = x1 * x1 / (a * a) + y1 * y1 / (b * b);
        if (lambda > 1) {
            a *= Math.sqrt(lambda);
            b *= Math.sqrt(lambda);
        }
        double aa = a * a, bb = b * b;
        double num = aa * bb - aa * y1 * y1 - bb * x1 * x1;
        double den = aa * y1 * y1 + bb * x1 * x1;
        // den is never 0 here, because equal end points returned early. The max(0, …) keeps
        // rounding from giving a negative root after scaling. The sign puts the centre on the side
        // of the chord the two flags choose.
        double coef = (largeArc == sweep ? -1 : 1) * Math.sqrt(Math.max(0, num / den));
        double cx1 = coef * a * y1 / b;
        double cy1 = -coef * b * x1 / a;
        double cx = cos * cx1 - sin * cy1 + (x0 + x) / 2;
        double cy = sin * cx1 + cos * cy1 + (y0 + y) / 2;

        double ux = (x1 - cx1) / a, uy = (y1 - cy1) / b;
        double vx = (-x1 - cx1) / a, vy = (-y1 - cy1) / b;
        double start = Math.atan2(uy, ux);
        // Signed angle from u to v in (-π, π]. The lines below move it onto the side that sweep
        // asks for.
        double extent = Math.atan2(ux * vy - uy * vx, ux * vx + uy * vy);
        if (!sweep && extent > 0) {
            extent -= 2 * Math.PI;
        } else if (sweep && extent < 0) {
            extent += 2 * Math.PI;
        }

        // one cubic per quarter turn at most
        int n = (int) Math.ceil(Math.abs(extent) / (Math.PI / 2) - 1e-9);
        double step = extent / n;
        // Handle length of a cubic that follows a unit-circle arc of angle step. For a quarter
        // turn, 4/3·tan(π/8) ≈ 0.552.
        double k = 4.0 / 3.0 * Math.tan(step / 4);
        for (int i = 0; i < n; i++) {
            double a1 = start + i * step, a2 = a1 + step;
            double c1 = Math.cos(a1), s1 = Math.sin(a1), c2 = Math.cos(a2), s2 = Math.sin(a2);
            // Control points lie along the tangent at each end of the piece, k away from the end
            // point.
            float[] p1 = point(cx, cy, a, b, cos, sin, c1 - k * s1, s1 + k * c1);
            float[] p2 = point(cx, cy, a, b, cos, sin, c2 + k * s2, s2 - k * c2);
            // The last piece ends exactly on (x, y), so float rounding along the arc can't leave
            // the path short of its target.
            float[] p3 = i == n - 1 ? new float[]{x, y} : point(cx, cy, a, b, cos, sin, c2, s2);
            curveTo(p1[0], p1[1], p2[0], p2[1], p3[0], p3[1]);
        }
    }

    /**
     * Maps a point of the unit circle onto the turned ellipse.
     */
    private static float[] point(double cx, double cy, double a, double b, double cos, double sin, double ux, double uy) {
        // Scales by the radii, turns by the ellipse angle, then moves to the centre.
        return new float[]{
                (float) (cx + a * ux * cos - b * uy * sin),
                (float) (cy + a * ux * sin + b * uy * cos)};
    }

    @Override
    public PathIterator getPathIterator(AffineTransform at) {
        return path.getPathIterator(at);
    }
}
