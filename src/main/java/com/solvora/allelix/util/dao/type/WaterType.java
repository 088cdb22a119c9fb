/*
 * Water types: fresh, salt or brackish.
 */
package com.solvora.allelix.util.dao.type;

public enum WaterType {
    FRESH_WATER,
    SALT_WATER,
    BRACKISH_WATER;
}
