/*
 * Groups water readings into six typed DTOs. Only four have setters, so a caller can fill calcium,
 * magnesium, pH and temperature, while carbonate hardness and total hardness can only be read
 * here. Any reading never set returns null.
 */
package com.solvora.allelix.backend.model;

public class WaterConditionDTO {

    private CalciumDTO calcium;
    private CarbonateHardnessDTO carbonateHardness;
    private MagnesiumDTO magnesium;
    private PhDTO ph;
    private TemperatureDTO temperature;
    private TotalHardnessDTO totalHardness;

    public CalciumDTO getCalcium() {
        return calcium;
    }

    public CarbonateHardnessDTO getCarbonateHardness() {
        return carbonateHardness;
    }

    public MagnesiumDTO getMagnesium() {
        return magnesium;
    }

    public PhDTO getPh() {
        return ph;
    }

    public TemperatureDTO getTemperature() {
        return temperature;
    }

    public TotalHardnessDTO getTotalHardness() {
        return totalHardness;
    }

    /**
     * Stores the reference as given; passing null clears the reading.
     */
    public void setCalcium(CalciumDTO calcium) {
        this.calcium = calcium;
    }

    public void setMagnesium(MagnesiumDTO magnesium) {
        this.magnesium = magnesium;
    }

    public void setPh(PhDTO ph) {
        this.ph = ph;
    }

    public void setTemperature(TemperatureDTO temperature) {
        this.temperature = temperature;
    }
}
