/*
 * Stand-in for AFreeChart (org.afree), which no registry serves: the base of a chart's plot.
 * Only what the app calls, written from its callers.
 */
package org.afree.chart.plot;

public abstract class Plot {
}
