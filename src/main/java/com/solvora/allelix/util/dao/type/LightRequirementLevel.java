package com.solvora.allelix.util.dao.type;

import b4.c_2;

public enum LightRequirementLevel {
    @c_2("little")
    LITTLE,
    @c_2("fair")
    FAIR,
    @c_2("plenty")
    PLENTY;

    /**
     * Matches the constant names ignoring case; no match returns null, and a null value throws.
     */
    public static LightRequirementLevel from(String value) {
        if (value.equalsIgnoreCase(LITTLE.toString())) {
            return LITTLE;
        } else if (value.equalsIgnoreCase(FAIR.toString())) {
            return FAIR;
        } else if (value.equalsIgnoreCase(PLENTY.toString())) {
            return PLENTY;
        }
        return null;
    }
}
