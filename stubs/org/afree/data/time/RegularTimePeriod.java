/*
 * Stand-in for AFreeChart (org.afree), which no registry serves: a period of time on a time axis.
 * Only what the app calls, written from its callers.
 */
package org.afree.data.time;

public abstract class RegularTimePeriod implements Comparable<RegularTimePeriod> {

    /** The first millisecond of the period. */
    public abstract long getFirstMillisecond();

    @Override
    public int compareTo(RegularTimePeriod other) {
        return Long.compare(getFirstMillisecond(), other.getFirstMillisecond());
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof RegularTimePeriod && other.getClass() == getClass()
                && ((RegularTimePeriod) other).getFirstMillisecond() == getFirstMillisecond();
    }

    @Override
    public int hashCode() {
        return Long.valueOf(getFirstMillisecond()).hashCode();
    }
}
