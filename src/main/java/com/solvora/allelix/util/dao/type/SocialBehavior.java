/*
 * Social behaviors, which Gson stores under the lowercase names in the annotations, plus a
 * case-insensitive lookup from plain text.
 */
package com.solvora.allelix.util.dao.type;

import com.google.gson.annotations.SerializedName;

public enum SocialBehavior {
    @SerializedName("school")
    SCHOOL,
    @SerializedName("small_school")
    SMALL_SCHOOL,
    @SerializedName("harem")
    HAREM,
    @SerializedName("couple")
    COUPLE,
    @SerializedName("lone_wolf")
    LONE_WOLF;


    /**
     * toString returns the constant name with its underscore, so "small_school" matches
     * SMALL_SCHOOL and "lone_wolf" matches LONE_WOLF. Unmatched text gives null, and a null value
     * throws NullPointerException.
     */
    public static SocialBehavior from(String value) {
        if (value.equalsIgnoreCase(SCHOOL.toString())) {
            return SCHOOL;
        } else if (value.equalsIgnoreCase(SMALL_SCHOOL.toString())) {
            return SMALL_SCHOOL;
        } else if (value.equalsIgnoreCase(HAREM.toString())) {
            return HAREM;
        } else if (value.equalsIgnoreCase(COUPLE.toString())) {
            return COUPLE;
        } else if (value.equalsIgnoreCase(LONE_WOLF.toString())) {
            return LONE_WOLF;
        }
        return null;
    }
}
