/*
 * Turns a salt-water tank's readings into warnings and recommendations, and sorts stocked objects
 * into compatible and incompatible ones by comparing their water requirement ranges.
 * measureObjectsSpectrum passes each object's min/max requirements to the base-class measure
 * methods. createIncompatibleObjectList compares objects pairwise.
 * postEvaluationForPossibleCompatible re-checks flagged objects against the tank-wide ranges.
 * checkPossibleLivestockIssues and the is*UnderMin/OverMax predicates compare readings against
 * ranges from the base-class getters. This class overrides those getters so that a base value of 0
 * falls back to a fixed salt-water default.
 */
package com.solvora.allelix.util.advisor;

import android.content.Context;
import android.util.Log;

import com.solvora.allelix.R;
import com.solvora.allelix.dao.InventoryWaterCondition;

import java.util.HashSet;
import java.util.Iterator;

/**
 * Salinity is pinned to 35 at both ends. Total hardness is never judged: its range predicates
 * return false, its optimal check returns true and its targets are 0.
 */
public class SaltWaterAdvisor extends AbstractAdvisorBase {

    private static final String TAG = SaltWaterAdvisor.class.getSimpleName();

    /**
     * Tolerances passed to calcOptimalMinValue and calcOptimalMaxValue for temperature, carbonate
     * hardness and pH. Each min/max getter pair passes the same constant, so changing one moves
     * both optimal bounds of that parameter.
     */
    private static final int TEMPERATURE_TOLERANCE = 2;
    private static final int KH_TOLERANCE = 2;
    private static final int PH_TOLERANCE = 2;

    public SaltWaterAdvisor(Context context) {
        super(context);
    }

    @Override
    protected void checkPossibleLivestockIssues(MetricWaterConditionHandler currentWaterConditions) {

        // Each check below only adds to the warning and recommendation lists and nothing returns
        // early, so one reading set can raise many messages. The inaccuracy warning is added twice
        // when both of the first two conditions hold.
        if (hasDodgyLivestock()) {
            addWarning(R.string.advisor_warning_dodgy_livestock);
            addWarning(R.string.advisor_warning_inaccurate);
        }

        if (hasUnknownObjects()) {
            addRecommendation(R.string.advisor_recommendation_unrecognized_items_found);
            addWarning(R.string.advisor_warning_inaccurate);
        }

        // Missing readings only add a recommendation here. The checks below still run on whatever
        // values are present, each skipping a null reading.
        if (isMissCriticalWaterConditions()) {
            addRecommendation(R.string.advisor_recommendation_measure_salt_water_critical_values);
        }

        if (currentWaterConditions.no2 != null && currentWaterConditions.no2 > 0.3f) {
            addRecommendation(R.string.advisor_recommendation_decrease_no2_level);
        }

        // Iron has a target band of 0.1 to 0.25. A reading of 0.05 asks for more, 0.3 asks for
        // less, and a value inside the band or at either bound adds nothing.
        if (currentWaterConditions.fe != null && currentWaterConditions.fe < 0.1f) {
            addRecommendation(R.string.advisor_recommendation_increase_fe_level);
        }

        if (currentWaterConditions.fe != null && currentWaterConditions.fe > 0.25f) {
            addRecommendation(R.string.advisor_recommendation_decrease_fe_level);
        }

        // Copper is judged only when invertebrates are present; without them no copper message is
        // added at any level. With the else-if, a reading of 0.5 gives only the stronger warning
        // and 0.1 only the invertebrate one.
        if (hasInvertebrates()) {

            // For invertebrates, copper above 0.03 already warns; the higher threshold is checked
            // first so it can be reached.
            if (currentWaterConditions.cu != null && currentWaterConditions.cu > 0.3f) {
                addWarning(R.string.advisor_warning_decrease_cu);
            } else if (currentWaterConditions.cu != null && currentWaterConditions.cu > 0.03f) {
                addWarning(R.string.advisor_warning_decrease_cu_invertebrate);
            }
        }

        if (currentWaterConditions.cl != null && currentWaterConditions.cl > 0.1f) {
            addWarning(R.string.advisor_warning_decrease_cl2);
        }

        if (currentWaterConditions.sio2 != null && currentWaterConditions.sio2 > 2f) {
            addRecommendation(R.string.advisor_recommendation_decrease_sio2_level);
        }

        // Temperature, pH and carbonate hardness compare against the overridden getters below.
        // With no stored range, the defaults 24 to 28, 7.6 to 8.5 and 6 to 10 apply.
        if (isTemperatureOverMax()) {
            addRecommendation(R.string.advisor_recommendation_decrease_temperature);
        }

        if (isTemperatureUnderMin()) {
            addRecommendation(R.string.advisor_recommendation_increase_temperature);
        }

        // CO2 has a band of 12 to 35. A reading exactly at either bound adds nothing.
        if (currentWaterConditions.co2 != null && currentWaterConditions.co2 > 35.0f) {
            addRecommendation(R.string.advisor_recommendation_decrease_co2_level);
        }

        if (currentWaterConditions.co2 != null && currentWaterConditions.co2 < 12.0f) {
            addRecommendation(R.string.advisor_recommendation_increase_co2_level);
        }

        if (isPhOverMax()) {
            addRecommendation(R.string.advisor_recommendation_decrease_ph_level);
        }

        if (isPhUnderMin()) {
            addRecommendation(R.string.advisor_recommendation_increase_ph_level);
        }

        if (isCarbonateHardnessUnderMin()) {
            addRecommendation(R.string.advisor_recommendation_increase_kh_level_salt_water);
        }

        if (isCarbonateHardnessOverMax()) {
            addRecommendation(R.string.advisor_recommendation_decrease_kh_level_salt_water);
        }

        if (currentWaterConditions.nh3 != null && currentWaterConditions.nh3 > 0.01f) {
            addWarning(R.string.advisor_warning_decrease_nh3_saltwater);
        }

        if (currentWaterConditions.nh4 != null && currentWaterConditions.nh4 > 0.04f) {
            addWarning(R.string.advisor_warning_decrease_nh4_saltwater);
        }

        if (currentWaterConditions.po4 != null && currentWaterConditions.po4 > 0.1f) {
            addRecommendation(R.string.advisor_recommendation_decrease_po4_level_saltwater);
        }

        if (currentWaterConditions.no3 != null) {
            if (currentWaterConditions.no3 > 10)
                addRecommendation(R.string.advisor_recommendation_decrease_no3_level_saltwater);
        }

        if (currentWaterConditions.o != null && currentWaterConditions.o < 6.0f ) {
            addRecommendation(R.string.advisor_recommendation_increase_o2_level);
        }

        // Density and salinity are checked separately. Density below 1.021 asks for more density,
        // density above 1.025 asks for lower salinity, and a salinity reading below 35 asks for
        // more salt. A salinity reading above 35 adds nothing here.
        if (currentWaterConditions.density != null && currentWaterConditions.density < 1.021f) {
            addRecommendation(R.string.advisor_recommendation_increase_density);
        }

        if (currentWaterConditions.density != null && currentWaterConditions.density > 1.025f) {
            addRecommendation(R.string.advisor_recommendation_decrease_salinity);
        }

        if (currentWaterConditions.salinity != null && currentWaterConditions.salinity < 35f) {
            addRecommendation(R.string.advisor_recommendation_increase_salinity);
        }

        // Calcium and magnesium use defaults of 400 to 460 and 1200 to 1600. For example, a
        // calcium reading of 380 with no stored range gives 400 > 380 and triggers the increase
        // warning.
        if (isCaUnderMin()) {
            addWarning(R.string.advisor_warning_increase_ca);
        }

        if (isCaOverMax()) {
            addWarning(R.string.advisor_warning_decrease_ca);
        }

        if (isMgUnderMin()) {
            addWarning(R.string.advisor_warning_increase_mg);
        }

        if (isMgOverMax()) {
            addWarning(R.string.advisor_warning_decrease_mg);
        }
    }

    /**
     * Each object's requirements are fetched and wrapped in a MetricInventoryWaterCondition. Its
     * temperature, calcium, magnesium, carbonate hardness and pH pairs then go to the matching
     * measure method. Salinity is not measured, in line with the fixed salinity getters.
     */
    @Override
    protected void measureObjectsSpectrum(HashSet<String> currentObjects) {

        InventoryWaterCondition metricWaterConditionHandler;
        MetricInventoryWaterCondition metricInventoryWaterCondition;

        for (String objectId : currentObjects) {
            metricWaterConditionHandler = getWaterConditionRequirement(objectId);
            metricInventoryWaterCondition = new MetricInventoryWaterCondition(metricWaterConditionHandler);
            measureTemperature(metricInventoryWaterCondition.temperatureMin, metricInventoryWaterCondition.temperatureMax);
            measureCa(metricInventoryWaterCondition.caMin, metricInventoryWaterCondition.caMax);
            measureMg(metricInventoryWaterCondition.mgMin, metricInventoryWaterCondition.mgMax);
            measureCarbonateHardness(metricInventoryWaterCondition.carboHardnessMin, metricInventoryWaterCondition.carboHardnessMax);
            measurePh(metricInventoryWaterCondition.phMin, metricInventoryWaterCondition.phMax);
        }

    }

    @Override
    protected void createIncompatibleObjectList(HashSet<String> objectsToCheck) {

        // Fewer than two objects leaves no pair to compare, so the call fails with
        // IllegalStateException rather than doing nothing. Callers must check the size first.
        if (objectsToCheck.size() < 2) {
            throw new IllegalStateException("not enough objects to evaluate which is incompatible");
        }

        // The copy gives the inner loop its own iterator, so both loops walk the same ids
        // independently. Every ordered pair of distinct ids is visited; three objects, for
        // example, give six comparisons.
        HashSet<String> tempObjectsToCheck = new HashSet<>(objectsToCheck);
        String primaryObjectId, secondaryObjectId;
        InventoryWaterCondition primaryMetricWaterConditionHandler, secondaryMetricWaterConditionHandler;
        MetricInventoryWaterCondition primaryMetricInventoryWaterCondition, secondaryMetricInventoryWaterCondition;

        Iterator<String> primaryIterator = objectsToCheck.iterator();

        while (primaryIterator.hasNext()) {
            primaryObjectId = primaryIterator.next();
            Iterator<String> secondaryIterator = tempObjectsToCheck.iterator();
            while (secondaryIterator.hasNext()) {
                secondaryObjectId = secondaryIterator.next();

                // Skipping equal ids avoids testing an object's ranges against themselves.
                if (primaryObjectId.equals(secondaryObjectId)) {
                    continue;
                }

                // A secondary id already in the incompatible list is not examined again. Once
                // flagged by one primary, it cannot be marked compatible by a later pair in this
                // loop. Requirements are looked up anew for each pair that gets this far.
                if (!getIncompatibleObjects().contains(secondaryObjectId)) {
                    primaryMetricWaterConditionHandler = getWaterConditionRequirement(primaryObjectId);
                    primaryMetricInventoryWaterCondition = new MetricInventoryWaterCondition(primaryMetricWaterConditionHandler);
                    secondaryMetricWaterConditionHandler = getWaterConditionRequirement(secondaryObjectId);
                    secondaryMetricInventoryWaterCondition = new MetricInventoryWaterCondition(secondaryMetricWaterConditionHandler);

                    // Only the secondary object is classified. It is flagged incompatible if any
                    // of the temperature, calcium, magnesium or carbonate hardness pairs fails
                    // hasOverlapping, and marked compatible otherwise. pH is not compared here,
                    // though postEvaluationForPossibleCompatible checks it.
                    if (!hasOverlapping(primaryMetricInventoryWaterCondition.temperatureMin, primaryMetricInventoryWaterCondition.temperatureMax, secondaryMetricInventoryWaterCondition.temperatureMin, secondaryMetricInventoryWaterCondition.temperatureMax) ||
                            !hasOverlapping(primaryMetricInventoryWaterCondition.caMin, primaryMetricInventoryWaterCondition.caMax, secondaryMetricInventoryWaterCondition.caMin, secondaryMetricInventoryWaterCondition.caMax) ||
                            !hasOverlapping(primaryMetricInventoryWaterCondition.mgMin, primaryMetricInventoryWaterCondition.mgMax, secondaryMetricInventoryWaterCondition.mgMin, secondaryMetricInventoryWaterCondition.mgMax) ||
                            !hasOverlapping(primaryMetricInventoryWaterCondition.carboHardnessMin, primaryMetricInventoryWaterCondition.carboHardnessMax, secondaryMetricInventoryWaterCondition.carboHardnessMin, secondaryMetricInventoryWaterCondition.carboHardnessMax)
                            ) {
                        addPossibleIncompatibleObject(secondaryObjectId);
                        Log.d(TAG, primaryObjectId + " and " + secondaryObjectId + " appear to be biologically incompatible");
                    } else {
                        addPossibleCompatibleObject(secondaryObjectId);
                        Log.d(TAG, primaryObjectId + " and " + secondaryObjectId + " appear to be biologically compatible");
                    }
                }
            }
        }
    }

    @Override
    protected boolean isMissCriticalWaterConditions() {
        MetricWaterConditionHandler mwc = getWaterConditions();
        // Because && binds tighter than ||, this is true when temperature, kh or ph is missing, or
        // when salinity and density are both missing. A tank with density but no salinity reading
        // still counts as complete if the other three readings are present.
        return (mwc.temperature == null || mwc.kh == null || mwc.ph == null || mwc.salinity == null && mwc.density == null);
    }

    @Override
    protected void postEvaluationForPossibleCompatible() {

        // Iterating a copy keeps the loop independent of the live incompatible set, whatever
        // addPossibleCompatibleObject does to that set during the loop.
        HashSet<String> checkedObjects = new HashSet<>(getIncompatibleObjects());
        InventoryWaterCondition metricWaterConditionHandler;
        MetricInventoryWaterCondition metricInventoryWaterCondition;

        for (String objectId : checkedObjects) {
            metricWaterConditionHandler = getWaterConditionRequirement(objectId);
            metricInventoryWaterCondition = new MetricInventoryWaterCondition(metricWaterConditionHandler);

            // Each object must pass hasCoherendBorders for temperature, calcium, magnesium,
            // carbonate hardness and pH, in that order. The first failure logs that parameter and
            // moves to the next object, so at most one reason is logged per object.
            if (!hasCoherendBorders(metricInventoryWaterCondition.temperatureMin, metricInventoryWaterCondition.temperatureMax, getTemperatureMin(), getTemperatureMax())) {
                Log.w(TAG, "incompatible " + objectId + " doesn't fit in temperature range");
                continue;
            }

            if (!hasCoherendBorders(metricInventoryWaterCondition.caMin, metricInventoryWaterCondition.caMax, getCaMin(), getCaMax())) {
                Log.w(TAG, "incompatible " + objectId + " doesn't fit in calcium range");
                continue;
            }

            if (!hasCoherendBorders(metricInventoryWaterCondition.mgMin, metricInventoryWaterCondition.mgMax, getMgMin(), getMgMax())) {
                Log.w(TAG, "incompatible " + objectId + " doesn't fit in magnesium range");
                continue;
            }

            if (!hasCoherendBorders(metricInventoryWaterCondition.carboHardnessMin, metricInventoryWaterCondition.carboHardnessMax, getCarbonateHardnessMin(), getCarbonateHardnessMax())) {
                Log.w(TAG, "incompatible " + objectId + " doesn't fit in carbo hardness range");
                continue;
            }

            if (!hasCoherendBorders(metricInventoryWaterCondition.phMin, metricInventoryWaterCondition.phMax, getPhMin(), getPhMax())) {
                Log.w(TAG, "incompatible " + objectId + " doesn't fit in ph range");
                continue;
            }

            // Reached only when all five range checks pass.
            addPossibleCompatibleObject(objectId);
            Log.d(TAG, objectId + " matches to caluclated range of all parameters and is no longer incompatible");
        }
    }

    /**
     * Fixed calcium target, independent of any stored range. It lies inside the default range of
     * 400 to 460.
     */
    @Override
    public float getOptimalCa() {
        return 435.0f;
    }

    /**
     * The comparison is strict, so a reading equal to the bound is neither under nor over. A null
     * reading is never out of range. The magnesium, temperature, carbonate hardness and pH
     * predicates below follow the same rule.
     */
    @Override
    public boolean isCaUnderMin() {
        return (getWaterConditions().ca != null && getCaMin() > getWaterConditions().ca);
    }

    @Override
    public boolean isCaOverMax() {
        return (getWaterConditions().ca != null && getCaMax() < getWaterConditions().ca);
    }

    @Override
    public boolean isMgUnderMin() {
        return (getWaterConditions().mg != null && getMgMin() > getWaterConditions().mg);
    }

    @Override
    public boolean isMgOverMax() {
        return (getWaterConditions().mg != null && getMgMax() < getWaterConditions().mg);
    }

    /**
     * With salinity min and max both 35, these reduce to a reading below or above 35.
     */
    @Override
    public boolean iSalinityUnderMin() {
        return (getWaterConditions().salinity != null && getSalinityMin() > getWaterConditions().salinity);
    }

    @Override
    public boolean iSalinityOverMax() {
        return (getWaterConditions().salinity != null && getSalinityMax() < getWaterConditions().salinity);
    }

    /**
     * Fixed magnesium target, inside the default range of 1200 to 1600.
     */
    @Override
    public float getOptimalMg() {
        return 1400.0f;
    }

    @Override
    public boolean isTemperatureOverMax() {
        return getWaterConditions().temperature != null && getTemperatureMax() < getWaterConditions().temperature;
    }

    @Override
    public boolean isTemperatureUnderMin() {
        return getWaterConditions().temperature != null && getTemperatureMin() > getWaterConditions().temperature;
    }

    @Override
    public boolean isTotalHardnessOverMax() {
        return false;
    }

    @Override
    public boolean isTotalHardnessUnderMin() {
        return false;
    }

    /**
     * A null reading is never optimal. Otherwise the reading must lie strictly inside the optimal
     * window. When the window collapses to one value, the equality branch lets exactly that value
     * pass, which the strict test would reject. The calcium, magnesium and salinity checks below
     * use the same pattern.
     */
    @Override
    public boolean isOptimalTemperature() {

        MetricWaterConditionHandler mwc = getWaterConditions();

        if (mwc.temperature == null) {
            return false;
        }
        if (getOptimalTemperatureMin() == getOptimalTemperatureMax() && mwc.temperature == getOptimalTemperatureMin()) {
            return true;
        }
        return mwc.temperature > getOptimalTemperatureMin() && mwc.temperature < getOptimalTemperatureMax();
    }

    @Override
    public boolean isOptimalTotalHardness() {
        return true;
    }

    @Override
    public boolean isOptimalCa() {

        MetricWaterConditionHandler mwc = getWaterConditions();

        if (mwc.ca == null) {
            return false;
        }
        if (getOptimalCaMin() == getOptimalCaMax() && mwc.ca == getOptimalCaMin()) {
            return true;
        }
        return mwc.ca > getOptimalCaMin() && mwc.ca < getOptimalCaMax();
    }

    @Override
    public boolean isOptimalMg() {

        MetricWaterConditionHandler mwc = getWaterConditions();

        if (mwc.mg == null) {
            return false;
        }
        if (getOptimalMgMin() == getOptimalMgMax() && mwc.mg == getOptimalMgMin()) {
            return true;
        }
        return mwc.mg > getOptimalMgMin() && mwc.mg < getOptimalMgMax();
    }

    /**
     * Midpoint of the temperature range; the defaults 24 and 28 give 26.
     */
    @Override
    public float getOptimalTemperature() {
        return (getTemperatureMin() + getTemperatureMax()) / 2;
    }

    @Override
    public float getOptimalTotalHardness() {
        return 0;
    }

    @Override
    public float getOptimalTotalHardnessMin() {
        return 0;
    }

    @Override
    public float getOptimalTotalHardnessMax() {
        return 0;
    }

    /**
     * A base optimal bound of 0 is treated as unset and replaced by the plain magnesium range.
     * That range in turn falls back to 1200 when its base value is also 0, so an optimal bound of
     * exactly 0 cannot be expressed.
     */
    @Override
    public float getOptimalMgMin() {
        float cMin = super.getOptimalMgMin();
        return cMin == 0 ? getMgMin() : cMin;
    }

    @Override
    public float getOptimalMgMax() {
        float cMax = super.getOptimalMgMax();
        return cMax == 0 ? getMgMax() : cMax;
    }

    /**
     * Calcium follows the same fallback: a base optimal bound of 0 gives getCaMin, and by default
     * 400.
     */
    @Override
    public float getOptimalCaMin() {
        float cMin = super.getOptimalCaMin();
        return cMin == 0 ? getCaMin() : cMin;
    }

    @Override
    public float getOptimalCaMax() {
        float cMax = super.getOptimalCaMax();
        return cMax == 0 ? getCaMax() : cMax;
    }


    /**
     * Optimal temperature bounds are derived from the current range and TEMPERATURE_TOLERANCE.
     * They therefore follow any change to getTemperatureMin and getTemperatureMax.
     */
    @Override
    public float getOptimalTemperatureMin() {
        return calcOptimalMinValue(getTemperatureMin(), getTemperatureMax(), TEMPERATURE_TOLERANCE);
    }

    @Override
    public float getOptimalTemperatureMax() {
        return calcOptimalMaxValue(getTemperatureMin(), getTemperatureMax(), TEMPERATURE_TOLERANCE);
    }

    /**
     * Fixed density target, equal to the upper limit that triggers the decrease-salinity
     * recommendation in checkPossibleLivestockIssues.
     */
    @Override
    public float getOptimalDensity() {
        return 1.025f;
    }

    /**
     * (35 + 35) / 2 gives 35, the single value the salinity range allows.
     */
    @Override
    public float getOptimalSalinity() {
        return (getSalinityMax() + getSalinityMin()) / 2;
    }

    @Override
    public float getOptimalSalinityMin() {
        return getSalinityMin();
    }

    @Override
    public float getOptimalSalinityMax() {
        return getSalinityMax();
    }


    @Override
    public boolean isOptimalSalinity() {

        MetricWaterConditionHandler mwc = getWaterConditions();

        if (mwc.salinity == null) {
            return false;
        }
        // The optimal salinity window is the fixed 35 to 35 range, so this equality branch is the
        // only way to return true. A reading of exactly 35 is optimal; 34.9 or 35.1 is not.
        if (getOptimalSalinityMin() == getOptimalSalinityMax() && mwc.salinity == getOptimalSalinityMin()) {
            return true;
        }
        return mwc.salinity > getOptimalSalinityMin() && mwc.salinity < getOptimalSalinityMax();
    }

    @Override
    public boolean isCarbonateHardnessUnderMin() {
        return (getWaterConditions().kh != null && getCarbonateHardnessMin() > getWaterConditions().kh);
    }

    @Override
    public boolean isCarbonateHardnessOverMax() {
        return (getWaterConditions().kh != null && getCarbonateHardnessMax() < getWaterConditions().kh);
    }

    @Override
    protected float getOptimalCarbonateHardnessMin() {
        return calcOptimalMinValue(getCarbonateHardnessMin(), getCarbonateHardnessMax(), KH_TOLERANCE);
    }

    @Override
    protected float getOptimalCarbonateHardnessMax() {
        return calcOptimalMaxValue(getCarbonateHardnessMin(), getCarbonateHardnessMax(), KH_TOLERANCE);
    }

    /**
     * Midpoint of the carbonate hardness range; the defaults 6 and 10 give 8.
     */
    @Override
    public float getOptimalCarbonateHardness() {
        return (getCarbonateHardnessMin() + getCarbonateHardnessMax()) / 2;
    }

    /**
     * A base bound of 0 falls back to the required carbonate hardness bounds, 10 and 6, rather
     * than to an inline constant. Overriding those getters changes these defaults.
     */
    @Override
    public float getCarbonateHardnessMax() {
        float cMax = super.getCarbonateHardnessMax();
        return cMax == 0 ? getCarbonateHardnessRequiredMax() : cMax;
    }

    @Override
    public float getCarbonateHardnessMin() {
        float cMin = super.getCarbonateHardnessMin();
        return cMin == 0 ? getCarbonateHardnessRequiredMin() : cMin;
    }

    @Override
    public boolean isOptimalCarbonateHardness() {

        MetricWaterConditionHandler mwc = getWaterConditions();

        // The null test sits inside this first condition and is reached first by short-circuit, so
        // a null reading falls through to the return false below. isOptimalPh uses the same order.
        if (mwc.kh != null && getOptimalCarbonateHardnessMin() == getOptimalCarbonateHardnessMax() && mwc.kh == getOptimalCarbonateHardnessMin()) {
            return true;
        }
        if (mwc.kh == null) {
            return false;
        }
        return (mwc.kh > getOptimalCarbonateHardnessMin() && mwc.kh < getOptimalCarbonateHardnessMax());

    }

    @Override
    public boolean isPhUnderMin() {
        return (getWaterConditions().ph != null && getPhMin() > getWaterConditions().ph);
    }

    @Override
    public boolean isPhOverMax() {
        return (getWaterConditions().ph != null && getPhMax() < getWaterConditions().ph);
    }

    @Override
    protected float getOptimalPhMin() {
        return calcOptimalMinValue(getPhMin(), getPhMax(), PH_TOLERANCE);
    }

    @Override
    protected float getOptimalPhMax() {
        return calcOptimalMaxValue(getPhMin(), getPhMax(), PH_TOLERANCE);
    }

    @Override
    public boolean isOptimalPh() {
        MetricWaterConditionHandler mwc = getWaterConditions();

        if (mwc.ph != null && getOptimalPhMin() == getOptimalPhMax() && mwc.ph == getOptimalPhMin()) {
            return true;
        }
        if (mwc.ph == null) {
            return false;
        }
        return (mwc.ph > getOptimalPhMin() && mwc.ph < getOptimalPhMax());
    }

    /**
     * The default range 7.6 to 8.5 gives a midpoint of about 8.05.
     */
    @Override
    public float getOptimalPh() {
        return (getPhMin() + getPhMax()) / 2;
    }

    @Override
    public float getCarbonateHardnessRequiredMax() {
        return 10.0f;
    }

    @Override
    public float getCarbonateHardnessRequiredMin() {
        return 6.0f;
    }

    @Override
    public float getSalinityMax() {
        return 35.0f;
    }

    /**
     * Salinity has no stored range. Both bounds are 35, which makes the range a single point.
     */
    @Override
    public float getSalinityMin() {
        return 35.0f;
    }

    /**
     * A base value of 0 means no range is stored, so the salt-water default of 28 is used. The
     * same 0 fallback applies to every range getter below, which also means a stored bound of
     * exactly 0 cannot be used.
     */
    @Override
    public float getTemperatureMax() {
        float tMax = super.getTemperatureMax();
        return tMax == 0 ? 28.0f : tMax;
    }

    @Override
    public float getTemperatureMin() {
        float tMin = super.getTemperatureMin();
        return tMin == 0 ? 24.0f : tMin;
    }

    /**
     * pH falls back to 8.5 at the top and 7.6 at the bottom.
     */
    @Override
    public float getPhMax() {
        float phMax = super.getPhMax();
        return phMax == 0 ? 8.5f : phMax;
    }

    @Override
    public float getPhMin() {
        float phMin = super.getPhMin();
        return phMin == 0 ? 7.6f : phMin;
    }

    /**
     * Calcium falls back to 460 and 400, magnesium below to 1600 and 1200. These defaults also
     * feed the optimal calcium and magnesium bounds when the base returns 0.
     */
    @Override
    public float getCaMax() {
        float tMax = super.getCaMax();
        return tMax == 0 ? 460.0f : tMax;
    }

    @Override
    public float getCaMin() {
        float tMin = super.getCaMin();
        return tMin == 0 ? 400.0f : tMin;
    }

    @Override
    public float getMgMax() {
        float tMax = super.getMgMax();
        return tMax == 0 ? 1600.0f : tMax;
    }

    @Override
    public float getMgMin() {
        float tMin = super.getMgMin();
        return tMin == 0 ? 1200.0f : tMin;
    }
}
