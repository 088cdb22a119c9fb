/*
 * Stand-in for AFreeChart (org.afree), which no registry serves: the rectangle a chart is drawn
 * into. Only what the app calls, written from its callers.
 */
package org.afree.graphics.geom;

public class RectShape {

    private final float x;
    private final float y;
    private final float width;
    private final float height;

    public RectShape(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
