/*
 * Holds one species' stored minimum and maximum water values as nullable Floats, parsed once in
 * the constructor from the condition's string getters.
 */
package app.aquarium;

import android.util.Log;

import com.solvora.allelix.dao.InventoryWaterCondition;

public class ParsedWaterRanges {

	/**
	 * Each field is null when its source string is null or not a valid number, so readers must
	 * check it before unboxing.
	 */
	public Float temperatureMin;
	public Float temperatureMax;
	public Float totalHardnessMin;
	public Float totalHardnessMax;
	public Float carbonateHardnessMin;
	public Float carbonateHardnessMax;

	public Float phMin;
	public Float phMax;
	public Float calciumMin;
	public Float calciumMax;
	public Float magnesiumMin;
	public Float magnesiumMax;

	public ParsedWaterRanges(InventoryWaterCondition species1) {
		this.temperatureMin = this.parseOptionalFloat(species1
				.getTemperatureMin());
		this.temperatureMax = this.parseOptionalFloat(species1
				.getTemperatureMax());
		this.totalHardnessMin = this.parseOptionalFloat(species1
				.getTotalHardnessMin());
		this.totalHardnessMax = this.parseOptionalFloat(species1
				.getTotalHardnessMax());
		this.carbonateHardnessMin = this.parseOptionalFloat(species1
				.getCarbonateHardnessMin());
		this.carbonateHardnessMax = this.parseOptionalFloat(species1
				.getCarbonateHardnessMax());
		this.phMin = this.parseOptionalFloat(species1.getPhMin());
		this.phMax = this.parseOptionalFloat(species1.getPhMax());
		this.calciumMin = this.parseOptionalFloat(species1.getCalciumMin());
		this.calciumMax = this.parseOptionalFloat(species1.getCalciumMax());
		this.magnesiumMin = this.parseOptionalFloat(species1.getMagnesiumMin());
		this.magnesiumMax = this.parseOptionalFloat(species1.getMagnesiumMax());
	}

	/**
	 * Returns null instead of throwing when the string is null or unparsable, logging only the
	 * unparsable case; Float.parseFloat trims surrounding whitespace first.
	 */
	private Float parseOptionalFloat(String value) {
		Float temp = null;
		if (value != null) {
			try {
				temp = Float.parseFloat(value);
			} catch (NumberFormatException e) {
				Log.d("WCC",
						"could not parse value '"
								+ value + "'");
			}
		}
		return temp;
	}

}
