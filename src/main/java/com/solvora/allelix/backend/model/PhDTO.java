/*
 * Holds the feed's pH range; its fields and getters come from RangeDTO.
 */
package com.solvora.allelix.backend.model;

public class PhDTO extends RangeDTO {
}
