/*
 * Gson-bound record of one equipment component from the backend inventory. Name, GTIN,
 * manufacturer and media come straight from their fields. The numeric getters and getUri derive
 * their values from the nested properties and requirements objects instead. They return null when
 * that container is absent or the entry in it is null or empty.
 */
package com.solvora.allelix.backend.model;

import com.google.gson.annotations.SerializedName;

import java.util.Collection;
import java.util.HashMap;

public class ComponentDTO {

    /**
     * Days until replacement and daily operating time are read by their getters from requirements,
     * not from this field or recommendedDailyOperatingTime.
     */
    @SerializedName("days_until_replace")
    private Integer daysUntilReplace;
    private String gtin;
    private String manufacturer;

    @SerializedName("do_not_parse_yet_0")
    private HashMap<String, MediaDTO> media;

    private Integer mtbf;
    private String productName;

    @SerializedName("recommended_daily_operating_time")
    private Integer recommendedDailyOperatingTime;

    private String uri;
    private Double wattage;
    private PropertiesDTO properties;
    private RequirementsDTO requirements;


    public Integer getDaysUntilReplace() {
        Integer result = null;

        if (requirements != null) {
            if (requirements.getDaysUntilReplace()!=null && !requirements.getDaysUntilReplace().isEmpty()) {
                result = requirements.getDaysUntilReplace().getValueAsInt();
            }
        }

        return result;
    }

    public String getGtin() {
        return gtin;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    /**
     * Returns the map's values view, so the keys are dropped; null when the JSON had no media.
     */
    public Collection<MediaDTO> getMedia() {
        Collection<MediaDTO> result = null;

        if (media != null) {
            result = media.values();
        }

        return result;
    }

    public Integer getMtbf() {
        Integer result = null;

        if (properties != null) {
            if (properties.getMtbf() !=null && !properties.getMtbf().isEmpty()) {
                result = properties.getMtbf().getValueAsInt();
            }
        }

        return result;
    }

    public String getProductName() {
        return productName;
    }

    public Integer getRecommendedDailyOperatingTime() {
        Integer result = null;

        if (requirements != null) {
            if (requirements.getDailyOperatingHours()!=null && !requirements.getDailyOperatingHours().isEmpty()) {
                result = requirements.getDailyOperatingHours().getValueAsInt();
            }
        }

        return result;
    }

    /**
     * An empty product URL is returned as null, the same as a missing one.
     */
    public String getUri() {
        String result = null;

        if (properties != null) {
            if (properties.getProductUrl()!=null && !properties.getProductUrl().isEmpty()) {
                result = properties.getProductUrl();
            }
        }

        return result;
    }

    public Double getWattage() {
        Double result = null;

        if (properties != null) {
            if (properties.getWattage() !=null && !properties.getWattage().isEmpty()) {
                // The wattage is read as an integer and converted, so a value of 60 becomes 60.0.
                result = (double)(properties.getWattage().getValueAsInt());
            }
        }

        return result;
    }
}
