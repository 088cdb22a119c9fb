/*
 * Gson-bound description of an animal species from the backend inventory. Max length, required
 * edge length and social behaviour are derived from the nested properties object. They are null
 * when that object or the entry in it is missing or empty. Names, family and water conditions come
 * from their own fields, which setters can overwrite after parsing.
 */
package com.solvora.allelix.backend.model;

import com.google.gson.annotations.SerializedName;

import com.solvora.allelix.util.dao.type.SocialBehavior;

import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

public class InhabitantDTO {

    /**
     * getMaxLength derives its result from properties, so setMaxLength changes this field but not
     * what that getter returns; the same holds for edge length and social behaviour.
     */
    @SerializedName("max_length")
    private Integer maxLength;

    @SerializedName("do_not_parse_yet_0")
    private HashMap<String, MediaDTO> media;

    /**
     * getPopularNames hands back this set itself, so callers that modify it change this object.
     */
    private Set<String> popularNames;

    @SerializedName("required_edge_length")
    private Integer requiredEdgeLength;

    private String scientificFamily;
    private String scientificName;

    @SerializedName("social_behavior")
    private SocialBehavior socialBehavior;

    private WaterConditionDTO waterConditions;
	private PropertiesDTO properties;

	public Integer getMaxLength() {
		Integer result = null;

		if (properties != null) {
			if (properties.getMaxLength() != null && !properties.getMaxLength().isEmpty()) {
				result = properties.getMaxLength().getValueAsInt();
			}
		}

		return result;
	}

	public Collection<MediaDTO> getMedia() {
		Collection<MediaDTO> result = null;

		// Only the values are exposed; the map keys are dropped.
		if (media != null) {
			result = media.values();
		}

		return result;
	}

	public Set<String> getPopularNames() {
		return popularNames;
	}

	/**
	 * Edge length also comes from properties and is null when absent or empty.
	 */
	public Integer getRequiredEdgeLength() {
		Integer result = null;

		if (properties != null) {
			if (properties.getRequiredEdgeLength() != null && !properties.getRequiredEdgeLength().isEmpty()) {
				result = properties.getRequiredEdgeLength().getValueAsInt();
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

	public SocialBehavior getSocialBehavior() {
		SocialBehavior result = null;

		if (properties != null) {
			if (properties.getSocialBehavior() != null && !properties.getSocialBehavior().isEmpty()) {
				result = SocialBehavior.from(properties.getSocialBehavior().getValue());
			}
		}

		return result;
	}

	public WaterConditionDTO getWaterConditions() {
		return waterConditions;
	}

    public void setMaxLength(Integer maxLength) {
        this.maxLength = maxLength;
    }

    /**
     * Stores the given set itself, not a copy, so later changes to the caller's set show here.
     */
    public void setPopularNames(Set<String> popularNames) {
        this.popularNames = popularNames;
    }

    public void setRequiredEdgeLength(Integer requiredEdgeLength) {
        this.requiredEdgeLength = requiredEdgeLength;
    }

    public void setScientificFamily(String scientificFamily) {
        this.scientificFamily = scientificFamily;
    }

    public void setScientificName(String scientificName) {
        this.scientificName = scientificName;
    }

    public void setSocialBehavior(SocialBehavior socialBehavior) {
        this.socialBehavior = socialBehavior;
    }

    public void setWaterConditions(WaterConditionDTO waterConditions) {
        this.waterConditions = waterConditions;
    }

    /**
     * Assigns scientificName and returns nothing, with the same effect as setScientificName.
     */
    public void getScientificName(String scientificName) {
        this.scientificName = scientificName;
    }
}
