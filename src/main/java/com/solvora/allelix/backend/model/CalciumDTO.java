/*
 * Holds the feed's calcium range; its fields and getters come from RangeDTO.
 */
package com.solvora.allelix.backend.model;

public class CalciumDTO extends RangeDTO {
}
