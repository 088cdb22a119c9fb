/*
 * Holds the feed's temperature range; its fields and getters come from RangeDTO.
 */
package com.solvora.allelix.backend.model;

public class TemperatureDTO extends RangeDTO {
}
