/*
 * Tests PathUtil's conversion between GeneralPath and a text path format in both directions,
 * including shortened segments and elliptical arcs. A further test checks the bounds of shapes
 * appended to a path and then translated.
 */
package com.dorvador.ofd.render.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorvador.ofd.render.awt.Rectangle;
import com.dorvador.ofd.render.awt.geom.AffineTransform;
import com.dorvador.ofd.render.awt.geom.Ellipse2D;
import com.dorvador.ofd.render.awt.geom.GeneralPath;
import com.dorvador.ofd.render.awt.geom.Line2D;
import com.dorvador.ofd.render.awt.geom.Rectangle2D;

import org.junit.Test;

public class PathUtilTest {

    @Test
    public void pathTextRoundTrips() {
        GeneralPath path = new GeneralPath();
        path.moveTo(0, 0);
        path.lineTo(10.5f, 0);
        path.quadTo(12, 2, 10, 4);
        path.curveTo(8, 6, 4, 6, 1234, 4);
        path.closePath();

        // Each segment becomes a letter followed by its coordinates (M move, L line, Q quad, B
        // cubic, C close), and whole numbers print without a decimal point, as 1234 shows.
        String text = PathUtil.toString(path);
        assertEquals("1M 0 0 L 10.5 0 Q 12 2 10 4 B 8 6 4 6 1234 4 C", text);
        // Parsing the text and printing it again gives the same text, so the two directions agree.
        assertEquals(text, PathUtil.toString(PathUtil.toPath(text)));
    }

    @Test
    public void readsShortSegmentsAndArcs() {
        // a Q with two values is a line; a B with four a quad; Z closes like C
        assertEquals("0M 1 1 L 2 2 Q 3 3 4 4 C", PathUtil.toString(PathUtil.toPath("0S 1 1 Q 2 2 B 3 3 4 4 Z")));

        // half circle of radius 10 from (0,0) to (20,0): sweep 1 bulges to negative y, sweep 0
        // to positive y
        GeneralPath up = PathUtil.toPath("1M 0 0 A 10 10 0 0 1 20 0");
        // The same arc with sweep flag 0 instead of 1 should bulge to the opposite side.
        GeneralPath down = PathUtil.toPath("1M 0 0 A 10 10 0 0 0 20 0");
        // The radius-10 circle through (0,0) and (20,0) is centred at (10,0), so each half is 20
        // wide and 10 tall, and only the sign of y differs.
        assertBounds(0, -10, 20, 10, up.getBounds());
        assertBounds(0, 0, 20, 10, down.getBounds());
        // However the arc is split into segments, the printed path ends exactly at its end point
        // (20, 0).
        assertTrue(PathUtil.toString(up).endsWith(" 20 0"));
    }

    @Test
    public void shapesAppendAndMove() {
        GeneralPath path = new GeneralPath();
        path.append(new Ellipse2D.Float(0, 0, 20, 10), false);
        path.append(new Rectangle2D.Double(5, 5, 30, 2), false);
        path.append(new Line2D.Float(0, 0, 1, 40), false);
        // The union of the ellipse (x 0..20, y 0..10), the rectangle (x 5..35, y 5..7) and the
        // line (x 0..1, y 0..40) gives x 0 to 35 and y 0 to 40.
        assertBounds(0, 0, 35, 40, path.getBounds());

        AffineTransform at = new AffineTransform();
        at.translate(-5, 2.5);
        path.transform(at);
        // Translating by (-5, 2.5) moves y to 2.5..42.5, and getBounds rounds outward to 2..43,
        // giving height 41; x becomes -5..30 with width 35.
        assertBounds(-5, 2, 35, 41, path.getBounds());
        // The ellipse was appended first, so the path starts at its right-middle point (20,5),
        // moved to (15,7.5), followed by a cubic segment.
        assertTrue(PathUtil.toString(path).startsWith("1M 15 7.5 B 15 "));
    }

    /**
     * Compares a rectangle with whole-number expectations at zero tolerance, labelling the
     * component that fails.
     */
    private static void assertBounds(int x, int y, int w, int h, Rectangle r) {
        assertEquals("x", x, r.getX(), 0);
        assertEquals("y", y, r.getY(), 0);
        assertEquals("width", w, r.getWidth(), 0);
        assertEquals("height", h, r.getHeight(), 0);
    }
}
