/*
 * Evaluates a brackish-water aquarium by turning measured water values into warnings and
 * recommendations and by sorting the stocked objects into compatible and incompatible ones. Each
 * object's temperature, GH, KH and pH requirement ranges are passed to the base-class measure
 * methods. The min/max getters here return the base-class values, or fixed brackish defaults when
 * the base returns 0. The under/over and optimal checks compare getWaterConditions() against those
 * getters. createIncompatibleObjectList compares objects pairwise, and
 * postEvaluationForPossibleCompatible re-tests the incompatible ones against the getters' ranges.
 */
package com.solvora.allelix.util.advisor;

import android.content.Context;
import android.util.Log;

import com.solvora.allelix.R;

import java.util.HashSet;

/**
 * Brackish-water rules layered on AbstractAdvisorBase; every range getter below falls back to a
 * brackish default when the base value is 0.
 */
public class BrackishWaterAdvisor extends AbstractAdvisorBase {

	/**
	 * Log tag used by the compatibility methods for their debug and warning lines.
	 */
	private static final String TAG = "BrackishWaterAdvisor";
	/**
	 * The four tolerances are passed only to calcOptimalMinValue and calcOptimalMaxValue to narrow
	 * each parameter range into its optimal sub-range.
	 */
	private static final int TEMPERATURE_TOLERANCE = 50;
	private static final int KH_TOLERANCE = 75;
	private static final int PH_TOLERANCE = 50;
	private static final int GH_TOLERANCE = 80;

	public BrackishWaterAdvisor(Context context) {
		super(context);
	}


	/**
	 * Appends warnings and recommendations. Fixed thresholds are tested against the conditions
	 * argument, while the GH, KH, pH and temperature range checks read getWaterConditions() and
	 * the range getters. A null value skips its check, so a missing measurement never adds a
	 * message for it.
	 */
	@Override
	protected void checkPossibleLivestockIssues(
			MetricWaterConditionHandler conditions) {

		// Both this branch and the next one add the inaccurate-data warning, so it can be added
		// once from each.
		if (hasDodgyLivestock()) {
			addWarning(R.string.advisor_warning_dodgy_livestock);
			addWarning(R.string.advisor_warning_inaccurate);
		}
		
		if (hasUnknownObjects()) {
			addRecommendation(R.string.advisor_recommendation_unrecognized_items_found);
			addWarning(R.string.advisor_warning_inaccurate);
		}

		// Asks the user to measure more when any value the advisor treats as critical is absent.
		if (isMissCriticalWaterConditions())
			addRecommendation(R.string.advisor_recommendation_measure_fresh_water_critical_values);

		// check NO2
		if (conditions.no2 != null && conditions.no2 > 0.3f)
			addRecommendation(R.string.advisor_recommendation_decrease_no2_level);

		// check Fe
		if (conditions.fe != null && conditions.fe < 0.10f)
			addRecommendation(R.string.advisor_recommendation_increase_fe_level);

		// Fe between 0.10 and 0.25 inclusive adds nothing; for example, 0.10 passes both tests.
		if (conditions.fe != null && conditions.fe > 0.25f)
			addRecommendation(R.string.advisor_recommendation_decrease_fe_level);

		// check GH
		if (isTotalHardnessUnderMin())
			addRecommendation(R.string.advisor_recommendation_increase_gh_level);

		// GH limits come from getTotalHardnessMin/Max, which default to 10 and 30 when the base
		// returns 0.
		if (isTotalHardnessOverMax())
			addRecommendation(R.string.advisor_recommendation_decrease_gh_level);

		// check Cu
		if (hasInvertebrates() && conditions.cu != null && conditions.cu > 0.03f) // invertebrates
			addWarning(R.string.advisor_warning_decrease_cu_invertebrate);
		else if (conditions.cu != null && conditions.cu > 0.30f) // all other livestock
			addWarning(R.string.advisor_warning_decrease_cu);

		// check Cl
		if (conditions.cl != null && conditions.cl > 0.10f)
			addWarning(R.string.advisor_warning_decrease_cl2);

		// check SiO2
		if (conditions.sio2 != null && conditions.sio2 > 2f)
			addRecommendation(R.string.advisor_recommendation_decrease_sio2_level);

		// MeasureTemperature
		if (isTemperatureOverMax())
			addRecommendation(R.string.advisor_recommendation_decrease_temperature);

		// Temperature limits default to 23 and 28 when the base returns 0.
		if (isTemperatureUnderMin())
			addRecommendation(R.string.advisor_recommendation_increase_temperature);

		// MeasureCO2
		if (conditions.co2 != null && conditions.co2 > 35f)
			addRecommendation(R.string.advisor_recommendation_decrease_co2_level);

		// CO2 from 12 to 35 inclusive adds nothing.
		if (conditions.co2 != null && conditions.co2 < 12f)
			addRecommendation(R.string.advisor_recommendation_increase_co2_level);

		// Measure PH
		if (isPhOverMax())
			addRecommendation(R.string.advisor_recommendation_decrease_ph_level);

		// pH limits default to 7.5 and 8.5 when the base returns 0.
		if (isPhUnderMin())
			addRecommendation(R.string.advisor_recommendation_increase_ph_level);
		
		if (isCarbonateHardnessUnderMin())
			addRecommendation(R.string.advisor_recommendation_increase_kh_level);
		
		// KH limits default to getCarbonateHardnessRequiredMin/Max, which are 20 and 30.
		if (isCarbonateHardnessOverMax())
			addRecommendation(R.string.advisor_recommendation_decrease_kh_level);

		// MeasureNH4/3
		if (conditions.nh3 != null && conditions.nh3 > 0.25f
				&& conditions.ph != null && conditions.ph > 7f)
			addWarning(R.string.advisor_warning_decrease_nh3nh4_ph_alcaline);

		// NH3 and NH4 are checked separately, so both values above 0.25 at alkaline pH add this
		// warning twice. A pH of exactly 7 matches neither the alkaline nor the acidic branch.
		if (conditions.nh4 != null && conditions.nh4 > 0.25f
				&& conditions.ph != null && conditions.ph > 7f)
			addWarning(R.string.advisor_warning_decrease_nh3nh4_ph_alcaline);

		// The acidic case is added through addWarning even though it uses a recommendation string.
		if (conditions.nh3 != null && conditions.nh3 > 0.25f
				&& conditions.ph != null && conditions.ph < 7f)
			addWarning(R.string.advisor_recommendation_decrease_nh3nh4_ph_acidic);

		if (conditions.nh4 != null && conditions.nh4 > 0.25f
				&& conditions.ph != null && conditions.ph < 7f)
			addWarning(R.string.advisor_recommendation_decrease_nh3nh4_ph_acidic);

		// MeasurePO4
		if (conditions.po4 != null && conditions.po4 > 1f)
			addRecommendation(R.string.advisor_recommendation_decrease_po4_level);

		// PO4 from 0.05 to 1 inclusive adds nothing.
		if (conditions.po4 != null && conditions.po4 < 0.05f)
			addRecommendation(R.string.advisor_recommendation_increase_po4_level);

		// MeasureNO3
		if (conditions.no3 != null && conditions.no3 > 50f)
			addRecommendation(R.string.advisor_recommendation_decrease_no3_level);

		// NO3 from 10 to 50 inclusive adds nothing.
		if (conditions.no3 != null && conditions.no3 < 10f)
			addRecommendation(R.string.advisor_recommendation_increase_no3_level);
		
		//density
		if(conditions.density != null && conditions.density < 1.001f)
			addRecommendation(R.string.advisor_recommendation_increase_density);
		
		// Density above 1.020 adds the salinity-decrease recommendation, not a density-specific
		// one.
		if(conditions.density != null && conditions.density > 1.020f)
			addRecommendation(R.string.advisor_recommendation_decrease_salinity);
		
		//salinity
		if(conditions.salinity != null && conditions.salinity < 1f)
			addRecommendation(R.string.advisor_recommendation_increase_salinity);
		
		//o2
		if(conditions.o != null && conditions.o < 6f)
			addRecommendation(R.string.advisor_recommendation_increase_o2_level);
	}

	/**
	 * Passes every object's four requirement ranges to the base-class measure methods. The order
	 * follows HashSet iteration.
	 */
	@Override
	protected void measureObjectsSpectrum(HashSet<String> aquariumObjects) {

		// An empty set passes no ranges.
		for (String object : aquariumObjects) {

			MetricInventoryWaterCondition condition = new MetricInventoryWaterCondition(
					getWaterConditionRequirement(object));

			measureTemperature(condition.temperatureMin,
					condition.temperatureMax);
			measureTotalHardness(condition.totalHardnessMin,
					condition.totalHardnessMax);
			measureCarbonateHardness(condition.carboHardnessMin,
					condition.carboHardnessMax);
			measurePh(condition.phMin, condition.phMax);
		}
	}

	/**
	 * Compares every ordered pair of distinct objects, so each object is tested as subObject
	 * against every other object. Throws IllegalStateException when fewer than two objects are
	 * given.
	 */
	@Override
	protected void createIncompatibleObjectList(HashSet<String> aquariumObjects) {

		if (aquariumObjects.size() < 2)
			throw new IllegalStateException(
					"not enough objects to evaluate which is incompatible");

		// The inner loop walks this copy, while the outer loop walks the original set.
		HashSet<String> objectCopy = new HashSet<String>(aquariumObjects);

		for (String mainObject : aquariumObjects)
			for (String subObject : objectCopy) {

				if (mainObject.equals(subObject))
					continue;

				// A subObject already in the incompatible set is not tested again.
				if (getIncompatibleObjects().contains(subObject))
					continue;

				// Requirements are rebuilt for every pair rather than cached.
				MetricInventoryWaterCondition mainObjectCondition = new MetricInventoryWaterCondition(
						getWaterConditionRequirement(mainObject));

				MetricInventoryWaterCondition subObjectCondition = new MetricInventoryWaterCondition(
						getWaterConditionRequirement(subObject));

				// Checks run in the order temperature, total hardness, carbonate hardness, then
				// pH. The first range that does not overlap marks subObject incompatible, and
				// continue skips the rest. For example, 20 to 24 against 26 to 30 fails on
				// temperature, and hardness is never compared.
				if (!hasOverlapping(mainObjectCondition.temperatureMin,
						mainObjectCondition.temperatureMax,
						subObjectCondition.temperatureMin,
						subObjectCondition.temperatureMax)) {
					addPossibleIncompatibleObject(subObject);
					Log.d(TAG, mainObject + " and " + subObject
							+ " appear to be biologically incompatible");
					continue;
				}

				if (!hasOverlapping(mainObjectCondition.totalHardnessMin,
						mainObjectCondition.totalHardnessMax,
						subObjectCondition.totalHardnessMin,
						subObjectCondition.totalHardnessMax)) {
					addPossibleIncompatibleObject(subObject);
					Log.d(TAG, mainObject + " and " + subObject
							+ " appear to be biologically incompatible");
					continue;
				}

				if (!hasOverlapping(mainObjectCondition.carboHardnessMin,
						mainObjectCondition.carboHardnessMax,
						subObjectCondition.carboHardnessMin,
						subObjectCondition.carboHardnessMax)) {
					addPossibleIncompatibleObject(subObject);
					Log.d(TAG, mainObject + " and " + subObject
							+ " appear to be biologically incompatible");
					continue;
				}

				if (!hasOverlapping(mainObjectCondition.phMin,
						mainObjectCondition.phMax,
						subObjectCondition.phMin, subObjectCondition.phMax)) {
					addPossibleIncompatibleObject(subObject);
					Log.d(TAG, mainObject + " and " + subObject
							+ " appear to be biologically incompatible");
					continue;
				}

				// Reached only when all four ranges overlap. The same subObject can be marked
				// compatible against one object and incompatible against another.
				addPossibleCompatibleObject(subObject);
				Log.d(TAG, mainObject + " and " + subObject
						+ " appear to be biologically compatible");
			}
	}

	/**
	 * Temperature, GH, KH and pH are each required, but salinity and density are interchangeable.
	 * For example, density alone with the other four present returns false.
	 */
	@Override
	protected boolean isMissCriticalWaterConditions() {
		MetricWaterConditionHandler conditions = getWaterConditions();

		return (conditions.temperature == null || conditions.gh == null
				|| conditions.kh == null || conditions.ph == null || (conditions.salinity == null && conditions.density == null));
	}

	/**
	 * Strictly below the minimum, so a GH equal to the minimum is not under it. A null GH returns
	 * false.
	 */
	@Override
	public boolean isTotalHardnessUnderMin() {
		return getWaterConditions().gh != null
				&& getTotalHardnessMin() > getWaterConditions().gh;
	}

	@Override
	public boolean isTotalHardnessOverMax() {
		return getWaterConditions().gh != null
				&& getTotalHardnessMax() < getWaterConditions().gh;
	}

	/**
	 * Strictly above the maximum, so a temperature equal to the maximum is not over it.
	 */
	@Override
	public boolean isTemperatureOverMax() {
		return getWaterConditions().temperature != null
				&& getTemperatureMax() < getWaterConditions().temperature;

	}

	@Override
	public boolean isTemperatureUnderMin() {
		return getWaterConditions().temperature != null
				&& getTemperatureMin() > getWaterConditions().temperature;
	}

	/**
	 * The optimal range is an open interval, so a value exactly on either bound is not optimal.
	 * The only exception is when the bounds coincide, where exact equality counts. A null
	 * temperature returns false.
	 */
	@Override
	public boolean isOptimalTemperature() {
		MetricWaterConditionHandler conditions = getWaterConditions();

		if (conditions.temperature == null)
			return false;

		if (getOptimalTemperatureMin() == getOptimalTemperatureMax()
				&& conditions.temperature.floatValue() == getOptimalTemperatureMin())
			return true;
		else
			return ((conditions.temperature > getOptimalTemperatureMin()) && (conditions.temperature < getOptimalTemperatureMax()));		
	}

	/**
	 * Float midpoint of the full range. With the defaults 23 and 28 this gives 25.5, not a
	 * truncated integer.
	 */
	@Override
	public float getOptimalTemperature() {
		return (getTemperatureMin() + getTemperatureMax()) / 2;
	}

	@Override
	public float getOptimalTemperatureMin() {
		return calcOptimalMinValue(getTemperatureMin(), getTemperatureMax(),
				TEMPERATURE_TOLERANCE);
	}

	@Override
	public float getOptimalTemperatureMax() {
		return calcOptimalMaxValue(getTemperatureMin(), getTemperatureMax(),
				TEMPERATURE_TOLERANCE);
	}

	/**
	 * Same open-interval rule as temperature, applied to GH with GH_TOLERANCE.
	 */
	@Override
	public boolean isOptimalTotalHardness() {
		MetricWaterConditionHandler conditions = getWaterConditions();

		if (conditions.gh == null)
			return false;

		if (getOptimalTotalHardnessMin() == getOptimalTotalHardnessMax()
				&& conditions.gh.floatValue() == getOptimalTotalHardnessMin())
			return true;

		return ((conditions.gh > getOptimalTotalHardnessMin()) && (conditions.gh < getOptimalTotalHardnessMax()));
	}

	@Override
	public float getOptimalTotalHardnessMin() {
		return calcOptimalMinValue(getTotalHardnessMin(), getTotalHardnessMax(),
				GH_TOLERANCE);
	}

	@Override
	public float getOptimalTotalHardnessMax() {
		return calcOptimalMaxValue(getTotalHardnessMin(), getTotalHardnessMax(),
				GH_TOLERANCE);
	}

	/**
	 * With the defaults 10 and 30 this gives 20.
	 */
	@Override
	public float getOptimalTotalHardness() {
		return (getTotalHardnessMin() + getTotalHardnessMax()) / 2;
	}

	@Override
	public boolean isCarbonateHardnessUnderMin() {
		return getWaterConditions().kh != null
				&& getCarbonateHardnessMin() > getWaterConditions().kh;
	}

	@Override
	public boolean isCarbonateHardnessOverMax() {
		return getWaterConditions().kh != null
				&& getCarbonateHardnessMax() < getWaterConditions().kh;
	}

	/**
	 * With the defaults 20 and 30 this gives 25.
	 */
	@Override
	public float getOptimalCarbonateHardness() {
		return (getCarbonateHardnessMin() + getCarbonateHardnessMax()) / 2;
	}

	/**
	 * Same open-interval rule as temperature, applied to KH with KH_TOLERANCE.
	 */
	@Override
	public boolean isOptimalCarbonateHardness() {
		MetricWaterConditionHandler conditions = getWaterConditions();
		
		if (conditions.kh == null)
			return false;
		
		if (getOptimalCarbonateHardnessMin() == getOptimalCarbonateHardnessMax()
				&& conditions.kh.floatValue() == getOptimalCarbonateHardnessMin())
			return true;
		
		return (conditions.kh > getOptimalCarbonateHardnessMin()) && (conditions.kh < getOptimalCarbonateHardnessMax());
	}

	@Override
	protected float getOptimalCarbonateHardnessMin() {
		return calcOptimalMinValue(getCarbonateHardnessMin(),
				getCarbonateHardnessMax(), KH_TOLERANCE);
	}

	@Override
	protected float getOptimalCarbonateHardnessMax() {
		return calcOptimalMaxValue(getCarbonateHardnessMin(),
				getCarbonateHardnessMax(), KH_TOLERANCE);
	}

	@Override
	public boolean isPhUnderMin() {
		return getWaterConditions().ph != null
				&& getPhMin() > getWaterConditions().ph;
	}

	@Override
	public boolean isPhOverMax() {
		return getWaterConditions().ph != null
				&& getPhMax() < getWaterConditions().ph;
	}

	/**
	 * Same open-interval rule as temperature, applied to pH with PH_TOLERANCE.
	 */
	@Override
	public boolean isOptimalPh() {
		MetricWaterConditionHandler conditions = getWaterConditions();
	
		if (conditions.ph == null)
			return false;
		
		if (getOptimalPhMin() == getOptimalPhMax()
				&& conditions.ph.floatValue() == getOptimalPhMin())
			return true;
		
		return (conditions.ph > getOptimalPhMin()) && (conditions.ph < getOptimalPhMax());
	}

	@Override
	protected float getOptimalPhMin() {
		return calcOptimalMinValue(getPhMin(), getPhMax(), PH_TOLERANCE);
	}

	@Override
	protected float getOptimalPhMax() {
		return calcOptimalMaxValue(getPhMin(), getPhMax(), PH_TOLERANCE);
	}

	/**
	 * With the defaults 7.5 and 8.5 this gives 8.0.
	 */
	@Override
	public float getOptimalPh() {
		return (getPhMin() + getPhMax()) / 2;
	}

	/**
	 * A base value of 0 is treated as unset and replaced by 23, so a real minimum of 0 degrees
	 * cannot be returned.
	 */
	@Override
	public float getTemperatureMin() {
		float temp = super.getTemperatureMin();
		if (temp == 0f)
			return 23f;
		else
			return temp;
	}

	@Override
	public float getTemperatureMax() {
		float temp = super.getTemperatureMax();
		if (temp == 0f)
			return 28f;
		else
			return temp;
	}

	/**
	 * A base GH minimum of 0 becomes 10, so a genuine 0 is indistinguishable from unset.
	 */
	@Override
	public float getTotalHardnessMin() {
		float hardness = super.getTotalHardnessMin();
		if (hardness == 0f)
			return 10f;
		else
			return hardness;
	}

	@Override
	public float getTotalHardnessMax() {
		float hardness = super.getTotalHardnessMax();
		if (hardness == 0f)
			return 30f;
		else
			return hardness;
	}

	/**
	 * Used as the fallback for getCarbonateHardnessMin, so changing this value changes the default
	 * KH range.
	 */
	@Override
	public float getCarbonateHardnessRequiredMin() {
		return 20f;
	}

	@Override
	public float getCarbonateHardnessRequiredMax() {
		return 30f;
	}

	/**
	 * Falls back through the required-min getter rather than a literal, unlike the other getters.
	 */
	@Override
	public float getCarbonateHardnessMin() {
		float CarbonateHardness = super.getCarbonateHardnessMin();
		if (CarbonateHardness == 0f)
			return getCarbonateHardnessRequiredMin();
		else
			return CarbonateHardness;
	}

	@Override
	public float getCarbonateHardnessMax() {
		float CarbonateHardness = super.getCarbonateHardnessMax();
		if (CarbonateHardness == 0f)
			return getCarbonateHardnessRequiredMax();
		else
			return CarbonateHardness;
	}

	/**
	 * A base value of 0 becomes 7.5. The local variable holds the minimum despite its name.
	 */
	@Override
	public float getPhMin() {
		float phMax = super.getPhMin();
		if (phMax == 0f)
			return 7.5f;
		else
			return phMax;
	}

	@Override
	public float getPhMax() {
		float phMax = super.getPhMax();
		if (phMax == 0f)
			return 8.5f;
		else
			return phMax;
	}

	/**
	 * Gives each incompatible object a second chance by testing its ranges against the advisor's
	 * own current ranges, including the defaults. Objects that pass all four checks are added as
	 * compatible.
	 */
	@Override
	protected void postEvaluationForPossibleCompatible() {

		// The loop iterates a snapshot, so any change that addPossibleCompatibleObject makes to
		// the incompatible set cannot disturb the iteration.
		HashSet<String> objectCopy = new HashSet<String>(
				getIncompatibleObjects());

		for (String incompatibleObject : objectCopy) {

			MetricInventoryWaterCondition incompConditions = new MetricInventoryWaterCondition(
					getWaterConditionRequirement(incompatibleObject));

			// The first parameter that fails hasCoherendBorders logs a warning and skips the
			// object. The order is temperature, GH, KH, then pH.
			if (!hasCoherendBorders(incompConditions.temperatureMin,
					incompConditions.temperatureMax, getTemperatureMin(),
					getTemperatureMax())) {
				Log.w(TAG, "incompatible " + incompatibleObject
						+ " doesn't fit in temperature range");
				continue;
			}

			if (!hasCoherendBorders(incompConditions.totalHardnessMin,
					incompConditions.totalHardnessMax, getTotalHardnessMin(),
					getTotalHardnessMax())) {
				Log.w(TAG, "incompatible " + incompatibleObject
						+ " doesn't fit in total hardness range");
				continue;
			}

			if (!hasCoherendBorders(incompConditions.carboHardnessMin,
					incompConditions.carboHardnessMax,
					getCarbonateHardnessMin(), getCarbonateHardnessMax())) {
				Log.w(TAG, "incompatible " + incompatibleObject
						+ " doesn't fit in carbo hardness range");
				continue;
			}

			if (!hasCoherendBorders(incompConditions.phMin,
					incompConditions.phMax, getPhMin(), getPhMax())) {
				Log.w(TAG, "incompatible " + incompatibleObject
						+ " doesn't fit in ph range");
				continue;
			}
			
			// Only reached when all four parameters fit.
			this.addPossibleCompatibleObject(incompatibleObject);
			Log.d(TAG, incompatibleObject
					+ " matches to caluclated range of all parameters and is no longer incompatible");
		}
		
		
	}

}
