package com.solvora.allelix.widget;

/**
 * Mutable value holder for one chart marker: a type code, a label and its x and y coordinates.
 */
public class ChartMarker {
    public int type;
    public String label;
    public float x, y;


    public ChartMarker(int type, String label, float x, float y) {
        this.type = type;
        this.label = label;
        this.x = x;
        this.y = y;
    }
}
