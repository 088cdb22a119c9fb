/*
 * Gson-bound description of a coral species from the backend inventory. Names, family, water
 * conditions, media and flow are returned from their own fields. Difficulty, growth height, growth
 * rate, light requirement and toxicity are derived from the nested properties or requirements
 * objects. Each derived getter returns null when its container is missing or its entry is null or
 * empty, and the enum getters convert the raw string through each type's from method.
 */
package com.solvora.allelix.backend.model;

import com.google.gson.annotations.SerializedName;

import com.solvora.allelix.util.dao.type.DifficultyLevel;
import com.solvora.allelix.util.dao.type.FlowType;
import com.solvora.allelix.util.dao.type.GrowthRateSpeed;
import com.solvora.allelix.util.dao.type.LightRequirementLevel;

import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

public class CoralDTO {

	private DifficultyLevel difficulty;
    private FlowType flow;

    /**
     * getGrowthHeight does not return this field; it reads properties and gives null when no
     * height is present there.
     */
    @SerializedName("growth_height")
    private int growthHeight;

    @SerializedName("growth_rate")
    private GrowthRateSpeed growthRate;

    @SerializedName("light_requirement")
    private LightRequirementLevel lightRequirement;

    @SerializedName("do_not_parse_yet_0")
    private HashMap<String, MediaDTO> media;

    private Set<String> popularNames;
    private String scientificFamily;
    private String scientificName;
    private Boolean toxic;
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

	public FlowType getFlow() {
		return flow;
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

		// Light requirement comes from requirements, while the other derived values come from
		// properties.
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

	public String getScientificFamily() {
		return scientificFamily;
	}

	public String getScientificName() {
		return scientificName;
	}

	public Boolean getToxic() {
		// Boxed Boolean, so null means the toxicity is unknown, not that the coral is non-toxic.
		Boolean result = null;

		if (properties != null) {
			if (properties.getToxic() != null && !properties.getToxic().isEmpty()) {
				result = properties.getToxic().getValueAsBoolean();
			}
		}
		return result;
	}

	public WaterConditionDTO getWaterConditions() {
		return waterConditions;
	}

	/**
	 * Flow is the only value with a setter here, and getFlow returns exactly what was set or
	 * parsed.
	 */
	public void setFlow(FlowType flow) {
		this.flow = flow;
	}
}
