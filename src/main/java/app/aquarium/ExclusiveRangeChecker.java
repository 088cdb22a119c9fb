/*
 * Checks a set of aquarium species and one water reading against pH, temperature, total hardness
 * and carbonate hardness bounds, using strict comparisons so that a reading equal to a limit
 * counts as outside the range. Every bound getter falls back to a fixed default when the base
 * class reports 0, and the limit, in-range and above/below checks all read bounds through those
 * getters, so the defaults reach every test. applyRanges feeds each species' parsed ranges into
 * the base class setters. checkCompatibility compares species pairwise and marks the second of
 * each pair compatible or incompatible, revalidateIncompatibleSpecies re-tests the incompatible
 * ones against the current bounds, and addConditionWarnings turns the stored reading into warnings
 * and alerts.
 */
package app.aquarium;

import android.content.Context;
import android.util.Log;

import com.solvora.allelix.R;
import com.solvora.allelix.dao.InventoryWaterCondition;

import java.util.HashSet;

public class ExclusiveRangeChecker extends WaterConditionChecker {

	public ExclusiveRangeChecker(Context context) {
		super(context);
	}

	/**
	 * Lower pH limit from computeLowerLimit over the defaulted bounds, with 50 as the third
	 * argument; with nothing set, the bounds passed in are 7.5 and 8.5.
	 */
	protected float getPhLowLimit() {
		return this.computeLowerLimit(this.getPhMin(), this.getPhMax(), 50.0f);
	}

	protected float getPhHighLimit() {
		return this.computeUpperLimit(this.getPhMin(), this.getPhMax(), 50.0f);
	}

	/**
	 * A base value of exactly 0 counts as unset and becomes 7.5, and any other value passes
	 * through unchanged, so a stored 0 can never act as a real lower bound; the max below falls
	 * back to 8.5 the same way.
	 */
	@Override
	public float getPhMin() {
		float min = super.getPhMin();
		if (min == 0.0f) {
			min = 7.5f;
		}
		return min;
	}

	@Override
	public float getPhMax() {
		float max = super.getPhMax();
		if (max == 0.0f) {
			max = 8.5f;
		}
		return max;
	}

	/**
	 * Midpoint of the defaulted bounds; with neither set, (7.5 + 8.5) / 2 = 8.0.
	 */
	@Override
	public float getPhAverage() {
		return (this.getPhMin() + this.getPhMax()) / 2.0f;
	}

	/**
	 * The carbonate limits pass the max getter first and the min getter second, with 75 as the
	 * third argument; with neither bound set, that is 20 followed by 30.
	 */
	protected float getCarbonateHardnessLowLimit() {
		return this.computeLowerLimit(this.getCarbonateHardnessMax(),
				this.getCarbonateHardnessMin(), 75.0f);
	}

	protected float getCarbonateHardnessHighLimit() {
		return this.computeUpperLimit(this.getCarbonateHardnessMax(),
				this.getCarbonateHardnessMin(), 75.0f);
	}

	/**
	 * A base value of 0 falls back to getDefaultCarbonateHardnessMin, which a subclass can
	 * override to change the fallback without touching this method.
	 */
	@Override
	public float getCarbonateHardnessMin() {
		float min = super.getCarbonateHardnessMin();
		if (min == 0.0f) {
			min = this.getDefaultCarbonateHardnessMin();
		}
		return min;
	}

	/**
	 * The fallback minimum of 30 is larger than the fallback maximum of 20 below.
	 */
	public float getDefaultCarbonateHardnessMin() {
		return 30.0f;
	}

	@Override
	public float getCarbonateHardnessMax() {
		float max = super.getCarbonateHardnessMax();
		if (max == 0.0f) {
			max = this.getDefaultCarbonateHardnessMax();
		}
		return max;
	}

	public float getDefaultCarbonateHardnessMax() {
		return 20.0f;
	}

	/**
	 * With both bounds unset, (20 + 30) / 2 = 25.
	 */
	@Override
	public float getCarbonateHardnessAverage() {
		return (this.getCarbonateHardnessMax() + this.getCarbonateHardnessMin()) / 2.0f;
	}

	/**
	 * Public, unlike the pH and carbonate limit methods, and read by isTemperatureInRange; the
	 * bounds default to 23 and 28 and the third argument is 50.
	 */
	public float getTemperatureLowLimit() {
		return this.computeLowerLimit(this.getTemperatureMin(),
				this.getTemperatureMax(), 50.0f);
	}

	public float getTemperatureHighLimit() {
		return this.computeUpperLimit(this.getTemperatureMin(),
				this.getTemperatureMax(), 50.0f);
	}

	/**
	 * A base value of 0 becomes 23 here and 28 in the max getter below.
	 */
	@Override
	public float getTemperatureMin() {
		float min = super.getTemperatureMin();
		if (min == 0.0f) {
			min = 23f;
		}
		return min;
	}

	@Override
	public float getTemperatureMax() {
		float max = super.getTemperatureMax();
		if (max == 0.0f) {
			max = 28.0f;
		}
		return max;
	}

	/**
	 * With both bounds unset, (23 + 28) / 2 = 25.5.
	 */
	@Override
	public float getTemperatureAverage() {
		return (this.getTemperatureMin() + this.getTemperatureMax()) / 2.0f;
	}

	/**
	 * Total hardness limits use 80 as the third argument, over bounds that default to 10 and 30.
	 */
	public float getTotalHardnessLowLimit() {
		return this.computeLowerLimit(this.getTotalHardnessMin(),
				this.getTotalHardnessMax(), 80.0f);
	}

	public float getTotalHardnessHighLimit() {
		return this.computeUpperLimit(this.getTotalHardnessMin(),
				this.getTotalHardnessMax(), 80.0f);
	}

	@Override
	public float getTotalHardnessMin() {
		float min = super.getTotalHardnessMin();
		if (min == 0.0f) {
			min = 10.0f;
		}
		return min;
	}

	@Override
	public float getTotalHardnessMax() {
		float max = super.getTotalHardnessMax();
		if (max == 0.0f) {
			max = 30.0f;
		}
		return max;
	}

	@Override
	public float getTotalHardnessAverage() {
		// With both bounds unset, (10 + 30) / 2 = 20.
		return (this.getTotalHardnessMin() + this.getTotalHardnessMax()) / 2.0f;
	}

	/**
	 * True when temperature, general hardness, carbonate hardness or pH is absent, or when
	 * salinity and density are both absent; either one of the last two is enough, so a null
	 * salinity with a density of 1.02 does not count as missing.
	 */
	protected boolean hasMissingConditions() {
		final WaterParameters params = this.getParameters();
		boolean missing =
				params.temperature == null || params.generalHardness == null
						|| params.carbonateHardness == null
						|| params.ph == null
				|| (params.salinity == null && params.density == null);
		return missing;
	}

	@Override
	public boolean isPhAboveMax() {
		// The null check runs first so the Float is unboxed only when present, and an absent
		// reading is never above the max; a pH equal to the max, 8.5 when unset, is not above it
		// either.
		return (this.getParameters().ph != null && this.getPhMax() < this
				.getParameters().ph);
	}

	@Override
	public boolean isPhBelowMin() {
		// Strictly below the defaulted minimum: with nothing set, pH 7.4 returns true and 7.5
		// returns false.
		return (this.getParameters().ph != null && this.getPhMin() > this
				.getParameters().ph);
	}

	@Override
	public boolean isTemperatureAboveMax() {
		// Compared with the defaulted max, 28 when unset, so 28.5 is above it and 28 is not.
		return (this.getParameters().temperature != null && this
				.getTemperatureMax() < this.getParameters().temperature);
	}

	@Override
	public boolean isTemperatureBelowMin() {
		// An absent temperature gives false before any unboxing, and 23 is the minimum when unset.
		return (this.getParameters().temperature != null && this
				.getTemperatureMin() > this.getParameters().temperature);
	}

	@Override
	public boolean isTotalHardnessAboveMax() {
		// generalHardness holds the reading already converted to degrees by WaterParameters,
		// compared here with a maximum of 30 when unset.
		return (this.getParameters().generalHardness != null && this
				.getTotalHardnessMax() < this.getParameters().generalHardness);
	}

	@Override
	public boolean isTotalHardnessBelowMin() {
		return (this.getParameters().generalHardness != null && this
				.getTotalHardnessMin() > this.getParameters().generalHardness);
	}

	@Override
	public boolean isTotalHardnessInRange() {
		final WaterParameters params = this.getParameters();
		float lowLimit = this.getTotalHardnessLowLimit();
		float highLimit = this.getTotalHardnessHighLimit();

		// special case where we actually give a specific value and not a range
		boolean inRange = false;
		// Equal limits would make the strict test below reject every reading, so an exact match is
		// accepted instead; the == unboxes the Float, giving a numeric comparison rather than a
		// reference one.
		if (lowLimit == highLimit) {
			if (params.generalHardness != null
					&& params.generalHardness == this.getTotalHardnessLowLimit()) {
				inRange = true;
			}
		} else {
			// normal range
			if (params.generalHardness != null) {
				// Strict on both sides: with limits of 12 and 28, readings of 12 and 28 are out of
				// range and 12.1 is in.
				inRange = 
						(params.generalHardness > this
								.getTotalHardnessLowLimit()
								&& params.generalHardness < this
										.getTotalHardnessHighLimit());
			}
		}
		return inRange;
	}

	@Override
	public boolean isCarbonateHardnessBelowMax() {
		// True when the reading is strictly under the defaulted carbonate max, 20 when unset; a
		// reading of 20 or more gives false.
		return (this.getParameters().carbonateHardness != null && this
				.getCarbonateHardnessMax() > this.getParameters().carbonateHardness);
	}

	@Override
	public boolean isCarbonateHardnessAboveMin() {
		// True when the reading is strictly over the defaulted carbonate min, 30 when unset; with
		// those defaults, 10 satisfies only the method above, 35 only this one and 25 neither.
		return (this.getParameters().carbonateHardness != null && this
				.getCarbonateHardnessMin() < this.getParameters().carbonateHardness);
	}

	@Override
	public boolean isCarbonateHardnessInRange() {
		final WaterParameters params = this.getParameters();
		float lowLimit = this.getCarbonateHardnessLowLimit();
		float highLimit = this.getCarbonateHardnessHighLimit();

		// special case where we actually give a specific value and not a range
		boolean inRange = false;
		// Same exact-match case as for total hardness, since equal limits leave no value strictly
		// between them.
		if (lowLimit == highLimit) {
			if (params.carbonateHardness != null && params.carbonateHardness == this
					.getCarbonateHardnessLowLimit()) {
				inRange = true;
			}
		} else {
			// normal range
			if (params.carbonateHardness != null) {
				// The limits come from the max-then-min argument order, and the reading must lie
				// strictly between them.
				inRange = 
						(params.carbonateHardness > this
								.getCarbonateHardnessLowLimit()
								&& params.carbonateHardness < this
										.getCarbonateHardnessHighLimit());
			}
		}
		return inRange;
	}

	@Override
	public boolean isTemperatureInRange() {
		final WaterParameters params = this.getParameters();
		// Returning early on an absent reading lets the comparisons below unbox temperature
		// without their own null checks.
		if (params.temperature == null) {
			return false;
		}
		float lowLimit = this.getTemperatureLowLimit();
		float highLimit = this.getTemperatureHighLimit();

		// special case where we actually give a specific value and not a range
		boolean inRange = false;
		// Uses the limits computed once above, whereas the other in-range checks call the limit
		// getters again inside their comparisons.
		if (lowLimit == highLimit) {
			if (params.temperature == lowLimit) {
				inRange = true;
			}
		} else {
			// normal range
			inRange = (params.temperature > lowLimit && params.temperature < highLimit);
		}
		return inRange;
	}

	@Override
	public boolean isPhInRange() {
		final WaterParameters params = this.getParameters();
		float lowLimit = this.getPhLowLimit();
		float highLimit = this.getPhHighLimit();

		// special case where we actually give a specific value and not a range
		boolean inRange = false;
		// Equal pH limits accept only a reading exactly equal to them; an absent pH gives false on
		// either branch.
		if (lowLimit == highLimit) {
			if (params.ph != null && params.ph == this.getPhLowLimit()) {
				inRange = true;
			}
		} else {
			// normal range
			if (params.ph != null) {
				inRange = (params.ph > this.getPhLowLimit() && params.ph < this
						.getPhHighLimit());
			}
		}
		return inRange;
	}

	@Override
	protected void applyRanges(HashSet<String> selectedSpecies) {
		// apply the water ranges of every selected species
		for (String speciesName : selectedSpecies) {
			// getCondition supplies the stored ranges for the name, and ParsedWaterRanges turns
			// them into Floats that are null where a value is absent or not a number.
			InventoryWaterCondition species = getCondition(speciesName);

			ParsedWaterRanges parsedParams = new ParsedWaterRanges(species);

			// The setters receive one set of pairs per species, in the set's iteration order,
			// which HashSet does not define.
			setTemperatureRange(parsedParams.temperatureMin, parsedParams.temperatureMax);
			setTotalHardnessRange(parsedParams.totalHardnessMin, parsedParams.totalHardnessMax);
			setCarbonateHardnessRange(parsedParams.carbonateHardnessMin, parsedParams.carbonateHardnessMax);
			setPhRange(parsedParams.phMin, parsedParams.phMax);
		}
	}


	@Override
	protected void checkCompatibility(HashSet<String> selectedSpecies) {
		// check parameter compatibility for each selected species against all
		// other species in the aquarium
		if (selectedSpecies.size() < 2) {
			// Fewer than two names throws IllegalStateException, an empty set included, so callers
			// must pass at least two.
			throw new IllegalStateException(
					"not enough objects to evaluate which is incompatible");
		}
		// The inner loop walks a separate copy, so every ordered pair of distinct names is a
		// candidate: for A, B and C that is up to six comparisons, with A against B and B against
		// A counted separately.
		HashSet<String> otherSpecies = new HashSet<String>(selectedSpecies);
		for (String mainSpeciesName : selectedSpecies) {
			for (String otherSpeciesName : otherSpecies) {
				if (!mainSpeciesName.equals(otherSpeciesName)) {
					// only check when not equal to self
					if (getIncompatibleSpecies().contains(otherSpeciesName)) {
						// already incompatible, so skip this step
						continue;
					}
					// Both species are parsed again for every pair, so a name's ranges are parsed
					// once per pair it takes part in.
					InventoryWaterCondition species1 = getCondition(mainSpeciesName);
					InventoryWaterCondition species2 = getCondition(otherSpeciesName);

					ParsedWaterRanges parsedWaterRanges1 = new ParsedWaterRanges(
							species1);
					ParsedWaterRanges parsedWaterRanges2 = new ParsedWaterRanges(
							species2);

					boolean compatible = true;

					// The else-if chain stops at the first parameter whose ranges do not overlap,
					// in the order temperature, total hardness, carbonate hardness, then pH, and
					// it logs no reason for the failure.
					if (!rangesOverlap(parsedWaterRanges1.temperatureMin,
							parsedWaterRanges1.temperatureMax,
							parsedWaterRanges2.temperatureMin,
							parsedWaterRanges2.temperatureMax)) {
						compatible = false;
					} else if (!rangesOverlap(parsedWaterRanges1.totalHardnessMin,
							parsedWaterRanges1.totalHardnessMax, parsedWaterRanges2.totalHardnessMin,
							parsedWaterRanges2.totalHardnessMax)) {
						compatible = false;
					} else if (!rangesOverlap(parsedWaterRanges1.carbonateHardnessMin,
							parsedWaterRanges1.carbonateHardnessMax,
							parsedWaterRanges2.carbonateHardnessMin,
							parsedWaterRanges2.carbonateHardnessMax)) {
						compatible = false;
					} else if (!rangesOverlap(parsedWaterRanges1.phMin,
							parsedWaterRanges1.phMax,
							parsedWaterRanges2.phMin,
							parsedWaterRanges2.phMax)) {
						compatible = false;
					}
					// Only otherSpeciesName is marked; a species marked incompatible is skipped as
					// the second side of later pairs, so its first failing pair fixes its status
					// within this loop, though it can still be the first side.
					if (compatible) {
						markCompatible(otherSpeciesName);
						Log.d("aquarium manager", mainSpeciesName + " and " + otherSpeciesName+" appear to be biologically compatible");
					} else {
						markIncompatible(otherSpeciesName);
						Log.d("aquarium manager", mainSpeciesName + " and " + otherSpeciesName+" appear to be biologically incompatible");
					}
				}
			}
		}

	}


	/**
	 * Revalidate incompatible species which are incompatible by definition
	 * against the calculated ranges. If they still don't match, the
	 * incompatible definition is still valid, if they do match, the those
	 * species will be added to those which passed the conditions test.
	 */
	@Override
	protected void revalidateIncompatibleSpecies() {
		// Iterates a copy of the incompatible set, so any change made to that set during the loop
		// cannot disturb the iteration.
		for (String incompatibleSpeciesName : new HashSet<String>(getIncompatibleSpecies())) {
			InventoryWaterCondition species = getCondition(incompatibleSpeciesName);

			ParsedWaterRanges parsedWaterRanges = new ParsedWaterRanges(
					species);
			// Each parameter is checked in turn, and the first one that does not fit the current
			// bounds logs and moves on to the next species, leaving this one incompatible; only a
			// species fitting all four reaches markCompatible.
			if (!fitsInRange(parsedWaterRanges.temperatureMin, parsedWaterRanges.temperatureMax,
					this.getTemperatureMin(), this.getTemperatureMax())) {
				Log.d("aquarium manager", "incompatible "+incompatibleSpeciesName+" doesn't fit in temperature range");
				continue;
			}
			if (!fitsInRange(parsedWaterRanges.totalHardnessMin,
					parsedWaterRanges.totalHardnessMax, this.getTotalHardnessMin(),
					this.getTotalHardnessMax())) {
				Log.d("aquarium manager", "incompatible "+incompatibleSpeciesName+" doesn't fit in total hardness range");
				continue;
			}
			// The current carbonate bounds are passed max first, matching the limit methods; with
			// both unset that is 20 followed by 30.
			if (!fitsInRange(parsedWaterRanges.carbonateHardnessMin,
					parsedWaterRanges.carbonateHardnessMax,
					this.getCarbonateHardnessMax(),
					this.getCarbonateHardnessMin())) {
				Log.d("aquarium manager", "incompatible "+incompatibleSpeciesName+" doesn't fit in carbo hardness range");
				continue;
			}
			if (!fitsInRange(parsedWaterRanges.phMin, parsedWaterRanges.phMax,
					this.getPhMin(), this.getPhMax())) {
				Log.d("aquarium manager", "incompatible "+incompatibleSpeciesName+" doesn't fit in ph range");
				continue;
			}
			markCompatible(incompatibleSpeciesName);
			Log.d("aquarium manager", incompatibleSpeciesName+" matches to caluclated range of all parameters and is no longer incompatible");
		}
	}

	@Override
	protected void addConditionWarnings(WaterParameters params) {
		// now evaluate current water parameters
		if (this.hasHighAmmonia()) {
			// High ammonia adds two alerts, and high nitrite below adds the same toxic-ammonia
			// alert again, so addAlert receives it twice when both hold.
			addAlert(R.string.validation_ammonia_higher_than_nitrite);
			addAlert(R.string.validation_ammonia_level_toxic);
		}
		if (this.hasHighNitrite()) {
			addWarning(R.string.validation_nitrite_toxic);
			addAlert(R.string.validation_ammonia_level_toxic);
		}
		// Covers the salinity-or-density rule as well as the four core readings.
		if (hasMissingConditions()) {
			addWarning(R.string.validation_missing_parameters);
		}
		// Every band check here is strict, so a value exactly on a threshold raises nothing; a no2
		// of 0.3 gives no warning.
		if (params.no2 != null && params.no2 > 0.3f) {
			addWarning(R.string.validation_high_no2_level);
		}
		// Iron between 0.1 and 0.25 inclusive gives neither iron warning, while 0.05 warns low and
		// 0.3 warns high.
		if (params.iron != null && params.iron < 0.1f) {
			addWarning(R.string.validation_too_low_iron_level);
		}
		if (params.iron != null && params.iron > 0.25f) {
			addWarning(R.string.validation_too_high_iron_level);
		}
		if (this.isTotalHardnessBelowMin()) {
			addWarning(R.string.validation_low_total_hardness);
		}
		if (this.isTotalHardnessAboveMax()) {
			addWarning(R.string.validation_high_total_hardness);
		}
		// Copper is examined only when hasCopperIssue holds: 0.5 then gives the toxic alert alone,
		// 0.1 the harmful one, and 0.02 neither.
		if (this.hasCopperIssue()) {
			// check the higher threshold first so it can be reached
			if (params.copper != null && params.copper > 0.3f) {
				addAlert(R.string.validation_copper_level_toxic);
			} else if (params.copper != null && params.copper > 0.03f) {
				addAlert(R.string.validation_copper_level_harmful);
			}
		}
		if (params.chloride != null && params.chloride > 0.1f) {
			addAlert(R.string.validation_dangerous_chloride_level);
		}
		// The silica Float is unboxed and widened to compare with the double literal.
		if (params.silica != null && params.silica > 2.0) {
			addWarning(R.string.validation_dangerous_silica_level);
		}
		// The range getters decide these warnings, so with nothing set a temperature of 29 warns
		// high and 22 warns low.
		if (this.isTemperatureAboveMax()) {
			addWarning(R.string.validation_high_temperature);
		}
		if (this.isTemperatureBelowMin()) {
			addWarning(R.string.validation_low_temperature);
		}
		// CO2 from 12 to 35 inclusive raises no warning.
		if (params.co2 != null && params.co2 > 35f) {
			addWarning(R.string.validation_too_much_co2);
		}
		if (params.co2 != null && params.co2 < 12) {
			addWarning(R.string.validation_low_co2_levels);
		}
		if (this.isPhAboveMax()) {
			addWarning(R.string.validation_high_ph);
		}
		if (this.isPhBelowMin()) {
			addWarning(R.string.validation_low_ph);
		}
		// With defaults of 20 and 30, a carbonate reading of 10 adds only the low warning, 35 only
		// the high one, and 25 neither.
		if (this.isCarbonateHardnessBelowMax()) {
			addWarning(R.string.validation_low_carbo_hardness);
		}
		if (this.isCarbonateHardnessAboveMin()) {
			addWarning(R.string.validation_high_carbo_hardness);
		}
		// NH3 or NH4 above 0.25 alerts only when pH is present and not exactly 7: above 7 adds the
		// alkaline alert, below 7 the acid one, and when NH3 and NH4 are both high the same alert
		// is added twice.
		if (params.nh3 != null && params.nh3 > 0.25) {
			if (params.ph != null && params.ph > 7) {
				addAlert(R.string.validation_nh3_alkaline_toxic);
			}
		}
		if (params.nh4 != null && params.nh4 > 0.25) {
			if (params.ph != null && params.ph > 7) {
				addAlert(R.string.validation_nh3_alkaline_toxic);
			}
		}
		if (params.nh3 != null && params.nh3 > 0.25) {
			if (params.ph != null && params.ph < 7) {
				addAlert(R.string.validation_nh4_acid_harming);
			}
		}
		if (params.nh4 != null && params.nh4 > 0.25) {
			if (params.ph != null && params.ph < 7) {
				addAlert(R.string.validation_nh4_acid_harming);
			}
		}
		// po4 outside 0.05 to 1 and no3 outside 10 to 50 add warnings, and the bounds themselves
		// do not.
		if (params.po4 != null && params.po4 > 1f) {
			addWarning(R.string.validation_po4_high);
		}
		if (params.po4 != null && params.po4 < 0.05f) {
			addWarning(R.string.validation_po4_low);
		}
		if (params.no3 != null && params.no3 > 50) {
			addWarning(R.string.validation_no3_too_high);
		}
		if (params.no3 != null && params.no3 < 10) {
			addWarning(R.string.validation_too_few_nutrients);
		}
		// Density warns outside 1.001 to 1.02, and salinity warns below 0.1 promille, as converted
		// by WaterParameters.
		if (params.density != null && params.density < 1.001f) {
			addWarning(R.string.validation_density_low);
		}
		if (params.density != null && params.density > 1.02f) {
			addWarning(R.string.validation_density_high);
		}
		if (params.salinity != null && params.salinity < 0.1f) {
			addWarning(R.string.validation_salt_level_too_low);
		}
		// Oxygen warns only below 6.0; an absent reading adds nothing.
		if (params.oxygen != null && params.oxygen < 6.0f) {
			addWarning(R.string.validation_oxygen_level_low);
		}
	}

}
