package com.dorvador.ofd.render.awt.geom;

/**
 * Walks a path one segment at a time; currentSegment fills the coordinates and returns one of the
 * SEG_ codes.
 */
public interface PathIterator {
    /**
     * These are the winding rules a path iterator reports.
     */
    int WIND_EVEN_ODD = 0;
    int WIND_NON_ZERO = 1;

    /**
     * GeneralPath uses these codes as indices into its coordinate counts, so they must stay 0 to 4
     * in this order.
     */
    int SEG_MOVETO = 0;
    int SEG_LINETO = 1;
    int SEG_QUADTO = 2;
    int SEG_CUBICTO = 3;
    int SEG_CLOSE = 4;

    int getWindingRule();

    boolean isDone();

    void next();

    /**
     * @param coords at least 6 slots: 2 for a move or line, 4 for a quad, 6 for a cubic, none for
     *               a close
     */
    int currentSegment(double[] coords);
}
