package com.solvora.allelix.util.dao.type;

import b4.c_2;

public enum SocialBehavior {
    @c_2("school")
    SCHOOL,
    @c_2("small_school")
    SMALL_SCHOOL,
    @c_2("harem")
    HAREM,
    @c_2("couple")
    COUPLE,
    @c_2("lone_wolf")
    LONE_WOLF;


    /**
     * Compares against the constant names ignoring case, so "small_school" and "SMALL_SCHOOL" both
     * match; no match gives null, and null input throws.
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
