/*
 * Integer rectangle whose public fields can be changed directly. The getters only widen them to
 * double, so a width of 3 reads as 3.0.
 */
package com.dorvador.ofd.render.awt;

/**
 * Integer rectangle, as GeneralPath.getBounds gives it.
 */
public class Rectangle {

    public int x;
    public int y;
    public int width;
    public int height;

    public Rectangle(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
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
