/*
 * Stand-in for AFreeChart (org.afree), which no registry serves: a solid colour to paint with.
 * Only what the app calls, written from its callers.
 */
package org.afree.graphics;

public class SolidColor {

    private final int color;

    public SolidColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
