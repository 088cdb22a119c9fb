/*
 * Checks an aquarium's measured water values against target limits and against per-species ranges,
 * and turns the results into cautions, warnings and compatibility results. Each limit getter first
 * asks the superclass and uses a built-in default when that returns 0, so a limit left unset still
 * has a usable value. The above/below checks compare one reading with one limit. The in-range
 * checks use derived lower and upper bounds. addAlerts runs most of these checks on one
 * WaterParameters record. checkCompatibility, adjustRanges and revalidateRanges read species
 * ranges through readRanges and ParsedWaterRanges, then compare them, apply them or re-test them
 * against the current limits.
 */
package app.aquarium;

import android.content.Context;

import com.solvora.allelix.R;

import java.util.HashSet;
import java.util.Iterator;

public class WaterCompatibilityChecker  extends WaterConditionChecker{

    public WaterCompatibilityChecker(Context context) {
        super(context);
    }

    @Override
    public float getAveragePh(){
        // Uses the fallback-aware getters, so with no pH range set this gives (7.6 + 8.5) / 2 =
        // 8.05.
        return (getMinPh() + getMaxPh())/2.0f;
    }

    public float getDefaultCarbHardnessHigh(){
        return 10.f;
    }

    @Override
    public float getAverageUpperLimit(){
        // Adds the upper and the lower base limit, both fixed at 35, so the result is always 35.
        return (getBaseUpperLimit() + getBaseLowerLimit())/2.0f;
    }

    public float getDefaultCarbHardnessLow(){
        return 6.f;
    }

    @Override
    public float getAverageTemperature(){
        // With both temperatures unset this gives (24 + 28) / 2 = 26.
        return (getMinTemperature() + getMaxTemperature())/2.0f;
    }

    protected float getCarbHardnessLowerBound(){
        return computeLowerBound(getCarbHardnessLow(),getCarbHardnessHigh(), 2.0f);
    }

    @Override
    public float getDefaultOffset(){
        return 0.0f;
    }

    protected float getCarbHardnessUpperBound(){
        return computeUpperBound(getCarbHardnessLow(), getCarbHardnessHigh(), 2.0f);
    }

    @Override
    public float getMaxPh(){
        // A superclass value of exactly 0 counts as unset and is replaced by 8.5. This means a
        // real limit of 0 cannot be expressed.
        float k = super.getMaxPh();
        return (k != 0.f?k:8.5f);
    }

    protected float getPhLowerBound(){
        return computeLowerBound(getMinPh(),getMaxPh(), 2.0f);
    }

    @Override
    public float getMinPh(){
        float k = super.getMinPh();
        // Comparing with the int literal 0 behaves the same as comparing with 0.f, because the
        // literal is promoted to float.
        return (k != 0?k:7.6f);
    }

    protected float getPhUpperBound(){
        return computeUpperBound(getMinPh(), getMaxPh(), 2.0f);
    }

    public float getLowerLimit(){
        return getBaseLowerLimit();
    }

    @Override
    public float getMaxTemperature(){
        float k = super.getMaxTemperature();
        return (k != 0.f?k:28.f);
    }

    public float getUpperLimit(){
        return getBaseUpperLimit();
    }

    @Override
    public float getMinTemperature(){
        float k = super.getMinTemperature();
        return (k != 0.f?k:24.f);
    }

    public float getTemperatureLowerBound(){
        return computeLowerBound(getMinTemperature(),getMaxTemperature(), 2.f);
    }

    /**
     * Computes the same value as getTemperatureLowerBound. isTemperatureInRange uses this one as
     * its lower bound.
     */
    public float getTemperatureLowerThreshold(){
        return computeLowerBound(getMinTemperature(), getMaxTemperature(), 2.f);
    }

    public float getBaseLowerLimit(){
        return 35.f;
    }

    public float getBaseUpperLimit(){
        return 35.f;
    }

    /**
     * Salinity and density stand in for each other: the profile counts as incomplete only if both
     * are missing, or if temperature, carbonate hardness or pH is missing.
     */
    protected boolean isIncompleteProfile(){
        WaterParameters k = getWaterParameters();
        return k.temperature == null || k.carbonateHardness == null || k.ph == null || (k.salinity == null && k.density == null);
    }

    @Override
    public boolean isLowerLimitExceeded(){
        // True only when a salinity reading exists and is strictly greater than 35. A missing
        // reading yields false.
        return (getWaterParameters().salinity != null && getBaseLowerLimit() < getWaterParameters().salinity.floatValue());
    }

    @Override
    public boolean isUpperLimitExceeded(){
        // True only when a salinity reading exists and is strictly less than 35.
        return (getWaterParameters().salinity != null && getBaseUpperLimit() > getWaterParameters().salinity.floatValue());
    }

    @Override
    public boolean isCalciumBelowMax(){
        // True when calcium is strictly above getCalciumMax(). With the default 460, a reading of
        // 470 gives true and 460 gives false.
        return (getWaterParameters().calcium != null && getCalciumMax() < getWaterParameters().calcium.floatValue());
    }

    @Override
    public boolean isCalciumAboveMin(){
        // True when calcium is strictly below getCalciumMin(), which defaults to 400.
        return (getWaterParameters().calcium != null && getCalciumMin() > getWaterParameters().calcium.floatValue());
    }

    @Override
    public boolean isCarbHardnessBelowMax(){
        return (getWaterParameters().carbonateHardness != null && getCarbHardnessHigh() < getWaterParameters().carbonateHardness.floatValue());
    }

    @Override
    public boolean isCarbHardnessAboveMin(){
        return (getWaterParameters().carbonateHardness != null && getCarbHardnessLow() > getWaterParameters().carbonateHardness.floatValue());
    }

    @Override
    public boolean isMagnesiumBelowMax(){
        return (getWaterParameters().magnesium != null && getMagnesiumMax() < getWaterParameters().magnesium.floatValue());
    }

    @Override
    public boolean isMagnesiumAboveMin(){
        return (getWaterParameters().magnesium != null && getMagnesiumMin() > getWaterParameters().magnesium.floatValue());
    }

    /**
     * The bounds are exclusive: with default bounds 400 and 460, a reading of 430 passes and 400
     * or 460 fails. Only when the two bounds are equal does an exact match count.
     */
    @Override
    public boolean isCalciumInRange(){
        WaterParameters k = getWaterParameters();
        boolean result = false;
        if(k.calcium == null)
            return false;
        if(getCalciumLowerBound() == getCalciumUpperBound()){
            if(k.calcium.floatValue() == getCalciumLowerBound())
                return true;
        }
        if (k.calcium.floatValue() > getCalciumLowerBound() && k.calcium.floatValue() < getCalciumUpperBound())
            result = true;
        return result;
    }

    @Override
    public boolean isCarbHardnessInRange(){
        WaterParameters k = getWaterParameters();
        boolean result = false;
        if(k.carbonateHardness == null)
            return false;
        // Covers a degenerate range where both bounds coincide. There the strict test below could
        // never succeed, so only an exact match is accepted.
        if((getCarbHardnessUpperBound() == getCarbHardnessLowerBound()) && (k.carbonateHardness.floatValue() == getCarbHardnessUpperBound()))
            return true;
        if ((k.carbonateHardness.floatValue() > getCarbHardnessLowerBound()) && (k.carbonateHardness.floatValue() < getCarbHardnessUpperBound()))
            result = true;
        return result;
    }

    /**
     * Each test is independent and skips null readings, so one call can add many alerts or none.
     * The thresholds are strict, for example no2 must exceed 0.3, not equal it.
     */
    @Override
    protected void addAlerts(WaterParameters k){
        if(isFreshwater()) {
            addWarning(R.string.advisor_warning_decrease_cu_invertebrate);
            addWarning(R.string.advisor_warning_decrease_mg);
        }
        if(isSaltwater()){
            addCaution(R.string.advisor_recommendation_decrease_ph_level);
            addWarning(R.string.advisor_warning_decrease_mg);
        }
        if(isIncompleteProfile()){
            addCaution(R.string.advisor_recommendation_decrease_no3_level_saltwater);
        }
        if(k.no2 != null && k.no2.floatValue() > 0.3f){
            addCaution(R.string.task_notification_snooze_button);
        }
        // Iron raises one caution below 0.1 and a different one above 0.25. Readings from 0.1 to
        // 0.25 inclusive raise neither.
        if(k.iron != null && k.iron.floatValue() < 0.1f){
            addCaution(R.string.aquarium_acquisition_date_label);
        }
        if(k.iron != null && k.iron.floatValue() > 0.25f){
            addCaution(R.string.task_dialog_repetition_hint);
        }
        if(isCopperRelevant()){
            // At most one copper warning is added: 0.03 gives none, 0.3 gives the first and 0.31
            // gives the second. Nothing is checked unless isCopperRelevant() is true.
            if(k.copper != null && k.copper.floatValue() > 0.03f && k.copper.floatValue() <= 0.3f){
                addWarning(R.string.advisor_recommendation_increase_temperature);
            }
            else {
                if(k.copper != null && k.copper.floatValue() > 0.3f){
                    addWarning(R.string.advisor_recommendation_increase_salinity);
                }
            }
        }
        if(k.chloride != null && k.chloride.floatValue() > 0.1f){
            addWarning(R.string.advisor_recommendation_increase_po4_level);
        }
        if(k.silica != null && k.silica.floatValue() > 2.f){
            addCaution(R.string.aquarium_manufacturer_hint);
        }
        if(isTemperatureBelowMax()){
            addCaution(R.string.aquarium_volume_hint);
        }
        if(isTemperatureAboveMin()){
            addCaution(R.string.advisor_recommendation_decrease_nh3nh4_ph_acidic);
        }
        // CO2 is acceptable from 12 to 35 inclusive. Above 35 and below 12 each raise their own
        // caution.
        if(k.co2 != null && k.co2.floatValue() > 35.0f){
            addCaution(R.string.app_name);
        }
        if(k.co2 != null && k.co2.floatValue() < 12.0f){
            addCaution(R.string.aquarium_edge_length_hint);
        }
        if(isPhBelowMax()){
            addCaution(R.string.channel_name);
        }
        if(isPhAboveMin()){
            addCaution(R.string.advisor_recommendation_decrease_fe_level);
        }
        if(isCarbHardnessAboveMin()){
            addCaution(R.string.aquarium_note_hint);
        }
        if(isCarbHardnessBelowMax()){
            addCaution(R.string.notification_channel_name_pending_tasks);
        }
        if(k.nh3 != null && k.nh3.floatValue() > 0.01f){
            addWarning(R.string.advisor_recommendation_measure_salt_water_critical_values);
        }
        if(k.nh4 != null && k.nh4.floatValue() > 0.04f){
            addWarning(R.string.advisor_warning_decrease_ca);
        }
        if(k.po4 != null && k.po4.floatValue() > 0.1f){
            addCaution(R.string.msg_assistant_end);
        }
        if(k.no3 != null && k.no3.floatValue() > 10.0f){
            addCaution(R.string.notification_text);
        }
        if(k.oxygen != null && k.oxygen.floatValue() < 6.0f){
            addCaution(R.string.advisor_recommendation_decrease_co2_level);
        }
        // Density is acceptable from 1.021 to 1.025 inclusive. The upper value equals
        // getMaxSpecificGravity().
        if(k.density != null && k.density.floatValue() < 1.021f){
            addCaution(R.string.aquarium_usage_hint);
        }
        if(k.density != null && k.density.floatValue() > 1.025f){
            addCaution(R.string.title_aquarium_add);
        }
        if(k.salinity != null && k.salinity.floatValue() < 3.5f){
            addCaution(R.string.advisor_recommendation_decrease_kh_level);
        }
        if(isCalciumAboveMin()){
            addWarning(R.string.advisor_warning_decrease_nh3_saltwater);
        }
        if(isCalciumBelowMax()){
            addWarning(R.string.advisor_recommendation_increase_ph_level);
        }
        if(isMagnesiumAboveMin()){
            addWarning(R.string.advisor_warning_decrease_nh3nh4_ph_alcaline);
        }
        if(isMagnesiumBelowMax()){
            addWarning(R.string.advisor_recommendation_measure_fresh_water_critical_values);
        }
    }

    @Override
    public boolean isMagnesiumInRange(){
        WaterParameters k = getWaterParameters();
        boolean result = false;
        if(k.magnesium == null)
            return false;
        if(getMagnesiumLowerBound() == getMagnesiumUpperBound()){
            if(k.magnesium.floatValue() == getMagnesiumLowerBound())
                return true;
        }
        if (k.magnesium.floatValue() > getMagnesiumLowerBound() && k.magnesium.floatValue() < getMagnesiumUpperBound())
            result = true;
        return result;
    }

    @Override
    public boolean isPhInRange(){
        WaterParameters k = getWaterParameters();
        boolean result = false;
        if(k.ph == null)
            return false;
        if(getPhUpperBound() == getPhLowerBound()){
            if(k.ph.floatValue() == getPhUpperBound())
                return true;
        }
        if ((k.ph.floatValue() > getPhLowerBound()) && (k.ph.floatValue() < getPhUpperBound()))
            result = true;
        return result;
    }

    /**
     * Needs at least two entries; an empty or single-entry set throws. Every ordered pair of
     * distinct entries is visited, so each pair is judged twice, once in each role. The second
     * species is skipped if it is already in getSpecies().
     */
    @Override
    protected void checkCompatibility(HashSet k){
        if(k.size() < 2)
            throw new IllegalStateException("not enough objects to evaluate which is incompatible");
        Iterator<String> iter = k.iterator();
        // The inner loop runs over a copy, so the outer iterator and the inner one never share an
        // iterator over the same set.
        HashSet<String> tmp = new HashSet<String>(k);
        String first;
        String second;
        ParsedWaterRanges firstRanges;
        ParsedWaterRanges secondRanges;
        while(iter.hasNext()){
            first = iter.next();
            Iterator<String> iter2 = tmp.iterator();
            while(iter2.hasNext()){
                second = iter2.next();
                if (!first.equals(second) && !getSpecies().contains(second)){
                    firstRanges = new ParsedWaterRanges(readRanges(first));
                    secondRanges = new ParsedWaterRanges(readRanges(second));
                    // Only temperature, calcium, magnesium and carbonate hardness are compared
                    // here; pH ranges are read but not used.
                    if(rangesOverlap(firstRanges.temperatureMin, firstRanges.temperatureMax, secondRanges.temperatureMin, secondRanges.temperatureMax)
                            && rangesOverlap(firstRanges.calciumMin, firstRanges.calciumMax, secondRanges.calciumMin, secondRanges.calciumMax)
                            && rangesOverlap(firstRanges.magnesiumMin, firstRanges.magnesiumMax, secondRanges.magnesiumMin, secondRanges.magnesiumMax)
                            && rangesOverlap(firstRanges.carbonateHardnessMin, firstRanges.carbonateHardnessMax, secondRanges.carbonateHardnessMin, secondRanges.carbonateHardnessMax)) {
                        removeIncompatible(second);
                        // Skips addIncompatible, so a pair that overlaps on all four ranges
                        // removes the second entry instead of adding it.
                        continue;
                    }
                    addIncompatible(second);
                }
            }
        }
    }

    @Override
    public boolean isLimitInRange(){
        WaterParameters k = getWaterParameters();
        boolean result = false;
        if(k.salinity == null)
            return false;
        // Both limits are 35, so a salinity of exactly 35 returns true here.
        if((getUpperLimit() == getLowerLimit()) && (k.salinity.floatValue() == getUpperLimit()))
            return true;
        if ((k.salinity.floatValue() > getUpperLimit()) && (k.salinity.floatValue() < getLowerLimit()))
            result = true;
        return result;
    }

    @Override
    public float getCalciumMax(){
        float k = super.getCalciumMax();
        return (k != 0.f?k:460.f);
    }

    @Override
    public boolean isTemperatureInRange(){
        WaterParameters k = getWaterParameters();
        boolean result = false;
        if(k.temperature == null)
            return false;
        // The upper bound is computed inline with the same arguments as
        // getTemperatureLowerThreshold. As in the other range checks, endpoints are accepted only
        // when the two bounds coincide.
        if(getTemperatureLowerThreshold() == computeUpperBound(getMinTemperature(), getMaxTemperature(), 2.f)){
            if(k.temperature.floatValue() == getTemperatureLowerThreshold())
                return true;
        }
        if (k.temperature.floatValue() > getTemperatureLowerThreshold() && k.temperature.floatValue() < computeUpperBound(getMinTemperature(), getMaxTemperature(), 2.f))
            result = true;
        return result;
    }

    @Override
    public float getCalciumMin(){
        float k = super.getCalciumMin();
        return (k != 0.0f?k:400.f);
    }

    @Override
    public boolean isDefaultSupported(){
        return true;
    }

    /**
     * Falls back through getDefaultCarbHardnessHigh() rather than a literal, so a subclass can
     * change the default (10) by overriding that method.
     */
    @Override
    public float getCarbHardnessHigh(){
        float k = super.getCarbHardnessHigh();
        return (k != 0.0f?k:getDefaultCarbHardnessHigh());
    }

    @Override
    public boolean isPhBelowMax(){
        return (getWaterParameters().ph != null && getMaxPh() < getWaterParameters().ph.floatValue());
    }

    @Override
    public float getCarbHardnessLow(){
        float k = super.getCarbHardnessLow();
        return (k != 0.0f?k:getDefaultCarbHardnessLow());
    }

    @Override
    public boolean isPhAboveMin(){
        return (getWaterParameters().ph != null && getMinPh() > getWaterParameters().ph.floatValue());
    }

    @Override
    public boolean isTemperatureBelowMax(){
        return (getWaterParameters().temperature != null && getMaxTemperature() < getWaterParameters().temperature.floatValue());
    }

    @Override
    public boolean isTemperatureAboveMin(){
        return (getWaterParameters().temperature != null && getMinTemperature() > getWaterParameters().temperature.floatValue());
    }

    @Override
    public float getMagnesiumMax(){
        float k = super.getMagnesiumMax();
        return (k != 0.0f?k:1600.0f);
    }

    @Override
    public boolean requiresSalinityCheck(){
        return false;
    }

    @Override
    public float getMagnesiumMin(){
        float k = super.getMagnesiumMin();
        return (k != 0.0f?k:1200.0f);
    }

    @Override
    public boolean requiresTdsCheck(){
        return false;
    }

    @Override
    public float getMaxAlkalinity(){
        return 435.f;
    }

    /**
     * Resolves in two steps: the superclass bound, then getCalciumMax(), which itself falls back
     * to 460. So with nothing set the bound is 460.
     */
    @Override
    public float getCalciumUpperBound(){
        float k = super.getCalciumUpperBound();
        return (k != 0.0f?k:getCalciumMax());
    }

    @Override
    public float getCalciumLowerBound(){
        float k = super.getCalciumLowerBound();
        return (k != 0.0f?k:getCalciumMin());
    }

    @Override
    public float getAverageCarbHardness(){
        return (getCarbHardnessHigh() + getCarbHardnessLow())/2.0f;
    }

    /**
     * Passes each species' parsed ranges to the setters in turn, in HashSet iteration order. Each
     * setter receives every species' range, one after another.
     */
    @Override
    protected void adjustRanges(HashSet k){
        Iterator<String> iter = k.iterator();
        String tmp;
        ParsedWaterRanges ranges;
        while(iter.hasNext()){
            tmp = iter.next();
            ranges = new ParsedWaterRanges(readRanges(tmp));
            setTemperatureRange(ranges.temperatureMin, ranges.temperatureMax);
            setCalciumRange(ranges.calciumMin, ranges.calciumMax);
            setMagnesiumRange(ranges.magnesiumMin, ranges.magnesiumMax);
            setCarbHardnessRange(ranges.carbonateHardnessMin, ranges.carbonateHardnessMax);
            setPhRange(ranges.phMin, ranges.phMax);
        }
    }

    @Override
    public float getMaxSpecificGravity(){
        return 1.025f;
    }

    @Override
    public float getMaxTds(){
        return 1400.0f;
    }

    @Override
    public float getMagnesiumUpperBound(){
        float k = super.getMagnesiumUpperBound();
        return (k != 0.0f?k:getMagnesiumMax());
    }

    @Override
    public float getMagnesiumLowerBound(){
        float k = super.getMagnesiumLowerBound();
        return (k != 0.0f?k:getMagnesiumMin());
    }

    @Override
    protected void revalidateRanges(){
        // Iterates a copy, so changes made to the original species set during the loop cannot
        // disturb this iteration.
        HashSet<String> tmp = new HashSet<String>(getSpecies());
        Iterator<String> iter = tmp.iterator();
        ParsedWaterRanges ranges;
        String species;
        while(iter.hasNext()){
            species = iter.next();
            ranges = new ParsedWaterRanges(readRanges(species));
            // Tests run in a fixed order and the first range that does not fit skips the species.
            // A species is removed from the incompatible results only when temperature, calcium,
            // magnesium, carbonate hardness and pH all fit.
            if (!rangeFits(ranges.temperatureMin, ranges.temperatureMax, getMinTemperature(), getMaxTemperature())) {
                continue;
            }
            if (!rangeFits(ranges.calciumMin, ranges.calciumMax, getCalciumMin(), getCalciumMax())) {
                continue;
            }
            if (!rangeFits(ranges.magnesiumMin, ranges.magnesiumMax, getMagnesiumMin(), getMagnesiumMax())) {
                continue;
            }
            if (!rangeFits(ranges.carbonateHardnessMin, ranges.carbonateHardnessMax, getCarbHardnessLow(), getCarbHardnessHigh())) {
                continue;
            }
            if (!rangeFits(ranges.phMin, ranges.phMax, getMinPh(), getMaxPh())) {
                continue;
            }
            removeIncompatible(species);
        }
    }
}
