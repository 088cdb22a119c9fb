/*
 * Stand-in for AFreeChart (org.afree), which no registry serves: a named series of values, one per
 * time period, kept in time order. Only what the app calls, written from its callers.
 */
package org.afree.data.time;

import java.util.ArrayList;
import java.util.List;

public class TimeSeries {

    private final Comparable key;
    private final List<RegularTimePeriod> periods = new ArrayList<RegularTimePeriod>();
    private final List<Double> values = new ArrayList<Double>();

    public TimeSeries(Comparable key) {
        this.key = key;
    }

    public Comparable getKey() {
        return key;
    }

    /**
     * Adds a value for a period the series doesn't hold yet.
     */
    public void add(RegularTimePeriod period, double value) {
        if (periods.contains(period)) {
            throw new IllegalArgumentException("The series already holds a value for this period");
        }
        addOrUpdate(period, value);
    }

    /**
     * Adds a value, or replaces the value the series holds for that period.
     */
    public void addOrUpdate(RegularTimePeriod period, double value) {
        int index = periods.indexOf(period);
        if (index >= 0) {
            values.set(index, value);
            return;
        }
        index = 0;
        while (index < periods.size() && periods.get(index).compareTo(period) < 0) {
            index++;
        }
        periods.add(index, period);
        values.add(index, value);
    }

    public int getItemCount() {
        return periods.size();
    }

    public RegularTimePeriod getTimePeriod(int index) {
        return periods.get(index);
    }

    public double getValue(int index) {
        return values.get(index);
    }
}
