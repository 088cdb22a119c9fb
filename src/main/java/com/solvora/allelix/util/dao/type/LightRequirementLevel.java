/*
 * Light requirement levels with lowercase Gson names and a case-insensitive lookup from plain
 * text.
 */
package com.solvora.allelix.util.dao.type;

import com.google.gson.annotations.SerializedName;

public enum LightRequirementLevel {
    @SerializedName("little")
    LITTLE,
    @SerializedName("fair")
    FAIR,
    @SerializedName("plenty")
    PLENTY;

    /**
     * Checks each constant name ignoring case, so "fair" gives FAIR. Unmatched text returns null,
     * and a null value throws NullPointerException.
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
