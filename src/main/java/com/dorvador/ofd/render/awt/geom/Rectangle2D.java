/*
 * Rectangle shape whose subclasses supply x, y, width and height as doubles. The shared
 * getPathIterator turns them into a closed GeneralPath, so Float and Double differ only in how
 * they store the four numbers.
 */
package com.dorvador.ofd.render.awt.geom;

/**
 * Rectangle given by its top-left corner and its size, walked as a closed four-sided path.
 */
public abstract class Rectangle2D implements Shape {

    public abstract double getX();

    public abstract double getY();

    public abstract double getWidth();

    public abstract double getHeight();

    @Override
    public PathIterator getPathIterator(AffineTransform at) {
        // Values are narrowed to float because GeneralPath's builders take floats, so Double
        // values lose any digits a float cannot hold.
        float x = (float) getX(), y = (float) getY();
        float w = (float) getWidth(), h = (float) getHeight();
        GeneralPath p = new GeneralPath();
        p.moveTo(x, y);
        // Corners go (x,y), (x+w,y), (x+w,y+h), (x,y+h), so x 1, y 2, width 3, height 4 gives
        // (1,2), (4,2), (4,6), (1,6), then a close back to the start.
        p.lineTo(x + w, y);
        p.lineTo(x + w, y + h);
        p.lineTo(x, y + h);
        p.closePath();
        return p.getPathIterator(at);
    }

    public static class Float extends Rectangle2D {
        public float x, y, width, height;

        public Float(float x, float y, float w, float h) {
            this.x = x;
            this.y = y;
            this.width = w;
            this.height = h;
        }

        public double getX() {
            return x;
        }

        public double getY() {
            return y;
        }

        public double getWidth() {
            return width;
        }

        public double getHeight() {
            return height;
        }
    }

    public static class Double extends Rectangle2D {
        public double x, y, width, height;

        public Double(double x, double y, double w, double h) {
            this.x = x;
            this.y = y;
            this.width = w;
            this.height = h;
        }

        public double getX() {
            return x;
        }

        public double getY() {
            return y;
        }

        public double getWidth() {
            return width;
        }

        public double getHeight() {
            return height;
        }
    }
}
