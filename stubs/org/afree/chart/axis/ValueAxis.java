/*
 * Stand-in for AFreeChart (org.afree), which no registry serves: an axis of a plot with its label.
 * Only what the app calls, written from its callers.
 */
package org.afree.chart.axis;

public class ValueAxis {

    private final String label;

    public ValueAxis(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
