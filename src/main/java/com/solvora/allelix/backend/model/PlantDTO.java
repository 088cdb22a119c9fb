/*
 * Gson-bound description of an aquarium plant from the backend inventory, with an enum for where
 * it goes in the tank. Difficulty, growth height and growth rate are derived from the nested
 * properties object, and light requirement and position from requirements. Each returns null when
 * its container is missing or the entry is null or empty. Names, family, media and water
 * conditions come from their own fields.
 */
package com.solvora.allelix.backend.model;

import com.google.gson.annotations.SerializedName;

import com.solvora.allelix.util.dao.type.DifficultyLevel;
import com.solvora.allelix.util.dao.type.GrowthRateSpeed;
import com.solvora.allelix.util.dao.type.LightRequirementLevel;

import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

public class PlantDTO {

    /**
     * getDifficulty derives its result from properties; this field is what setDifficulty writes.
     */
    private DifficultyLevel difficulty;

    @SerializedName("growth_height")
    private int growthHeight;

    @SerializedName("growth_rate")
    private GrowthRateSpeed growthRate;

    @SerializedName("light_requirement")
    private LightRequirementLevel lightRequirement;

    @SerializedName("do_not_parse_yet_0")
    private HashMap<String, MediaDTO> media;

    private Set<String> popularNames;
    private PlacingRecommendationDTO position;
    private String scientificFamily;
    private String scientificName;
    private WaterConditionDTO waterConditions;
	private PropertiesDTO properties;
	private RequirementsDTO requirements;

	public DifficultyLevel getDifficulty() {
		DifficultyLevel result = null;

		if (properties != null) {
			if (properties.getDifficulty() != null && !properties.getDifficulty().isEmpty()) {
				result = DifficultyLevel.from(properties.getDifficulty().getValue());
			}
		}

		return result;
	}

	public Integer getGrowthHeight() {
		Integer result = null;

		if (properties != null) {
			if (properties.getGrowthHeight() != null && !properties.getGrowthHeight().isEmpty()) {
				result = properties.getGrowthHeight().getValueAsInt();
			}
		}
		return result;
	}

	public GrowthRateSpeed getGrowthRate() {
		GrowthRateSpeed result = null;

		if (properties != null) {
			if (properties.getGrowthRate() != null && !properties.getGrowthRate().isEmpty()) {
				result = GrowthRateSpeed.from(properties.getGrowthRate().getValue());
			}
		}
		return result;
	}

	public LightRequirementLevel getLightRequirement() {
		LightRequirementLevel result = null;

		// Light requirement is taken from requirements, not properties.
		if (requirements != null) {
			if (requirements.getLightRequirement() != null && !requirements.getLightRequirement().isEmpty()) {
				result = LightRequirementLevel.from(requirements.getLightRequirement().getValue());
			}
		}

		return result;
	}

	public Collection<MediaDTO> getMedia() {
		Collection<MediaDTO> result = null;

		// Returns the map's values view, dropping the keys; null when no media was parsed.
		if (media != null) {
			result = media.values();
		}

		return result;
	}

	public Set<String> getPopularNames() {
		return popularNames;
	}

	public PlacingRecommendationDTO getPosition() {
		PlacingRecommendationDTO result = null;

		if (requirements != null) {
			// The raw positioning string is matched by PlacingRecommendationDTO.from, so an
			// unrecognised value also yields null.
			if (requirements.getPositioning() != null && !requirements.getPositioning().isEmpty()) {
				result = PlacingRecommendationDTO.from(requirements.getPositioning().getValue());
			}
		}

		return result;
	}

	public String getScientificFamily() {
		return scientificFamily;
	}

	public String getScientificName() {
		return scientificName;
	}

	public WaterConditionDTO getWaterConditions() {
		return waterConditions;
	}

	public void setDifficulty(DifficultyLevel difficulty) {
		this.difficulty = difficulty;
	}

	public void setPosition(PlacingRecommendationDTO position) {
		this.position = position;
	}

	/**
	 * Placement of a plant; the SerializedName values are the JSON spellings Gson uses when it
	 * binds the position field directly.
	 */
	public enum PlacingRecommendationDTO {
        @SerializedName("shrub")
        SHRUB,
        @SerializedName("foreground")
        FOREGROUND,
        @SerializedName("middle_ground")
        MIDDLE_GROUND,
        @SerializedName("background")
        BACKGROUND,
        @SerializedName("floating_plant")
        FLOATING_PLANT,
        @SerializedName("epiphyte")
        EPIPHYTE,
        @SerializedName("moss")
        MOSS;

        /**
         * Matches value against each constant's toString, which for this enum is the constant
         * name, ignoring case: "middle_ground" and "Middle_Ground" both give MIDDLE_GROUND, while
         * "middle ground" with a space matches nothing. A null value throws NullPointerException
         * at the first comparison.
         */
        public static PlacingRecommendationDTO from(String value) {

            if (value.equalsIgnoreCase(SHRUB.toString())) {
                return SHRUB;
            } else if (value.equalsIgnoreCase(FOREGROUND.toString())) {
                return FOREGROUND;
            } else if (value.equalsIgnoreCase(MIDDLE_GROUND.toString())) {
                return MIDDLE_GROUND;
            } else if (value.equalsIgnoreCase(BACKGROUND.toString())) {
                return BACKGROUND;
            } else if (value.equalsIgnoreCase(FLOATING_PLANT.toString())) {
                return FLOATING_PLANT;
            } else if (value.equalsIgnoreCase(EPIPHYTE.toString())) {
                return EPIPHYTE;
            } else if (value.equalsIgnoreCase(MOSS.toString())) {
                return MOSS;
            }

            // No constant matched; getPosition passes this null on to its caller.
            return null;
        }
    }
}
