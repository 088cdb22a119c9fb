/*
 * Holds the feed's carbonate hardness range; its fields and getters come from RangeDTO.
 */
package com.solvora.allelix.backend.model;

public class CarbonateHardnessDTO extends RangeDTO {
}
