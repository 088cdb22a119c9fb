/*
 * Gson-bound description of an invertebrate species; unlike the coral, plant and inhabitant
 * records, every getter returns its field directly, and media is parsed as a set instead of a
 * keyed map.
 */
package com.solvora.allelix.backend.model;

import com.google.gson.annotations.SerializedName;

import java.util.Set;

public class InvertebrateDTO {

    @SerializedName("do_not_parse_yet_0")
    private Set<MediaDTO> media;

    private Set<String> popularNames;

    private String scientificFamily;
    private String scientificName;

    private WaterConditionDTO waterConditions;

    public Set<MediaDTO> getMedia() {
        return media;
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

    public WaterConditionDTO getWaterConditions() {
        return waterConditions;
    }

    /**
     * Keeps the caller's set itself, not a copy.
     */
    public void setMedia(Set<MediaDTO> media) {
        this.media = media;
    }
}
