/*
 * Growth rate speeds with lowercase Gson names and a lookup from plain text.
 */
package com.solvora.allelix.util.dao.type;

import com.google.gson.annotations.SerializedName;

public enum GrowthRateSpeed {
    @SerializedName("slow")
    SLOW,
    @SerializedName("moderate")
    MODERATE,
    @SerializedName("fast")
    FAST;

    /**
     * Matches constant names case-insensitively, so "Moderate" gives MODERATE. Unmatched text
     * returns null, and a null value throws NullPointerException.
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
