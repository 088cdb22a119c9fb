/*
 * Stand-in for AFreeChart (org.afree), which no registry serves: builds charts. Only what the app
 * calls, written from its callers.
 */
package org.afree.chart;

import org.afree.chart.axis.DateAxis;
import org.afree.chart.axis.ValueAxis;
import org.afree.chart.plot.XYPlot;
import org.afree.data.time.TimeSeriesCollection;

public abstract class ChartFactory {

    /**
     * A chart of time series: dates along the x axis, values up the y axis. Legend, tooltips and
     * URLs are not drawn by this stand-in.
     */
    public static AFreeChart createTimeSeriesChart(String title, String timeAxisLabel,
            String valueAxisLabel, TimeSeriesCollection dataset, boolean legend, boolean tooltips,
            boolean urls) {
        XYPlot plot = new XYPlot(dataset, new DateAxis(timeAxisLabel), new ValueAxis(valueAxisLabel));
        return new AFreeChart(title, plot);
    }
}
