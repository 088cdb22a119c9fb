/*
 * Stand-in for AFreeChart (org.afree), which no registry serves: a plot of x/y series with a
 * domain (x) and a range (y) axis. Only what the app calls, written from its callers.
 */
package org.afree.chart.plot;

import org.afree.chart.axis.ValueAxis;
import org.afree.data.time.TimeSeriesCollection;

public class XYPlot extends Plot {

    private final TimeSeriesCollection dataset;
    private final ValueAxis domainAxis;
    private final ValueAxis rangeAxis;
    private boolean domainCrosshairVisible;
    private boolean rangeCrosshairVisible;

    public XYPlot(TimeSeriesCollection dataset, ValueAxis domainAxis, ValueAxis rangeAxis) {
        this.dataset = dataset;
        this.domainAxis = domainAxis;
        this.rangeAxis = rangeAxis;
    }

    public TimeSeriesCollection getDataset() {
        return dataset;
    }

    public ValueAxis getDomainAxis() {
        return domainAxis;
    }

    public ValueAxis getRangeAxis() {
        return rangeAxis;
    }

    public void setDomainCrosshairVisible(boolean flag) {
        domainCrosshairVisible = flag;
    }

    public boolean isDomainCrosshairVisible() {
        return domainCrosshairVisible;
    }

    public void setRangeCrosshairVisible(boolean flag) {
        rangeCrosshairVisible = flag;
    }

    public boolean isRangeCrosshairVisible() {
        return rangeCrosshairVisible;
    }
}
