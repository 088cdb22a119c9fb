/*
 * Stand-in for AFreeChart (org.afree), which no registry serves: a time axis whose tick labels are
 * dates. Only what the app calls, written from its callers.
 */
package org.afree.chart.axis;

import java.text.DateFormat;

public class DateAxis extends ValueAxis {

    private DateFormat dateFormatOverride;

    public DateAxis(String label) {
        super(label);
    }

    public void setDateFormatOverride(DateFormat formatter) {
        dateFormatOverride = formatter;
    }

    /**
     * The format of the tick labels: the override, else the default medium date format.
     */
    public DateFormat getDateFormat() {
        return dateFormatOverride != null ? dateFormatOverride : DateFormat.getDateInstance();
    }
}
