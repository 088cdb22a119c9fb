package com.solvora.allelix.util.dao.type;

import b4.c_2;

public enum GrowthRateSpeed {
    @c_2("slow")
    SLOW,
    @c_2("moderate")
    MODERATE,
    @c_2("fast")
    FAST;

    /**
     * Matches the constant names ignoring case; no match returns null, and a null value throws.
     */
    public static GrowthRateSpeed from(String value) {
        if (value.equalsIgnoreCase(SLOW.toString())) {
            return SLOW;
        } else if (value.equalsIgnoreCase(MODERATE.toString())) {
            return MODERATE;
        } else if (value.equalsIgnoreCase(FAST.toString())) {
            return FAST;
        }
        return null;
    }
}
