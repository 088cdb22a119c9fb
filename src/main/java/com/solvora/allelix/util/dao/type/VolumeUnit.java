/*
 * Volume units in which stored volumes are expressed: LITER, GAL or IMP_GAL.
 */
package com.solvora.allelix.util.dao.type;

public enum VolumeUnit {
    LITER,
    GAL,
    IMP_GAL;
}
