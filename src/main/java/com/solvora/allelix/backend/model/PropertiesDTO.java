/*
 * Holds a set of item properties, each a ValueDTO of type and value text, plus one plain URL
 * string. Only getters are declared, so the fields are read here and filled elsewhere; any field
 * never set returns null.
 */
package com.solvora.allelix.backend.model;

public class PropertiesDTO {

    private ValueDTO difficulty;
    private ValueDTO growthHeight;
    private ValueDTO growthRate;
    private ValueDTO maxLength;
    private ValueDTO mtbf;
    private String productUrl;
    private ValueDTO requiredEdgeLength;
    private ValueDTO socialBehavior;
    private ValueDTO toxic;
    private ValueDTO wattage;

    ValueDTO getDifficulty() {
        return difficulty;
    }

    ValueDTO getGrowthHeight() {
        return growthHeight;
    }

    ValueDTO getGrowthRate() {
        return growthRate;
    }

    ValueDTO getMaxLength() {
        return maxLength;
    }

    /**
     * Public, unlike most getters here, which are package-private and reachable only from this
     * package.
     */
    public ValueDTO getMtbf() {
        return mtbf;
    }

    String getProductUrl() {
        return productUrl;
    }

    ValueDTO getRequiredEdgeLength() {
        return requiredEdgeLength;
    }

    ValueDTO getSocialBehavior() {
        return socialBehavior;
    }

    public ValueDTO getToxic() {
        return toxic;
    }

    public ValueDTO getWattage() {
        return wattage;
    }
}
