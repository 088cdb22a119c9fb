/*
 * Turns one item's stored requirement, held as strings, into nullable Float min/max pairs for
 * temperature, total and carbonate hardness, pH, calcium and magnesium. FreshWaterAdvisor reads
 * the temperature, hardness and pH pairs.
 */
package com.solvora.allelix.util.advisor;

import android.util.Log;

import com.solvora.allelix.dao.InventoryWaterCondition;

public class MetricInventoryWaterCondition {

	private static final String TAG = MetricInventoryWaterCondition.class.getSimpleName();

	public Float temperatureMin;
	public Float temperatureMax;
	public Float totalHardnessMin;
	public Float totalHardnessMax;
	public Float carboHardnessMin;
	public Float carboHardnessMax;
	public Float phMin;
	public Float phMax;
	public Float caMin;
	public Float caMax;
	public Float mgMin;
	public Float mgMax;

	/**
	 * No unit conversion is applied here, unlike the tank readings in MetricWaterConditionHandler,
	 * so these bounds are compared exactly as stored.
	 */
	public MetricInventoryWaterCondition(InventoryWaterCondition waterCondition) {
		temperatureMin = getValueOrNull(waterCondition.getTemperatureMin());
		temperatureMax = getValueOrNull(waterCondition.getTemperatureMax());

		totalHardnessMin = getValueOrNull(waterCondition.getTotalHardnessMin());
		totalHardnessMax = getValueOrNull(waterCondition.getTotalHardnessMax());

		carboHardnessMin = getValueOrNull(waterCondition.getCarbonateHardnessMin());
		carboHardnessMax = getValueOrNull(waterCondition.getCarbonateHardnessMax());

		phMin = getValueOrNull(waterCondition.getPhMin());
		phMax = getValueOrNull(waterCondition.getPhMax());

		caMin = getValueOrNull(waterCondition.getCalciumMin());
		caMax = getValueOrNull(waterCondition.getCalciumMax());

		mgMin = getValueOrNull(waterCondition.getMagnesiumMin());
		mgMax = getValueOrNull(waterCondition.getMagnesiumMax());
	}

	/**
	 * A null string and an unparseable one both yield null, the latter with an info log;
	 * Float.parseFloat accepts surrounding whitespace and exponent forms such as "1e1".
	 */
	private Float getValueOrNull(String value) {
		Float result = null;

		try {
			if (value != null) {
				result = Float.parseFloat(value);
			}
		} catch (NumberFormatException ex) {
			Log.i(TAG, "could not parse value '" + value + "'");
		}

		return result;
	}

}
