/*
 * Length units a measurement can be given in: CM or INCH.
 */
package com.solvora.allelix.util.dao.type;

public enum LengthUnit {
    CM,
    INCH;
}
