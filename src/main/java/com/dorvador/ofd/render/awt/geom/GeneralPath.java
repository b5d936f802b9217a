package com.dorvador.ofd.render.awt.geom;

import com.dorvador.ofd.render.awt.Rectangle;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Path of move, line, quad, cubic and close segments, kept as a list of segment codes and their
 * coordinates.
 */
public class GeneralPath implements Shape, Serializable {

    /**
     * Number of coordinates each SEG_ code carries, indexed by the code.
     */
    private static final int[] COORDS = {2, 2, 4, 6, 0};

    private final int windingRule;
    /**
     * The arrays start with room for 16 segments and 32 coordinates and grow on demand.
     */
    private byte[] types = new byte[16];
    private double[] coords = new double[32];
    private int numTypes;
    private int numCoords;

    public GeneralPath() {
        this(PathIterator.WIND_NON_ZERO);
    }

    public GeneralPath(int rule) {
        windingRule = rule;
    }

    /**
     * Copies the segments and the winding rule of s.
     */
    public GeneralPath(Shape s) {
        this(s.getPathIterator(null).getWindingRule());
        append(s, false);
    }

    private void add(int type, double... c) {
        // The type array doubles when it is full, for example from 16 to 32.
        if (numTypes == types.length) {
            types = Arrays.copyOf(types, numTypes * 2);
        }
        // A type outside 0..4 throws ArrayIndexOutOfBoundsException here.
        int n = COORDS[type];
        if (numCoords + n > coords.length) {
            // The array grows to twice its size or to the exact need, whichever is larger. For
            // example, length 32 with 30 used and 6 more needed becomes 64.
            coords = Arrays.copyOf(coords, Math.max(coords.length * 2, numCoords + n));
        }
        types[numTypes++] = (byte) type;
        // Only n values are copied, so c may be longer, as append's 6-slot buffer is. A shorter c
        // throws.
        System.arraycopy(c, 0, coords, numCoords, n);
        numCoords += n;
    }

    public void moveTo(float x, float y) {
        add(PathIterator.SEG_MOVETO, x, y);
    }

    public void lineTo(float x, float y) {
        add(PathIterator.SEG_LINETO, x, y);
    }

    public void quadTo(float x1, float y1, float x2, float y2) {
        add(PathIterator.SEG_QUADTO, x1, y1, x2, y2);
    }

    public void curveTo(float x1, float y1, float x2, float y2, float x3, float y3) {
        add(PathIterator.SEG_CUBICTO, x1, y1, x2, y2, x3, y3);
    }

    public void closePath() {
        add(PathIterator.SEG_CLOSE);
    }

    /**
     * Adds the segments of s. With connect, a leading move of s becomes a line from the current
     * point, unless this path is empty or was just closed.
     */
    public void append(Shape s, boolean connect) {
        PathIterator pi = s.getPathIterator(null);
        // One buffer is reused for every segment. add copies only the count the type needs, so
        // stale slots are never stored.
        double[] c = new double[6];
        boolean first = true;
        while (!pi.isDone()) {
            int type = pi.currentSegment(c);
            // For example, if this path ends at (10, 0), appending a shape that moves to (10, 10)
            // with connect adds a line to (10, 10) instead of a new subpath.
            if (first && connect && type == PathIterator.SEG_MOVETO
                    && numTypes > 0 && types[numTypes - 1] != PathIterator.SEG_CLOSE) {
                type = PathIterator.SEG_LINETO;
            }
            add(type, c);
            first = false;
            pi.next();
        }
    }

    public int getWindingRule() {
        return windingRule;
    }

    /**
     * Changes every coordinate of this path in place.
     */
    public void transform(AffineTransform at) {
        // Every stored segment holds whole x, y pairs, so numCoords is always even.
        at.transform(coords, 0, coords, 0, numCoords / 2);
    }

    /**
     * Smallest integer rectangle holding every point, control points included; an empty path
     * gives 0, 0, 0, 0.
     */
    public Rectangle getBounds() {
        if (numCoords == 0) {
            return new Rectangle(0, 0, 0, 0);
        }
        // The first point seeds the bounds, which is why the empty case is handled above.
        double x1 = coords[0], y1 = coords[1], x2 = x1, y2 = y1;
        for (int i = 2; i < numCoords; i += 2) {
            x1 = Math.min(x1, coords[i]);
            x2 = Math.max(x2, coords[i]);
            y1 = Math.min(y1, coords[i + 1]);
            y2 = Math.max(y2, coords[i + 1]);
        }
        // Rounding the minimum down and the maximum up covers fractional points. For example, x
        // from 1.2 to 3.5 gives x 1 and width 3.
        int x = (int) Math.floor(x1);
        int y = (int) Math.floor(y1);
        return new Rectangle(x, y, (int) Math.ceil(x2) - x, (int) Math.ceil(y2) - y);
    }

    @Override
    public PathIterator getPathIterator(final AffineTransform at) {
        // The iterator reads this path's live fields. Segments added before the walk ends are
        // included, and the stored coordinates are never changed.
        return new PathIterator() {
            private int type;
            private int coord;

            @Override
            public int getWindingRule() {
                return windingRule;
            }

            @Override
            public boolean isDone() {
                // type indexes the current segment, and coord is the offset of its first
                // coordinate.
                return type >= numTypes;
            }

            @Override
            public void next() {
                coord += COORDS[types[type++]];
            }

            @Override
            public int currentSegment(double[] c) {
                int t = types[type];
                int n = COORDS[t];
                if (at == null) {
                    System.arraycopy(coords, coord, c, 0, n);
                } else {
                    // This handles n / 2 points. A close has none, so c keeps its earlier values.
                    at.transform(coords, coord, c, 0, n / 2);
                }
                return t;
            }
        };
    }
}
