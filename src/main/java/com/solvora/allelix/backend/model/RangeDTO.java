package com.solvora.allelix.backend.model;

/**
 * A water parameter's range in the feed; a bound that is not given is null.
 */
class RangeDTO {

    private Float min;
    private Float max;

    public Float getMin() {
        return min;
    }

    public Float getMax() {
        return max;
    }
}
