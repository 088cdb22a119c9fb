/*
 * Stand-in for AFreeChart (org.afree), which no registry serves: the series a time chart plots.
 * Only what the app calls, written from its callers.
 */
package org.afree.data.time;

import java.util.ArrayList;
import java.util.List;

public class TimeSeriesCollection {

    private final List<TimeSeries> series = new ArrayList<TimeSeries>();

    public void addSeries(TimeSeries timeSeries) {
        series.add(timeSeries);
    }

    public int getSeriesCount() {
        return series.size();
    }

    public TimeSeries getSeries(int index) {
        return series.get(index);
    }
}
