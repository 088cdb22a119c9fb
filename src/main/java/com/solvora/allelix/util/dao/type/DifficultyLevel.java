/*
 * Difficulty levels that Gson reads and writes under the lowercase names in the annotations, plus
 * a case-insensitive lookup from a plain string.
 */
package com.solvora.allelix.util.dao.type;

import com.google.gson.annotations.SerializedName;

public enum DifficultyLevel {
    @SerializedName("easy")
    EASY,
    @SerializedName("medium")
    MEDIUM,
    @SerializedName("hard")
    HARD,
    @SerializedName("experimental")
    EXPERIMENTAL;

    /**
     * Compares against each constant's name ignoring case, so "easy" or "EASY" both give EASY. Any
     * other text gives null, and a null value throws NullPointerException.
     */
    public static DifficultyLevel from(String value) {
        if (value.equalsIgnoreCase(EASY.toString())) {
            return EASY;
        } else if (value.equalsIgnoreCase(MEDIUM.toString())) {
            return MEDIUM;
        } else if (value.equalsIgnoreCase(HARD.toString())) {
            return HARD;
        } else if (value.equalsIgnoreCase(EXPERIMENTAL.toString())) {
            return EXPERIMENTAL;
        }
        return null;
    }
}
