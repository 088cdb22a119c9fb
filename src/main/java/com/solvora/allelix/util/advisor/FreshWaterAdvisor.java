/*
 * Checks a set of freshwater items (livestock and plants) against each other and against one
 * measured tank condition, and adds warnings and recommendations to the state kept by
 * AbstractAdvisorBase. Each item's stored requirement is parsed into MetricInventoryWaterCondition
 * ranges. createIncompatibleObjectList compares those ranges pair by pair, measureObjectsSpectrum
 * feeds each range into the base-class measure calls, and postEvaluationForPossibleCompatible
 * rechecks flagged items against the overall ranges. The overall range getters replace or clamp
 * unmeasured bounds with freshwater defaults. Every under/over/optimal check and every optimal
 * bound goes through those getters, so the defaults apply whenever the base class reports nothing.
 * checkPossibleLivestockIssues turns a MetricWaterConditionHandler reading into advice.
 */
package com.solvora.allelix.util.advisor;

import android.content.Context;
import android.util.Log;

import com.solvora.allelix.R;

import java.util.HashSet;

public class FreshWaterAdvisor extends AbstractAdvisorBase {

	private static final String TAG = FreshWaterAdvisor.class.getSimpleName();

	/**
	 * The tolerances are passed, together with the effective min and max of each parameter, to
	 * calcOptimalMinValue and calcOptimalMaxValue to derive the optimal bounds; their scale is set
	 * by those base-class helpers.
	 */
	private static final int GH_TOLERANCE = 80;
	private static final int KH_TOLERANCE = 75;
	private static final int PH_TOLERANCE = 50;

	private static final int TEMPERATURE_TOLERANCE = 50;

	public FreshWaterAdvisor(Context context) {
		super(context);
	}

	@Override
	protected void createIncompatibleObjectList(HashSet<String> items) {

		// Each item is judged only by comparing it with another item, so a single item, or none,
		// cannot be evaluated and fails loudly instead.
		if (items.size() < 2) {
			throw new IllegalStateException("not enough objects to evaluate which is incompatible");
		}

		// now calculate which item differs from the other
		HashSet<String> secondaryItems = new HashSet<String>(items);

		// The inner loop runs over a copy of the same set, so every ordered pair is visited in
		// both directions; with items {A, B} the loop compares A with B and then B with A.
		for (String item : items) {
			for (String secondaryItem : secondaryItems) {

				// Self-pairs are skipped. A secondary item that already appears in
				// getIncompatibleObjects() is also skipped, so this loop neither compares it again
				// nor adds it as compatible.
				if (item.equals(secondaryItem) || getIncompatibleObjects().contains(secondaryItem)) {
					continue;
				}

				// Both requirements are parsed again for every pair; a bound that was missing or
				// unparseable reaches hasOverlapping as a null Float.
				MetricInventoryWaterCondition metricCondition = new MetricInventoryWaterCondition(
						getWaterConditionRequirement(item));
				MetricInventoryWaterCondition secondaryMetricCondition = new MetricInventoryWaterCondition(
						getWaterConditionRequirement(secondaryItem));

				boolean isTemperatureOverlapping = hasOverlapping(metricCondition.temperatureMin,
						metricCondition.temperatureMax, secondaryMetricCondition.temperatureMin,
						secondaryMetricCondition.temperatureMax);

				// All four parameters are checked without stopping at the first mismatch, so each
				// parameter that does not overlap gets its own log line before the verdict.
				boolean isCompatible = true;

				if (!isTemperatureOverlapping) {
					Log.w(TAG, item + " and " + secondaryItem + " temperature doesn't overlap");
					isCompatible = false;
				}

				if (!hasOverlapping(metricCondition.totalHardnessMin, metricCondition.totalHardnessMax,
						secondaryMetricCondition.totalHardnessMin, secondaryMetricCondition.totalHardnessMax)) {
					Log.w(TAG, item + " and " + secondaryItem + " total hardness doesn't overlap");
					isCompatible = false;
				}

				if (!hasOverlapping(metricCondition.carboHardnessMin, metricCondition.carboHardnessMax,
						secondaryMetricCondition.carboHardnessMin, secondaryMetricCondition.carboHardnessMax)) {
					Log.w(TAG, item + " and " + secondaryItem + " carbonate hardness doesn't overlap");
					isCompatible = false;
				}
				if (!hasOverlapping(metricCondition.phMin, metricCondition.phMax, secondaryMetricCondition.phMin,
						secondaryMetricCondition.phMax)) {
					Log.w(TAG, item + " and " + secondaryItem + " pH doesn't overlap");
					isCompatible = false;
				}

				// Only the secondary item of the pair is classified here; the outer item gets its
				// verdict when it shows up as the secondary item of another pair.
				if (isCompatible) {
					addPossibleCompatibleObject(secondaryItem);
					Log.i(TAG, item + " and " + secondaryItem + " appear to be biologically compatible");
				} else {
					addPossibleIncompatibleObject(secondaryItem);
					Log.w(TAG, item + " and " + secondaryItem + " appear to be biologically incompatible");
				}
			}
		}
	}

	@Override
	protected void measureObjectsSpectrum(HashSet<String> items) {
		// Each item's bounds are handed, one parameter at a time, to the base-class measure calls;
		// the getters below read the combined result back.
		for (String item : items) {
			MetricInventoryWaterCondition metricCondition = new MetricInventoryWaterCondition(
					getWaterConditionRequirement(item));

			measureTemperature(metricCondition.temperatureMin, metricCondition.temperatureMax);
			measureTotalHardness(metricCondition.totalHardnessMin, metricCondition.totalHardnessMax);
			measureCarbonateHardness(metricCondition.carboHardnessMin, metricCondition.carboHardnessMax);
			measurePh(metricCondition.phMin, metricCondition.phMax);
		}

		// These logs go through the overridden getters, so defaults such as 19 to 27 °C appear
		// when the base-class temperature bounds are 0.
		Log.i(TAG, "measured temperature range: " + getTemperatureMin() + "\u00B0C - " + getTemperatureMax() + "\u00B0C");
		Log.i(TAG, "measured total hardness range: " + getTotalHardnessMin() + "\u00B0dH - " + getTotalHardnessMax() + "\u00B0dH");
		Log.i(TAG, "measured carbo hardness range: " + getCarbonateHardnessMin() + "\u00B0dH - " + getCarbonateHardnessMax()
				+ "\u00B0dH");
		Log.i(TAG, "measured ph range: " + getPhMin() + " - " + getPhMax());
	}

	@Override
	protected void checkPossibleLivestockIssues(MetricWaterConditionHandler waterCondition) {
		// Each check is independent and only adds advice, so several can fire in one call;
		// advisor_warning_inaccurate is added by both of the first two checks when both hold.
		if (hasDodgyLivestock()) {
			addWarning(R.string.advisor_warning_dodgy_livestock);
			addWarning(R.string.advisor_warning_inaccurate);
		}
		
		if (hasUnknownObjects()) {
			addRecommendation(R.string.advisor_recommendation_unrecognized_items_found);
			addWarning(R.string.advisor_warning_inaccurate);
		}

		if (hasIncompatibleObjects()) {
			addWarning(R.string.advisor_warning_not_biocompatible);
		}

		if (isMissCriticalWaterConditions()) {
			addRecommendation(R.string.advisor_recommendation_measure_fresh_water_critical_values);
		}

		// Every reading check first requires a non-null value, so a parameter that the handler
		// left null produces no advice.
		if (waterCondition.no2 != null && waterCondition.no2 > 0.3) {
			addRecommendation(R.string.advisor_recommendation_decrease_no2_level);
		}

		// Iron outside 0.1 to 0.25 draws one of two opposite recommendations; exactly 0.1 or 0.25
		// draws neither.
		if (waterCondition.fe != null && waterCondition.fe < 0.1) {
			addRecommendation(R.string.advisor_recommendation_increase_fe_level);
		}

		if (waterCondition.fe != null && waterCondition.fe > 0.25) {
			addRecommendation(R.string.advisor_recommendation_decrease_fe_level);
		}

		// The hardness, temperature, pH and KH checks compare the reading against the effective
		// ranges, defaults included, through the under/over methods below.
		if (isTotalHardnessUnderMin()) {
			addRecommendation(R.string.advisor_recommendation_increase_gh_level);
		}

		if (isTotalHardnessOverMax()) {
			addRecommendation(R.string.advisor_recommendation_decrease_gh_level);
		}

		// Copper limits apply only when invertebrates are present: cu 0.5 adds only
		// advisor_warning_decrease_cu, cu 0.1 only the invertebrate variant, and cu 0.03 or lower
		// neither.
		if (hasInvertebrates()) {

			// The higher threshold is checked first so it can be reached.
			if (waterCondition.cu != null && waterCondition.cu > 0.3f) {
				addWarning(R.string.advisor_warning_decrease_cu);
			} else if (waterCondition.cu != null && waterCondition.cu > 0.03) {
				addWarning(R.string.advisor_warning_decrease_cu_invertebrate);
			}
		}

		if (waterCondition.cl != null && waterCondition.cl > 0.1) {
			addWarning(R.string.advisor_warning_decrease_cl2);
		}

		if (waterCondition.sio2 != null && waterCondition.sio2 > 2) {
			addRecommendation(R.string.advisor_recommendation_decrease_sio2_level);
		}

		if (isTemperatureOverMax()) {
			addRecommendation(R.string.advisor_recommendation_decrease_temperature);
		}

		if (isTemperatureUnderMin()) {
			addRecommendation(R.string.advisor_recommendation_increase_temperature);
		}

		// CO2 above 35 or below 12 draws a recommendation; readings from 12 to 35 inclusive draw
		// none.
		if (waterCondition.co2 != null && waterCondition.co2 > 35) {
			addRecommendation(R.string.advisor_recommendation_decrease_co2_level);
		}

		if (waterCondition.co2 != null && waterCondition.co2 < 12) {
			addRecommendation(R.string.advisor_recommendation_increase_co2_level);
		}

		if (isPhOverMax()) {
			addRecommendation(R.string.advisor_recommendation_decrease_ph_level);
		}

		if (isPhUnderMin()) {
			addRecommendation(R.string.advisor_recommendation_increase_ph_level);
		}

		if (isCarbonateHardnessUnderMin()) {
			addRecommendation(R.string.advisor_recommendation_increase_kh_level);
		}

		if (isCarbonateHardnessOverMax()) {
			addRecommendation(R.string.advisor_recommendation_decrease_kh_level);
		}

		// Ammonia and ammonium share the 0.25 limit, and the measured pH selects the message. A pH
		// of exactly 7 selects neither, and when both exceed the limit addWarning is called twice
		// with the same string.
		if (waterCondition.nh3 != null && waterCondition.nh3 > 0.25 && waterCondition.ph != null && waterCondition.ph > 7) {
			addWarning(R.string.advisor_warning_decrease_nh3nh4_ph_alcaline);
		}

		if (waterCondition.nh4 != null && waterCondition.nh4 > 0.25 && waterCondition.ph != null && waterCondition.ph > 7) {
			addWarning(R.string.advisor_warning_decrease_nh3nh4_ph_alcaline);
		}

		if (waterCondition.nh3 != null && waterCondition.nh3 > 0.25 && waterCondition.ph != null && waterCondition.ph < 7) {
			addWarning(R.string.advisor_recommendation_decrease_nh3nh4_ph_acidic);
		}

		if (waterCondition.nh4 != null && waterCondition.nh4 > 0.25 && waterCondition.ph != null && waterCondition.ph < 7) {
			addWarning(R.string.advisor_recommendation_decrease_nh3nh4_ph_acidic);
		}

		// Phosphate is expected between 0.05 and 1, and nitrate (below) between 10 and 50; the
		// boundary values themselves draw no advice.
		if (waterCondition.po4 != null && waterCondition.po4 > 1) {
			addRecommendation(R.string.advisor_recommendation_decrease_po4_level);
		}

		if (waterCondition.po4 != null && waterCondition.po4 < 0.05) {
			addRecommendation(R.string.advisor_recommendation_increase_po4_level);
		}

		if (waterCondition.no3 != null && waterCondition.no3 > 50) {
			addRecommendation(R.string.advisor_recommendation_decrease_no3_level);
		}

		if (waterCondition.no3 != null && waterCondition.no3 < 10) {
			addRecommendation(R.string.advisor_recommendation_increase_no3_level);
		}

		// Oxygen has only a lower limit of 7; any higher reading passes.
		if (waterCondition.o != null&& waterCondition.o < 7) {
			addRecommendation(R.string.advisor_recommendation_increase_o2_level);
		}
	}

	@Override
	protected boolean isMissCriticalWaterConditions() {
		MetricWaterConditionHandler waterCondition = getWaterConditions();

		// Temperature, GH, KH and pH are the readings that the range checks in this class use, and
		// any one of them being null counts as missing.
		if (waterCondition.temperature == null || waterCondition.gh == null || waterCondition.kh == null
				|| waterCondition.ph == null) {
			return true;
		}

		return false;
	}

	@Override
	public boolean isTemperatureUnderMin() {
		MetricWaterConditionHandler waterCondition = getWaterConditions();

		// A null reading is never below the minimum. When the base class reports 0 the minimum
		// defaults to 19, so a reading of 18 returns true.
		if (waterCondition.temperature != null && getTemperatureMin() > waterCondition.temperature) {
			return true;
		}

		return false;
	}

	@Override
	public boolean isTemperatureOverMax() {
		MetricWaterConditionHandler waterCondition = getWaterConditions();

		// Mirrors the minimum check: with the default maximum of 27, a reading of 28 returns true
		// and 27 does not.
		if (waterCondition.temperature != null && getTemperatureMax() < waterCondition.temperature) {
			return true;
		}

		return false;
	}

	@Override
	public boolean isTotalHardnessUnderMin() {
		MetricWaterConditionHandler waterCondition = getWaterConditions();

		if (waterCondition.gh != null && getTotalHardnessMin() > waterCondition.gh) {
			return true;
		}

		return false;
	}

	@Override
	public boolean isTotalHardnessOverMax() {
		MetricWaterConditionHandler waterCondition = getWaterConditions();

		if (waterCondition.gh != null && getTotalHardnessMax() < waterCondition.gh) {
			return true;
		}

		return false;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * If nothing measured, average is 23°C
	 */
	@Override
	public float getOptimalTemperature() {
		return (getTemperatureMin() + getTemperatureMax()) / 2f;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * If nothing measured, min is 19°C
	 */
	@Override
	public float getTemperatureMin() {
		float min = super.getTemperatureMin();

		// Exactly 0 is treated as unmeasured, so a lower bound of 0 °C from the base class is also
		// replaced by 19.
		if (min == 0) {
			min = 19f;
		}

		return min;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * If nothing measured, max is 27°C
	 */
	@Override
	public float getTemperatureMax() {
		float max = super.getTemperatureMax();

		if (max == 0) {
			max = 27;
		}

		return max;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * A measured min below 5dH (and below the measured max) is raised to 5dH
	 */
	@Override
	public float getTotalHardnessMin() {
		float min = super.getTotalHardnessMin();

		// The bound is not raised when min is not below the raw base max. With raw 0 and 0 it
		// stays 0 while the effective max defaults to 15, giving 0 to 15; raw 3 to 10 becomes 5 to
		// 10.
		if (min < 5 && min < super.getTotalHardnessMax()) {
			min = 5;
		}

		return min;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * If nothing measured, max is 15dH
	 */
	@Override
	public float getTotalHardnessMax() {
		float max = super.getTotalHardnessMax();

		if (max == 0) {
			max = 15;
		}

		return max;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * A measured min below the required min of 4dH (and below the measured max) is raised to 4dH
	 */
	@Override
	public float getCarbonateHardnessMin() {
		float min = super.getCarbonateHardnessMin();

		// The comparison uses the raw base max, not the overridden one: raw 0 and 0 stays at 0
		// while the effective max becomes 15, and raw 2 to 8 becomes 4 to 8.
		if (min < getCarbonateHardnessRequiredMin() && min < super.getCarbonateHardnessMax()) {
			min = getCarbonateHardnessRequiredMin();
		}

		return min;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * If nothing measured, max is 15dH
	 */
	@Override
	public float getCarbonateHardnessMax() {
		float max = super.getCarbonateHardnessMax();

		if (max == 0) {
			max = getCarbonateHardnessRequiredMax();
		}

		return max;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * If nothing measured, min is 6.0
	 */
	@Override
	public float getPhMin() {
		float min = super.getPhMin();

		// As with temperature, only exactly 0 counts as unmeasured; any other bound is returned
		// unchanged.
		if (min == 0) {
			min = 6;
		}

		return min;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * If nothing measured, max is 9.0
	 */
	@Override
	public float getPhMax() {
		float max = super.getPhMax();

		if (max == 0) {
			max = 9;
		}

		return max;
	}

	@Override
	public boolean isOptimalTemperature() {
		MetricWaterConditionHandler waterConditionHandler = getWaterConditions();

		// A missing reading is never optimal.
		if (waterConditionHandler.temperature == null) {
			return false;
		}

		if (getOptimalTemperatureMin() == getOptimalTemperatureMax()
				&& waterConditionHandler.temperature == getOptimalTemperatureMin()) {
			return true;
		}

		return waterConditionHandler.temperature >= getOptimalTemperatureMin()
				&& waterConditionHandler.temperature <= getOptimalTemperatureMax();
	}

	@Override
	public float getOptimalTemperatureMin() {
		// The bounds come from the effective range including defaults, so optimal temperature
		// bounds exist even when no item supplied a temperature range.
		return calcOptimalMinValue(getTemperatureMin(), getTemperatureMax(), TEMPERATURE_TOLERANCE);
	}

	@Override
	public float getOptimalTemperatureMax() {
		return calcOptimalMaxValue(getTemperatureMin(), getTemperatureMax(), TEMPERATURE_TOLERANCE);
	}

	/**
	 * These fixed KH bounds raise a low measured minimum and replace a zero maximum in the getters
	 * above.
	 */
	@Override
	public float getCarbonateHardnessRequiredMin() {
		return 4;
	}

	@Override
	public float getCarbonateHardnessRequiredMax() {
		return 15;
	}

	@Override
	public boolean isOptimalTotalHardness() {
		MetricWaterConditionHandler waterConditionHandler = getWaterConditions();
		// Unlike isOptimalTemperature, the null guard is folded into this first test, and the
		// separate null check below then returns false for a missing reading.
		if (getOptimalTotalHardnessMin() == getOptimalTotalHardnessMax()
				&& waterConditionHandler.gh != null && waterConditionHandler.gh == getOptimalTotalHardnessMin()) {
			return true;
		}

		if (waterConditionHandler.gh == null) {
			return false;
		}

		return waterConditionHandler.gh >= getOptimalTotalHardnessMin()
				&& waterConditionHandler.gh <= getOptimalTotalHardnessMax();
	}

	@Override
	public float getOptimalTotalHardnessMin() {
		return calcOptimalMinValue(getTotalHardnessMin(), getTotalHardnessMax(), GH_TOLERANCE);
	}

	@Override
	public float getOptimalTotalHardnessMax() {
		return calcOptimalMaxValue(getTotalHardnessMin(), getTotalHardnessMax(), GH_TOLERANCE);
	}

	@Override
	public float getOptimalTotalHardness() {
		return (getTotalHardnessMin() + getTotalHardnessMax()) / 2f;
	}

	@Override
	public boolean isCarbonateHardnessUnderMin() {
		MetricWaterConditionHandler waterCondition = getWaterConditions();

		// The comparison uses the clamped minimum, so with a raw range of 2 to 8 a reading of 3
		// counts as below the minimum of 4.
		if (waterCondition.kh != null && getCarbonateHardnessMin() > waterCondition.kh) {
			return true;
		}

		return false;
	}

	@Override
	public boolean isCarbonateHardnessOverMax() {
		MetricWaterConditionHandler waterCondition = getWaterConditions();

		if (waterCondition.kh != null && getCarbonateHardnessMax() < waterCondition.kh) {
			return true;
		}

		return false;
	}

	@Override
	public float getOptimalCarbonateHardness() {
		return (getCarbonateHardnessMin() + getCarbonateHardnessMax()) / 2f;
	}

	@Override
	public boolean isOptimalCarbonateHardness() {
		MetricWaterConditionHandler waterConditionHandler = getWaterConditions();
		if (getOptimalCarbonateHardnessMin() == getOptimalCarbonateHardnessMax()
				&& waterConditionHandler.kh != null && waterConditionHandler.kh == getOptimalCarbonateHardnessMin()) {
			return true;
		}

		if (waterConditionHandler.kh == null) {
			return false;
		}

		return waterConditionHandler.kh >= getOptimalCarbonateHardnessMin()
				&& waterConditionHandler.kh <= getOptimalCarbonateHardnessMax();
	}

	@Override
	public float getOptimalCarbonateHardnessMin() {
		return calcOptimalMinValue(getCarbonateHardnessMin(), getCarbonateHardnessMax(), KH_TOLERANCE);
	}

	@Override
	public float getOptimalCarbonateHardnessMax() {
		return calcOptimalMaxValue(getCarbonateHardnessMin(), getCarbonateHardnessMax(), KH_TOLERANCE);
	}

	@Override
	public boolean isPhUnderMin() {
		MetricWaterConditionHandler waterCondition = getWaterConditions();

		if (waterCondition.ph != null && getPhMin() > waterCondition.ph) {
			return true;
		}

		return false;
	}

	@Override
	public boolean isPhOverMax() {
		MetricWaterConditionHandler waterCondition = getWaterConditions();

		if (waterCondition.ph != null && getPhMax() < waterCondition.ph) {
			return true;
		}

		return false;
	}

	@Override
	public boolean isOptimalPh() {
		MetricWaterConditionHandler waterConditionHandler = getWaterConditions();
		if (getOptimalPhMin() == getOptimalPhMax() && waterConditionHandler.ph != null
				&& waterConditionHandler.ph == getOptimalPhMin()) {
			return true;
		}

		if (waterConditionHandler.ph == null) {
			return false;
		}

		return waterConditionHandler.ph >= getOptimalPhMin() && waterConditionHandler.ph <= getOptimalPhMax();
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
	public float getOptimalPh() {
		return (getPhMin() + getPhMax()) / 2f;
	}

	@Override
	protected void postEvaluationForPossibleCompatible() {
		// A copy is iterated so the loop does not depend on the incompatible collection staying
		// unchanged while items are added as compatible.
		HashSet<String> incompatibles = new HashSet<String>(getIncompatibleObjects());

		for (String incompatible : incompatibles) {
			MetricInventoryWaterCondition metricCondition = new MetricInventoryWaterCondition(
					getWaterConditionRequirement(incompatible));

			// Each flagged item's own range is tested against the overall effective range in the
			// order temperature, GH, KH, pH. The first failure logs and skips the item, so later
			// parameters are neither checked nor logged for it.
			if (!hasCoherendBorders(metricCondition.temperatureMin, metricCondition.temperatureMax, getTemperatureMin(),
					getTemperatureMax())) {
				Log.w(TAG, "incompatible " + incompatible + " doesn't fit in temperature range");
				continue;
			} else if (!(hasCoherendBorders(metricCondition.totalHardnessMin, metricCondition.totalHardnessMax,
					getTotalHardnessMin(), getTotalHardnessMax()))) {
				Log.w(TAG, "incompatible " + incompatible + " doesn't fit in total hardness range");
				continue;
			} else if (!(hasCoherendBorders(metricCondition.carboHardnessMin, metricCondition.carboHardnessMax,
					getCarbonateHardnessMin(), getCarbonateHardnessMax()))) {
				Log.w(TAG, "incompatible " + incompatible + " doesn't fit in carbo hardness range");
				continue;
			} else if (!(hasCoherendBorders(metricCondition.phMin, metricCondition.phMax, getPhMin(), getPhMax()))) {
				Log.w(TAG, "incompatible " + incompatible + " doesn't fit in ph range");
				continue;
			}

			// Only an item that passes all four checks is added as possibly compatible.
			addPossibleCompatibleObject(incompatible);

			Log.d(TAG, incompatible + " matches to caluclated range of all parameters and is no longer incompatible");
		}
	}
}
