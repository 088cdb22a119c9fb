/*
 * Gender choices, with UNKNOWN available when neither female nor male is set.
 */
package com.solvora.allelix.util.dao.type;

public enum Gender {
    UNKNOWN,
    FEMALE,
    MALE;
}
