/*
 * Holds the feed's total hardness range; its fields and getters come from RangeDTO.
 */
package com.solvora.allelix.backend.model;

public class TotalHardnessDTO extends RangeDTO {
}
