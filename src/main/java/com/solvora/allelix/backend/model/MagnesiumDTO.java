/*
 * Holds the feed's magnesium range; its fields and getters come from RangeDTO.
 */
package com.solvora.allelix.backend.model;

public class MagnesiumDTO extends RangeDTO {
}
